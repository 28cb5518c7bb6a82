/*
 * Robolectric tests that run the same time-adding and time-to-seconds assertions against all three
 * dashboard tabs, and check that the add and edit task dialogs turn minute counts into time text.
 * tabs() opens a dashboard through DashboardTest.open(), takes the fragment_tab1 from its fragment
 * manager and the other two tabs from their getInstance() methods. It then wraps each tab in a Tab
 * adapter, so a single loop checks all three.
 */
package com.selmelin.dailyplan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Time adding and conversion, as the three tabs and the task screens do them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStartIfNeeded.class)
public class TimeRulesTest {

    /**
     * Lets one loop reach three separate fragment classes that each have addStrings and
     * convert_string_to_seconds.
     */
    private interface Tab {
        String add(String a, String b);

        int seconds(String time);
    }

    private static Tab[] tabs() {
        Dashboard dash = DashboardTest.open().get();
        // The dashboard must have attached a fragment_tab1 by the time open() returns, otherwise
        // first stays null.
        fragment_tab1 tab1 = null;
        for (Fragment fragment : dash.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof fragment_tab1) tab1 = (fragment_tab1) fragment;
        }
        // Copied into a final local because the anonymous classes below may only capture
        // effectively final variables, and tab1 is reassigned in the loop.
        final fragment_tab1 first = tab1;
        final fragment_tab2 second = fragment_tab2.getInstance();
        final fragment_tab3 third = fragment_tab3.getInstance();
        return new Tab[]{
                new Tab() {
                    public String add(String a, String b) { return first.addStrings(a, b); }
                    public int seconds(String time) { return first.convert_string_to_seconds(time); }
                },
                new Tab() {
                    public String add(String a, String b) { return second.addStrings(a, b); }
                    public int seconds(String time) { return second.convert_string_to_seconds(time); }
                },
                new Tab() {
                    public String add(String a, String b) { return third.addStrings(a, b); }
                    public int seconds(String time) { return third.convert_string_to_seconds(time); }
                }};
    }

    @Test
    public void addingTimesCarriesSecondsAndMinutesInEveryTab() {
        for (Tab tab : tabs()) {
            // Two-part times are minutes and seconds: 30+45 = 75 s gives 15 s carrying one minute,
            // 59+1 = 60 min gives 00 carrying one hour, and the result always has three parts.
            assertEquals("01:00:15", tab.add("59:30", "00:45"));
            assertEquals("00:01:00", tab.add("00:30", "00:30"));
            // A three-part and a two-part time mix: 59 minutes plus one minute rolls into the
            // hour.
            assertEquals("01:00:00", tab.add("00:59:00", "01:00"));
            // A one-digit hour is accepted and the result is zero-padded.
            assertEquals("01:07:03", tab.add("1:02:03", "05:00"));
            // Hours are not wrapped at 12.
            assertEquals("12:00:30", tab.add("11:59:45", "00:45"));
            // an unknown form counts as zero; null hands back the other side
            assertEquals("00:05:00", tab.add("0", "05:00"));
            // With one side null, the other string comes back as given, still in two-part form.
            assertEquals("05:00", tab.add(null, "05:00"));
            assertNull(tab.add(null, null));
        }
    }

    @Test
    public void timesConvertToSecondsInEveryTab() {
        for (Tab tab : tabs()) {
            assertEquals(330, tab.seconds("05:30"));
            // 1·3600 + 2·60 + 3 = 3723.
            assertEquals(3723, tab.seconds("1:02:03"));
            // 12·3600 = 43200.
            assertEquals(43200, tab.seconds("12:00:00"));
            assertEquals(0, tab.seconds("0"));
            assertEquals(0, tab.seconds(null));
        }
    }

    @Test
    public void minutesBecomeTheStoredTimeText() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PopDialogLayout2.class).putExtra("fragname", "frag1");
        PopDialogLayout2 add = Robolectric.buildActivity(PopDialogLayout2.class, intent).setup().get();
        Intent info = new Intent(RuntimeEnvironment.getApplication(), PopDialogLayout2_info.class)
                .putExtra("fragname", "frag1").putExtra("types", "timer").putExtra("donetimes", "00:00")
                .putExtra("targets", "01:00").putExtra("name", "Run").putExtra("id2", "1");
        PopDialogLayout2_info edit = Robolectric.buildActivity(PopDialogLayout2_info.class, info).setup().get();
        // Each pair is minutes in and text out: under 60 gives mm:00, and from 60 on gives
        // hh:mm:00, e.g. 75 is 1 h 15 min, so "01:15:00", and 605 is 10 h 5 min.
        String[][] cases = {{"5", "05:00"}, {"45", "45:00"}, {"60", "01:00:00"}, {"75", "01:15:00"},
                {"605", "10:05:00"}, {"720", "12:00:00"}};
        for (String[] c : cases) {
            assertEquals(c[1], add.convert_to_format(c[0]));
            assertEquals(c[1], edit.convert_to_format(c[0]));
        }
        // the info screen turns the stored text back into whole minutes
        assertEquals("1", ((android.widget.EditText) edit.findViewById(R.id.edit_target2_info)).getText().toString());
    }
}

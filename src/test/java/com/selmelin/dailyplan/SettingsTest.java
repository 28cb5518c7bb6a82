/*
 * Opens SettingsPage, taps rows of its first list, then checks the text shown in the parallel
 * second list, the ints stored in the SharedPrefs preferences, and the intents the page starts.
 * The dark mode toggle finishes the page and starts a new one, which the test builds from the
 * recorded intent. AppCompatDelegate's default night mode is static and outlives a single test, so
 * the NightModeReset calls run before and after each test.
 */
package com.selmelin.dailyplan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatDelegate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void forgetEarlierActivities() {
        NightModeReset.forgetEarlierActivities();
    }

    @After
    public void restoreNightMode() {
        NightModeReset.restore();
    }

    /**
     * Positions of the rows in settings_list; the same positions index the values in
     * settings_list2.
     */
    private static final int CONTACT = 0, RATE = 1, DARK = 2, AUTO_DELETE = 3;

    private static SettingsPage open(Intent intent) {
        return Robolectric.buildActivity(SettingsPage.class, intent).setup().get();
    }

    /**
     * performItemClick passes no view, and the position doubles as the item id.
     */
    private static void tap(SettingsPage page, int row) {
        ListView list = page.findViewById(R.id.settings_list);
        list.performItemClick(null, row, row);
    }

    /**
     * Reads the adapter item (the text beside the row) without building a view.
     */
    private static String shown(SettingsPage page, int row) {
        return (String) ((ListView) page.findViewById(R.id.settings_list2)).getItemAtPosition(row);
    }

    /**
     * Returns -1 when the key was never written, so a missing value can't be mistaken for 0.
     */
    private static int stored(String key) {
        return RuntimeEnvironment.getApplication().getSharedPreferences("SharedPrefs", Context.MODE_PRIVATE).getInt(key, -1);
    }

    @Test
    public void darkModeTogglesTheStoredModeAndShowsIt() {
        // a fresh install starts dark, and Settings says so
        Robolectric.buildActivity(HomeActivity.class).setup();
        // Opening HomeActivity on empty preferences sets the process default to night mode.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        SettingsPage page = open(null);
        assertEquals("ON", shown(page, DARK));
        // The toggle stores the new mode, applies it and finishes the page; the next Settings page
        // is built from the intent it started.
        tap(page, DARK);
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, stored("NightModeInt"));
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        assertTrue(page.isFinishing());
        SettingsPage again = open(shadowOf(page).getNextStartedActivity());
        assertEquals("OFF", shown(again, DARK));
        tap(again, DARK);
        // Turning it back on stores 0, while the mode in force returns to MODE_NIGHT_YES.
        assertEquals(0, stored("NightModeInt"));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertEquals("ON", shown(open(shadowOf(again).getNextStartedActivity()), DARK));
    }

    @Test
    public void autoDeleteTogglesAndShowsOnOff() {
        SettingsPage page = open(null);
        // With nothing stored, the row reads OFF.
        assertEquals("OFF", shown(page, AUTO_DELETE));
        // This toggle keeps the same page, and its shown text changes at once; 1 is stored for on
        // and 0 for off.
        tap(page, AUTO_DELETE);
        assertEquals("ON", shown(page, AUTO_DELETE));
        assertEquals(1, stored("AutoDelete"));
        tap(page, AUTO_DELETE);
        assertEquals("OFF", shown(page, AUTO_DELETE));
        assertEquals(0, stored("AutoDelete"));
    }

    @Test
    public void contactUsStartsAMail() {
        SettingsPage page = open(null);
        tap(page, CONTACT);
        Intent chooser = shadowOf(page).getNextStartedActivity();
        // The mail is wrapped in a chooser; the send intent is its EXTRA_INTENT and carries one
        // recipient.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("feedback@dailyplan.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void rateUsOpensTheStoreOrElseTheWebPage() {
        Application app = RuntimeEnvironment.getApplication();
        // With checkActivities on, Robolectric throws when a started intent resolves to no
        // activity, so an app that answers must be registered before tapping.
        shadowOf(app).checkActivities(true);
        answer("org.example.browser");
        SettingsPage page = open(null);
        tap(page, RATE);
        Intent web = shadowOf(page).getNextStartedActivity();
        // With only a browser answering https, the page starts a plain web intent with no package
        // set.
        assertNull(web.getPackage());
        assertEquals("https://play.google.com/store/apps/details?id=com.selmelin.dailyplan", web.getDataString());

        // Once an app of the store's package is registered, the same tap starts an intent bound to
        // that package.
        answer("com.android.vending");
        tap(page, RATE);
        assertEquals("com.android.vending", shadowOf(page).getNextStartedActivity().getPackage());
    }

    /** An app of this package that opens https pages. */
    private static void answer(String packageName) {
        // The class name only needs to be distinct; the default category is required for an
        // implicit intent sent with startActivity to match the filter.
        ComponentName component = new ComponentName(packageName, packageName + ".View");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        // addActivityIfNotPresent leaves an already registered component as it is.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(component);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(component, filter);
    }
}

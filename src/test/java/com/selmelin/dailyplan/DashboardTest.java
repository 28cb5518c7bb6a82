/*
 * Drives the Dashboard through Robolectric the way a user reaches it. open() starts HomeActivity,
 * taps its plan button and builds the Dashboard from the intent that tap produced, so each test
 * gets the extras the app itself passes. The tests check three things: the tab headers move the
 * pager and recolour themselves, each bottom-bar child and the settings button start the expected
 * page (read back through next), and every tab's list is filled again after its fragment is
 * detached and re-attached. ShadowStartIfNeeded is installed for every test here.
 */
package com.selmelin.dailyplan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStartIfNeeded.class)
public class DashboardTest {

    /** Home, then "plan your day": the Dashboard as the app opens it. */
    static ActivityController<Dashboard> open() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.plan_your_day_button).performClick();
        // getNextStartedActivity takes the next queued intent off the shadow, so this check proves
        // the button started the Dashboard and not another screen.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(Dashboard.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(Dashboard.class, intent).setup();
    }

    /**
     * Each call consumes one started intent, so after every click the test reads exactly the page
     * that click opened.
     */
    static String next(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void tabHeadersSwitchThePagerAndHighlightTheCurrentOne() {
        Dashboard dash = open().get();
        ViewPager pager = dash.findViewById(R.id.fragment_container);
        assertEquals(3, pager.getAdapter().getCount());
        int bright = ContextCompat.getColor(dash, R.color.bright);
        int plain = ContextCompat.getColor(dash, R.color.black);
        int[] tabs = {R.id.tab1, R.id.tab2, R.id.tab3};
        // Tabs are tapped from last to first, so each tap moves the pager to a page different from
        // where the previous tap left it.
        for (int current : new int[]{2, 1, 0}) {
            dash.findViewById(tabs[current]).performClick();
            assertEquals(current, pager.getCurrentItem());
            for (int i = 0; i < 3; i++) {
                // After each tap only the current header may be bright and the other two black.
                // For example, after tapping tabs[1], tab2 is bright while tab1 and tab3 are
                // black.
                assertEquals(i == current ? bright : plain, ((TextView) dash.findViewById(tabs[i])).getCurrentTextColor());
            }
        }
        // the third page is tab 3's list
        assertEquals(dash.findViewById(R.id.list3).getClass(), android.widget.ListView.class);
    }

    @Test
    public void bottomBarCentreAndSettingsOpenTheirPages() {
        Dashboard dash = open().get();
        ViewGroup bar = dash.findViewById(R.id.space);
        // items 0 and 1, the centre button, items 2 and 3
        String[] pages = {TaskListLongTerm.class.getName(), project_main_page.class.getName(),
                HomeActivity.class.getName(), RecurStatsPage.class.getName(), StatsPage.class.getName()};
        // Child i of the bar must start pages[i], so the five children are checked in order,
        // including the centre button at index 2.
        for (int i = 0; i < pages.length; i++) {
            bar.getChildAt(i).performClick();
            assertEquals(pages[i], next(dash));
        }
        // a second tap on the selected item opens its page again
        bar.getChildAt(4).performClick();
        assertEquals(StatsPage.class.getName(), next(dash));
        dash.findViewById(R.id.settings_button).performClick();
        assertEquals(SettingsPage.class.getName(), next(dash));
    }

    @Test
    public void eachTabListsItsRowsAgainWhenItsViewIsMadeAgain() {
        // One row dated today goes into each of the three tab tables before the Dashboard opens,
        // so each list should hold exactly one row.
        for (int tab = 1; tab <= 3; tab++) Rows.task(tab, Rows.day(0), "Water", "checklist", "", "0", "0");
        Dashboard dash = open().get();
        FragmentManager fragments = dash.getSupportFragmentManager();
        // The fragment list is copied so the loop walks a fixed snapshot while the transactions
        // run.
        for (Fragment fragment : new ArrayList<>(fragments.getFragments())) {
            // commitNow runs each detach and attach at once, so every view is destroyed and made
            // again before the counts below are read.
            fragments.beginTransaction().detach(fragment).commitNow();
            fragments.beginTransaction().attach(fragment).commitNow();
        }
        for (int list : new int[]{R.id.list, R.id.list2, R.id.list3}) {
            assertEquals(1, ((ListView) dash.findViewById(list)).getAdapter().getCount());
        }
    }
}

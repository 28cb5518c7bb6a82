package com.selmelin.dailyplan;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Three-page pager; getCount must match the cases handled in getItem.
 */
public class PagerViewAdapter extends FragmentPagerAdapter {


    public PagerViewAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position)
        {
            case 0: return new fragment_tab1();
            case 1: return new fragment_tab2();
            case 2: return new fragment_tab3();
            // Positions beyond 2 return null, so getCount must not exceed 3.
            default: return null;
        }
    }

    @Override
    public int getCount() {
        return 3;
    }
}

/*
 * Creates a fresh fragment for each page the attendance pager asks for. Position 0 gets the daily
 * attendance fragment and every other position the subject-wise one, while the page count is
 * simply the tabCount passed in.
 */
package com.renrelin.Adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.renrelin.Fragment.Fragment_Attedance;
import com.renrelin.Fragment.Fragment_Subject_Attedance;

/**
 * Pages of the attendance screen, in tab order: daily attendance, then subject-wise attendance.
 */
public class Attedance_pager_Adapter extends FragmentStatePagerAdapter {
    private int tabCount;

    /**
     * tabCount is kept as given and sets how many pages the pager shows, so it should match the
     * number of tabs on the screen.
     */
    public Attedance_pager_Adapter(FragmentManager fm, int tabCount) {
        super(fm);
        this.tabCount = tabCount;
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0, including positions past 1 when tabCount is larger, gets a
        // subject-wise page.
        if (position == 0) {
            return new Fragment_Attedance();
        }
        return new Fragment_Subject_Attedance();
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}

package com.renrelin.Adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.renrelin.Fragment.Fragment_Bed_list;
import com.renrelin.Fragment.Fragment_Hostel_List;
import com.renrelin.Fragment.Fragment_Room_List;

/**
 * Pages of Fragment_Hostel in tab order: hostels, beds, rooms.
 */
public class Hostel_View_Pager_Adapter extends FragmentStatePagerAdapter {
    private int tabCount;

    public Hostel_View_Pager_Adapter(FragmentManager fm, int tabCount) {
        super(fm);
        this.tabCount = tabCount;
    }

    @Override
    public Fragment getItem(int position) {
        // Position 0 returns at once, so the hostel list gets no arguments Bundle.
        Fragment fragment;
        if (position == 0) {
            return new Fragment_Hostel_List();
        } else if (position == 1) {
            fragment = new Fragment_Bed_list();
        } else {
            fragment = new Fragment_Room_List();
        }
        // The bed and room lists read their ids from the arguments; empty ones keep them from
        // failing.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}

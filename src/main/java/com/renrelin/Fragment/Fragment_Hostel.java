/*
 * Hosts three tabs, for the hostel, bed and room lists, over a ViewPager whose adapter is sized to
 * the tab count. Listeners keep the tabs and pages in step in both directions. onAttach must have
 * set aContext to the HomeActivity before onCreateView touches its notification controls.
 */
package com.renrelin.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.renrelin.Activity.HomeActivity;
import com.renrelin.Adapter.Hostel_View_Pager_Adapter;
import com.renrelin.R;

public class Fragment_Hostel extends Fragment implements TabLayout.OnTabSelectedListener {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private HomeActivity aContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_attedance_pager, container, false);

        getActivity().setTitle("Hostel");

        tabLayout = (TabLayout) v.findViewById(R.id.tabLayout);
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.hostellist)));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.bedlist)));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.roomlist)));

        aContext.frame_notification.setVisibility(View.VISIBLE);
        aContext.btn_image.setVisibility(View.GONE);

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        viewPager = (ViewPager) v.findViewById(R.id.viewPager);
        // Swiping to another page moves the tab indicator to match.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        // Passing the tab count keeps the adapter's page count equal to the three tabs added
        // above.
        Hostel_View_Pager_Adapter adapter = new Hostel_View_Pager_Adapter(getChildFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // Tapping a tab moves the pager; the unselect and reselect callbacks do nothing.
        tabLayout.setOnTabSelectedListener(this);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        aContext.setActionBarTitle(getResources().getString(R.string.hostel));

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onAttach(Context ac) {
        super.onAttach(ac);
        if (ac instanceof HomeActivity) {
            aContext = (HomeActivity) ac;
        } else {
            throw new ClassCastException();
        }
        super.onAttach(ac);
    }
}

/*
 * Builds a two-tab attendance screen inside HomeActivity, with a ViewPager whose adapter is sized
 * from the tab count. Tab taps move the pager and page swipes select the matching tab, so the two
 * stay in step. onAttach stores the host activity, which onCreateView then uses to show its
 * notification frame.
 */
package com.renrelin.Fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.renrelin.Activity.HomeActivity;
import com.renrelin.Adapter.Attedance_pager_Adapter;
import com.renrelin.R;

public class Fragment_Attedance_Pager extends Fragment implements TabLayout.OnTabSelectedListener {
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private HomeActivity aContext;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view=inflater.inflate(R.layout.fragment_attedance_pager, container, false);
        getActivity().setTitle("Attedance");
        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.Attendance)));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.SubjectWise)));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        // Swiping between pages selects the matching tab, so the tab strip follows the pager.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // The adapter gets the tab count (2 here), giving one page per tab; another tab added
        // above needs the adapter to handle that extra position.
        Attedance_pager_Adapter adapter = new Attedance_pager_Adapter(getChildFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // Tab taps go to onTabSelected below, which moves the pager, closing the loop with the
        // page-change listener.
        tabLayout.setOnTabSelectedListener(this);

        // aContext was set in onAttach, which runs before onCreateView, so it is already assigned
        // here.
        aContext.frame_notification.setVisibility(View.VISIBLE);
        return view;
    }


    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {

        super.onViewCreated(v, savedInstanceState);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tab position and page index line up because the adapter was sized from this same tab
        // count.
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Any host other than HomeActivity fails attachment, since onCreateView reads HomeActivity
        // fields.
        if (!(activity instanceof HomeActivity)) {
            throw new ClassCastException();
        } else {
            aContext = (HomeActivity) activity;
        }

    }
}

/*
 * Shows a row of news tabs above a swipeable pager, with one page per tab. The constructor fills
 * GREEN_TABS with eleven title and channel pairs. Each time the view is created, onViewCreated
 * copies them into SHOW_TABS, attaches a new TabNewsItemFragment to every entry, and hands that
 * list to TabPagerAdapter, which the TabLayout then reads for its labels. newInstance stores a
 * boolean in the arguments; when it is true, onViewCreated writes the status bar height into the
 * layout params of the status_bar view.
 */
package com.syvetor.drama.review;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.syvetor.basis.base.fragment.LayoutBaseFragment;
import com.syvetor.drama.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.StatusBarUtils2;
import unnamed.StringDecoder;

public class TabNewsFragment extends LayoutBaseFragment {

    /**
     * Fixed tab definitions, built once per instance in the constructor. Its TabInfo objects are
     * the same ones later placed in SHOW_TABS, so fragment assignments made there show up here
     * too.
     */
    private final List<TabInfo> GREEN_TABS = new ArrayList<>();
    /**
     * The list the pager adapter holds by reference. It is cleared and refilled on every view
     * creation, so a recreated view does not end up with duplicate tabs.
     */
    private final List<TabInfo> SHOW_TABS = new ArrayList<>();

    private TabLayout newTopTab;
    private ViewPager viewPager;

    public static TabNewsFragment newInstance() {
        // Defaults to no status bar spacing.
        return newInstance(false);
    }

    @Override
    public int layoutResID() {
        return R.layout.video_tabs_news_view_fragment_layout;
    }

    public TabNewsFragment() {
        // Each TabInfo takes the title first and the channel second, and the order of these calls
        // is the order of the tabs.
        GREEN_TABS.add(new TabInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})));
        GREEN_TABS.add(new TabInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})));
        GREEN_TABS.add(new TabInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})));
        GREEN_TABS.add(new TabInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})));
        GREEN_TABS.add(new TabInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})));
        GREEN_TABS.add(new TabInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})));
        GREEN_TABS.add(new TabInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})));
        GREEN_TABS.add(new TabInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})));
        GREEN_TABS.add(new TabInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})));
        GREEN_TABS.add(new TabInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})));
        GREEN_TABS.add(new TabInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewPager = view.findViewById(R.id.tab_news_view_pager);
        newTopTab = view.findViewById(R.id.news_top_tab);
        View divider = view.findViewById(R.id.v_divider);

        // Missing arguments or a missing flag read as false, which leaves the status bar view's
        // height as the layout defines it.
        if (getArguments() != null && getArguments().getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false)) {
            View statusBar = view.findViewById(R.id.status_bar);
            ViewGroup.LayoutParams layoutParams = statusBar.getLayoutParams();
            layoutParams.height = StatusBarUtils2.getStatusBarHeight(getActivity());
        }

        divider.setBackgroundColor(getResources().getColor(R.color.color_cccccc));

        SHOW_TABS.clear();
        SHOW_TABS.addAll(GREEN_TABS);

        // Every view creation builds fresh page fragments that replace any from a previous view,
        // and each one passes true as its needRefresh value.
        for (int i = 0; i < SHOW_TABS.size(); i++) {
            TabInfo info = SHOW_TABS.get(i);
            info.fragment = TabNewsItemFragment.newInstance(info.channel, true);
        }

        // The adapter uses this fragment's child fragment manager, so the pages are owned by this
        // fragment and follow its lifecycle rather than the activity's.
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(this, SHOW_TABS);
        viewPager.setAdapter(pagerAdapter);
        // Tab labels come from getPageTitle, so they match each TabInfo title in list order.
        newTopTab.setupWithViewPager(viewPager);
    }

    public static TabNewsFragment newInstance(boolean topMarginStatusBar) {
        TabNewsFragment fragment = new TabNewsFragment();
        Bundle arguments = new Bundle();
        arguments.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), topMarginStatusBar);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Pages are served from a TabInfo list instead of being created on demand, so the list's
     * fragments must be assigned before the adapter is set.
     */
    public static class TabPagerAdapter extends FragmentStatePagerAdapter {

        private final List<TabInfo> tabs;

        public TabPagerAdapter(@NonNull Fragment parent, List<TabInfo> tabs) {
            super(parent.getChildFragmentManager());
            this.tabs = tabs;
        }

        @Override
        public int getCount() {
            return this.tabs.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Returns the fragment prepared in onViewCreated, which is the same instance each time
            // for a given position.
            return this.tabs.get(position).fragment;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return this.tabs.get(position).title;
        }

        /**
         * Returns the same list the adapter reads from.
         */
        public List<TabInfo> getTabs() {
            return tabs;
        }
    }


    /**
     * Pairs a tab title with the channel its page loads. The fragment stays null until
     * onViewCreated sets it.
     */
    public static class TabInfo {
        public String channel;
        public String title;
        public Fragment fragment;

        public TabInfo(String title, String channel) {
            this.title = title;
            this.channel = channel;
        }
    }

}

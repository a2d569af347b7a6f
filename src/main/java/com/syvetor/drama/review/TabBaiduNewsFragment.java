/*
 * Builds a tabbed pager of channel pages. onViewCreated finds the pager and tab strip, may resize
 * a status-bar spacer, then asks the channel service to load channels with a ChannelCallback that
 * wraps this fragment. When a channel list reaches bindChannels through onChannelsLoaded, each
 * usable entry becomes a TabInfo holding a title, a channel and a new TabBaiduNewsItemFragment.
 * The shared SHOW_TABS list then backs a TabPagerAdapter, and the tab strip mirrors the pager's
 * pages and titles. viewPager and newTopTab are set in onViewCreated, and bindChannels needs them
 * set before the channel list arrives.
 */
package com.syvetor.drama.review;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.syvetor.basis.base.fragment.LayoutBaseFragment;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.drama.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ChannelCallback;
import unnamed.RequestParams;
import unnamed.StatusBarUtils2;
import unnamed.StringDecoder;
import kotlin.Unit;

public class TabBaiduNewsFragment extends LayoutBaseFragment {
    private ViewPager viewPager;
    private TabLayout newTopTab;
    public static TabBaiduNewsFragment newInstance() {
        return newInstance(false);
    }

    /**
     * Keeps the flag in the arguments Bundle so it is still there when the framework recreates the
     * fragment; onViewCreated reads it back under the same key.
     */
    public static TabBaiduNewsFragment newInstance(boolean topMarginStatusBar) {
        TabBaiduNewsFragment fragment = new TabBaiduNewsFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), topMarginStatusBar);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int layoutResID() {
        return R.layout.video_tabs_news_view_fragment_layout;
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
        View bottomDivider = view.findViewById(R.id.v_divider);

        // With no arguments, or with the flag false, the spacer keeps the height from the layout.
        if (getArguments() != null) {
            boolean topMarginStatusBar = getArguments().getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false);
            if (topMarginStatusBar) {
                View statusBar = view.findViewById(R.id.status_bar);
                statusBar.getLayoutParams().height = StatusBarUtils2.getStatusBarHeight(getActivity());
            }
        }

        bottomDivider.setBackgroundColor(getResources().getColor(R.color.color_cccccc));

        // Tabs are not built here; until a channel list reaches bindChannels, the pager has no
        // adapter and the tab strip is empty.
        RequestParams requestParams = new RequestParams();
        requestParams.type = StringDecoder.decode(new byte[]{}, new byte[]{});
        requestParams.channelId = ComponentManager.Companion.getInstance().getAppProvider().getChannelId();
        ComponentManager.Companion.getInstance().getChannelService().loadChannels(getContext(), requestParams, new ChannelCallback(this));

    }

    /**
     * A null list leaves the current tabs untouched. Otherwise the tab list is rebuilt: entries
     * without the separator are skipped, and each kept entry is split so that part 0 is the title
     * and part 1 the channel. The whole entry string, not just part 1, is passed to the item
     * fragment. Example: three entries with one lacking the separator give two tabs.
     */
    private Unit bindChannels(List<String> channelsPair) {
        if (channelsPair != null) {
            SHOW_TABS.clear();
            for (String str : channelsPair) {
                if (str.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    String[] pair = str.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    TabInfo tabInfo = new TabInfo(pair[0], pair[1]);
                    tabInfo.fragment = TabBaiduNewsItemFragment.newInstance(str, true, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));

                    SHOW_TABS.add(tabInfo);
                }
            }

            TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(this, SHOW_TABS);
            viewPager.setAdapter(tabPagerAdapter);
            // The limit comes from the raw list size, not from SHOW_TABS. With three entries it is
            // 2, even if an entry was skipped. For an empty list the value is -1, which ViewPager
            // raises to its minimum of 1.
            viewPager.setOffscreenPageLimit(channelsPair.size() - 1);
            newTopTab.setupWithViewPager(viewPager);
        }

        // Returns null to stand for the Unit result of this Kotlin-style callback.
        return null;
    }

    /**
     * Shared by reference with the adapter, so clearing and refilling it in bindChannels changes
     * what that adapter reports.
     */
    private final List<TabInfo> SHOW_TABS = new ArrayList<>();

    /**
     * Pairs a tab title and channel with the page fragment created for it in bindChannels.
     */
    public static class TabInfo {
        public String title;
        public String channel;
        public Fragment fragment;

        public TabInfo(String title, String channel) {
            this.title = title;
            this.channel = channel;
        }
    }

    /**
     * Serves the fragments already stored in the tab list instead of creating them in getItem. It
     * uses the host's child fragment manager, so the pages belong to the host fragment.
     */
    public static class TabPagerAdapter extends FragmentStatePagerAdapter {
        private final List<TabInfo> tabs;

        public TabPagerAdapter(@NonNull Fragment fragment, List<TabInfo> tabs) {
            super(fragment.getChildFragmentManager());
            this.tabs = tabs;
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Returns the same stored instance for a position; the position must lie within 0 to
            // size minus 1.
            return tabs.get(position).fragment;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position).title;
        }

        public List<TabInfo> getTabs() {
            return tabs;
        }
    }

    /**
     * Takes a raw List from the callback; bindChannels treats each element as a String.
     */
    public Unit onChannelsLoaded(List channels) {
        bindChannels(channels);
        return null;
    }

}

/*
 * Builds a page of four or five tabs, each pairing a title and two icons with a child fragment,
 * and keeps a bottom RecyclerView tab strip and a ViewPager on the same position. onViewCreated
 * finds both views and then runs initData. initData fills the shared tabs list, passes it to the
 * tab adapter through a diff callback and to a fragment pager adapter, and routes page swipes and
 * tab clicks into setCurrentItem. setCurrentItem moves the pager and calls refreshTabUI, which
 * flips the selected flags and rebinds only the rows whose flag changed.
 */
package com.syvetor.drama.review;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.diff.BaseQuickDiffCallback;
import com.syvetor.basis.base.adapter.CommonFragmentAdapter;
import com.syvetor.basis.base.fragment.BaseFragment;
import com.syvetor.basis.base.fragment.LayoutBaseFragment;
import com.syvetor.drama.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import unnamed.DebugConfig;
import unnamed.StringDecoder;
import unnamed.TabProvider;
import unnamed.StatusBarUtils2;
import unnamed.AppConstants6;
import unnamed.DeviceInfoUtils;
import unnamed.InstallSourceChecker;

/**
 * Review page: a bottom tab bar that switches the fragments of a ViewPager.
 */
@Route(path = "/Drama/ReviewFragment3")
public class ReviewFragment3 extends LayoutBaseFragment {
    private ViewPager viewPager;
    private RecyclerView rlTab;
    private TabAdapter tabAdapter;
    private AsyncListDiffer<TabItem<LayoutBaseFragment>> diffUtil;
    /**
     * Shared by the tab strip and the pager, so index i in this list is both tab i and page i.
     */
    private List<TabItem<LayoutBaseFragment>> tabs = new ArrayList<>();

    /**
     * Needs initView to have run first, since it uses rlTab and viewPager. It clears tabs first so
     * that a repeated call on a recreated view does not append a second set. The order of the adds
     * below fixes the page order.
     */
    private void initData() {
        tabs.clear();
        tabAdapter = new TabAdapter();
        rlTab.setAdapter(tabAdapter);

        // Each routed fragment gets a string argument made of the region code plus a decoded
        // suffix, and two boolean flags. The cast assumes the route yields a LayoutBaseFragment
        // and throws ClassCastException otherwise.
        LayoutBaseFragment videoBrowsingFragment = (LayoutBaseFragment) ARouter.getInstance()
                .build(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .withString(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        DeviceInfoUtils.getRegionCode(DebugConfig.isDebug()) + StringDecoder.decode(new byte[]{}, new byte[]{}))
                .withBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false)
                .withBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), true)
                .navigation();
        TabItem<LayoutBaseFragment> videoTabItem = new TabItem<LayoutBaseFragment>(StringDecoder.decode(new byte[]{}, new byte[]{}), videoBrowsingFragment);
        videoTabItem.selectedIconRes = R.drawable.review2_tab_look_tq_select;
        videoTabItem.unselectedIconRes = R.drawable.review2_tab_look_tq_unselect;
        tabs.add(videoTabItem);

        LayoutBaseFragment mybrowserFragment = (LayoutBaseFragment) ARouter.getInstance()
                .build(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .withString(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        DeviceInfoUtils.getRegionCode(DebugConfig.isDebug()) + StringDecoder.decode(new byte[]{}, new byte[]{}))
                .withBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), true)
                .withBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false)
                .navigation();
        TabItem<LayoutBaseFragment> mybrowserTabItem = new TabItem<LayoutBaseFragment>(StringDecoder.decode(new byte[]{}, new byte[]{}), mybrowserFragment);
        mybrowserTabItem.selectedIconRes = R.drawable.review2_tab_look_ys_select;
        mybrowserTabItem.unselectedIconRes = R.drawable.review2_tab_look_ys_unselect;
        tabs.add(mybrowserTabItem);

        // This tab is added only when the config value is non-empty and the install source is in
        // neither checked group. So the tab count is five or four, and every later tab's index
        // shifts down by one when it is left out.
        if (!TextUtils.isEmpty(AppConstants6.CONFIG_VALUE_39)) {
            if (!InstallSourceChecker.isKnownSourceGroupOne(getContext())) {
                if (!InstallSourceChecker.isKnownSourceGroupTwo(getContext())) {
                    TabItem<LayoutBaseFragment> sjTabItem = new TabItem<LayoutBaseFragment>(StringDecoder.decode(new byte[]{}, new byte[]{}), TabBaiduNewsFragment.newInstance(true));
                    sjTabItem.selectedIconRes = R.drawable.review2_tab_look_sj_select;
                    sjTabItem.unselectedIconRes = R.drawable.review2_tab_look_sj_unselect;
                    tabs.add(sjTabItem);
                }
            }
        }


        LayoutBaseFragment mvFragment = (LayoutBaseFragment) ARouter.getInstance()
                .build(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .withString(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        DeviceInfoUtils.getRegionCode(DebugConfig.isDebug()) + StringDecoder.decode(new byte[]{}, new byte[]{}))
                .withBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), true)
                .withBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false)
                .navigation();
        TabItem<LayoutBaseFragment> mvTabItem = new TabItem<LayoutBaseFragment>(StringDecoder.decode(new byte[]{}, new byte[]{}), mvFragment);
        mvTabItem.selectedIconRes = R.drawable.review2_tab_look_mw_select;
        mvTabItem.unselectedIconRes = R.drawable.review2_tab_look_mw_unselect;
        tabs.add(mvTabItem);


        LayoutBaseFragment PersonalCenterFragment = (LayoutBaseFragment) ARouter.getInstance()
                .build(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .withString(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        DeviceInfoUtils.getRegionCode(DebugConfig.isDebug()) + StringDecoder.decode(new byte[]{}, new byte[]{}))
                .withBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), true)
                .withBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false)
                .navigation();

        TabItem<LayoutBaseFragment> pcTabItem = new TabItem<LayoutBaseFragment>(StringDecoder.decode(new byte[]{}, new byte[]{}), PersonalCenterFragment);
        pcTabItem.selectedIconRes = R.drawable.review2_tab_look_wd_select;
        pcTabItem.unselectedIconRes = R.drawable.review2_tab_look_wd_unselect;
        tabs.add(pcTabItem);

        // The span count equals the tab count so all tabs sit in one row of equal cells. It must
        // come after the last add, or a tab would wrap to a second row.
        rlTab.setLayoutManager(new GridLayoutManager(getContext(), tabs.size()));
        // Both checks compare every TabItem field, including the mutable selected flag.
        tabAdapter.setNewDiffData(new BaseQuickDiffCallback<TabItem<LayoutBaseFragment>>(tabs) {
            @Override
            public boolean areItemsTheSame(@NonNull TabItem<LayoutBaseFragment> oldItem, @NonNull TabItem<LayoutBaseFragment> newItem) {
                return oldItem.equals(newItem);
            }

            @Override
            public boolean areContentsTheSame(@NonNull TabItem<LayoutBaseFragment> oldItem, @NonNull TabItem<LayoutBaseFragment> newItem) {
                return oldItem.equals(newItem);
            }
        });

        // The pager reads each page's fragment and title from the same TabItems through
        // TabProvider.
        CommonFragmentAdapter commonFragmentAdapter = new CommonFragmentAdapter(getChildFragmentManager(), tabs);
        viewPager.setAdapter(commonFragmentAdapter);
        // Keeps every other page alive. With five tabs the limit is four, so switching tabs never
        // destroys and recreates a page fragment.
        viewPager.setOffscreenPageLimit(tabs.size() - 1);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Fired after a swipe. The pager is already on this position, so the call mainly
                // updates the strip's highlight.
                setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tabAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter position maps straight to a pager page because both adapters share
                // the tabs list.
                setCurrentItem(position);
            }
        });

        // Every TabItem starts with selected false, so this call is what first highlights a tab
        // and shows page 0.
        setCurrentItem(0);
    }


    /**
     * The layout from layoutResID must contain both ids.
     */
    private void initView(View view) {
        viewPager = view.findViewById(R.id.viewPager);
        rlTab = view.findViewById(R.id.rl_tab);
    }

    /**
     * Visits every tab but notifies only rows whose flag changes. For example, going from tab 0 to
     * tab 2 with four tabs sets tab 2 true and tab 0 false, giving two rebinds, while tabs 1 and 3
     * are untouched. The adapter holds these same TabItem objects, so a rebind reads the new flag.
     * A null payload counts as a plain change notice.
     */
    private void refreshTabUI(int position) {
        for (int i = 0; i < tabs.size(); i++) {
            if (i == position) {
                if (!tabs.get(i).selected) {
                    tabs.get(i).selected = true;
                    tabAdapter.notifyItemChanged(i, null);
                }
            } else {
                if (tabs.get(i).selected) {
                    tabs.get(i).selected = false;
                    tabAdapter.notifyItemChanged(i, null);
                }
            }
        }
    }


    /**
     * Moves the pager first and then the strip, so both views end on the same position.
     */
    private void setCurrentItem(int position) {
        viewPager.setCurrentItem(position);
        refreshTabUI(position);
    }

    @Override
    public int layoutResID() {
        return R.layout.video_fragment_audit_review_3;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        StatusBarUtils2.setLightStatusBar(getActivity());
        initView(view);
        initData();
    }

    /**
     * Binds each row's title, its text colour from one of two decoded colour strings, and the icon
     * matching the selected flag. Color.parseColor throws IllegalArgumentException if a decoded
     * string is not a valid colour.
     */
    public final static class TabAdapter extends BaseQuickAdapter<TabItem<LayoutBaseFragment>, BaseViewHolder> {

        public TabAdapter() {
            super(R.layout.video_fragment_audit_review_3_tab, new ArrayList<TabItem<LayoutBaseFragment>>());
        }

        @Override
        public void convertPayloads(@NonNull BaseViewHolder helper, TabItem<LayoutBaseFragment> item, @NonNull List<Object> payloads) {
            super.convertPayloads(helper, item, payloads);
            helper.setText(R.id.tv_tab_text, item.tabTitle);
            helper.setTextColor(R.id.tv_tab_text, Color.parseColor(item.selected ? StringDecoder.decode(new byte[]{}, new byte[]{}) : StringDecoder.decode(new byte[]{}, new byte[]{})));
            helper.setImageResource(R.id.iv_tab_icon, item.selected ? item.selectedIconRes : item.unselectedIconRes);
        }

        @Override
        public void convert(@NonNull BaseViewHolder helper, TabItem item) {
            helper.setText(R.id.tv_tab_text, item.tabTitle);
            helper.setTextColor(R.id.tv_tab_text, Color.parseColor(item.selected ? StringDecoder.decode(new byte[]{}, new byte[]{}) : StringDecoder.decode(new byte[]{}, new byte[]{})));
            helper.setImageResource(R.id.iv_tab_icon, item.selected ? item.selectedIconRes : item.unselectedIconRes);
        }

    }

    /**
     * Carries one tab's title, icons and fragment. The TabProvider methods below let the pager
     * adapter read the page's fragment and title.
     */
    public final static class TabItem<T extends BaseFragment> implements TabProvider {

        @DrawableRes
        public int selectedIconRes;
        @DrawableRes
        public int unselectedIconRes;

        public final String tabTitle;
        private final T fragment;

        public TabItem(String title, T fragment) {
            this.tabTitle = title;
            this.fragment = fragment;
        }

        /**
         * Changed only by refreshTabUI. At most the one tab at the current position has it set.
         */
        public boolean selected;

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            TabItem<?> tabItem = (TabItem<?>) o;
            return selectedIconRes == tabItem.selectedIconRes &&
                    unselectedIconRes == tabItem.unselectedIconRes && selected == tabItem.selected &&
                    Objects.equals(tabTitle, tabItem.tabTitle) && Objects.equals(fragment, tabItem.fragment);
        }

        @Override
        public int hashCode() {
            // Hashes the same fields as equals. Because selected is mutable, a TabItem's hash
            // changes when it is selected, which matters if it is kept in a hashed collection.
            return Objects.hash(tabTitle, fragment, selectedIconRes, unselectedIconRes, selected);
        }

        @Override
        public Fragment getFragment() {
            return fragment;
        }

        @Override
        public String title() {
            return tabTitle;
        }
    }
}

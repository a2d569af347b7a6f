/*
 * Builds a bottom-tab screen. onViewCreated binds the pager and tab strip, then initData builds
 * three or four TabItem pages and gives the same list to a grid-based TabAdapter for the strip and
 * to a CommonFragmentAdapter for the ViewPager. Swiping the pager and tapping a tab both go
 * through setCurrentItem, which moves the pager and flips each item's selected flag so that only
 * changed cells rebind. The tabs list is the shared state: its order sets both page index and tab
 * column, so initView must run before initData.
 */
package com.syvetor.drama.review;

import android.graphics.Color;
import android.os.Bundle;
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

import unnamed.AppConstants6;
import unnamed.DebugConfig;
import unnamed.DeviceInfoUtils;
import unnamed.InstallSourceChecker;
import unnamed.StatusBarUtils2;
import unnamed.StringDecoder;
import unnamed.TabProvider;

/**
 * ARouter path for this fragment; other code can build and navigate to it by this string.
 */
@Route(path = "/Drama/ReviewFragment4")
public class ReviewFragment4 extends LayoutBaseFragment {

    private ViewPager viewPager;
    private RecyclerView rlTab;
    /**
     * Backing list shared by both adapters: entry i is page i and tab column i.
     */
    private List<TabItem<LayoutBaseFragment>> tabs = new ArrayList<>();
    private TabAdapter tabAdapter;
    private AsyncListDiffer<TabItem<LayoutBaseFragment>> diffUtil;


    /**
     * Needs initView to have run first, since it uses rlTab and viewPager; clearing tabs first
     * keeps a repeated call from appending duplicate entries.
     */
    private void initData() {
        tabs.clear();
        tabAdapter = new TabAdapter();
        rlTab.setAdapter(tabAdapter);
        // Each routed page gets a string made of the region code plus a suffix, and two boolean
        // flags. The first and third pages pass false then true, and the last page passes true
        // then false. The result of navigation() is cast to LayoutBaseFragment.
        LayoutBaseFragment fragmentTopic = (LayoutBaseFragment) ARouter.getInstance().build(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .withString(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceInfoUtils.getRegionCode(DebugConfig.isDebugMode()) + StringDecoder.decode(new byte[]{}, new byte[]{}))
                .withBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}),false)
                .withBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), true).navigation();
        TabItem<LayoutBaseFragment> tabItem = new TabItem<>(StringDecoder.decode(new byte[]{}, new byte[]{}), fragmentTopic);
        tabItem.selectedIconRes = R.drawable.review4_topic_sel;
        tabItem.unselectedIconRes = R.drawable.review4_topic_nor;
        tabs.add(tabItem);
        // The news tab is added only when the install source is outside group three and
        // isKsdjZiXunHideChannel returns false, so the list holds three or four items and later
        // indices shift. With the news tab, the text page is index 2; without it, index 1.
        if (!InstallSourceChecker.isKnownSourceGroupThree(getContext()) && !isKsdjZiXunHideChannel()) {
            BaseFragment fragmentNews = TabBaiduNewsFragment4.newInstance();
            TabItem tabItem1 = new TabItem<>(StringDecoder.decode(new byte[]{}, new byte[]{}), fragmentNews);
            tabItem1.selectedIconRes = R.drawable.review4_new_sel;
            tabItem1.unselectedIconRes = R.drawable.review4_new_nor;
            tabs.add(tabItem1);
        }
        LayoutBaseFragment fragmentText = (LayoutBaseFragment) ARouter.getInstance().build(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .withString(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceInfoUtils.getRegionCode(DebugConfig.isDebugMode()) + StringDecoder.decode(new byte[]{}, new byte[]{}))
                .withBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}),false)
                .withBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), true).navigation();
        TabItem<LayoutBaseFragment> tabItem2 = new TabItem<>(StringDecoder.decode(new byte[]{}, new byte[]{}), fragmentText);
        tabItem2.selectedIconRes = R.drawable.review4_text_sel;
        tabItem2.unselectedIconRes = R.drawable.review4_text_nor;
        tabs.add(tabItem2);
        LayoutBaseFragment fragmentMine = (LayoutBaseFragment) ARouter.getInstance().build(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .withString(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceInfoUtils.getRegionCode(DebugConfig.isDebugMode()) + StringDecoder.decode(new byte[]{}, new byte[]{}))
                .withBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}),true)
                .withBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false).navigation();
        TabItem<LayoutBaseFragment> tabItem3 = new TabItem<>(StringDecoder.decode(new byte[]{}, new byte[]{}), fragmentMine);
        tabItem3.selectedIconRes = R.drawable.review4_mine_sel;
        tabItem3.unselectedIconRes = R.drawable.review4_mine_nor;
        tabs.add(tabItem3);

        // Span count equals the tab count, so all tabs sit in one row of equal-width cells: four
        // tabs give four columns.
        rlTab.setLayoutManager(new GridLayoutManager(getContext(), tabs.size()));
        // Submits tabs as the adapter's data through a diff callback; both checks use
        // TabItem.equals, which compares every field including selected.
        tabAdapter.setNewDiffData(new BaseQuickDiffCallback<ReviewFragment4.TabItem<LayoutBaseFragment>>(tabs) {
            @Override
            public boolean areItemsTheSame(@NonNull ReviewFragment4.TabItem<LayoutBaseFragment> oldItem, @NonNull ReviewFragment4.TabItem<LayoutBaseFragment> newItem) {
                return oldItem.equals(newItem);
            }

            @Override
            public boolean areContentsTheSame(@NonNull ReviewFragment4.TabItem<LayoutBaseFragment> oldItem, @NonNull ReviewFragment4.TabItem<LayoutBaseFragment> newItem) {
                return oldItem.equals(newItem);
            }
        });
        // The child fragment manager ties the pages' lifecycle to this fragment rather than to the
        // activity.
        CommonFragmentAdapter<TabItem<LayoutBaseFragment>> adapter = new CommonFragmentAdapter<>(getChildFragmentManager(), tabs);
        viewPager.setAdapter(adapter);
        // A limit of size minus one keeps every created page alive. With four tabs, three stay
        // offscreen beside the visible one, so switching tabs does not recreate them.
        viewPager.setOffscreenPageLimit(tabs.size() - 1);

        // Keeps the tab strip in step when the user swipes; only onPageSelected acts.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // 不做处理
            }

            @Override
            public void onPageSelected(int position) {
                setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // 不做处理
            }
        });

        // Tapping a cell selects the page at the same index, which relies on the shared list
        // order.
        tabAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                setCurrentItem(position);
            }
        });

        // Marks the first tab selected at start. Every item starts with selected false, so without
        // this call no tab would be highlighted.
        setCurrentItem(0);
    }

    private void initView(View root) {
        viewPager = root.findViewById(R.id.viewPager);
        rlTab = root.findViewById(R.id.rl_tab);
    }

    /**
     * Returns true only when AppConstants6.CONFIG_VALUE_44 equals the decoded string and the
     * install source matches one of the four checked groups; otherwise false.
     */
    private boolean isKsdjZiXunHideChannel() {
        if (AppConstants6.CONFIG_VALUE_44.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            return InstallSourceChecker.isKnownSourceGroupTwo(getContext())
                    || InstallSourceChecker.isKnownSourceGroupThree(getContext())
                    || InstallSourceChecker.isKnownSourceGroupFour(getContext())
                    || InstallSourceChecker.isKnownSourceGroupOne(getContext());
        }
        return false;
    }

    /**
     * Visits every tab but notifies only those whose flag actually changes, so moving from tab 0
     * to tab 2 rebinds exactly two cells. A null payload makes RecyclerView do a full bind of each
     * changed cell.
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
     * Single entry point for swipes and taps: it moves the pager first, then repaints the tab
     * strip.
     */
    private void setCurrentItem(int position) {
        viewPager.setCurrentItem(position);
        refreshTabUI(position);
    }

    @Override
    public int layoutResID() {
        return R.layout.video_fragment_audit_review_4;
    }

    /**
     * Calls super first, then in order sets a light status bar, binds the views and builds the
     * tabs.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        StatusBarUtils2.setLightStatusBar(getActivity());
        initView(view);
        initData();
    }

    /**
     * Holds one page and how its tab looks. The fragment and title are fixed at construction,
     * while the icon resources and selected are set afterwards and selected changes over time. It
     * implements TabProvider so CommonFragmentAdapter can get each page and its title.
     */
    public static final class TabItem<T extends BaseFragment> implements TabProvider {
        public final String title;
        private final T fragment;
        @DrawableRes
        public int selectedIconRes;
        @DrawableRes
        public int unselectedIconRes;
        public boolean selected;

        public TabItem(String title, T fragment) {
            this.title = title;
            this.fragment = fragment;
        }

        /**
         * Equality includes the mutable selected flag and the icon ids, so the same item compares,
         * and hashes, differently before and after selection. A TabItem stored in a hashed
         * collection may not be found again after its flag is toggled.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            TabItem<?> tabItem = (TabItem<?>) o;
            return selectedIconRes == tabItem.selectedIconRes && unselectedIconRes == tabItem.unselectedIconRes && selected == tabItem.selected && Objects.equals(title, tabItem.title) && Objects.equals(fragment, tabItem.fragment);
        }

        @Override
        public int hashCode() {
            return Objects.hash(title, fragment, selectedIconRes, unselectedIconRes, selected);
        }


        @Override
        public Fragment getFragment() {
            return fragment;
        }

        @Override
        public String title() {
            return title;
        }
    }

    /**
     * Binds each tab cell from video_fragment_audit_review_4_tab; it starts with an empty list and
     * gets its data through setNewDiffData.
     */
    public static final class TabAdapter extends BaseQuickAdapter<TabItem<LayoutBaseFragment>, BaseViewHolder> {

        public TabAdapter() {
            super(R.layout.video_fragment_audit_review_4_tab, new ArrayList<>());
        }

        /**
         * Partial-bind path: after the superclass call it repeats the binding done in convert, so
         * partial and full binds show the same title, text color and icon.
         */
        @Override
        public void convertPayloads(@NonNull BaseViewHolder helper, TabItem<LayoutBaseFragment> item, @NonNull List<Object> payloads) {
            super.convertPayloads(helper, item, payloads);
            int tv_tab_text = R.id.tv_tab_text;
            helper.setText(tv_tab_text, item.title);
            helper.setTextColor(tv_tab_text, Color.parseColor(item.selected ? StringDecoder.decode(new byte[]{}, new byte[]{}) : StringDecoder.decode(new byte[]{}, new byte[]{})));
            helper.setImageResource(R.id.iv_tab_icon, item.selected ? item.selectedIconRes : item.unselectedIconRes);
        }

        /**
         * Full bind: sets the title, one of two decoded colors chosen by selected, and the
         * matching icon resource. Color.parseColor throws IllegalArgumentException if a decoded
         * value is not a valid color string.
         */
        @Override
        public void convert(@NonNull BaseViewHolder helper, TabItem item) {
            int tv_tab_text = R.id.tv_tab_text;
            helper.setText(tv_tab_text, item.title);
            helper.setTextColor(tv_tab_text, Color.parseColor(item.selected ? StringDecoder.decode(new byte[]{}, new byte[]{}) : StringDecoder.decode(new byte[]{}, new byte[]{})));
            helper.setImageResource(R.id.iv_tab_icon, item.selected ? item.selectedIconRes : item.unselectedIconRes);
        }
    }

}

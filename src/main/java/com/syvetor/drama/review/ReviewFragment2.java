/*
 * Builds a screen where a one-row RecyclerView of icon-and-text tabs drives a ViewPager of routed
 * fragments. Both adapters read the same list of TabItem objects, so a tab's position is also its
 * page index. Taps and swipes both go through setCurrentItem, which pauses or resumes a video
 * page, moves the pager, and then updates each TabItem's selected flag. refreshTabUI asks the tab
 * adapter to redraw only the rows whose flag changed. onViewCreated must call initView before
 * initData, because initData uses the views that initView binds.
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

import unnamed.DebugConfig;
import unnamed.StringDecoder;
import unnamed.TabProvider;
import unnamed.StatusBarUtils2;
import unnamed.DeviceInfoUtils;

@Route(path = "/Drama/ReviewFragment2")
public class ReviewFragment2 extends LayoutBaseFragment {
    private ViewPager viewPager;
    private RecyclerView rlTab;
    /**
     * Shared by the tab diff, the pager adapter and both selection loops, so its order defines the
     * tab index and the page index alike.
     */
    private List<TabItem<LayoutBaseFragment>> tabs = new ArrayList<>();
    private TabAdapter tabAdapter;
    private AsyncListDiffer<TabItem<LayoutBaseFragment>> diffUtil;

    /**
     * Clearing tabs first keeps a repeated call from appending duplicate tabs. The tab adapter is
     * attached before any data is pushed to it.
     */
    private void initData() {
        tabs.clear();
        tabAdapter = new TabAdapter();
        rlTab.setAdapter(tabAdapter);
        LayoutBaseFragment fragment_shoutianxia = (LayoutBaseFragment) ARouter.getInstance()
                .build(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .navigation();
        TabItem<LayoutBaseFragment> shoutianxia = new TabItem<>(StringDecoder.decode(new byte[]{}, new byte[]{}), fragment_shoutianxia);
        shoutianxia.selectedIconRes = R.drawable.review2_tab_look_sj_select;
        shoutianxia.unselectedIconRes = R.drawable.review2_tab_look_sj_unselect;
        tabs.add(shoutianxia);


        LayoutBaseFragment fragment_mine = (LayoutBaseFragment) ARouter.getInstance()
                .build(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .withString(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceInfoUtils.getRegionCode(DebugConfig.isDebug()) + StringDecoder.decode(new byte[]{}, new byte[]{}))
                .withBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false)
                .navigation();
        TabItem<LayoutBaseFragment> mine = new TabItem<>(StringDecoder.decode(new byte[]{}, new byte[]{}), fragment_mine);
        mine.selectedIconRes = R.drawable.review2_tab_look_wd_select;
        mine.unselectedIconRes = R.drawable.review2_tab_look_wd_unselect;
        tabs.add(mine);
        // The span count equals the tab count, so every tab sits in a single row; with two tabs,
        // each takes half the width.
        rlTab.setLayoutManager(new GridLayoutManager(getContext(), tabs.size()));
        // Both callbacks use TabItem.equals, which includes the icons and the mutable selected
        // flag, so identity and contents are judged by the same rule.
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
        // Pages come from the same tabs list, in tab order.
        CommonFragmentAdapter adapter = new CommonFragmentAdapter(getChildFragmentManager(), tabs);
        viewPager.setAdapter(adapter);
        // With two tabs this is 1, so the page that is not shown stays alive.
        viewPager.setOffscreenPageLimit(tabs.size() - 1);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes also go through setCurrentItem, which keeps video pause/resume and the
                // highlight in step with the page. The pager call inside it then targets the page
                // already shown.
                setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        tabAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                setCurrentItem(position);
            }
        });
        // No tab has selected set until this call.
        setCurrentItem(0);
    }

    private void initView(View view) {
        viewPager = view.findViewById(R.id.viewPager);
        rlTab = view.findViewById(R.id.rl_tab);
    }

    /**
     * Only rows whose flag actually changes are notified. Because at most one tab is selected,
     * moving from tab 0 to tab 1 redraws exactly two rows, and selecting the current tab again
     * redraws none.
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
     * Playback is adjusted before the page changes, and the highlight is refreshed last.
     */
    private void setCurrentItem(int position) {
        for (int i = 0; i < tabs.size(); i++) {
            LayoutBaseFragment fragment = (LayoutBaseFragment) TabItem.fragmentOf(tabs.get(i));
            // Only the first CSJVideoFragment found is handled, because the break ends the loop
            // there. It resumes when its index is the target and pauses otherwise; tabs holding
            // other fragment types are skipped.
            if (fragment instanceof CSJVideoFragment) {
                if (position == i) {
                    ((CSJVideoFragment) fragment).onVideoResume();
                } else {
                    ((CSJVideoFragment) fragment).onVideoPause();
                }
                break;
            }
        }
        viewPager.setCurrentItem(position);
        refreshTabUI(position);
    }

    @Override
    public int layoutResID() {
        return R.layout.video_fragment_audit_review_2;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        StatusBarUtils2.setLightStatusBar(getActivity());
        initView(view);
        initData();
    }

    /**
     * Pairs a page fragment with its tab title, its two icons and the selected flag, and exposes
     * the fragment and title through TabProvider.
     */
    public static final class TabItem<T extends BaseFragment> implements TabProvider {
        private final T fragment;
        public final String titleText;
        @DrawableRes
        public int selectedIconRes;
        @DrawableRes
        public int unselectedIconRes;
        public boolean selected;

        public TabItem(String titleText, T fragment) {
            this.titleText = titleText;
            this.fragment = fragment;
        }

        public static BaseFragment fragmentOf(TabItem item) {
            return item.fragment;
        }

        /**
         * Equality covers every field, including selected. Since hashCode uses the same fields,
         * toggling selected also changes the hash.
         */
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
                    unselectedIconRes == tabItem.unselectedIconRes &&
                    selected == tabItem.selected &&
                    Objects.equals(titleText, tabItem.titleText) && Objects.equals(fragment, tabItem.fragment);
        }

        @Override
        public int hashCode() {
            return Objects.hash(titleText, fragment, selectedIconRes, unselectedIconRes, selected);
        }

        @Override
        public Fragment getFragment() {
            return fragment;
        }

        @Override
        public String title() {
            return titleText;
        }
    }

    /**
     * Binds each tab row from its TabItem. convert and convertPayloads set the same text, color
     * and icon.
     */
    public static final class TabAdapter extends BaseQuickAdapter<TabItem<LayoutBaseFragment>, BaseViewHolder> {

        public TabAdapter() {
            super(R.layout.video_fragment_audit_review_2_tab, new ArrayList<TabItem<LayoutBaseFragment>>());
        }

        @Override
        public void convertPayloads(@NonNull BaseViewHolder helper, TabItem<LayoutBaseFragment> item, @NonNull List<Object> payloads) {
            // After the base handling, the whole row is bound again, whatever the payload list
            // contains.
            super.convertPayloads(helper, item, payloads);
            helper.setText(R.id.tv_tab_text, item.titleText);
            // Color.parseColor throws IllegalArgumentException if the decoded string is not a
            // color format it accepts.
            helper.setTextColor(R.id.tv_tab_text, Color.parseColor(item.selected
                    ? StringDecoder.decode(new byte[]{}, new byte[]{})
                    : StringDecoder.decode(new byte[]{}, new byte[]{})));
            helper.setImageResource(R.id.iv_tab_icon, item.selected ? item.selectedIconRes : item.unselectedIconRes);
        }

        @Override
        public void convert(@NonNull BaseViewHolder helper, TabItem<LayoutBaseFragment> item) {
            helper.setText(R.id.tv_tab_text, item.titleText);
            helper.setTextColor(R.id.tv_tab_text, Color.parseColor(item.selected
                    ? StringDecoder.decode(new byte[]{}, new byte[]{})
                    : StringDecoder.decode(new byte[]{}, new byte[]{})));
            helper.setImageResource(R.id.iv_tab_icon, item.selected ? item.selectedIconRes : item.unselectedIconRes);
        }
    }
}

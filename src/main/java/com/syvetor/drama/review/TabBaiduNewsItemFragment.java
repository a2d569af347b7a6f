/*
 * Shows one channel's content in a child container. onViewCreated reads the channel, refresh flag
 * and content position values from the arguments, then calls refreshData. On the first call,
 * refreshData asks the channel service for content with an ItemRefreshCallback that wraps this
 * fragment. When onContentReady receives a content fragment and a refresh runnable, the fragment
 * replaces the contents of R.id.id_dp_content and the runnable is kept. Later refreshData calls
 * run that runnable instead of loading again, but only while the content fragment is still added.
 */
package com.syvetor.drama.review;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.syvetor.basis.base.fragment.LayoutBaseFragment;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.drama.R;

import unnamed.ItemRefreshCallback;
import unnamed.StringDecoder;
import kotlin.Unit;

public class TabBaiduNewsItemFragment extends LayoutBaseFragment {
    /**
     * Argument keys written by newInstance and read in onViewCreated; both sides depend on these
     * same constants.
     */
    private static final String CHANNEL = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String NEED_REFRESH = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String CONTENT_POS_NAME = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String CONTENT_POS_ID = StringDecoder.decode(new byte[]{}, new byte[]{});
    private String channel;
    private boolean needRefresh;
    private String contentPosId;
    private String contentPosName;


    private Runnable refreshFragmentRunnable;

    /**
     * Stores the content fragment and its refresh action together, because refreshData needs both
     * to skip a fresh load.
     */
    private Unit bindDpFragment(Fragment fragment, Runnable refreshFragmentRunnable) {

            showDpFragment(fragment);
            this.refreshFragmentRunnable = refreshFragmentRunnable;


        return null;
    }

    public static TabBaiduNewsItemFragment newInstance(String channel, boolean needRefresh, String contentPosName, String contentPosId) {
        Bundle bundle = new Bundle();
        bundle.putString(CHANNEL, channel);
        bundle.putBoolean(NEED_REFRESH, needRefresh);
        bundle.putString(CONTENT_POS_NAME, contentPosName);
        bundle.putString(CONTENT_POS_ID, contentPosId);
        TabBaiduNewsItemFragment fragment = new TabBaiduNewsItemFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    private Fragment dpFragment;
    /**
     * dpFragment is set even when this fragment is not added. In that case no transaction runs, so
     * refreshData later finds dpFragment not added and loads again.
     */
    private void showDpFragment(Fragment fragment) {
        dpFragment = fragment;
        if (isAdded()) {
            try {
                String debugTag = StringDecoder.decode(new byte[]{}, new byte[]{});
                String tag = this + StringDecoder.decode(new byte[]{}, new byte[]{});
                // commitNowAllowingStateLoss applies the replace at once and does not throw if
                // state was already saved, so the content fragment is added before refreshData
                // next checks it.
                getChildFragmentManager().beginTransaction().replace(R.id.id_dp_content, fragment).commitNowAllowingStateLoss();
            } catch (Exception e) {
            }
        } else {
            if (getView() != null) {
            }
        }
    }

    @Override
    public int layoutResID() {
        return R.layout.video_tabs_news_view_item_fragment_layout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no arguments, the fields stay unset and nothing is loaded.
        if (getArguments() == null) {
            return;
        }

        channel = getArguments().getString(CHANNEL);
        needRefresh = getArguments().getBoolean(NEED_REFRESH);
        contentPosName = getArguments().getString(CONTENT_POS_NAME);
        contentPosId = getArguments().getString(CONTENT_POS_ID);
        refreshData();
    }


    /**
     * FragmentStatePagerAdapter passes saved state back when it recreates a page. Because this
     * override does not call the superclass, the page is rebuilt from its arguments instead.
     */
    @Override
    public void setInitialSavedState(@Nullable SavedState state) {
        // Restored state is deliberately ignored
    }

    /**
     * With no ready content fragment and a null or empty channel, this does nothing.
     */
    public void refreshData() {
        if (dpFragment != null && dpFragment.isAdded()) {
            if (refreshFragmentRunnable != null) {
                refreshFragmentRunnable.run();
                return;
            }
        }

        if (!TextUtils.isEmpty(channel)) {
            // A new load starts on each call that lacks a ready runnable, so calling this again
            // before the first result arrives sends another request.
            ComponentManager.Companion.getInstance().getChannelService().loadChannelContent(getContext(), contentPosId, channel, needRefresh, 2, new ItemRefreshCallback(this));
        }
    }

    /**
     * Entry point for loaded content; it forwards to bindDpFragment and returns null as the Unit
     * result.
     */
    public Unit onContentReady(Fragment contentHolderFragment, Runnable refreshContentRunnable) {
        bindDpFragment(contentHolderFragment, refreshContentRunnable);
        return null;
    }


}

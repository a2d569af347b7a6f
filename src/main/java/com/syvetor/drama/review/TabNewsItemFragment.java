/*
 * Acts as one pager page. It asks the content provider from ComponentManager for a news fragment
 * for the channel in its arguments, then embeds whatever fragment comes back into the
 * id_dp_content container. newInstance stores the channel and the refresh flag. onViewCreated
 * reads both, keeps the flag in needRefresh, and starts the load with a callback that passes the
 * result to showDpFragment. showDpFragment configures the delivered fragment with that flag and
 * swaps it in only while this fragment is attached.
 */
package com.syvetor.drama.review;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.syvetor.basis.base.fragment.LayoutBaseFragment;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.drama.R;

import kotlin.jvm.functions.Function1;
import unnamed.NewsExtraParams;
import unnamed.StringDecoder;
import kotlin.Unit;

public class TabNewsItemFragment extends LayoutBaseFragment {

    /**
     * Argument keys shared by newInstance and onViewCreated, so both sides must use the same
     * constants.
     */
    private static final String CHANNEL = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String NEED_REFRESH = StringDecoder.decode(new byte[]{}, new byte[]{});

    private boolean needRefresh;
    private int retryCount;
    private boolean hasDoneReplaceDpRefresh;

    public static TabNewsItemFragment newInstance(String channel, boolean needRefresh) {
        Bundle arguments = new Bundle();
        arguments.putString(CHANNEL, channel);
        arguments.putBoolean(NEED_REFRESH, needRefresh);
        TabNewsItemFragment fragment = new TabNewsItemFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * FragmentStatePagerAdapter hands previously saved page state back through this method.
     * Because super is not called, a recreated page starts from its arguments alone.
     */
    @Override
    public void setInitialSavedState(@Nullable Fragment.SavedState state) {
        // Saved state is intentionally ignored.
    }

    /**
     * Called from the load callback, whose timing is up to the provider. It checks isAdded first
     * because getChildFragmentManager fails on a detached fragment.
     */
    private void showDpFragment(Fragment dpFragment) {
        if (isAdded()) {
            try {
                StringDecoder.decode(new byte[]{}, new byte[]{});
                new StringBuilder().append(this).append(StringDecoder.decode(new byte[]{}, new byte[]{})).toString();
                // The delivered fragment is configured with the refresh flag read in onViewCreated
                // before it is committed.
                ComponentManager.Companion.getInstance().getContentProvider().configureFragment(dpFragment, needRefresh, 1);
                // replace drops any fragment shown earlier in the container, and
                // commitNowAllowingStateLoss applies the change at once without throwing if state
                // was already saved.
                getChildFragmentManager()
                        .beginTransaction()
                        .replace(R.id.id_dp_content, dpFragment)
                        .commitNowAllowingStateLoss();
                StringDecoder.decode(new byte[]{-56, -93, -120, -41, -84, -85}, new byte[]{45, 56, 50, 48, 48, 52, 51, 50, 53, 56});
                new StringBuilder().append(this).append(StringDecoder.decode(new byte[]{121, 89, 80, 126, 85, 67, 64, 123, 65, 93, 64, 126, 64, 81, 87, 89, 86, 92, 65, 24, 76, 92, 86, 16, 67, 92, 92, 69, 113, 72, 107, 74, 83, 87, 93, 81, 93, 70, 21, 92, 66, 86, 87, 30}, new byte[]{45, 56, 50, 48, 48, 52, 51, 50, 53, 56})).toString();
            } catch (Exception e) {
                // Any exception from configuring or committing is caught here, so it never
                // propagates into the provider's callback.
                StringDecoder.decode(new byte[]{}, new byte[]{});
            }
        }else if(getView() != null) {
            return;
        }else {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String tag = this + StringDecoder.decode(new byte[]{}, new byte[]{});
        }
    }

    @Override
    public int layoutResID() {
        return R.layout.video_tabs_news_view_item_fragment_layout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments no channel is known, so nothing is loaded.
        if (getArguments() == null) {
            return;
        }
        String channel = getArguments().getString(CHANNEL);
        // needRefresh must be set before the load starts, because showDpFragment reads it when the
        // result arrives.
        needRefresh = getArguments().getBoolean(NEED_REFRESH);
        StringDecoder.decode(new byte[]{}, new byte[]{});
        new StringBuilder().append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(getView() == null).toString();
        // The callback receives the fragment to embed and forwards it to showDpFragment.
        ComponentManager.Companion.getInstance().getContentProvider().loadNewsFragment(getContext(), channel, new NewsExtraParams("", ""), new Function1<Fragment, Unit>() {
            @Override
            public Unit invoke(Fragment fragment) {
                StringDecoder.decode(new byte[]{}, new byte[]{});
                String tag = TabNewsItemFragment.this + channel + StringDecoder.decode(new byte[]{}, new byte[]{});
                showDpFragment(fragment);
                return null;
            }
        });
    }

}

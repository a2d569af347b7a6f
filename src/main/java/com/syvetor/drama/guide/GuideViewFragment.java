/*
 * Hosts a guide view as a removable fragment: onViewCreated finds the view and wires its result
 * listener, onStart shows it once, and either the view's result or a back press forwards a Boolean
 * to the callback given to newInstance, marks the guide as seen and removes the fragment. The
 * holder passed to setDramaHolderBUIDone has to be set before the first onStart, because
 * showGuideView hands it to the view at that point.
 */
package com.syvetor.drama.guide;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syvetor.basis.base.fragment.LayoutBaseFragment;
import com.syvetor.drama.R;
import com.syvetor.drama.util.OperateModeUtil;
import com.syvetor.drama.util.UserUtil;

import unnamed.DramaTracker2;
import unnamed.GuideCallback;
import unnamed.GuideScene;
import unnamed.MainFragmentHandler;
import unnamed.StringDecoder;
import kotlin.Unit;

/**
 * 承载GuideView的指引Fragment
 */
public class GuideViewFragment extends LayoutBaseFragment {

    public static final String TAG = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * Set only through newInstance and may be null, so every use checks it first.
     */
    private GuideCallback<Boolean> clickLookMoreRunnable;
    private GuideView guideView;
    /**
     * Guards onStart, which runs again each time the fragment restarts, so the guide is shown and
     * tracked only once per instance.
     */
    private boolean isShowing;
    private MainFragmentHandler mDramaHolderBUIDone;

    public static GuideViewFragment newInstance(GuideCallback<Boolean> runnable) {
        GuideViewFragment fragment = new GuideViewFragment();
        fragment.clickLookMoreRunnable = runnable;
        return fragment;
    }

    @Override
    public int layoutResID() {
        return R.layout.gz_drama_layout_guide_container;
    }

    /**
     * 移除自己（指引视图）
     */
    private void removeMySelf() {
        // Records the guide as seen before the fragment leaves; both the back-press path and the
        // view's result path go through here.
        UserUtil.INSTANCE.setGuideFlag(true);
        // commitNowAllowingStateLoss removes the fragment synchronously and does not throw if the
        // host's state has already been saved.
        getParentFragmentManager().beginTransaction().remove(this).commitNowAllowingStateLoss();
    }

    @Override
    public boolean onBackPressed() {
        if (clickLookMoreRunnable != null) clickLookMoreRunnable.onResult(true);
        removeMySelf();
        // Returning true tells the host the back press was consumed; the callback receives true,
        // the same value a positive result from the view would pass.
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!isShowing) {
            isShowing = true;
            showGuideView();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewCreated runs before onStart, so guideView is already set when showGuideView uses
        // it.
        guideView = view.findViewById(R.id.guide_view);
        guideView.setOnResultListener(result -> {
            if (clickLookMoreRunnable != null) clickLookMoreRunnable.onResult(result);
            removeMySelf();
        });
    }

    /**
     * 展示指引
     */
    private void showGuideView() {
        guideView.setDramaHolder(mDramaHolderBUIDone);
        guideView.show();
        // At most one tracking branch runs, and weak-net earn mode takes precedence over the
        // withdraw flag check.
        if (OperateModeUtil.Companion.getInstance().isWeakNetEarnMode()) {
            DramaTracker2.trackPageEnter();
        } else if (OperateModeUtil.Companion.getInstance().isOperateModeWithdrawFlagged()) {
            UserUtil.INSTANCE.isWithdrawGuideTestGroup(GuideScene.MAIN);
        }
    }

    /**
     * 设置依赖的页面，仅首次设置生效
     */
    public void setDramaHolderBUIDone(MainFragmentHandler dramaHolderBUIDone) {
        // Once a non-null holder is stored, later calls are ignored; passing null leaves the field
        // open for a later call.
        if (this.mDramaHolderBUIDone == null)
            this.mDramaHolderBUIDone = dramaHolderBUIDone;
    }

    public static Unit onShowConfirmed(Boolean showed) {
        if (showed)
            DramaTracker2.trackPageEnter();
        return null;
    }
}

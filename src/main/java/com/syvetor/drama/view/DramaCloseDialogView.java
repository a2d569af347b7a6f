/*
 * Shows a close banner at the top of the current top activity's content area, using one of three
 * layouts picked by style, but never over a BaseActivity. setCloseAction attaches the banner
 * through a posted task and wires its close button. A click finishes the top activity when
 * allowed, runs the caller's action and reports the click to Sensors Data. Style 1 keeps the close
 * button disabled during a three-step countdown run by the shared Handler. Detaching clears that
 * Handler's pending callbacks.
 */
package com.syvetor.drama.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ActivityUtils;
import com.syvetor.basis.base.activity.BaseActivity;
import com.syvetor.drama.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import unnamed.DismissableActivity;
import unnamed.StringDecoder;

public class DramaCloseDialogView extends FrameLayout {
    private View closeButton;
    private TextView titleView;
    private View arrowView;
    private int dialogStyle;
    /**
     * Bound to the Looper of the thread that builds the view; it carries only countdown ticks, so
     * clearing it stops a countdown.
     */
    private Handler handler = new Handler();


    public DramaCloseDialogView(@NonNull Context context,int style) {
        super(context);
        this.dialogStyle=style;
        // Styles 1 and 2 have their own layouts and any other value uses the default one; each
        // layout must supply iv_close, tv_title and iv_arrow.
        if(dialogStyle==1){
            View.inflate(context, R.layout.drama_close_dialog_view_1, this);
        }else if(dialogStyle==2){
            View.inflate(context, R.layout.drama_close_dialog_view_2, this);
        }else{
            View.inflate(context, R.layout.drama_close_dialog_view, this);
        }
        this.closeButton = findViewById(R.id.iv_close);
        this.titleView = findViewById(R.id.tv_title);
        this.arrowView = findViewById(R.id.iv_arrow);
    }

    private void removeFromParent() {
        // Dropping pending ticks here means a countdown never keeps updating the view after it is
        // detached.
        handler.removeCallbacksAndMessages(null);
        ViewParent parent = getParent();
        if (parent != null && parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this);
        }
    }

    // Finishes the top activity unless it is a BaseActivity that is not dismissable.
    private void finishTopActivity() {
        Activity activity = ActivityUtils.getTopActivity();
        if (activity == null) {
            return;
        }
        if (activity instanceof BaseActivity) {
            if (!(activity instanceof DismissableActivity)) {
                return;
            }
            try {
                activity.finish();
            } catch (Exception ignored) {
            }
        } else {
            try {
                activity.finish();
            } catch (Exception ignored) {
            }
        }
    }

    @SensorsDataInstrumented
    private void onCloseClicked(Runnable closeAction, View v) {
        // The top activity is finished before the caller's action runs, and the click is tracked
        // last.
        finishTopActivity();
        closeAction.run();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SuppressLint("")
    private void startCountdown(final int second) {
        this.titleView.setText(StringDecoder.decode(new byte[]{},
                new byte[]{}) + second + StringDecoder.decode(new byte[]{}, new byte[]{}));
        this.arrowView.setVisibility(View.INVISIBLE);
        // Each step shows one number and schedules the next a second later, e.g. 3 shows "3",
        // tick(3) shows "2", tick(2) shows "1", then tick(1) re-enables closing, about three
        // seconds in all.
        handler.postDelayed(() -> tickCountdown(second), 1000L);
    }

    private void attachToView(View sceneView, String viewTag) {
        ViewGroup parent = (ViewGroup) sceneView;
        setTag(viewTag);
        // Detaching first lets a repeated attach succeed, since addView rejects a child that
        // already has a parent, and it cancels a running countdown.
        removeFromParent();
        ViewGroup.LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        ((LayoutParams) layoutParams).gravity = Gravity.TOP;
        parent.addView(this, layoutParams);
        bringToFront();
        if (dialogStyle==1){
            disableCloseAndStartCountdown();
        }
    }

    private void disableCloseAndStartCountdown() {
        // This runs in the posted attach, after setOnClickListener has made the button clickable,
        // so the false setting is not overridden.
        closeButton.setClickable(false);
        startCountdown(3);
    }

    private void tickCountdown(int remaining) {
        int nextRemaining = remaining - 1;
        // On the last step the countdown stops scheduling and restores the arrow and the close
        // button.
        if (remaining == 1) {
            this.titleView.setText(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            this.arrowView.setVisibility(View.VISIBLE);
            closeButton.setClickable(true);
        } else {
            startCountdown(nextRemaining);
        }
    }

    private void addToTopActivity() {
        Activity activity = ActivityUtils.getTopActivity();
        if (activity == null) {
            return;
        }
        // Over a BaseActivity nothing is attached, so no countdown starts, though the close
        // listener is still set.
        if (activity instanceof BaseActivity) {
            return;
        }
        View sceneView = activity.findViewById(android.R.id.content);
        final String viewTag = getClass().getName();
        if (sceneView instanceof ViewGroup) {
            // Posting defers attaching until after setCloseAction has returned from wiring the
            // listener.
            sceneView.post(() -> attachToView(sceneView, viewTag));
        }
    }

    public void setCloseAction(Runnable closeAction) {
        addToTopActivity();
        closeButton.setOnClickListener(v -> onCloseClicked(closeAction, v));
    }

    public void hide() {
        // The view is hidden and then detached, which also cancels any pending countdown tick.
        setVisibility(View.GONE);
        removeFromParent();
    }
}

/*
 * Acts as a screen-less trampoline for notification taps. When the launching intent carries the
 * expected action, it logs a click using the fields stored on the current notification views, then
 * opens the drama player. If a guide is running, the jump is deferred until the guide callback
 * reports false. The status bar is collapsed and the activity finishes in every case, so any jump
 * runs from callbacks after the activity is gone.
 */
package com.syvetor.drama.notification;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.drama.datacenter.DataCenter;
import com.syvetor.drama.play.DramaPlayActivity;

import unnamed.ActivityOrientationFix;
import unnamed.AppUtils3;
import unnamed.AppUtilsKt;
import unnamed.DramaItem;
import unnamed.EventTracker;
import unnamed.GuideCallback;
import unnamed.MainThreadRunner;
import unnamed.NotificationUtils;
import kotlin.jvm.functions.Function1;
import unnamed.StringDecoder;
import kotlin.Unit;

public class NotificationPolytechnicActivity extends AppCompatActivity {
    private void jumpToDramaPagePlay() {
        // The newest id arrives through an asynchronous callback, so every route is built inside
        // it.
        DataCenter.companion.getInstance().requestNewestDramaId(new Function1<String, Unit>() {
            @Override
            public Unit invoke(String newestId) {
                if (newestId != null) {
                    Postcard build = ARouter.getInstance()
                            .build(StringDecoder.decode(new byte[]{}, new byte[]{}))
                            .withString(StringDecoder.decode(new byte[]{}, new byte[]{}), newestId)
                            .withInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 1)
                            .withString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{},
                                     new byte[]{}));
                    // When no DramaPlayActivity is in the back stack, extra route values are
                    // added; an existing player gets the shorter set.
                    if (!ActivityUtils.isActivityExistsInStack(DramaPlayActivity.class)) {
                        build.withString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{},
                                         new byte[]{}))
                                .withInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 1);
                    }
                    // Navigation is posted through MainThreadRunner rather than called directly
                    // from inside the data callback.
                    MainThreadRunner.post(build::navigation);
                } else {
                    DataCenter.Companion companion = DataCenter.companion;
                    // The fallback tries user status, then the current drama, and passes the
                    // item's heat number as the route's string value in place of an id.
                    DramaItem userStatus = companion.getInstance().getUserStatus();
                    if (userStatus == null) {
                        userStatus = companion.getInstance().getCurrentDrama();
                    }
                    if (userStatus != null) {
                        Postcard build = ARouter.getInstance()
                                .build(StringDecoder.decode(new byte[]{}, new byte[]{}))
                                .withString(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(userStatus.getHeatNum()))
                                .withInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 1)
                                .withString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{},
                                         new byte[]{}));
                        if (!ActivityUtils.isActivityExistsInStack(DramaPlayActivity.class)) {
                            build.withString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}))
                                    .withInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 1);
                        }
                        MainThreadRunner.post(build::navigation);
                    } else {
                        // With no drama at all, the app is just launched by its package name.
                        AppUtils3.launchApp(AppUtilsKt.getAppContext(), AppUtils.getAppPackageName());
                    }
                }
                return null;
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        ActivityOrientationFix.fixOrientation(this);
        super.onCreate(savedInstanceState);
        String action = getIntent().getAction();
        // Any other action skips tracking and navigation but still falls through to collapse and
        // finish.
        boolean equals = StringDecoder.decode(new byte[]{}, new byte[]{}).equals(action);
        if (equals) {
            IDramaNotificationRemoteViews remoteViews = DramaNotificationManagement.getInstance().getRemoteViews();
            if (remoteViews != null) {
                EventTracker.trackPushElementEvent(remoteViews.dramaCode, remoteViews.subTitle, StringDecoder.decode(new byte[]{}, new byte[]{}), remoteViews.hiddenNote);
            }
            ComponentManager.Companion manager = ComponentManager.companion;
            if (!manager.getInstance().getGuideService().isGuiding()) {
                jumpToDramaPagePlay();
            } else {
                // The callback unregisters itself on its first result, whatever the value, so it
                // fires at most once; it jumps, 100 ms later, only when the result is false.
                manager.getInstance().getGuideService().registerGuideCallback(new GuideCallback<Boolean>() {
                    @Override
                    public void onResult(Boolean completed) {
                        if (!completed) {
                            MainThreadRunner.postDelayed(() -> jump(), 100L);
                        }
                        ComponentManager.companion.getInstance().getGuideService().unregisterGuideCallback(this);
                    }

                    private void jump() {
                        jumpToDramaPagePlay();
                    }
                });
            }
        }
        NotificationUtils.collapseStatusBar(AppUtilsKt.getAppContext());
        finish();
    }
}

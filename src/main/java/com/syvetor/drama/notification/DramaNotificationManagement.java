/*
 * Builds and posts a single custom-layout notification identified by a fixed tag and id, and
 * reacts to user-group changes reported through DataCenter listeners. registerReceiver2 runs
 * lazily on the first show: it registers a click receiver, creates the shared Notification.Builder
 * with a content intent, builds the remote views and creates two channels. The sound and vibrate
 * paths then ask the remote views to load an item and, when that succeeds, configure the builder
 * and post it on the secondary or primary channel. The singleton's builder, remoteViews and
 * retryCount are shared state mutated by these paths, and the remote views are rebuilt after more
 * than ten posts.
 */
package com.syvetor.drama.notification;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import com.syvetor.drama.R;
import com.syvetor.drama.datacenter.DataCenter;
import com.syvetor.drama.util.UserGroupTestManager;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import unnamed.AppConstants6;
import unnamed.AppPreferences;
import unnamed.AppStateObserver;
import unnamed.AppUtils;
import unnamed.ChannelConfig;
import unnamed.EventTracker;
import unnamed.GuideCallback;
import unnamed.LoginObserver;
import unnamed.NotificationHelper;
import unnamed.NotificationUtils;
import unnamed.StringDecoder;
import unnamed.UserStateObserver;
import kotlin.Unit;
import unnamed.VipObserver;

/**
 * 短剧通知栏管理
 */
public class DramaNotificationManagement {
    /**
     * Volatile together with the double-checked locking in getInstance, so other threads see a
     * fully constructed instance.
     */
    private volatile static DramaNotificationManagement instance;
    /**
     * Compared with retryCount using greater-than: after eleven successful posts retryCount is 11,
     * so the next show call resets it to 0 and rebuilds the views.
     */
    private static final int RESET_THRESHOLD = 10;

    public static String getNotificationTag() {
        return NOTIFICATION_TAG;
    }

    public static int getNotificationId() {
        return NOTIFICATION_ID;
    }

    /**
     * Static accessors that take the instance explicitly; the anonymous callbacks below reach the
     * builder and channel configs through them.
     */
    public static Notification.Builder getBuilder(DramaNotificationManagement notificationManagement) {
        return notificationManagement.builder;
    }

    public static ChannelConfig getPrimaryNotifier(DramaNotificationManagement notificationManagement) {
        return notificationManagement.primaryNotifier;
    }

    public static ChannelConfig getSecondaryNotifier(DramaNotificationManagement notificationManagement) {
        return notificationManagement.secondaryNotifier;
    }
    /**
     * 通知栏点击事件
     */
    public static final String ACTION_NOTIFICATION_CLICK = StringDecoder.decode(new byte[]{}, new byte[]{});

    private static final String NOTIFICATION_TAG = AppConstants6.CONFIG_VALUE_44;
    /**
     * The tag must parse as a decimal int or class initialisation throws NumberFormatException;
     * the id is that number plus 100000, and posting, cancelling and isNotificationShowing all use
     * this same tag and id pair.
     */
    private static final int NOTIFICATION_ID = Integer.parseInt(NOTIFICATION_TAG) + 100000;

    private static final String CHANNEL_ID_PRIMARY = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String CHANNEL_ID_ALT = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String ROUTER_ACTION = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static String ROUTER_TAG = StringDecoder.decode(new byte[]{}, new byte[]{});

    private static final String TAG_NOTIFICATION = StringDecoder.decode(new byte[]{}, new byte[]{});
    private final ChannelConfig primaryNotifier = new ChannelConfig(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
    private final ChannelConfig secondaryNotifier = new ChannelConfig(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));

    /**
     * Counts successful posts since the remote views were last rebuilt; only the rebuild check
     * resets it to 0.
     */
    private int retryCount;
    /**
     * Created only in registerReceiver2, while buildRemoteViews and the post callbacks dereference
     * it, so registerReceiver2 must run before either.
     */
    private Notification.Builder builder;
    private IDramaNotificationRemoteViews remoteViews;
    /**
     * Makes registerReceiver2 a one-time setup; it is set before the work, so a second call
     * returns at once.
     */
    private boolean receiverRegistered = false;

    private DramaNotificationManagement() {
    }

    public static DramaNotificationManagement getInstance() {
        if (instance == null) {
            synchronized (DramaNotificationManagement.class) {
                if (instance == null) {
                    instance = new DramaNotificationManagement();
                }
            }
        }
        return instance;
    }

    /**
     * 显示提示音通知
     */
    private void showSoundNotification() {
        AppPreferences appPreferences = AppPreferences.getInstance();
        // When the feature is off, nothing is registered or posted.
        if (!appPreferences.isFeatureEnabled()) {
            return;
        }
        // Must come before the rebuild check, because buildRemoteViews writes into the builder
        // created there.
        registerReceiver2();
        if (retryCount > RESET_THRESHOLD) {
            remoteViews = null;
            retryCount = 0;
            buildRemoteViews();
        }
        // The post happens only inside the callback and only when loading reports true; if
        // remoteViews is null, no callback fires at all.
        queryRemoteViews(new GuideCallback<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                if (!result) {
                    return;
                }
                retryCount++;
                // Sound path: default notification sound with default audio attributes, posted on
                // the secondary channel with notify flags true, false, the reverse of the vibrate
                // path.
                builder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI, Notification.AUDIO_ATTRIBUTES_DEFAULT);
                builder.setVibrate(new long[]{});
                // The timestamp is refreshed and shown on each post, although the builder was
                // created with setShowWhen(false).
                builder.setWhen(System.currentTimeMillis());
                builder.setShowWhen(true);
                NotificationHelper.getInstance(AppUtils.getApplication()).notify(getNotificationTag(), getNotificationId(), getSecondaryNotifier(DramaNotificationManagement.this), builder, true, false);
            }
        });
    }

    /**
     * 显示震动通知
     */
    private void showVibrateNotification() {
        AppPreferences appPreferences = AppPreferences.getInstance();
        if (!appPreferences.isFeatureEnabled()) {
            return;
        }
        registerReceiver2();
        if (retryCount > RESET_THRESHOLD) {
            remoteViews = null;
            retryCount = 0;
            buildRemoteViews();
        }
        queryRemoteViews(new GuideCallback<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                if (!result) {
                    return;
                }
                retryCount++;
                builder.setVibrate(new long[]{});
                // Clears any sound left on the shared builder by an earlier sound post, since both
                // paths reuse the same builder.
                builder.setSound(null);
                builder.setWhen(System.currentTimeMillis());
                builder.setShowWhen(true);
                NotificationHelper.getInstance(AppUtils.getApplication()).notify(getNotificationTag(), getNotificationId(), getPrimaryNotifier(DramaNotificationManagement.this), builder, false, true);
            }
        });
    }

    /**
     * 加载通知栏内容
     */
    private void queryRemoteViews(GuideCallback<Boolean> runnable) {
        // Does nothing without remote views, so the runnable is never invoked in that case.
        if (remoteViews != null) {
            remoteViews.loadDramaItem(runnable);
        }
    }

    /**
     * 构建通知栏控件
     */
    private void buildRemoteViews() {
        // A fresh view object replaces the old one, and the builder's content is pointed at it, so
        // the next post shows the new layout.
        remoteViews = new DramaNotificationRemoteViews(AppUtils.getApplication());
        // Lock-screen visibility is set only where the API exists, on Lollipop and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setVisibility(Notification.VISIBILITY_PRIVATE);
        }
        builder.setContent(remoteViews);
    }

    public void observeUserState() {
        DataCenter.Companion.getInstance().addListener(new UserStateObserver(this));
    }

    public void observeAppState() {
        DataCenter.Companion.getInstance().addListener(AppStateObserver.INSTANCE);
    }

    public void observeLogin() {
        DataCenter.Companion.getInstance().addListener(new LoginObserver(this));
    }

    public void observeVip() {
        DataCenter.Companion.getInstance().addListener(new VipObserver(this));
    }

    /**
     * Static handler for group results: value 2 returns without any action, and otherwise the
     * notification is cancelled when the group H check does not match.
     */
    public static Unit onGroupResultNotify(Integer userGroup) {
        if (userGroup.intValue() == 2) {
            return null;
        }
        if (!UserGroupTestManager.Companion.getInstance().isGroupHMatched()) {
            NotificationHelper.getInstance(AppUtils.getApplication()).cancelNotification(NOTIFICATION_TAG, NOTIFICATION_ID);
        }
        return null;
    }
    /**
     * Same guard as onGroupResultNotify, but it posts the sound notification instead of
     * cancelling.
     */
    private Unit onGroupChanged(Integer userGroup) {
        if (userGroup.intValue() == 2) {
            return null;
        }
        if (!UserGroupTestManager.Companion.getInstance().isGroupHMatched()) {
            showSoundNotification();
        }
        return null;
    }
    private Unit onSecondaryChanged(Integer userGroup) {
        if (userGroup.intValue() == 2) {
            return null;
        }
        if (!UserGroupTestManager.Companion.getInstance().isGroupHMatched()) {
            showVibrateNotification();
        }
        return null;
    }
    /**
     * Unlike onSecondaryChanged, this re-posts only when the notification is already on screen, so
     * a login change refreshes an existing notification without creating a new one.
     */
    private Unit onLoginChanged(Integer userGroup) {
        if (userGroup.intValue() == 2) {
            return null;
        }
        if (!UserGroupTestManager.Companion.getInstance().isGroupHMatched() && isNotificationShowing()) {
            showVibrateNotification();
        }
        return null;
    }

    /**
     * Public entry points that forward to the private handlers; the Unit result is always null.
     */
    public Unit handleLoginChanged(Integer userGroup) {
        onLoginChanged(userGroup);
        return null;
    }

    public Unit handleGroupChanged(Integer userGroup) {
        onGroupChanged(userGroup);
        return null;
    }

    public Unit handleSecondaryChanged(Integer userGroup) {
        onSecondaryChanged(userGroup);
        return null;
    }

    /**
     * 判断通知是否正在显示
     */
    private static boolean isNotificationShowing() {
        NotificationManager notificationManager = (NotificationManager) AppUtils.getApplication().getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // A notification counts as this one only if its tag, its id and, on Android O and later,
        // its channel all match; below O the channel check is skipped.
        for (StatusBarNotification statusBarNotification : notificationManager.getActiveNotifications()) {
            boolean isTagMatch = TextUtils.equals(statusBarNotification.getTag(), NOTIFICATION_TAG);
            boolean isIdMatch = statusBarNotification.getId() == NOTIFICATION_ID;
            boolean isChannelMatch = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                isChannelMatch = TextUtils.equals(statusBarNotification.getNotification().getChannelId(), CHANNEL_ID_PRIMARY)
                        || TextUtils.equals(statusBarNotification.getNotification().getChannelId(), CHANNEL_ID_ALT);
            }
            if (isTagMatch && isIdMatch && isChannelMatch) {
                return true;
            }
        }
        return false;
    }

    public void registerReceiver2() {
        if (receiverRegistered) {
            return;
        }
        receiverRegistered = true;
        RouterBroadcastReceiver broadcastReceiver = new RouterBroadcastReceiver();
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_NOTIFICATION_CLICK);
        intentFilter.addAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Registered on the application context; the guard flag above keeps it from being
        // registered twice.
        AppUtils.getApplication().registerReceiver(broadcastReceiver, intentFilter);

        Intent intent = new Intent(ACTION_NOTIFICATION_CLICK);
        intent.setClass(AppUtils.getApplication(), NotificationPolytechnicActivity.class);
        Application application = AppUtils.getApplication();
        // The helper calls around PendingIntent.getActivity receive the same context, request code
        // 0, intent and flags as the real call.
        PushAutoTrackHelper.hookIntentGetActivity(application, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
        // extras; tapping the notification opens NotificationPolytechnicActivity.
        PendingIntent contentIntent = PendingIntent.getActivity(application, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        PushAutoTrackHelper.hookPendingIntentGetActivity(contentIntent, application, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Shared builder for both post paths: high priority and not ongoing, with its custom
        // content set afterwards by buildRemoteViews.
        builder = new Notification.Builder(AppUtils.getApplication())
                .setDefaults(Notification.FLAG_ONLY_ALERT_ONCE)
                .setSmallIcon(R.drawable.business_app_icon_small)
                .setWhen(System.currentTimeMillis())
                .setShowWhen(false)
                .setPriority(Notification.PRIORITY_HIGH)
                .setCategory(StringDecoder.decode(new byte[]{}, new byte[]{})).setOngoing(false).setDefaults(16)
                .setContentIntent(contentIntent);
        buildRemoteViews();
        // The primary channel is created with flags true, true and the secondary with true, false;
        // the vibrate path posts on the primary and the sound path on the secondary.
        NotificationHelper.getInstance(AppUtils.getApplication()).createOrUpdateChannel(primaryNotifier, true, true);
        NotificationHelper.getInstance(AppUtils.getApplication()).createOrUpdateChannel(secondaryNotifier, true, false);
    }


    /**
     * Static, so it can be instantiated without an outer instance; it reaches the singleton
     * through getInstance.
     */
    public static class RouterBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            // Only the action matched below is handled; any other action falls through with no
            // effect.
            if (intent != null) {
                String action = intent.getAction();
                if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(action)) {
                    // Remote views may be null if they were never built, in which case the
                    // tracking event is skipped, but the state listener and the status-bar
                    // collapse still run.
                    IDramaNotificationRemoteViews dramaNotificationRemoteViews = DramaNotificationManagement.getInstance().getRemoteViews();
                    if (dramaNotificationRemoteViews != null) {
                        EventTracker.trackPushElementEvent(dramaNotificationRemoteViews.dramaCode,
                                dramaNotificationRemoteViews.subTitle,
                                StringDecoder.decode(new byte[]{}, new byte[]{}),
                                dramaNotificationRemoteViews.hiddenNote);
                    }
                    // Adds the app-state listener on each matching broadcast.
                    DramaNotificationManagement.getInstance().observeAppState();
                    NotificationUtils.collapseStatusBar(AppUtils.getApplication());
                }
            }
        }
    }

    public IDramaNotificationRemoteViews getRemoteViews() {
        return remoteViews;
    }

    /**
     * 移除通知栏
     */
    public void clearNotification() {
        // Cancels by the same tag and id that the posts use.
        NotificationHelper.getInstance(AppUtils.getApplication()).cancelNotification(NOTIFICATION_TAG, NOTIFICATION_ID);
    }
}

/*
 * Shows a progress notification for each download. createListener builds a
 * NotificationDownloadListener tied to the given activity. That listener posts its notification as
 * soon as it is constructed and updates it as progress rises. It removes the notification on
 * failure or success. On success it also calls the outer notifier's completion handler with the
 * current top activity. The channel id and name are decoded constants that createChannelConfig
 * exposes as a NotificationChannelInfo.
 */
package unnamed;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import com.blankj.utilcode.util.ActivityUtils;
import com.syvetor.basis.R;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.io.File;
import java.util.UUID;

public class DownloadNotifier extends BaseDownloadNotifier {

    public static final String channelId = StringDecoder.decode(new byte[] {}, new byte[] {});
    public static final String channelName = StringDecoder.decode(new byte[] {}, new byte[] {});

    public static NotificationChannelInfo createChannelConfig() {
        return new NotificationChannelInfo(channelId, channelName);
    }

    /**
     * A static accessor that lets the inner listener reach the outer instance's taskBuilder.
     */
    public static DownloadTaskBuilder getTaskListener(DownloadNotifier downloadNotifier) {
        return downloadNotifier.taskBuilder;
    }

    @Override
    public DownloadListener createListener(DownloadRequest request, Activity activity) {
        return new NotificationDownloadListener((activity));
    }

    /**
     * Holds one notification's builder, manager and id for the life of a download. Every update
     * rebuilds from the same builder, so title, icon and channel stay fixed.
     */
    public class NotificationDownloadListener implements DownloadListener {
        public Notification.Builder builder;
        public NotificationManager notificationManager;
        public int notificationId;
        /**
         * The highest percent posted so far. It starts at 0, so progress must pass 0 % before
         * anything is re-posted.
         */
        public int progressPercent;

        public NotificationDownloadListener(Activity activity) {
            // The small icon depends on DeviceInfo.isDeviceRisky(). The channel, on Android O and
            // later, is created before the first build, because setChannelId must name a channel
            // that exists when the notification is posted.
            notificationManager = (NotificationManager) activity.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
            int smallIcon = DeviceInfo.isDeviceRisky() ?
                    R.drawable.business_app_icon_small :
                    R.drawable.business_app_icon_small_white;
            builder = new Notification.Builder(activity)
                    .setDefaults(8)
                    .setContentTitle(AppUtils3.getAppName(activity, activity.getPackageName()))
                    .setContentText(StringDecoder.decode(new byte[] {}, new byte[] {}))
                    .setSmallIcon(smallIcon)
                    .setWhen(System.currentTimeMillis())
                    .setShowWhen(true)
                    .setVibrate(new long[]{0})
                    .setLights(0, 0, 0)
                    .setSound(null)
                    .setAutoCancel(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel(
                        StringDecoder.decode(new byte[] {}, new byte[] {}),
                        StringDecoder.decode(new byte[] {}, new byte[] {})
                        , NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.setSound(null, null);
                notificationChannel.setVibrationPattern(new long[0]);
                notificationManager.createNotificationChannel(notificationChannel);
                builder.setChannelId(
                        StringDecoder.decode(new byte[] {}, new byte[] {}));
            }
            Notification notification = builder.build();
            // On the network type matching NETWORK_CODE_FIVE the notification is also marked
            // ongoing; otherwise it is only auto-cancel.
            if (DeviceInfo.getNetworkType() == DeviceInfo.NETWORK_CODE_FIVE) {
                notification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_AUTO_CANCEL;
            } else {
                notification.flags = Notification.FLAG_AUTO_CANCEL;
            }
            // A random id keeps notifications from several concurrent downloads apart. The same id
            // is kept for later updates and cancel calls.
            int id = Math.abs(UUID.randomUUID().hashCode());
            notificationId = id;
            notificationManager.notify(id, notification);
            PushAutoTrackHelper.onNotify(notificationManager, id, notification);
        }

        /**
         * 下载进度
         *
         * @param curr  当前进度
         * @param total 总进度
         */
        @Override
        public void onDownloadProgress(long curr, long total) {
            // Uses float division so that partial progress is not truncated to 0. Example: 250 of
            // 1000 gives 25. A total of 0 gives infinity or NaN, which the int cast turns into
            // Integer.MAX_VALUE or 0.
            int percent = (int) (1.0f * curr / total * 100);
            // Re-posts only when the whole percent rises, so a download sends at most about 100
            // updates however often progress is reported.
            if (progressPercent < percent) {
                progressPercent = percent;
                builder.setProgress(100, percent, false);
                Notification notification = builder.build();
                notificationManager.notify(notificationId, notification);
                PushAutoTrackHelper.onNotify(
                        notificationManager,
                        notificationId,
                        notification
                );
            }
        }

        @Override
        public void onDownloadFailed(Throwable e) {
            notificationManager.cancel(notificationId);
        }

        @Override
        public void onDownloadSuccess(File file) {
            notificationManager.cancel(notificationId);
            // Cancels the notification first, then hands the top activity to the completion
            // handler from the outer notifier's taskBuilder.
            getTaskListener(DownloadNotifier.this).getCompletionHandler().handle(ActivityUtils.getTopActivity());
        }

        @Override
        public void updateNotification() {
            NotificationManager manager = this.notificationManager;
            int i = this.notificationId;
            Notification build = this.builder.build();
            manager.notify(i, build);
            PushAutoTrackHelper.onNotify(manager, i, build);
        }
    }
}

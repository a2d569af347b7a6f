/*
 * Builds and posts Android notifications through one shared instance and manages their channels.
 * showNotification substitutes placeholders and then uses either a custom RemoteViews layout with
 * a left or right image slot or the standard layout. Both paths start from createBuilder and, on
 * Android O and later, register a high-importance channel before posting. The custom path inflates
 * the platform's default notification view to read its text colour and picks title and content
 * colours from it. notify and createOrUpdateChannel post a caller's builder on a channel made
 * silent or audible.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.syvetor.basis.R;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.util.LinkedList;

public class NotificationHelper {

    private static volatile NotificationHelper instance;
    /**
     * Comes from the first getInstance context and serves notify, createOrUpdateChannel and the
     * cancel methods. The show paths fetch their own manager from the context they are given.
     */
    private final NotificationManager notificationManager;

    // 通知样式
    private final int styleOne = 1; // 右侧图片
    private final int styleTwo = 2; // 左侧图片
    private final int styleThree = 3; // 不设置大图标

    /**
     * The two keys getSoundUri recognises; any other soundKey means no custom sound.
     */
    private final String iphoneSoundKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    private final String goldSoundKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Markers that showNotification replaces in title and content.
     */
    private final String primaryPlaceholder = StringDecoder.decode(new byte[]{}, new byte[]{});
    private final String secondaryPlaceholder = StringDecoder.decode(new byte[]{}, new byte[]{});

    private NotificationHelper(Context context) {
        notificationManager = (NotificationManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * Joins a decoded prefix, the package name, a decoded separator and a raw resource id into a
     * URI for one of two bundled sounds. Any other key returns null, so neither the builder nor
     * the channel gets a custom sound.
     */
    private Uri getSoundUri(Context context, String soundKey) {
        Uri notifySoundUri = null;
        if (soundKey.equals(iphoneSoundKey)) {
            notifySoundUri = Uri.parse(StringDecoder.decode(new byte[]{}, new byte[]{}) + context.getPackageName() + StringDecoder.decode(new byte[]{}, new byte[]{}) + R.raw.notify_iphone);
        } else if (soundKey.equals(goldSoundKey)) {
            notifySoundUri = Uri.parse(StringDecoder.decode(new byte[]{}, new byte[]{}) + context.getPackageName() + StringDecoder.decode(new byte[]{}, new byte[]{}) + R.raw.notify_gold);
        }

        return notifySoundUri;
    }

    private void setChannelSound(Uri soundUri, NotificationChannel channel) {
        // A null URI leaves the channel with the sound it was constructed with.
        if (soundUri == null) {
            return;
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();
            channel.setSound(soundUri, audioAttributes);
        }
    }

    /**
     * Returns true when the system notification text colour is 180 or more from black in RGB
     * distance. showCustomNotification then applies the app's title and content colours.
     */
    private boolean isLightTheme(Context context) {
        // 与黑色对比
        return !isColorSimilar(Color.BLACK, getSystemTextColor(context));
    }

    private void showCustomNotification(Context context, ChannelConfig channelConfig, int notificationId, PendingIntent pendingIntent, String title, String content, int notifyStyle, String subjectImgUrl, Uri soundUri) {
        RemoteViews notificationView = new RemoteViews(context.getPackageName(), R.layout.notification_custom);
        notificationView.setTextViewText(R.id.tv_title, Html.fromHtml(title));
        notificationView.setTextViewText(R.id.tv_content, Html.fromHtml(content));
        // Stays 0 for any style other than 1 or 2, and a 0 here skips image loading further down.
        int imageViewId = 0;
        switch (notifyStyle) {
            case styleOne:
                imageViewId = R.id.iv_right;
                notificationView.setViewVisibility(R.id.iv_left, View.GONE);
                notificationView.setViewVisibility(imageViewId, View.VISIBLE);
                break;
            case styleTwo:
                imageViewId = R.id.iv_left;
                notificationView.setViewVisibility(imageViewId, View.VISIBLE);
                notificationView.setViewVisibility(R.id.iv_right, View.GONE);
                break;
            default:
                notificationView.setViewVisibility(R.id.iv_left, View.GONE);
                notificationView.setViewVisibility(R.id.iv_right, View.GONE);
                break;
        }

        // Colour detection inflates views and may throw. A failure is only logged, and the layout
        // keeps its default text colours.
        try {
            // 适配深色/浅色模式样式不一样
            if (isLightTheme(context)) {
                notificationView.setTextColor(R.id.tv_title, context.getResources().getColor(R.color.custom_notification_title_color));
                notificationView.setTextColor(R.id.tv_content, context.getResources().getColor(R.color.custom_notification_content_color));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Notification.Builder builder = createBuilder(context, pendingIntent, soundUri);
        builder.setContent(notificationView);
        // Looked up again from the context rather than taken from the field, and null-checked
        // before notify.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            ensureChannel(channelConfig, soundUri, builder, notificationManager);
        }
        Notification notification = builder.build();
        // Assigning flags replaces whatever the builder set, so the result is exactly these two
        // flags.
        notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONGOING_EVENT;
        // With no image slot or no URL, the notification is posted and reported to
        // PushAutoTrackHelper right away. Otherwise this method does not post it.
        if (imageViewId == 0 || TextUtils.isEmpty(subjectImgUrl)) {
            if (notificationManager != null) {
                notificationManager.notify(notificationId, notification);
                PushAutoTrackHelper.onNotify(notificationManager, notificationId, notification);
            }
            return;
        }

        // 主线程设置图片
        MainThreadRunner.post(new NotificationImageTask(this, context, subjectImgUrl, notificationManager,
                notificationId, notification, notificationView, imageViewId));
    }

    /**
     * Walks the view tree breadth-first: child ViewGroups are queued, and every non-white TextView
     * colour overwrites e. The last such view visited wins, and 0 is returned when there is none.
     */
    private int findTextColor(ViewGroup viewGroup) {
        LinkedList<ViewGroup> vgQueue = new LinkedList<>();
        vgQueue.add(viewGroup);
        int e = 0;
        while (vgQueue.size() > 0) {
            ViewGroup vg1 = vgQueue.getFirst();
            for (int i = 0; i < vg1.getChildCount(); i++) {
                if (vg1.getChildAt(i) instanceof ViewGroup) {
                    vgQueue.add((ViewGroup) vg1.getChildAt(i));
                } else if (vg1.getChildAt(i) instanceof TextView && ((TextView) vg1.getChildAt(i)).getCurrentTextColor() != Color.WHITE) {
                    e = ((TextView) vg1.getChildAt(i)).getCurrentTextColor();
                }
            }
            vgQueue.remove(vg1);
        }
        return e;
    }

    /**
     * Both colours are given full alpha so transparency never matters, then their Euclidean RGB
     * distance is compared with 180. Example: black against (100,100,100) gives sqrt(30000) ≈
     * 173.2, which is similar; against (104,104,104) it is ≈ 180.1, which is not.
     */
    private boolean isColorSimilar(int color1, int color2) {
        color1 |= Color.BLACK;
        color2 |= Color.BLACK;
        int endR1 = Color.red(color1); // 获取红色属性
        int endG1 = Color.green(color1); // 获取绿色属性
        int endB1 = Color.blue(color1); // 获取蓝色属性
        int endR2 = Color.red(color2); // 获取红色属性
        int endG2 = Color.green(color2); // 获取绿色属性
        int endB2 = Color.blue(color2); // 获取蓝色属性

        int diffRed = endR1 - endR2; // 红色属性之差
        int diffGreen = endG1 - endG2; // 绿色属性之差
        int diffBlue = endB1 - endB2; // 蓝色属性之差

        // 利用勾股定理算出类似距离的东西
        double distance = Math.sqrt(diffRed * diffRed + diffGreen * diffGreen + diffBlue
                * diffBlue);

        return distance < 180 ? true : false;
    }

    /**
     * Builds an empty notification only to learn the platform's default content layout, inflates
     * it and reads the colour of android.R.id.title. When that view is absent, findTextColor
     * supplies the colour instead.
     */
    private int getSystemTextColor(Context context) {
        int textColor;
        Notification.Builder builder = new Notification.Builder(context);
        Notification notification = builder.build();
        RemoteViews contentView;
        // 7.0之前和之后获取预置样式的方式不同
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            contentView = builder.createContentView();
        } else {
            contentView = notification.contentView;
        }
        // 获取到布局的id
        int layoutId = contentView.getLayoutId();

        ViewGroup layout = (ViewGroup) LayoutInflater.from(context).inflate(layoutId, null, false);
        if (layout.findViewById(android.R.id.title) != null) {
            TextView title = layout.findViewById(android.R.id.title);
            textColor = title.getCurrentTextColor();
        } else {
            textColor = findTextColor(layout);
        }
        return textColor;
    }

    /**
     * Creates a channel from channelConfig at high importance, adds the custom sound if there is
     * one, registers it and binds the builder to it. Each show call runs this.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void ensureChannel(ChannelConfig channelConfig, Uri soundUri, Notification.Builder builder, NotificationManager notificationManager) {
        int importance = NotificationManager.IMPORTANCE_HIGH;
        NotificationChannel channel = new NotificationChannel(channelConfig.id, channelConfig.name, importance);
        setChannelSound(soundUri, channel);
        notificationManager.createNotificationChannel(channel);
        builder.setChannelId(channelConfig.id);
    }

    /**
     * Double-checked locking on the volatile field makes a single instance. Only the first
     * caller's context is used; later contexts are ignored.
     */
    public static NotificationHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (NotificationHelper.class) {
                if (instance == null) {
                    instance = new NotificationHelper(context);
                }
            }
        }

        return instance;
    }

    /**
     * silent clears the sound and turns off lights and vibration. Otherwise the channel gets the
     * default notification sound and both are turned on. The vibration pattern is empty either
     * way.
     */
    private void configureChannel(boolean silent, NotificationChannel channel) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (silent) {
                // 设置静默
                channel.setSound(null, null);
                channel.setVibrationPattern(new long[]{});
            } else {
                channel.setSound(Settings.System.DEFAULT_NOTIFICATION_URI, Notification.AUDIO_ATTRIBUTES_DEFAULT);
                channel.setVibrationPattern(new long[]{});
            }
            channel.enableLights(!silent);
            channel.enableVibration(!silent);
        }
    }

    /**
     * Shared by both show paths: picks one of two small icons from DeviceInfo.isDeviceRisky() and
     * sets the optional sound, maximum priority (which governs devices below O, where channels do
     * not exist), the current time and auto-cancel.
     */
    private Notification.Builder createBuilder(Context context, PendingIntent pendingIntent, Uri soundUri) {
        int smallIcon = DeviceInfo.isDeviceRisky() ? R.drawable.business_app_icon_small : R.drawable.business_app_icon_small_white;
        Notification.Builder builder = new Notification.Builder(context)
                .setSmallIcon(smallIcon)
                .setSound(soundUri)
                .setPriority(Notification.PRIORITY_MAX)
                .setWhen(System.currentTimeMillis())
                .setShowWhen(true)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setVisibility(Notification.VISIBILITY_PRIVATE);
        }

        return builder;
    }

    /**
     * 不带 tag 发送通知
     *
     * @param id           notificationId
     * @param channel      channelConfig
     * @param builder      builder
     * @param isSound      未使用
     * @param isVibrate    为 true 时通道静默
     */
    public void notifyDefault(int id, ChannelConfig channel, Notification.Builder
            builder, boolean isSound, boolean isVibrate) {
        notify(null, id, channel, builder, isSound, isVibrate);
    }

    /**
     * The channel is created before the builder points at its id, so build() names a registered
     * channel. A null tag makes this the same slot that notify(id, notification) uses.
     */
    public void notify(String tag, int id, ChannelConfig channel, Notification.Builder
            builder, boolean isSound, boolean isVibrate) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            createOrUpdateChannel(channel, isSound, isVibrate);
            builder.setChannelId(channel.id);
        }
        NotificationManager manager = this.notificationManager;
        Notification notification = builder.build();
        manager.notify(tag, id, notification);
        PushAutoTrackHelper.onNotify(manager, tag, id, notification);
    }

    public void createOrUpdateChannel(ChannelConfig channel, boolean isSound, boolean isVibrate) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            if (null == this.notificationManager) {
                return;
            }
            // a channel that exists keeps the sound and vibration it was first made with
            NotificationChannel mChannel = new NotificationChannel(channel.id, channel.name, NotificationManager
                    .IMPORTANCE_HIGH);
            // isVibrate is passed as configureChannel's silent flag, so true gives a channel with
            // no sound, lights or vibration.
            this.configureChannel(isVibrate, mChannel);
            this.notificationManager.createNotificationChannel(mChannel);
        }
    }

    /**
     * 显示通知
     *
     * @param pendingIntent 通知点击跳转的意图
     */
    public void showNotification(Context context, ChannelConfig channelConfig, int notificationId, PendingIntent pendingIntent, String unicodeTitle, String unicodeContent, String title, String content, int notifyStyle, String subjectImgUrl, String soundKey) {
        Uri soundUri = getSoundUri(context, soundKey);

        // The unicode strings are the fallback. Only when title and content are both non-empty are
        // they used, after substitution, and only then can styles 1 and 2 get the custom layout.
        // Example: style 2 with empty content shows unicodeTitle and unicodeContent in the
        // standard layout with a large icon.
        String realTitle = unicodeTitle;
        String realContent = unicodeContent;

        // 占位符替换
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(content)) {
            realTitle = title;
            realContent = content;

            // 先取默认的
            String primaryReplacement = StringDecoder.decode(new byte[]{}, new byte[]{});
            String storedReplacement = AppPreferences.getInstance().getStringPrefOrNull();
            if (!TextUtils.isEmpty(storedReplacement)) {
                primaryReplacement = storedReplacement;
            }

            String secondaryReplacement = StringDecoder.decode(new byte[]{}, new byte[]{});
            if (title.contains(primaryPlaceholder)) {
                realTitle = title.replace(primaryPlaceholder, primaryReplacement);
            }
            // The secondary marker is replaced after the primary one, so it also catches any
            // marker that the primary replacement brought in.
            if (realTitle.contains(secondaryPlaceholder)) {
                realTitle = realTitle.replace(secondaryPlaceholder, secondaryReplacement);
            }
            if (content.contains(primaryPlaceholder)) {
                realContent = content.replace(primaryPlaceholder, primaryReplacement);
            }
            if (realContent.contains(secondaryPlaceholder)) {
                realContent = realContent.replace(secondaryPlaceholder, secondaryReplacement);
            }

            if (notifyStyle == styleOne || notifyStyle == styleTwo) {
                showCustomNotification(context, channelConfig, notificationId, pendingIntent, realTitle, realContent, notifyStyle, subjectImgUrl, soundUri);
                return;
            }
        }

        Notification.Builder builder = createBuilder(context, pendingIntent, soundUri);

        builder.setContentTitle(Html.fromHtml(realTitle));
        builder.setContentText(Html.fromHtml(realContent));

        // Styles 1 and 2 reach this point only when title or content was empty, and they still get
        // the large app icon.
        if (notifyStyle != styleThree) {// styleThree 不设置大图标
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.business_app_icon));
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            ensureChannel(channelConfig, soundUri, builder, notificationManager);
        }
        Notification notification = builder.build();
        // Network type 5 adds FLAG_ONGOING_EVENT; any other value leaves only auto-cancel. Either
        // way the builder's flags are replaced.
        if (DeviceInfo.getNetworkType() == 5) {
            notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONGOING_EVENT;
        } else {
            notification.flags = Notification.FLAG_AUTO_CANCEL;
        }
        notificationManager.notify(notificationId, notification);
        PushAutoTrackHelper.onNotify(notificationManager, notificationId, notification);
    }


    /**
     * 按 tag 和 id 取消通知
     */
    public void cancelNotification(String tag, int id) {
        // A null tag matches the notifications showNotification and notifyDefault post, since
        // those have no tag.
        NotificationManager manager = this.notificationManager;
        if (null != manager) {
            manager.cancel(tag, id);
        }
    }

    public void cancelAll() {
        NotificationManager manager = this.notificationManager;
        if (null != manager) {
            manager.cancelAll();
        }
    }

    /**
     * isVibrate false yields an audible channel with default sound, lights and vibration.
     */
    public void createChannel(ChannelConfig channelConfig) {
        createOrUpdateChannel(channelConfig, true, false);
    }

}

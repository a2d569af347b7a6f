/*
 * Times how long two specific SDK activity types stay alive, from creation to destruction, and
 * sends that duration as an analytics event. Creation stores a wall-clock start under the
 * activity's class name, and destruction looks that start up, subtracts, and sends the difference
 * with the shared static config attached. It only sees events after it is registered as activity
 * lifecycle callbacks, and setConfig should run before any tracked activity is destroyed so the
 * event carries a config.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.dp.core.act.DPDrawPlayActivity;
import com.bytedance.sdk.dp.core.act.DPNewsDetailActivity;
import com.yao.guang.content.base.model.ContentConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports how long the DP news detail and draw play pages stay open.
 */
public final class ContentDurationTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Static, so every instance shares one config; setConfig replaces it for all later events.
     */
    private static ContentConfig config;

    /**
     * Keyed by class name, not by instance, so a second activity of the same class created before
     * the first is destroyed overwrites the first start time.
     */
    private final Map<String, Long> activityStartTimes = new HashMap<>();// 以页面类名为单位的开始时间

    public static void setConfig(ContentConfig config) {
        ContentDurationTracker.config = config;
    }

    /**
     * 进入页面
     * 记录DP页面创建时的时间点
     */
    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        if (activity instanceof DPNewsDetailActivity || activity instanceof DPDrawPlayActivity) {
            // For example, a start of 1000 stored here and a destroy at 4500 give a reported
            // duration of 3500 ms.
            activityStartTimes.put(activity.getClass().getName(), System.currentTimeMillis());
        }
    }

    /**
     * 关闭Activity 页面
     * 拿到结束时间，减去开始时间，得到时长
     */
    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        if (activity instanceof DPNewsDetailActivity || activity instanceof DPDrawPlayActivity) {
            // The entry is left in the map after reading; the next create of the same class
            // overwrites it.
            Long startTime = activityStartTimes.get(activity.getClass().getName());
            if (startTime == null) {
                // Falls back to 0 when no start was recorded, for example if this callback was
                // registered after the activity was created.
                startTime = 0L;
            }
            long duration = System.currentTimeMillis() - startTime;
            AnalyticsTracker.create(StringDecoder.decode(new byte[]{}, new byte[]{})).withConfig(config)
                    .put(StringDecoder.decode(new byte[]{}, new byte[]{}), duration).send();
        }
    }

    /**
     * This and the following callbacks are required by the interface and do nothing here.
     */
    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }
}

/*
 * Tracks whether the app is in the foreground by counting started activities through one set of
 * Application lifecycle callbacks, and keeps an ActivityStack in step with creation, resume and
 * destruction. The count, the start and stop times and the tick counter live on a single shared
 * instance, so registerLifecycleCallbacks must be called once with the Application before any of
 * this runs. When the app returns after a background period longer than a configured interval, and
 * the stored flags allow it, it opens a route through ARouter. The app state provider is told
 * about each foreground and background change, and a ten-second tick loop runs from foreground
 * entry.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.main.MainActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class AppLifecycleManager {
    /**
     * Built by SingletonHolder when that class is first initialised; both getInstance methods
     * return this same object.
     */
    private static final AppLifecycleManager instance = SingletonHolder.getInstance();

    public static class SingletonHolder {
        private static final AppLifecycleManager instance = new AppLifecycleManager();

        private SingletonHolder() {
        }

        public static AppLifecycleManager getInstance() {
            return instance;
        }
    }

    /**
     * Goes from 0 to 1 when the app enters the foreground and from 1 to 0 when it leaves.
     */
    private int startedCount; // 开启的界面数量
    private long startTime = System.currentTimeMillis();
    /**
     * A value of -1 means there is no background period to measure, so the relaunch check is
     * skipped on the next foreground entry.
     */
    private long stopTime = -1;
    /**
     * Each tick adds 10 and ticks repeat every 10 seconds, so three ticks give 30.
     */
    private int tickCount = 0;

    private static final List<String> excludedActivityNames = new ArrayList<>();

    static {
        excludedActivityNames.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
        excludedActivityNames.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
        excludedActivityNames.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
        excludedActivityNames.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
        excludedActivityNames.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
        excludedActivityNames.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
        excludedActivityNames.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * Does nothing when run; it is only scheduled when the app goes to the background and
     * cancelled when it comes back.
     */
    private Runnable stopTask = () -> {
    };
    private Runnable tickTask = () -> {
        tick();
    };

    /**
     * Reposts tickTask 10 seconds later, so once posted the tick keeps rescheduling itself.
     */
    private void tick() {
        tickCount += 10;
        StringDecoder.decode(new byte[]{}, new byte[]{});
        String message = StringDecoder.decode(new byte[]{}, new byte[]{}) + tickCount;
        MainThreadExecutor.postDelayed(tickTask, 10 * 1000L);
    }

    private AppLifecycleManager() {

    }

    public static AppLifecycleManager getInstance() {
        return instance;
    }

    /**
     * Any exception, including a null or non-Boolean return from the reflective call, is printed
     * and gives false.
     */
    private boolean checkExcludedActivity(Activity activity) {
        if(excludedActivityNames.contains(activity.getLocalClassName())) {
            return true;
        }
        if (activity.getClass().getName().contains(AppConfig.ACTIVITY_NAME_KEYWORD)) {
            try {
                // The checker is looked up by name at run time and must have a public static
                // method taking one Activity.
                Class cls = Class.forName(AppConfig.ACTIVITY_CHECKER_CLASS);
                Method method = cls.getMethod(StringDecoder.decode(new byte[]{}, new byte[]{}), Activity.class);
                Object obj = method.invoke(null, activity);
                return (boolean) obj;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 应用生命周期回调，在Application中注册，获取前台Activity等
     */
    public void registerLifecycleCallbacks(Application application) {
        // Each registration counts every activity start again, so registering twice would break
        // the count.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                StringDecoder.decode(new byte[]{}, new byte[]{});
                String message = StringDecoder.decode(new byte[]{}, new byte[]{}) + activity.getLocalClassName();
                String localClassName = activity.getLocalClassName();
                // Only activities whose local name contains one of these two substrings enter the
                // stack, and the page provider's own page class is kept out.
                if (localClassName.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))
                        || localClassName.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    if (TextUtils.equals(ComponentManager.Companion.getInstance().getPageProvider().getPageClassName(), localClassName)) {
                        return;
                    }
                    ActivityStack.getInstance().push(activity);
                }
                // Creating MainActivity clears stopTime, so no relaunch check runs on the next
                // foreground entry.
                if (activity instanceof MainActivity) {
                    stopTime = -1;
                    if (!AppPreferences.getInstance().isOptionSet()) {
                        AppBootstrap.getInstance().start();
                    }
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                StringDecoder.decode(new byte[]{}, new byte[]{});
                String message = StringDecoder.decode(new byte[]{}, new byte[]{}) + activity.getLocalClassName();

                startedCount++;
                if (startedCount == 1) { // 显示出来
                    ElapsedTimer.getInstance().resume();
                    startTime = System.currentTimeMillis();
                    if (stopTime != -1) {
                        String excludedMessage = StringDecoder.decode(new byte[]{}, new byte[]{}) + checkExcludedActivity(activity);
                        if (!checkExcludedActivity(activity)) {
                            // The cached value is in seconds, so 30 gives 30000 ms; a negative
                            // value falls back to the default interval.
                            long interval = AppPreferences.getInstance().getCachedInt() * 1000L;
                            if (interval < 0) {
                                interval = AppConfig.DEFAULT_RELAUNCH_INTERVAL;
                            }
                            // For example, stopped at 1000 ms and started again at 40000 ms with a
                            // 30000 ms interval gives 39000 > 30000, so the route opens with no
                            // transition animation unless the provider says to skip it.
                            if (startTime - stopTime > interval
                                    && AppPreferences.getInstance().isStoredFlagTrue()
                                    && AppPreferences.getInstance().isOptionSet()) {
                                StringDecoder.decode(new byte[]{}, new byte[]{});
                                StringDecoder.decode(new byte[]{}, new byte[]{});
                                if (!ComponentManager.Companion.getInstance().getAppStateProvider().shouldSkipRoute()) {
                                    ARouter.getInstance().build(StringDecoder.decode(new byte[]{}, new byte[]{})).withTransition(0, 0).navigation(activity);
                                }
                            }
                        }
                        // Cleared so the same background period is never checked twice.
                        stopTime = -1;
                    }
                    // Cancels the stopTask scheduled at the last background change, then starts
                    // the tick loop at once.
                    MainThreadExecutor.removeCallbacks(stopTask);
                    MainThreadExecutor.post(tickTask);
                    // Excluded activities do not trigger the foreground notice.
                    if (!checkExcludedActivity(activity)) {
                        ComponentManager.Companion.getInstance().getAppStateProvider().onAppForeground();
                    }
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Moving the resumed activity to the top keeps the stack order matching the
                // activity the user sees.
                ActivityStack.getInstance().moveToTop(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                StringDecoder.decode(new byte[]{}, new byte[]{});
                String message = StringDecoder.decode(new byte[]{}, new byte[]{}) + activity.getLocalClassName();
                startedCount--;
                if (startedCount == 0) { // 消失
                    ElapsedTimer.getInstance().stop();
                    stopTime = System.currentTimeMillis();
                    // The delay is read in seconds; stopTask is scheduled only if the flag is
                    // false, the config is disabled and the delay is positive, so 5 gives 5000 ms.
                    PreferenceStore preferences = PreferenceStore.openConfigStore(AppContextHolder.getApplication());
                    boolean storedFlag = preferences.getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false);
                    int delay = preferences.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    String stateMessage = StringDecoder.decode(new byte[]{}, new byte[]{}) + storedFlag + delay;
                    if (!storedFlag && !AppPreferences.getInstance().isConfigEnabled() && delay > 0) {
                        MainThreadExecutor.scheduleDelayed(stopTask, delay * 1000);
                        MainThreadExecutor.postDelayed(tickTask, 10 * 1000L);
                    }
                    // Sent on every change to the background, even for activities excluded on the
                    // way in.
                    ComponentManager.Companion.getInstance().getAppStateProvider().onAppBackground();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Every destroyed activity is removed, including those never pushed because of the
                // name filter.
                ActivityStack.getInstance().remove(activity);
            }
        });
    }
}

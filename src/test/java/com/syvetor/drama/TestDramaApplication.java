package com.syvetor.drama;

import java.lang.reflect.Field;
import java.util.List;

import com.syvetor.drama.util.OperateModeUtil;
import com.syvetor.drama.datacenter.DataCenter;

import unnamed.ActivityStack;
import unnamed.AppBootstrap;
import unnamed.AppLifecycleManager;
import unnamed.ConfigHolder;
import unnamed.ElapsedTimer;
import unnamed.PreferenceStore;

/**
 * Robolectric makes a new Application for every test (it picks this class for the manifest's DramaApplication:
 * "Test" + its name), while the program's start keeps per-process singletons that hold on to the first one:
 * AppBootstrap's app context and its "started" flag, AppLifecycleManager's screen count, ActivityStack, the
 * opened stores, ElapsedTimer's total, the operate mode OperateModeUtil looked up once. This gives them a fresh
 * process's state, then runs the program's own start.
 */
public class TestDramaApplication extends DramaApplication {

    @Override
    public void onCreate() {
        ConfigHolder.init(this);
        PreferenceStore.clearAllStores();
        set(AppBootstrap.class, AppBootstrap.getInstance(), "appContext", this);
        set(AppBootstrap.class, null, "initialized", false);
        AppLifecycleManager lifecycle = AppLifecycleManager.getInstance();
        set(AppLifecycleManager.class, lifecycle, "startedCount", 0);
        set(AppLifecycleManager.class, lifecycle, "stopTime", -1L);
        set(OperateModeUtil.class, null, "currentMode", 0);
        ((List<?>) get(ActivityStack.class, ActivityStack.getInstance(), "activities")).clear();
        super.onCreate();
        set(ElapsedTimer.class, ElapsedTimer.getInstance(), "storedElapsed", 0L);
        set(ElapsedTimer.class, ElapsedTimer.getInstance(), "startTime", 0L);
        // the observers a play page adds to DataCenter (DramaNotificationManagement) belong to the old process
        ((List<?>) get(DataCenter.class, DataCenter.Companion.getInstance(), "stateListeners")).clear();
    }

    private static Object get(Class<?> type, Object target, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Class<?> type, Object target, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(target, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}

package com.syvetor.drama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.blankj.utilcode.util.Utils;
import com.syvetor.drama.permission.DramaCheckPermissionActivity;
import com.syvetor.main.MainActivity;
import com.syvetor.main.view.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import unnamed.ActivityStack;
import unnamed.AdLayer;
import unnamed.AdParams;
import unnamed.AppBootstrap;
import unnamed.AppPreferences;
import unnamed.AppUtils;

/** The program's start, from the manifest's Application and its launcher. */
@RunWith(RobolectricTestRunner.class)
public class ProgramStartTest {

    @Test
    public void applicationStartSetsUpTheAppContextAndTheScreenCallbacks() throws ReflectiveOperationException {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof DramaApplication);
        // the helpers' app context (ConfigHolder) and utilcode's (StartupTask) are the running Application
        assertSame(app, AppUtils.getApplication());
        assertSame(app, Utils.getApp());
        // the ad switch AppInitializer builds from the install source (no installer here: the hidden group's
        // empty name, ads on) is the one the ad component keeps and AppBootstrap starts the ad SDK with
        AdParams adSwitch = AdLayer.INSTANCE.getParams();
        assertTrue(adSwitch.adEnabled);
        assertSame(adSwitch, launchConfig());
        // no privacy statement accepted yet: the first start has not reported the app open
        assertFalse(AppPreferences.getInstance().isPrivacyAccepted());

        // the lifecycle callbacks the start registered: the main screen joins the activity stack, and its
        // creation runs AppBootstrap.start(), which marks the statement accepted
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertSame(main.get(), ActivityStack.getInstance().getTopActivity());
        assertTrue(AppPreferences.getInstance().isPrivacyAccepted());

        main.pause().stop().destroy();
        assertEquals(null, ActivityStack.getInstance().getTopActivity());
    }

    private static Object launchConfig() throws ReflectiveOperationException {
        Field field = AppBootstrap.class.getDeclaredField("launchConfig");
        field.setAccessible(true);
        return field.get(AppBootstrap.getInstance());
    }

    @Test
    public void launcherOpensTheMainScreen() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(launch);
        assertEquals(SplashScreen.class.getName(), launch.getComponent().getClassName());

        // the main business service first asks for the permissions (their names are hidden strings, so they
        // never count as granted): the permission screen opens, and the system's grant lets the start go on
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, launch).setup().get();
        Intent asked = Shadows.shadowOf(app).getNextStartedActivity();
        assertNotNull(asked);
        assertEquals(DramaCheckPermissionActivity.class.getName(), asked.getComponent().getClassName());
        DramaCheckPermissionActivity screen = Robolectric.buildActivity(DramaCheckPermissionActivity.class, asked).get();
        screen.onRequestPermissionsResult(0, new String[0], new int[]{PackageManager.PERMISSION_GRANTED});

        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}

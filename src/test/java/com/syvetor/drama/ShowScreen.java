/*
 * Drives the app's start under Robolectric the way a launcher does. It builds the launcher
 * activity and then each activity that one starts, for at most three screens, and stops early when
 * building one throws. The last screen built is measured at the display size, drawn into a PNG,
 * and walked for visible texts, which are printed to standard output. main lets it run outside a
 * test runner, with the exit status telling whether it succeeded.
 */
package com.syvetor.drama;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the program under Robolectric the way a launcher does: the manifest's Application, then its
 * launcher activity, following each activity it starts. Writes the last screen to
 * target/screenshots/start.png and prints its visible texts. Run: mvn -q test-compile exec:exec@show
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShowScreen {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(ShowScreen.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        // The exit status is 1 on any failure, so a build step that runs main can notice it.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        // Capped at three hops so that activities which keep starting each other cannot loop
        // forever.
        for (int hop = 0; intent != null && hop < 3; hop++) {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            try {
                activity = Robolectric.buildActivity(type, intent).setup().get();
                // Runs the work the new activity posted to the main looper, so activities it
                // starts that way are recorded before the next one is asked for.
                ShadowLooper.idleMainLooper();
            } catch (RuntimeException e) {
                // the program stops here (a hidden string, most often): keep the last screen that showed
                System.out.println("stopped in " + type.getName() + ": " + e);
                break;
            }
            System.out.println("screen: " + type.getName());
            // This is null when the screen started nothing, which ends the loop.
            intent = Shadows.shadowOf(activity).getNextStartedActivity();
        }
        View root = activity.getWindow().getDecorView();
        save(root, new File("target/screenshots/start.png"));
        printTexts(root);
    }

    static void printTexts(View view) {
        // A hidden view hides its whole subtree, so nothing under it is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    static void save(View root, File file) throws Exception {
        // Pixel sizes follow the Config qualifiers: 360 dp at xhdpi, two pixels per dp, gives a
        // width of 720.
        int w = root.getResources().getDisplayMetrics().widthPixels;
        int h = root.getResources().getDisplayMetrics().heightPixels;
        // The root is measured and laid out again at the full display size with exact specs, so
        // the drawn bitmap covers the whole screen.
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Creates target/screenshots when it is absent, since FileOutputStream cannot open a file
        // in a missing directory.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }
}

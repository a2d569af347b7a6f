package unnamed;

import static org.junit.Assert.assertEquals;

import com.syvetor.main.MainActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The app going to the background and coming back, as AppLifecycleManager sees its screens. */
@RunWith(RobolectricTestRunner.class)
public class AppLifecycleManagerTest {

    @Test
    public void foregroundTimeIsCountedUntilTheLastScreenStops() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        long start = ElapsedTimer.getInstance().getElapsed();
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        assertEquals(start + 20_000L, ElapsedTimer.getInstance().getElapsed());

        // background: the last started screen stops, the timer stops and keeps what it counted
        main.pause().stop();
        ShadowLooper.idleMainLooper(40, TimeUnit.SECONDS);
        assertEquals(start + 20_000L, ElapsedTimer.getInstance().getElapsed());

        // foreground again: counting goes on from there
        main.start().resume();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(start + 25_000L, ElapsedTimer.getInstance().getElapsed());
    }
}

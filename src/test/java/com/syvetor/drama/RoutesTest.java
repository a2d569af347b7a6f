/*
 * Robolectric tests of ARouter navigation in the running app. A provider path must give the same
 * instance as the lookup by its interface, and a path built through StringDecoder must end in the
 * callback's onLost.
 */
package com.syvetor.drama;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.hh.pangle.provider.ThirdGGSdkService;
import com.syvetor.basis.componentprovider.thridggsdk.IThirdGGSdkService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.StringDecoder;

/** Routes of the program, as the Application's ARouter finds them among the app's own @Route classes. */
@RunWith(RobolectricTestRunner.class)
public class RoutesTest {

    @Test
    public void providerRouteGivesTheOneProviderInstance() {
        Object byPath = ARouter.getInstance().build("/thridAd/provider/thridAdSdk").navigation();
        assertTrue(byPath instanceof ThirdGGSdkService);
        // The test expects ARouter to keep one instance per provider, so the lookup by
        // IThirdGGSdkService must return the very object the path gave.
        assertSame(byPath, ARouter.getInstance().navigation(IThirdGGSdkService.class));
    }

    @Test
    public void hiddenPathIsLost() {
        // the app names most routes through hidden strings, which come out empty here
        List<String> seen = new ArrayList<>();
        // Navigation with a context and a callback reports a path without a route through onLost
        // instead of opening anything.
        Object result = ARouter.getInstance().build(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .navigation(RuntimeEnvironment.getApplication(), new NavCallback() {
                    @Override
                    public void onLost(Postcard postcard) {
                        seen.add("lost");
                    }

                    @Override
                    public void onArrival(Postcard postcard) {
                        seen.add("arrival");
                    }
                });
        // When no route is found, navigation returns null and the callback hears onLost but never
        // onArrival.
        assertNull(result);
        assertTrue(seen.contains("lost"));
        assertTrue(!seen.contains("arrival"));
    }
}

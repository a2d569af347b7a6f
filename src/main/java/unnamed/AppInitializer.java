/*
 * Runs SDK startup for the app: a startup task runs first, then the base class setup, then ad
 * parameters are built and passed to the ad component. Ads stay off unless the install source
 * check passes and a decoded string differs from a stored constant.
 */
package unnamed;

import android.app.Application;

import com.syvetor.basis.componentprovider.ComponentManager;

public class AppInitializer extends BaseApplication {
    public AppInitializer(Application application) {
        super(application);
    }

    @Override
    public void initSdk() {
        new StartupTask().run();
        super.initSdk();
        AdParams adParams = new AdParams();
        adParams.adEnabled = false;
        // Outside this install source group, adEnabled keeps the false set just above.
        if (InstallSourceChecker.isKnownSourceGroupTwo(application)) {
            if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(
                    AppConstants6.CONFIG_VALUE_44)) {
                adParams.adEnabled = false;
            } else {
                adParams.adEnabled = true;
            }
        }
        adParams.debugMode = DebugConfig.isScopedStorage();
        FlagState state = new FlagState();
        adParams.state = state;
        state.enableAll();
        ComponentManager.Companion.get().getAdComponent().init(adParams);
    }
}

package com.syvetor.drama;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;

import unnamed.AdLayer;
import unnamed.AppBootstrap;
import unnamed.AppInitializer;
import unnamed.ConfigHolder;

/**
 * The program's Application: the app context for the helpers, routes, then the start-up of AppBootstrap (storage, analytics set-up, activity
 * lifecycle callbacks) and AppInitializer (start-up task, ad component), then AppBootstrap's component init with the ad switch AppInitializer built.
 */
public class DramaApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ConfigHolder.init(this);
        ARouter.init(this);
        AppBootstrap.getInstance().onAppCreate();
        new AppInitializer(this).initSdk();
        AppBootstrap.getInstance().init(AdLayer.INSTANCE.getParams());
    }
}

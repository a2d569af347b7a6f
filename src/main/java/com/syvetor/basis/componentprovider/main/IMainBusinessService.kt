/*
 * Declares what the splash and main activities need from the host's business module, which is
 * looked up as an ARouter IProvider. It covers lifecycle and activity-result forwarding, config
 * parsing from JSON, permission and authorisation flows, ad, channel and install-source switches,
 * and the main fragment. Through its supertypes an implementation also answers the
 * AppStateProvider and DebugProvider contracts.
 */
package com.syvetor.basis.componentprovider.main

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.alibaba.android.arouter.facade.template.IProvider
import com.syvetor.basis.base.fragment.LayoutBaseFragment
import com.syvetor.basis.componentprovider.AppStateProvider
import com.syvetor.basis.componentprovider.DebugProvider
import org.json.JSONObject
import unnamed.FragmentHostLayout
import unnamed.GuideCallback
import unnamed.ItemInfo
import unnamed.PermissionRequestCallback
import unnamed.ShortUrlInfo
import unnamed.UserGuideCallback

/**
 * The host's business service (route "/main_business/service/main"): the splash and main screens hand their
 * lifecycle to it and it hands back the main fragment.
 */
interface IMainBusinessService : IProvider, AppStateProvider, DebugProvider {

    /**
     * A single-method interface, so Kotlin callers can pass a lambda; loadMainFragment hands its
     * fragment over through it instead of returning one.
     */
    fun interface FragmentCallback {
        fun onFragmentLoaded(fragment: LayoutBaseFragment)
    }

    fun onAdActivity(activity: Activity?, savedInstanceState: Bundle?)
    fun getBannerView(shortUrl: ShortUrlInfo?): LayoutBaseFragment?
    fun shouldInitPayOnly(): Boolean
    fun parseGroupConfig(dataObj: JSONObject?)
    fun parseSwitchConfig(dataObj: JSONObject?)
    fun checkPermission(callback: PermissionRequestCallback?)
    fun runWithActivity(activity: Activity, runnable: Runnable)
    /**
     * The main and splash screens each forward their own onActivityResult arguments through a
     * separate entry.
     */
    fun onMainActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    fun onSplashActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    /**
     * Both callbacks are nullable, so an implementation has to cope with callers that want neither
     * the success nor the failure notice.
     */
    fun requestAuthorize(context: Activity?, callback: Runnable?, failCallback: Runnable?)
    fun getGuideCallback(): UserGuideCallback?
    fun cancelGuide(): Boolean
    /**
     * Every argument is nullable, and the fragment arrives later through the callback rather than
     * as a return value.
     */
    fun loadMainFragment(context: Activity?, shortUrl: ShortUrlInfo?, callback: FragmentCallback?)
    fun hideStatusBar(activity: Activity)
    fun showStatusBar(activity: Activity)
    fun initGuidePage()
    fun isChannelPackage(): Boolean
    /**
     * Returns a nullable Boolean, unlike most checks here, so callers must handle a missing answer
     * as well as true and false.
     */
    fun checkInstallSource(): Boolean?
    fun isStoreInstall(): Boolean
    fun getStoreTag(): String
    fun isAdFree(): Boolean
    fun isTestMode(): Boolean
    fun isAdEnabled(): Boolean
    /**
     * Also nullable, so a caller has a third case to handle beside on and off.
     */
    fun getDefaultSwitch(): Boolean?
    fun onAppExit()
    fun resetUserState()
    fun getHostLayout(): FragmentHostLayout?
    fun getResultCallback(): GuideCallback<Boolean>?
    fun handleIntent(activity: Activity?, intent: Intent?)
    fun checkChannel(channel: String?): Boolean
    fun setItemInfo(itemInfo: ItemInfo?)
    fun onMainActivityStart(activity: Activity?)
    fun onMainActivityResume(activity: Activity?)
    fun onMainActivityStop(activity: Activity?)
    fun isFullScreen(): Boolean
    fun onPermissionResult(hasPermission: Boolean)
    fun onConfigLoaded(data: JSONObject?)
}

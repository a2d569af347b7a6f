package com.syvetor.basis.componentprovider

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.syvetor.basis.componentprovider.main.IMainService
import com.syvetor.basis.componentprovider.push.IPushService
import com.syvetor.basis.componentprovider.syh.ISyhService
import com.syvetor.basis.componentprovider.syh.bean.MdidInfoBean
import com.syvetor.basis.componentprovider.syh.bean.ValidCache
import com.yao.guang.debugtools.model.DebugModel
import org.json.JSONObject
import unnamed.AdHandle
import unnamed.AdManager2
import unnamed.IUserService
import unnamed.LoginCallback2
import unnamed.UserInfoManager

// The components ComponentManager hands out that belong to SDKs outside this tree (ad layer, statistics, tracking,
// launch, mdid, device, account, push, channel/news content, ...). Their stand-in (OuterComponents) does nothing
// visible: no ad is served, nothing is reported, nobody is signed in, no device id is read.

/** App foreground/background, filled by the main business service. */
interface AppStateProvider {
    fun onAppForeground()
    fun onAppBackground()
    fun shouldSkipRoute(): Boolean = false
}

/** The debug panel's model of a component, filled by the main business service. */
interface DebugProvider {
    fun getDebugModel(): DebugModel?
}

interface AppProvider {
    fun getAppInfo(): AppProvider = this
    fun getChannel(): String = ""
    fun getChannelId(): String = ""
    fun getPartnerId(): String = ""
    fun getUserId(): String? = null
    fun isMainTabMaskEnabled(): Boolean = false
    fun isSpecialChannel(): Boolean = false
    fun preload() {}
}

/** Statistics, tracking, launch, tool and background-service SDKs. */
interface SdkProvider {
    fun init(application: Application) {}
    fun flush() {}
    fun openApp() {}
    fun reportActive() {}
    fun onLaunch(application: Application) {}
    fun start() {}
    fun getPageClassName(): String = ""
    fun trackEvent(eventName: String?, properties: JSONObject?) {}
}

/** Account, user and session: nobody is signed in, so no callback ever reports a user. */
interface UserComponents {
    fun getUserId(): String? = null
    fun getAccountId(): String? = null
    fun getUserInfo(): IUserService? = null
    fun getUserInfo(callback: Any?, refresh: Boolean) {}
    fun requestUserInfo(callback: Any?, refresh: Boolean) {}
    fun authorize(context: Context?, callback: Any?) {}
    fun login(context: Context?, callback: Any?) {}
    fun bindAuthInfo(authInfo: Any?, success: (Any?) -> Unit, failure: (String?) -> Unit) {}
    fun loginWithAuthResult(authResult: Any?, success: (Any?) -> Unit, failure: (String?) -> Unit) {}
    fun refresh() {}
    fun logout() {}
}

/** Device ids (MSA mdid SDK, device SDK): none are read. */
interface DeviceComponents {
    fun getMdidInfo(): MdidInfoBean? = null
    fun encrypt(value: String?): String = ""
    fun getDeviceId(): String = ""
    fun getIdentifier(): String = ""
    fun getComponentId(): String = ""
}

/** Remote configuration and switches: nothing is switched on. */
interface ConfigComponents {
    fun isFlagEnabled(): Boolean = false
    fun isCaseNumberEnabled(): Boolean = false
    fun isNetAvailable(key: String?): Boolean = false
    fun getSwitches(): Switches = Switches()
    fun getPendingValue(): String? = null
    fun clearData(context: Context?, done: Runnable?) {
        done?.run()
    }
    fun getSuccessCode(): Int = 0
}

class Switches {
    val override: Boolean? = null
}

/** The ad layer: no ad is loaded, so no handle is handed out and no cached ad is valid. */
interface AdComponents : ISyhService {
    fun init(params: Any?) {}
    fun init(application: Application, params: Any?) {}
    fun preInit(application: Application, params: Any?) {}
    fun setPreInitMode(application: Application, preInit: Boolean) {}
    fun setTestDeviceId(deviceId: String?) {}
    fun getSDKVersionCode(): Int = 0
    fun getSDKVersionName(): String = ""
    fun loadAd(builder: Any?, listener: Any?): AdManager2? = null
    fun loadSizedAd(activity: Activity?, params: JSONObject?, listener: Any?): AdManager2? = null
    fun showAd(activity: Activity?, params: JSONObject?, adManager: AdManager2?) {}
    fun createAdManager(builder: Any?): AdManager2? = null
    fun createAd(container: Any?): AdHandle? = null
    fun createAd(builder: Any?, listener: Any?): AdHandle? = null
    fun isSourceValid(sourceId: Any?): Boolean = false
    /** Whether the ad configuration holds this position back. */
    fun isAdBlocked(positionId: String?): Boolean = false
    override fun getValidCaches(positionId: String?, count: Int): List<ValidCache> = emptyList()
}

/** Content SDKs this tree does not fill (Baidu channels, news fragments) and the heartbeat/guide services. */
interface ContentComponents {
    fun loadChannels(context: Context?, params: Any?, callback: Any?) {}
    fun loadChannelContent(context: Context?, posId: Any?, channel: Any?, refresh: Boolean, type: Int, callback: Any?) {}
    fun configureFragment(fragment: Any?, refresh: Boolean, type: Int) {}
    fun loadNewsFragment(context: Context?, channel: Any?, params: Any?, callback: Any?, refresh: Boolean) {}
    fun loadNewsFragment(context: Context?, channel: Any?, params: Any?, callback: Any?) =
        loadNewsFragment(context, channel, params, callback, false)
    fun onUploadResult(allowed: Boolean, uploaded: Boolean) {}
    fun onWaitFinished() {}
    fun onStateChanged() {}
    fun isGuiding(): Boolean = false
    fun registerGuideCallback(callback: Any?) {}
    fun unregisterGuideCallback(callback: Any?) {}
}

/** Ready-state of the content SDK (the stand-in ad layer never holds it back). */
interface DpInitController {
    fun isReady(): Boolean = true
    fun initDPSafely(context: Context, onInit: () -> Unit) = onInit()
}

interface IndexProvider : IMainService {
    fun requestIndexNeedConfig(callback: Any?) {}
}

/** The main component's tasks: run on the main thread; work that waits for sign-in waits (nobody signs in). */
object MainTasks : IndexProvider {
    private val handler = Handler(Looper.getMainLooper())

    override fun post(task: Runnable) {
        handler.post(task)
    }

    override fun postMain(task: Runnable) = post(task)

    override fun runOnReady(task: Runnable) = runTask(task)

    override fun runWhenReady(task: Runnable) = runTask(task)

    override fun runAction(task: Runnable) = runTask(task)

    override fun executeTask(task: Runnable) = runTask(task)

    override fun runTask(task: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) task.run() else post(task)
    }

    override fun doAfterLogin(task: Runnable) {}

    /** The index config waits for the device's login info: DataCenter's LoginCallback2 gets it from UserInfoManager. */
    override fun requestIndexNeedConfig(callback: Any?) {
        if (callback is LoginCallback2) {
            UserInfoManager.getInstance().getLoginInfoAsync(callback)
        }
    }
}

object OuterComponents : AppStateProvider, DebugProvider, AppProvider, SdkProvider, UserComponents, DeviceComponents,
    ConfigComponents, AdComponents, ContentComponents, DpInitController, IPushService {
    override fun onAppForeground() {}
    override fun onAppBackground() {}
    override fun getDebugModel(): DebugModel? = null
    override fun getUserId(): String? = null
}

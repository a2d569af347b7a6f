/*
 * Implements the shared main-business service contract for the drama app. ARouter locates it by
 * route path, and the host drives it through lifecycle hooks (app foreground and background, main
 * activity resume and stop, intent handling) and through queries about channel, install source and
 * feature flags. Remote config JSON is copied into the UserGroupTestManager singleton, whose
 * values later gate jumpToDramaInnerBuyActivity. Foreground schedules a delayed VIP notification
 * check and records a start time in AppUsageStore. Background cancels that check and may route to
 * the purchase page. The isPaused, isToMainPage and hasSubmittedEvent flags carry state between
 * these otherwise independent callbacks.
 */
package com.syvetor.drama.router

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BarUtils
import com.syvetor.basis.base.fragment.LayoutBaseFragment
import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.basis.componentprovider.main.IMainBusinessService
import com.syvetor.basis.componentprovider.main.SensorMainBusinessService
import com.syvetor.drama.R
import com.syvetor.drama.datacenter.DataCenter
import com.syvetor.drama.debug.DramaDebug
import com.syvetor.drama.innerbuy.DramaInnerBuyActivity
import com.syvetor.drama.notification.DramaNotificationManagement
import com.syvetor.drama.permission.DramaCheckPermissionActivity
import com.syvetor.drama.util.UserGroupTestManager
import com.syvetor.drama.util.UserUtil
import com.yao.guang.debugtools.model.DebugModel
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import unnamed.ActivityWindowHelper
import unnamed.AppConstants6
import unnamed.AppPreferences
import unnamed.AppUsageStore
import unnamed.AppUtils
import unnamed.ChannelReader
import unnamed.DailyStatsRecord
import unnamed.DateUtils
import unnamed.DramaTracker2
import unnamed.FragmentHostLayout
import unnamed.GuideCallback
import unnamed.GuidePageManager
import unnamed.InstallSourceChecker
import unnamed.ItemInfo
import unnamed.MainEventHandler
import unnamed.MainThreadRunner
import unnamed.PermissionRequestCallback
import unnamed.ShortUrlInfo
import unnamed.StringDecoder
import unnamed.UserComplianceUtils
import unnamed.UserGuideCallback

/**
 * The route path is how ARouter finds and instantiates this class when the base module asks for
 * the main business provider.
 */
@Route(path = "/main_business/service/main")
class DramaMainBusinessService : SensorMainBusinessService() {

    /**
     * Set true in onAppBackground and false in onAppForeground. notifyIfNotPaused reads it, so a
     * delayed check that fires after the app has left the foreground does nothing.
     */
    private var isPaused = false

    // 拉起首页标记
    private var isToMainPage = false
    /**
     * Filled by handleIntent and posted as a sticky MainEventHandler on the next main-activity
     * resume. When the extra is absent it stays null and nothing is posted.
     */
    private var intentExtra: String? = null
    /**
     * handleIntent resets this flag and onMainActivityResume sets it. Each handled intent
     * therefore produces at most one post, even though resume runs many times.
     */
    private var hasSubmittedEvent = false
    /**
     * Created lazily by cancelGuide and cleared by its own body when invoked. A second cancelGuide
     * before the callback runs reuses the existing instance instead of building another.
     */
    private var mGuideCallback: UserGuideCallback? = null
    /**
     * A single main-looper handler is shared by onAppForeground and onAppBackground. Because of
     * this, removeCallbacksAndMessages(null) in either method cancels whatever check is still
     * pending.
     */
    private val openNotificationNotifyMaxHandler by lazy { Handler(Looper.getMainLooper()) }

    override fun init(context: Context?) {}

    override fun onAdActivity(activity: Activity?, savedInstanceState: Bundle?) {}

    override fun getBannerView(
        shortUrl: ShortUrlInfo?
    ): LayoutBaseFragment? {
        return null
    }

    override fun shouldInitPayOnly(): Boolean {
        return true
    }

    /**
     * Reads a nested object and copies ten string fields into the UserGroupTestManager singleton,
     * each defaulting to an empty string when its key is missing. If dataObj is null or lacks the
     * nested object, nothing is assigned and the earlier values stay in place.
     */
    override fun parseGroupConfig(dataObj: JSONObject?) {
        dataObj?.optJSONObject(StringDecoder.decode(byteArrayOf(), byteArrayOf()))?.let {
            UserGroupTestManager.instance.groupCodeF =
                it.optString(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    ""
                )
            UserGroupTestManager.instance.groupCodeC =
                it.optString(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    ""
                )
            UserGroupTestManager.instance.userId =
                it.optString(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    ""
                )
            UserGroupTestManager.instance.groupCodeA =
                it.optString(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    ""
                )
            UserGroupTestManager.instance.groupCodeH =
                it.optString(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    ""
                )
            UserGroupTestManager.instance.groupCodeG =
                it.optString(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    ""
                )
            UserGroupTestManager.instance.groupCodeE =
                it.optString(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    ""
                )
            UserGroupTestManager.instance.channelCode =
                it.optString(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    ""
                )
            UserGroupTestManager.instance.groupCodeD =
                it.optString(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    ""
                )
            UserGroupTestManager.instance.groupCodeB =
                it.optString(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    ""
                )
        }
    }

    override fun parseSwitchConfig(dataObj: JSONObject?) {
        dataObj?.optJSONObject(StringDecoder.decode(byteArrayOf(), byteArrayOf()))?.let {
            // A missing key defaults to true, so the group switch counts as on unless the config
            // explicitly turns it off. isEnabled() is consulted right after this assignment.
            UserGroupTestManager.instance.enabled =
                it.optBoolean(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    true
                )
            // 按功能开关与分组开关上报不同的模式
            if (AppPreferences.getInstance().isFeatureEnabled) {
                // Three outcomes select the compliance degree: feature on with the group enabled,
                // feature on with the group disabled, and feature off. The group switch only
                // matters when the feature flag is set.
                if (UserGroupTestManager.instance.isEnabled()) {
                    UserComplianceUtils.saveUserComplianceDegree(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                } else {
                    UserComplianceUtils.saveUserComplianceDegree(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                }
            } else {
                UserComplianceUtils.saveUserComplianceDegree(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            }
        }
    }

    /**
     * When permission is still needed, the callback is told a request is starting before the
     * request is launched. The callback is then wrapped so the result can reach it. Otherwise
     * onPermissionGranted is called at once. A null callback is tolerated, and the request still
     * runs.
     */
    override fun checkPermission(callback: PermissionRequestCallback?) {

        if (DramaCheckPermissionActivity.needRequestPermission(AppUtils.getApplication())) {
            callback?.onRequestPermission()
            DramaCheckPermissionActivity.requestPermission(PermissionCallback(callback))
        } else {
            callback?.onPermissionGranted()
        }
    }

    /**
     * Runs the task synchronously on the caller's thread. The activity argument is not used.
     */
    override fun runWithActivity(activity: Activity, runnable: Runnable) {
        runnable.run()
    }

    override fun onMainActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

    }

    override fun onSplashActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

    }

    override fun requestAuthorize(context: Activity?, callback: Runnable?, failCallback: Runnable?) {

    }

    override fun getGuideCallback(): UserGuideCallback? {
        return mGuideCallback
    }

    /**
     * Installs a one-shot callback, if none exists, that clears isToMainPage and itself and then
     * attempts the purchase jump. It schedules the home screen 100 ms later and always returns
     * true.
     */
    override fun cancelGuide(): Boolean {
        if (mGuideCallback == null) {
            mGuideCallback = UserGuideCallback {
                isToMainPage = false
                mGuideCallback = null
                // 跳转到会员页面
                jumpToDramaInnerBuyActivity()
            }
        }
        MainThreadRunner.postDelayed({ openHomeActivity() }, 100L)
        // Setting the flag blocks jumpToDramaInnerBuyActivity until the guide callback clears it.
        // A background event in the 100 ms window, or any time before the callback runs, therefore
        // launches nothing.
        isToMainPage = true
        return true
    }

    override fun loadMainFragment(
        context: Activity?,
        shortUrl: ShortUrlInfo?,
        callback: IMainBusinessService.FragmentCallback?
    ) {
        // With the feature flag on, a fixed route is used and shortUrl is ignored. The callback
        // fires only when navigation yields a LayoutBaseFragment. Any other result, or a null
        // shortUrl or url, produces no callback at all.
        if (AppPreferences.getInstance().isFeatureEnabled) {
            val routeProvider = ARouter.getInstance()
                .build(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                .navigation()
            if (routeProvider is LayoutBaseFragment) {
                if (callback != null) {
                    callback.onFragmentLoaded(routeProvider)
                }
            }
        } else {
            shortUrl?.let { nonNullShortUrl ->
                val followUrl = nonNullShortUrl.url
                // A URL containing either decoded marker goes to a fixed route with the whole URL
                // passed as a string extra. Any other URL is parsed as an ARouter URI and
                // navigated directly.
                followUrl?.let { nonNull ->
                    if (nonNull.contains(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                        || nonNull.contains(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                    ) {
                        val service = ARouter.getInstance()
                            .build(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                            .withString(
                                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                                nonNullShortUrl.url
                            )
                            .navigation()
                        if (service is LayoutBaseFragment) {
                            if (callback != null) {
                                callback.onFragmentLoaded(service)
                            }
                        }
                    } else {
                        val service = ARouter.getInstance().build(Uri.parse(nonNullShortUrl.url))
                            .navigation()
                        if (service is LayoutBaseFragment) {
                            if (callback != null) {
                                callback.onFragmentLoaded(service)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onAppForeground() {
        super.onAppForeground()
        // Clearing the pause flag here lets the delayed check scheduled just below actually notify
        // if the app is still in the foreground 5 seconds later.
        isPaused = false
        if (AppPreferences.getInstance().isOptionSet) {
            // Cancelling first keeps at most one check pending, even when the app flips between
            // foreground and background quickly.
            openNotificationNotifyMaxHandler.removeCallbacksAndMessages(null)
            openNotificationNotifyMaxHandler.postDelayed(
                { notifyIfNotPaused() },
                5000
            )
        }
        val stime = System.currentTimeMillis()
        val dateStr = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + DateUtils.formatEpochMillis(stime)
        // This timestamp is the reference for the minute interval in jumpToDramaInnerBuyActivity.
        // For example, going to the background 90 s after this point with a group value of 2 gives
        // 90 000 < 120 000, so no launch happens.
        AppUsageStore.startTime = stime
    }

    override fun hideStatusBar(activity: Activity) {
        // Window setup runs before the bars change. The navigation bar is then tinted with the
        // white color resource while the status bar is hidden.
        ActivityWindowHelper.setupWindow(activity)
        BarUtils.setStatusBarVisibility(activity, false)
        BarUtils.setNavBarColor(activity, ContextCompat.getColor(activity, R.color.color_ffffff))
    }

    override fun showStatusBar(activity: Activity) {
        BarUtils.setStatusBarVisibility(activity, true)
        BarUtils.transparentStatusBar(activity)
    }

    override fun onAppBackground() {
        // Marking paused before cancelling ensures that a check already dequeued but not yet run
        // also sees the app as paused.
        isPaused = true
        openNotificationNotifyMaxHandler.removeCallbacksAndMessages(null)
        // 跳转到会员页面
        jumpToDramaInnerBuyActivity()
    }

    override fun initGuidePage() {
        val application: Application = AppUtils.getApplication()
        // The builder must be built with its key before start(), because start() works on the
        // manager the builder configured.
        GuidePageManager.Builder(application)
            .setKey(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            .build()
        GuidePageManager.start()
    }

    override fun isChannelPackage(): Boolean {
        // A null channel returns false straight away. Otherwise the result is true only when the
        // channel equals one of five decoded names, checked in order with the first match
        // returning.
        val channel: String = ChannelReader.getChannel(AppUtils.getApplication()) ?: return false
        if (StringDecoder.decode(byteArrayOf(), byteArrayOf()) == channel) {
            return true
        }
        if (StringDecoder.decode(byteArrayOf(), byteArrayOf()) == channel) {
            return true
        }
        if (StringDecoder.decode(byteArrayOf(), byteArrayOf()) == channel) {
            return true
        }
        if (StringDecoder.decode(byteArrayOf(), byteArrayOf()) == channel) {
            return true
        }
        if (StringDecoder.decode(byteArrayOf(), byteArrayOf()) == channel) {
            return true
        }
        return false
    }

    // 按渠道类型与安装来源判断
    override fun checkInstallSource(): Boolean? {
        // Returns true or null, never false. Value 274 needs one config match plus a vendor-store
        // install. Value 275 accepts three config values: the first two need a vendor-store
        // install, and the third also accepts a third-party store. Every other value returns null.
        when (AppConstants6.CONFIG_VALUE_10) {
            274 -> {
                if (AppConstants6.CONFIG_VALUE_44 == StringDecoder.decode(
                        byteArrayOf(),
                        byteArrayOf()
                    ) && InstallSourceChecker.isInstalledByVendorStore(AppUtils.getApplication())
                ) {
                    return true
                }
                return null
            }
            275 -> {
                when (AppConstants6.CONFIG_VALUE_44) {
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()) -> {
                        return if (InstallSourceChecker.isInstalledByVendorStore(AppUtils.getApplication())) {
                            true
                        } else null
                    }
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()) -> {
                        return if (InstallSourceChecker.isInstalledByVendorStore(AppUtils.getApplication())) {
                            true
                        } else null
                    }
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()) -> {
                        if (InstallSourceChecker.isInstalledByVendorStore(AppUtils.getApplication())) {
                            return true
                        }
                        return if (InstallSourceChecker.isInstalledByThirdPartyStore(AppUtils.getApplication())) {
                            true
                        } else null
                    }
                    else -> {
                        return null
                    }
                }
            }
            else -> {
                return null
            }
        }
    }

    override fun isStoreInstall(): Boolean {
        // Both conditions must hold. Because of short-circuiting, the config comparison runs only
        // after a store install has been confirmed.
        return InstallSourceChecker.isInstalledByStore(AppUtils.getApplication()) &&
                AppConstants6.CONFIG_VALUE_44 == StringDecoder.decode(
            byteArrayOf(),
            byteArrayOf()
        )
    }

    override fun getStoreTag(): String {
        // Gives a decoded tag for one config value and an empty string for all others, so callers
        // can test the result for emptiness.
        return if (AppConstants6.CONFIG_VALUE_44 == StringDecoder.decode(byteArrayOf(), byteArrayOf())) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        } else ""
    }

    override fun isAdFree(): Boolean {
        return false
    }

    override fun isTestMode(): Boolean {
        return false
    }

    override fun isAdEnabled(): Boolean {
        return false
    }

    override fun getDefaultSwitch(): Boolean? {
        return null
    }

    override fun onAppExit() {

    }

    override fun resetUserState() {
        DramaTracker2.reset()
    }

    override fun getHostLayout(): FragmentHostLayout? {
        return null
    }

    override fun getResultCallback(): GuideCallback<Boolean>? {
        return null
    }

    override fun getDebugModel(): DebugModel? {
        return DramaDebug.buildDebugModel()
    }

    /**
     * Clearing the flag makes the next main-activity resume post the new extra. The extra is read
     * from the activity's current intent, so a null activity or a missing extra leaves intentExtra
     * null.
     */
    override fun handleIntent(activity: Activity?, intent: Intent?) {
        hasSubmittedEvent = false
        intentExtra = activity?.intent?.getStringExtra(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
    }

    /**
     * The channel argument is not consulted. The result is simply the inverse of the feature flag.
     */
    override fun checkChannel(channel: String?): Boolean {
        return !AppPreferences.getInstance().isFeatureEnabled
    }

    override fun setItemInfo(itemInfo: ItemInfo?) {

    }

    override fun onMainActivityStart(activity: Activity?) {

    }

    override fun onMainActivityResume(activity: Activity?) {
        // The flag is set immediately rather than inside the posted block, so several resumes
        // before the block runs queue only one post. The null check runs when the block executes,
        // and a sticky post still reaches subscribers that register later.
        if (!hasSubmittedEvent) {
            val mainHandler = Handler(Looper.getMainLooper())
            mainHandler.post {
                if (intentExtra != null) {
                    EventBus.getDefault().postSticky(MainEventHandler(this.intentExtra))
                }
            }
            hasSubmittedEvent = true
        }
    }

    override fun onMainActivityStop(activity: Activity?) {
        // The notification is cleared only in feature mode. A daily record with a positive count
        // ends new-user status. The record is cleared in every case, so each stop consumes it.
        if (AppPreferences.getInstance().isFeatureEnabled) {
            DramaNotificationManagement.getInstance().clearNotification()
        }
        val record: DailyStatsRecord? = AppUsageStore.readDailyStats()
        if (record != null && record.count > 0) {
            UserUtil.newUserFlag = false
        }
        AppUsageStore.clearRecord()
    }

    override fun isFullScreen(): Boolean {
        return false
    }

    private fun notifyIfNotPaused() {
        // Runs on the main handler 5 s after foreground. The guard skips the VIP observation if
        // the app went to the background in the meantime.
        if (!isPaused) {
            DramaNotificationManagement.getInstance().observeVip()
        }
    }

    override fun onPermissionResult(hasPermission: Boolean) {

    }

    override fun onConfigLoaded(data: JSONObject?) {

    }

    /**
     * 跳转到会员页面
     */
    private fun jumpToDramaInnerBuyActivity() {

        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        // Several gates run in order, and any failure returns without launching: guide in
        // progress, option not set, not a member, test group not loaded, already VIP, too little
        // time since foreground, or the purchase page already in the stack.
        if (isToMainPage) {
            return
        }
        if (!AppPreferences.getInstance().isOptionSet) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            return
        }
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        // Membership is reported asynchronously. All later steps run inside this callback, and
        // only when it reports true.
        DataCenter.getInstance().isMemberUser { aBoolean: Boolean ->
            if (!aBoolean) {
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                return@isMemberUser
            }
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            if (!UserGroupTestManager.instance.loadTestGroup()) {
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                return@isMemberUser
            }
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            // VIP status is also reported asynchronously and nested inside the membership
            // callback. A VIP user stops the chain here.
            DataCenter.getInstance().isVipUser { isVip: Boolean ->
                if (isVip) {
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    return@isVipUser
                }
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                val lastTime = AppUsageStore.startTime
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                val lastTimeStr =
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()) + DateUtils.formatEpochMillis(lastTime)
                // The group value is treated as minutes. A value of 30 gives 30 × 60 × 1000 = 1
                // 800 000 ms, so a session that entered the foreground 20 minutes ago (1 200 000
                // ms) returns early.
                val innerBuyTime = UserGroupTestManager.instance.getTestGroupIdOrDefault()
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                val innerBuyTimeStr = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + innerBuyTime
                val stime = System.currentTimeMillis()
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                val dateStr =
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()) + DateUtils.formatEpochMillis(stime)
                // 间隔按分钟计算
                if (stime - lastTime < innerBuyTime * 60 * 1000) {
                    // Nothing is recorded on this early return, so the next background event
                    // checks the interval again against the same start time.
                    return@isVipUser
                }
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                // The work goes through the business service's task executor and then back to the
                // UI thread before it touches the activity stack and navigates.
                ComponentManager.getInstance().getBusinessService()
                    .executeTask {
                        MainThreadRunner.runOnUiThread {

                            // Checking the stack first stops a second purchase activity from being
                            // stacked when background events repeat.
                            if (ActivityUtils.isActivityExistsInStack(DramaInnerBuyActivity::class.java)) {
                                //已经能在栈中找到，说明已经开启了
                                return@runOnUiThread
                            }
                            // 获取整个 Activity 栈
                            val activityStack = ActivityUtils.getActivityList()
                            // 获取倒数第二个 Activity
                            var previousActivity: Activity? = null
                            // With three activities the one at index 1 is chosen, and with one
                            // activity the one at index 0. An empty stack leaves previousActivity
                            // null, and that null is passed to navigation.
                            if (!activityStack.isEmpty()) {
                                if (activityStack.size > 1) {
                                    previousActivity = activityStack[activityStack.size - 2]
                                } else {
                                    previousActivity = activityStack[0]
                                }
                            }

                            StringDecoder.decode(byteArrayOf(), byteArrayOf())
                            StringDecoder.decode(byteArrayOf(), byteArrayOf())
                            // The purchase route carries one decoded string extra and is started
                            // from previousActivity.
                            ARouter.getInstance()
                                .build(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                                .withString(
                                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                                )
                                .navigation(previousActivity)
                        }
                    }
            }
        }
    }


    private fun openHomeActivity() {
        // Zero for both transition resources means no custom enter or exit animation is supplied
        // for the home screen.
        ARouter.getInstance().build(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            .withTransition(
                0,
                0
            ).navigation()
    }

    companion object {
        private val TAG = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }

}

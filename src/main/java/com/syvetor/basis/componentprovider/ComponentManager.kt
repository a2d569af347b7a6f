/*
 * Holds a single instance and hands out every component the app asks for. The main business
 * service is looked up through ARouter on every call. The content SDK service is looked up once
 * and cached. The typed drama, draw and news getters all cast that same cached object. Every other
 * getter returns a fixed object, and several getter names lead to the same one.
 */
package com.syvetor.basis.componentprovider

import com.alibaba.android.arouter.launcher.ARouter
import com.syvetor.basis.componentprovider.account.AccountService
import com.syvetor.basis.componentprovider.main.IMainBusinessService
import com.syvetor.basis.componentprovider.main.IMainService
import com.syvetor.basis.componentprovider.push.IPushService
import com.syvetor.basis.componentprovider.syh.ISyhInnerBuyService
import com.syvetor.basis.componentprovider.syh.ISyhService
import com.syvetor.basis.componentprovider.syh.UnpaidInnerBuyService
import com.syvetor.basis.componentprovider.thridggsdk.IThirdGGSdkService
import unnamed.AdLayer

/**
 * The component registry. The app's own components are its @Route providers, found through ARouter:
 * the main business service and the third-party content SDK service; the components of outside SDKs are
 * the stand-ins of [OuterComponents]; [MainTasks] runs the main component's tasks.
 */
class ComponentManager private constructor() {

    /**
     * The same instance is reachable as componentProvider, as instance and instance() in Kotlin,
     * and as get() from Java. The companion field holds the companion object itself, not the
     * manager.
     */
    companion object {
        @JvmField
        val componentProvider = ComponentManager()

        @JvmField
        val companion = this

        val instance: ComponentManager get() = componentProvider

        @JvmName("get")
        fun getInstance(): ComponentManager = componentProvider

        fun instance(): ComponentManager = componentProvider
    }

    /** The key under which the content SDK service is registered. */
    val serviceKey: String = IThirdGGSdkService::class.java.name

    /**
     * Filled on the first successful lookup; unregister clears it.
     */
    private var thirdGGSdk: IThirdGGSdkService? = null

    /** Drops a registered service; the next lookup finds it again through ARouter. */
    fun unregister(key: String?, sdkTypeId: Int) {
        // Only the content SDK's key clears the cache. Any other key, null included, leaves it as
        // it is.
        if (key == serviceKey) thirdGGSdk = null
    }

    // ---- the app's own components ----

    /** The main business service, or null while it is not in the build. */
    fun getMainBusinessService(): IMainBusinessService? =
        ARouter.getInstance().navigation(IMainBusinessService::class.java)

    /**
     * When ARouter finds nothing this throws, and nothing is cached, so the next call tries the
     * lookup again.
     */
    private fun thirdGGSdk(): IThirdGGSdkService =
        thirdGGSdk ?: (ARouter.getInstance().navigation(IThirdGGSdkService::class.java)
            ?: throw IllegalStateException("the content SDK service is not in this build")).also { thirdGGSdk = it }

    fun getThirdGGSdkService(): IThirdGGSdkService = thirdGGSdk()
    /**
     * Each cast throws ClassCastException if the registered service does not also implement that
     * sub-interface. All four getters share the one cached object.
     */
    fun getDramaService(): IThirdGGSdkService.DramaService = thirdGGSdk() as IThirdGGSdkService.DramaService
    fun getDramaComponent(): IThirdGGSdkService.DramaService = getDramaService()
    fun getDramaKSService(): IThirdGGSdkService.DramaKSService = thirdGGSdk() as IThirdGGSdkService.DramaKSService
    fun getKsDramaProvider(): IThirdGGSdkService.DramaKSService = getDramaKSService()
    fun getDramaProvider(): IThirdGGSdkService.DrawService = thirdGGSdk() as IThirdGGSdkService.DrawService
    fun getNewsService(): IThirdGGSdkService.NewsService = thirdGGSdk() as IThirdGGSdkService.NewsService

    /**
     * When the main business service is in the build it answers both roles. Otherwise
     * OuterComponents does, whose foreground and background hooks do nothing, whose
     * shouldSkipRoute is false and whose debug model is null.
     */
    fun getAppStateProvider(): AppStateProvider = getMainBusinessService() ?: OuterComponents
    fun getDebugProvider(): DebugProvider = getMainBusinessService() ?: OuterComponents

    /**
     * Every task getter returns MainTasks. Its runTask runs the task inline on the main thread and
     * posts it to the main looper from any other thread; doAfterLogin drops the task.
     */
    fun getMainService(): IMainService = MainTasks
    @get:JvmName("mainService")
    val mainService: IMainService get() = MainTasks
    val main: IMainService get() = MainTasks
    fun getMainComponent(): IMainService = MainTasks
    fun getBusinessService(): IMainService = MainTasks
    fun getThreadHelper(): IMainService = MainTasks
    fun taskProvider(): IMainService = MainTasks
    fun getProvider(): IndexProvider = MainTasks

    // ---- outside SDKs: stand-ins ----

    fun getAppProvider(): AppProvider = OuterComponents
    fun getAppComponent(): AppProvider = OuterComponents
    fun getAppInfoProvider(): AppProvider = OuterComponents
    fun getStatProvider(): SdkProvider = OuterComponents
    fun getTrackProvider(): SdkProvider = OuterComponents
    fun getToolProvider(): SdkProvider = OuterComponents
    fun getLaunchProvider(): SdkProvider = OuterComponents
    fun getServiceProvider(): SdkProvider = OuterComponents
    fun getPageProvider(): SdkProvider = OuterComponents
    fun getEventProvider(): SdkProvider = OuterComponents
    /**
     * The getter chosen decides what callers get. getAccountService and getUserService return
     * AccountService, which can sign in and fetch users. The other three return OuterComponents,
     * where no user id is ever returned and every call does nothing.
     */
    fun getAccountProvider(): UserComponents = OuterComponents
    fun getAccountService(): UserComponents = AccountService
    fun getUserProvider(): UserComponents = OuterComponents
    fun getUserService(): UserComponents = AccountService
    fun getSessionService(): UserComponents = OuterComponents
    fun getMdidProvider(): DeviceComponents = OuterComponents
    fun getDeviceProvider(): DeviceComponents = OuterComponents
    fun getComponentProvider(): DeviceComponents = OuterComponents
    fun getConfigProvider(): ConfigComponents = OuterComponents
    fun getConfigService(): ConfigComponents = OuterComponents
    fun getService(): ConfigComponents = OuterComponents
    fun getDataService(): ConfigComponents = OuterComponents
    fun getPayComponent(): ConfigComponents = OuterComponents
    fun iNetChecker(): ConfigComponents = OuterComponents
    /**
     * Every ad getter and getSyhService return the same AdLayer object.
     */
    fun getAdComponent(): AdComponents = AdLayer
    fun getAdProvider(): AdComponents = AdLayer
    fun getAdService(): AdComponents = AdLayer
    fun getSyhService(): ISyhService = AdLayer
    fun getChannelService(): ContentComponents = OuterComponents
    fun getContentProvider(): ContentComponents = OuterComponents
    fun getHeartbeatService(): ContentComponents = OuterComponents
    fun getStatusService(): ContentComponents = OuterComponents
    fun getGuideService(): ContentComponents = OuterComponents
    fun getPushService(): IPushService = OuterComponents
    fun dpInitController(): DpInitController = OuterComponents
    fun getSyhInnerBuyService(): ISyhInnerBuyService = UnpaidInnerBuyService
}

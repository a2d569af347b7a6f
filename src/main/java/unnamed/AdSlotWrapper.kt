/*
 * Wraps an AdWrapper for one AdContainer by turning the container's view group, view factory and
 * extras into AdSettings, and routes the wrapper's callbacks through an AdListenerBridge that
 * points back at this slot. The synchronous calls load, bindActivity and loadWithContainer first
 * clear the reward flag and then delegate. loadAsync and start post a task through AdReporter,
 * keyed by the container id. That task checks the provider's block list and AdShowLimiter, and if
 * either one stops it, onAdFailed is posted to MainThreadExecutor instead of calling the wrapper.
 * The reward flag in AdReporter changes only for slots whose current source type is REWARD_VIDEO.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.basis.componentprovider.syh.bean.AInfoAdSourceType
import com.yao.guang.adcore.global.AdSourceType

/**
 * 广告位包装器
 *
 * 继承自 [AdHandle]，封装 [AdWrapper] 提供统一的广告加载/展示能力。
 * 内部行为：
 * - 维护 [AdWrapper] 引用，所有 load/show 操作委托给 [AdWrapper]
 * - 将 [AdContainer] 中的配置转换为 [AdSettings]
 * - 将 [AdContainer] 包装为 [AdListener2] 并传递给 [AdWrapper]
 * - 支持异步操作 [loadAsync] / [start]，通过 [AdReporter] 投递任务，受限时经 [MainThreadExecutor] 回调错误
 * - 激励视频：加载、关闭时调用 [markRewardVideoClosed]，展示前调用 [applyRewardVideoShown]
 */
class AdSlotWrapper(container: AdContainer) : AdHandle(container) {

    /** 广告控制器（封装 AdLoader） */
    private val adController: AdWrapper

    /**
     * Each setting is set only when the container supplies a value, so a null view group or
     * factory leaves the AdSettings default in place.
     */
    init {
        // 构建 AdConfig
        val config = AdConfig(container.id)

        // 构建 AdSettings
        val settings = AdSettings()

        // 迁移显示位置
        container.viewGroup?.let { settings.viewGroup = it }

        // 迁移 AdViewFactory
        container.factory?.let { factory ->
            settings.viewFactory = { type, context, group, options ->
                buildNativeAdView(factory, type, context, group, options)
            }
        }

        // 迁移 extras
        try {
            // Any Throwable thrown while reading or assigning extras is swallowed, so construction
            // still completes and the settings keep their default extras.
            settings.extras = container.extras
        } catch (t: Throwable) {
        }

        // 创建 AdWrapper
        adController = AdWrapper(container.context, config, settings, AdListenerBridge(container, this))
    }

    /**
     * A new AdResponse is built on every read, so it reflects the loader and AdInfo the wrapper
     * holds at that moment; when either is null, its fields are left as AdResponse constructs
     * them.
     */
    override val info: AdResponse
        /**
         * 获取广告信息
         */
        get() {
            val response = AdResponse()

            // 从 AdLoader 获取广告数据
            val syhAdInfo = adController.adLoader
            if (syhAdInfo != null) {
                val nativeAD = syhAdInfo.lI1IlIi1I()
                response.title = nativeAD?.title
                response.adId = syhAdInfo.ilIlI11i()
                response.price = syhAdInfo.liilli1iI()
                response.adSize = syhAdInfo.I1IIii()
            }

            // 从 AdInfo 获取
            val aInfo = adController.adInfo
            if (aInfo != null) {
                response.adCode = aInfo.adCode
                val sourceType = aInfo.sourceType
                if (sourceType != null) {
                    // Each AdSourceType maps to the AInfoAdSourceType of the same name; the when
                    // has no else branch, so a new AdSourceType constant stops compilation here
                    // until it is mapped.
                    val responseType = when (sourceType) {
                        AdSourceType.ERROR -> AInfoAdSourceType.ERROR
                        AdSourceType.OTHER -> AInfoAdSourceType.OTHER
                        AdSourceType.REWARD_VIDEO -> AInfoAdSourceType.REWARD_VIDEO
                        AdSourceType.FULL_VIDEO -> AInfoAdSourceType.FULL_VIDEO
                        AdSourceType.FEED -> AInfoAdSourceType.FEED
                        AdSourceType.INTERACTION -> AInfoAdSourceType.INTERACTION
                        AdSourceType.SPLASH -> AInfoAdSourceType.SPLASH
                        AdSourceType.BANNER -> AInfoAdSourceType.BANNER
                        AdSourceType.NOTIFICATION -> AInfoAdSourceType.NOTIFICATION
                    }
                    response.sourceType = responseType
                }
            }
            return response
        }

    /**
     * 按指定容器的配置加载广告
     *
     * @param activity    用于加载广告的 Activity
     * @param adContainer 提供显示位置、AdViewFactory 与 extras 的容器
     */
    override fun loadWithContainer(activity: Activity?, adContainer: AdContainer) {
        StringCipher.decrypt(byteArrayOf(), byteArrayOf())
        val message = StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + container.id +
                StringCipher.decrypt(byteArrayOf(), byteArrayOf())
        // The flag is cleared before a fresh load, so a reward-video slot does not carry a shown
        // state from an earlier display into the new load.
        markRewardVideoClosed()
        // Only the argument container's settings reach the wrapper here; the constructor's
        // container is not consulted, and a null view group or factory leaves that setting unset.
        val settings = AdSettings()
        adContainer.viewGroup?.let { settings.viewGroup = it }
        adContainer.factory?.let { factory ->
            settings.viewFactory = { type, context, group, options ->
                buildFeedAdView(factory, type, context, group, options)
            }
        }
        try {
            settings.extras = adContainer.extras
        } catch (t: Throwable) {
        }
        adController.loadWithSettings(activity, settings)
    }

    /**
     * 异步加载广告
     *
     * 通过 [AdReporter] 投递加载任务，
     * 受限时通过 [MainThreadExecutor] 回调错误。
     */
    override fun loadAsync() {
        // The task captures this slot; startLoad runs only when AdReporter executes the task.
        AdReporter.getInstance().postTask(container.id) { startLoad(this@AdSlotWrapper) }
    }

    /**
     * 加载广告
     *
     * @param activity 用于加载广告的 Activity
     */
    override fun load(activity: Activity?) {
        StringCipher.decrypt(byteArrayOf(), byteArrayOf())
        val message = StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + container.id +
                StringCipher.decrypt(byteArrayOf(), byteArrayOf())
        markRewardVideoClosed()
        adController.load(activity)
    }

    /**
     * 查询广告是否已就绪
     *
     * @return true 表示广告已就绪
     */
    override fun isReady(): Boolean {
        val adLoader = adController.adLoader
        // Returns false while no loader exists, for example before any load; otherwise the
        // loader's own check decides.
        return adLoader != null && adLoader.Il1IIi11l()
    }

    /**
     * 释放广告资源
     */
    override fun release() {
        adController.release()
    }

    /**
     * 异步显示广告
     *
     * 通过 [AdReporter] 投递展示任务。
     */
    override fun start() {
        // The posted startShow ends in adController.stop(), not in a separate show call.
        AdReporter.getInstance().postTask(container.id) { startShow(this@AdSlotWrapper) }
    }

    /**
     * 重置
     */
    override fun reset() {
        adController.reset()
    }

    /**
     * 清理
     */
    override fun clear() {
        adController.clear()
    }

    /**
     * 绑定 Activity 生命周期
     *
     * @param activity 绑定的 Activity
     */
    override fun bindActivity(activity: Activity?) {
        StringCipher.decrypt(byteArrayOf(), byteArrayOf())
        val message = StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + container.id +
                StringCipher.decrypt(byteArrayOf(), byteArrayOf())
        markRewardVideoClosed()
        adController.bindActivity(activity)
    }

    /**
     * 恢复广告
     */
    override fun resume() {
        adController.resume()
    }

    /**
     * 标记奖励视频已关闭
     */
    private fun markRewardVideoClosed() {
        // Reading info rebuilds a whole AdResponse to get one field; when the type is null or not
        // REWARD_VIDEO, the flag is left untouched.
        val type = info.sourceType
        if (type != null && type == AInfoAdSourceType.REWARD_VIDEO) {
            AdReporter.getInstance().setRewardFlag(false)
        }
    }

    /**
     * 标记奖励视频已展示
     */
    private fun applyRewardVideoShown() {
        val type = info.sourceType
        if (type != null && type == AInfoAdSourceType.REWARD_VIDEO) {
            AdReporter.getInstance().setRewardFlag(true)
        }
    }

    /**
     * The two internal helpers let AdListenerBridge reach the private flag setters; the private
     * helpers serve only the posted tasks and the view factories.
     */
    companion object {

        /**
         * 对指定广告位标记奖励视频已关闭
         *
         * @param slot 广告位
         */
        internal fun handleAdClosed(slot: AdSlotWrapper) {
            slot.markRewardVideoClosed()
        }

        /**
         * 对指定广告位标记奖励视频已展示
         *
         * @param slot 广告位
         */
        internal fun applyRewardVideoShownFor(slot: AdSlotWrapper) {
            slot.applyRewardVideoShown()
        }

        /**
         * 内部加载逻辑（异步）
         *
         * 检查加载策略后调用 [AdWrapper.start]。
         *
         * @param slot 广告位
         */
        private fun startLoad(slot: AdSlotWrapper) {
            StringCipher.decrypt(byteArrayOf(), byteArrayOf())
            val message = StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + slot.container.id
            // The block check comes first, so an id that is both blocked and limited reports only
            // through reportShowError.
            if (ComponentManager.getInstance().getAdProvider().isAdBlocked(slot.container.id)) {
                StringCipher.decrypt(byteArrayOf(), byteArrayOf())
                val blockedMessage = StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + slot.container.id
                MainThreadExecutor.post { reportShowError(slot) }
                return
            }
            // The load is abandoned when canShowAd returns true, so adController.start() runs only
            // when the id is not blocked and canShowAd returns false.
            if (AdShowLimiter.getInstance()
                    .canShowAd(slot.container.id)
            ) {
                StringCipher.decrypt(byteArrayOf(), byteArrayOf())
                val limitedMessage = StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + slot.container.id
                MainThreadExecutor.post { reportPlayError(slot) }
                return
            }
            slot.adController.start()
        }

        /**
         * 内部展示逻辑（异步）
         *
         * 检查展示策略后调用 [AdWrapper.stop]。
         *
         * @param slot 广告位
         */
        private fun startShow(slot: AdSlotWrapper) {
            StringCipher.decrypt(byteArrayOf(), byteArrayOf())
            val message = StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + slot.container.id
            // Uses the same two checks as startLoad but reports through reportRewardError and
            // reportLoadError, and proceeds to adController.stop() only when neither check stops
            // it.
            if (ComponentManager.getInstance().getAdProvider().isAdBlocked(slot.container.id)) {
                StringCipher.decrypt(byteArrayOf(), byteArrayOf())
                val blockedMessage = StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + slot.container.id
                MainThreadExecutor.post { reportRewardError(slot) }
                return
            }
            if (AdShowLimiter.getInstance()
                    .canShowAd(slot.container.id)
            ) {
                StringCipher.decrypt(byteArrayOf(), byteArrayOf())
                val limitedMessage = StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + slot.container.id
                MainThreadExecutor.post { reportLoadError(slot) }
                return
            }
            slot.adController.stop()
        }

        /**
         * 报告配置拒绝加载
         *
         * @param slot 广告位
         */
        private fun reportShowError(slot: AdSlotWrapper) {
            val listener = slot.container.listener
            // Every report helper calls onAdFailed with a decrypted message, and nothing is
            // reported when the container has no listener at that moment.
            listener?.onAdFailed(StringCipher.decrypt(byteArrayOf(), byteArrayOf()))
        }

        /**
         * 报告配置拒绝展示
         *
         * @param slot 广告位
         */
        private fun reportRewardError(slot: AdSlotWrapper) {
            val listener = slot.container.listener
            listener?.onAdFailed(StringCipher.decrypt(byteArrayOf(), byteArrayOf()))
        }

        /**
         * 报告展示阶段受限
         *
         * @param slot 广告位
         */
        private fun reportLoadError(slot: AdSlotWrapper) {
            val listener = slot.container.listener
            listener?.onAdFailed(StringCipher.decrypt(byteArrayOf(), byteArrayOf()))
        }

        /**
         * 报告加载阶段受限
         *
         * @param slot 广告位
         */
        private fun reportPlayError(slot: AdSlotWrapper) {
            val listener = slot.container.listener
            listener?.onAdFailed(StringCipher.decrypt(byteArrayOf(), byteArrayOf()))
        }

        /**
         * 构建 AdView
         *
         * @param factory  AdViewFactory 工厂
         * @param type     广告类型
         * @param context  上下文
         * @param group    父容器
         * @param options  渲染选项
         * @return AdView 广告视图
         */
        private fun buildNativeAdView(factory: AdViewFactory, type: Int, context: Context?, group: ViewGroup?, options: AdViewOptions?): AdView {
            // The view is built from the context, parent group and factory alone, so the requested
            // type and options do not change what is returned.
            return AdViewBuilder(context, group, factory).build()
        }

        /**
         * 构建 AdView
         *
         * @param factory  AdViewFactory 工厂
         * @param type     广告类型
         * @param context  上下文
         * @param group    父容器
         * @param options  渲染选项
         * @return AdView 广告视图
         */
        private fun buildFeedAdView(factory: AdViewFactory, type: Int, context: Context?, group: ViewGroup?, options: AdViewOptions?): AdView {
            // Builds the view the same way as buildNativeAdView; loadWithContainer uses this
            // builder, while the constructor uses buildNativeAdView.
            return AdViewBuilder(context, group, factory).build()
        }
    }
}

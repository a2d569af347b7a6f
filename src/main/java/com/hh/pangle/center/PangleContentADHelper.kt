/*
 * A process-wide singleton that puts one front over the DPSdk content SDK and the drama, news-tab,
 * draw-widget and KS drama loaders. Requests served by `dramaLoader`, `drawWidgetLoader` or
 * `dramaTabLoader` go through `runTaskWhenInitComplete`, which runs them at once if the SDK has
 * started. Otherwise it starts `initPangleSdk` or `initPangleContent` and calls back on failure.
 * On failure each public method schedules itself again after `retryInterval` through
 * `MainThreadRunner`. The KS methods call `dramaKsLoader` directly with no init check. The flags
 * `isPangleInit`, `is_initing` and `isFirst` are the state shared across these calls.
 */
package com.hh.pangle.center

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.DPSdkConfig
import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.basis.componentprovider.thridggsdk.drama.ks.GZKsContentPage
import com.hh.pangle.loader.DramaKSLoader
import com.hh.pangle.loader.DramaLoader
import com.yao.guang.content.base.model.ContentConfig
import com.yao.guang.content.base.model.ContentConfigPlatform
import unnamed.AppPreferences
import unnamed.AppUtils
import unnamed.ContentDurationTracker
import unnamed.DebugConfig
import unnamed.DpWidget
import unnamed.DramaDetail
import unnamed.DramaDetailListener2
import unnamed.DramaInfo
import unnamed.DrawWidgetFactory
import unnamed.MainThreadRunner
import unnamed.NewsFragmentFactory
import unnamed.PagerController
import unnamed.PagerController.PageCallback
import unnamed.StringDecoder

class PangleContentADHelper private constructor() {

    companion object {
        /**
         * Created on first access under a lock, so concurrent first callers get the same object.
         */
        val instance: PangleContentADHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            PangleContentADHelper()
        }

        /**
         * The `instance` property already produces a JVM getter named getInstance, so this
         * function needs another JVM name; Java callers use obtain().
         */
        @JvmName("obtain")
        fun getInstance(): PangleContentADHelper = instance
    }

    /**
     * Set only from the DPSdk.start result; true means gated requests run immediately instead of
     * scheduling a retry.
     */
    private var isPangleInit = false
    /**
     * Builds news tab fragments for the two buildNews methods; used only after the SDK has
     * started.
     */
    private var dramaTabLoader = NewsFragmentFactory()
    private var drawWidgetLoader = DrawWidgetFactory()
    /**
     * Serves the DramaInfo requests and the drama detail widget, always behind the init gate.
     */
    private var dramaLoader = DramaLoader()
    /**
     * Serves every Ks-prefixed method plus the player and listener calls, with no init gating.
     */
    private var dramaKsLoader = DramaKSLoader()



    /**
     * Configures and starts DPSdk and reports the outcome through the two optional callbacks.
     * Either callback may be null, as in initPangleContent, where the result only updates the
     * flags.
     */
    private fun initPangleSdk(
        context: Context,
        onSdkInitResult: (() -> Unit)?,
        failed: (() -> Unit)?
    ) {
        // An init is already in flight, so this caller is told it failed at once; retrying callers
        // then try again after their delay instead of starting a second init.
        if (is_initing) {
            failed?.invoke()
            return
        }

        try {
            // Raised before any SDK call, so a second entry is rejected for as long as this
            // attempt is pending.
            is_initing = true
            val builder = DPSdkConfig.Builder().debug(DebugConfig.isDebug())
            StringDecoder.decode(
                byteArrayOf(
                    0xc8.toByte(),
                    0xa3.toByte(),
                    0x88.toByte(),
                    0xd7.toByte(),
                    0xac.toByte(),
                    0xab.toByte(),
                    0x6c.toByte(),
                    0xd5.toByte(),
                    0x99.toByte(),
                    0x94.toByte(),
                    0xc9.toByte(),
                    0x80.toByte(),
                    0xbb.toByte(),
                    0xd6.toByte(),
                    0xa6.toByte(),
                    0x8d.toByte(),
                    0x60.toByte(),
                    0x76.toByte(),
                    0x7e.toByte()
                ),
                byteArrayOf()
            )
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            // The app id depends on the preferences flag and a network check. With the flag on and
            // the check true, the first byte array is decoded. With the flag on and the check
            // false, the shorter array is decoded. With the flag off, the same bytes as the first
            // branch are decoded.
            val dramaSdkId =
                AppPreferences.getInstance().let { prefs ->
                    if (prefs.isFeatureEnabled) {
                        if (ComponentManager.getInstance().iNetChecker().isNetAvailable(
                                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                            )
                        ) StringDecoder.decode(
                            byteArrayOf(73, 72, 109, 67, 84, 95, 108, 65, 80, 76, 89, 81, 92, 87, 111, 4, 29, 88, 70, 87, 67),
                            byteArrayOf()
                        ) else StringDecoder.decode(
                            byteArrayOf(73, 72, 109, 67, 84, 95, 108, 65, 80, 76, 89, 81, 92, 87, 30, 94, 64, 93, 91),
                            byteArrayOf()
                        )
                    } else {
                        StringDecoder.decode(
                            byteArrayOf(73, 72, 109, 67, 84, 95, 108, 65, 80, 76, 89, 81, 92, 87, 111, 4, 29, 88, 70, 87, 67),
                            byteArrayOf()
                        )
                    }
                }
            StringDecoder.decode(
                byteArrayOf(
                    0xc8.toByte(),
                    0xa3.toByte(),
                    0x88.toByte(),
                    0xd7.toByte(),
                    0xac.toByte(),
                    0xab.toByte(),
                    0x6c.toByte(),
                    0xd5.toByte(),
                    0x99.toByte(),
                    0x94.toByte(),
                    0xc9.toByte(),
                    0x80.toByte(),
                    0xbb.toByte(),
                    0xd6.toByte(),
                    0xa6.toByte(),
                    0x8d.toByte(),
                    0x60.toByte(),
                    0x76.toByte(),
                    0x7e.toByte()
                ),
                byteArrayOf()
            )
            val initMessage = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + dramaSdkId
            // The application context is handed to the SDK, not the caller's context, so an
            // Activity passed in by a caller is not retained by the SDK.
            DPSdk.init(context.applicationContext, dramaSdkId, builder.build())
            // The result arrives asynchronously: `isPangleInit` takes the reported success,
            // exactly one of the two callbacks runs, and then the in-flight flag is cleared.
            DPSdk.start { success, msg ->
                isPangleInit = success
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                if (isPangleInit) {
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    if (onSdkInitResult != null) onSdkInitResult()
                } else {
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    if (failed != null) failed()
                }
                // Cleared after the callbacks. The retry lambdas schedule with a delay, so their
                // next attempt sees the flag already lowered.
                is_initing = false
            }
            // Registers the duration tracker once per instance, on the first attempt that gets
            // past DPSdk.start without throwing.
            if (isFirst) {
                isFirst = false
                AppUtils.getApplication().registerActivityLifecycleCallbacks(ContentDurationTracker())
            }
        } catch (e: Exception) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            val message = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + e.message
            // Lowers the in-flight flag so a later attempt is not rejected forever after an
            // exception, then reports failure.
            is_initing = false
            if (failed != null) failed()
        }
    }

    private var is_initing = false
    /**
     * Delay passed to MainThreadRunner.runDelayed between retries of a gated request.
     */
    private val retryInterval: Long = 200
    private var isFirst = true

    // Runs success once the SDK is started; otherwise starts the SDK (or waits for it) and reports failed
    private fun runTaskWhenInitComplete(
        context: Context,
        success: () -> Unit,
        failed: () -> Unit
    ) {
        // Fast path: after a successful start every gated request runs here synchronously.
        if (isPangleInit) {
            success()
            return
        }
        // The controller is ready, so the SDK is started now and the task becomes its success
        // callback; failure goes to the caller's retry.
        if (ComponentManager.getInstance().dpInitController().isReady()) {
            initPangleSdk(context, success, failed)
            return
        }
        // The controller is not ready yet. Its safe init is requested and failure is reported at
        // once, so the caller retries after the delay while init proceeds.
        initPangleContent(context)
        failed()
    }



    /**
     * Forwards to the KS loader's resumePlayer, not a stop call.
     */
    fun stopDramaLoader() {
        dramaKsLoader.resumePlayer()
    }

    fun initPangleContent(context: Context) {
        // initPangleSdk runs only when the controller invokes this block, with no callbacks, so
        // only the shared flags record the result.
        ComponentManager.getInstance().dpInitController().initDPSafely(context) {
            initPangleSdk(context, null, null)
        }
    }

    /**
     * Forwards to the KS loader's pausePlayer.
     */
    fun clearDramaCache() {
        dramaKsLoader.pausePlayer()
    }

    /**
     * Forwards to the KS loader's clearListeners.
     */
    fun refreshKsLoader() {
        dramaKsLoader.clearListeners()
    }



    /**
     * Like the other KS requests below, this goes straight to the KS loader; nothing waits for
     * DPSdk to start.
     */
    fun requestDramaCategory(
        context: Context,
        categoryId: Long,
        callBack: ((List<DramaDetail>?) -> Unit)?
    ) {
        dramaKsLoader.loadAllDramas(context, categoryId, callBack)
    }

    fun requestKsDramaList(
        context: Context,
        channelId: Long,
        dramaIds: List<Long>,
        callBack: ((List<DramaDetail>?) -> Unit)?
    ) {
        dramaKsLoader.requestDramasByIds(context, channelId, dramaIds, callBack)
    }

    fun requestKsDramaPage(
        context: Context,
        channelId: Long,
        page: Int,
        count: Int,
        callBack: ((List<DramaDetail>?) -> Unit)?
    ) {
        dramaKsLoader.requestTubePage(context, channelId, page, count, callBack)
    }

    /**
     * The context stays nullable and is passed through unchanged; the returned page comes from the
     * KS loader.
     */
    fun createKsContentPage(
        context: Context?,
        tubeId: Long,
        playScene: Int,
        currentEpisode: Int,
        videoListener: GZKsContentPage.Callback
    ): GZKsContentPage.Page {
        return dramaKsLoader.createTubePage(
            context,
            tubeId,
            playScene,
            currentEpisode,
            videoListener
        )
    }

    fun createKsDramaPage(
        context: Context,
        tubeId: Long,
        dramaDetail: DramaDetail?,
        callBack: GZKsContentPage.LoadCallback?,
        playListener: GZKsContentPage.PlayListener?,
        contentListener: GZKsContentPage.InteractListener?
    ): GZKsContentPage.Page {
        return dramaKsLoader.loadContentPage(context, tubeId, dramaDetail, callBack, playListener, contentListener)
    }

    /**
     * Gated request: if the SDK is not started, the same call with the same arguments is scheduled
     * again. There is no retry limit, so it repeats until init succeeds.
     */
    fun requestDramaDetail(
        context: Context,
        drama_id: Long,
        callBack: (DramaInfo?) -> Unit
    ){
        runTaskWhenInitComplete(context, {
            dramaLoader.requestDrama2(drama_id,callBack)
        }, {
            MainThreadRunner.runDelayed({
                requestDramaDetail(context, drama_id, callBack)
            }, retryInterval)
        })

    }

    fun requestDramaList(
        context: Context,
        dramaIds: List<Long>,
        callBack: (List<DramaInfo>?) -> Unit
    ){
        // Same retry pattern as requestDramaDetail, with the id list reused on each attempt.
        runTaskWhenInitComplete(context, {
            dramaLoader.requestDrama(dramaIds,callBack)
        }, {
            MainThreadRunner.runDelayed({
                requestDramaList(context, dramaIds, callBack)
            }, retryInterval)
        })
    }

    fun requestAllDramas(context: Context, callBack: (List<DramaInfo>?) -> Unit) {
        runTaskWhenInitComplete(context, {
            // Same retry pattern; the loader starts from its first page.
            dramaLoader.requestAllDramaFromFirstPage (callBack)
        }, {
            MainThreadRunner.runDelayed({
                requestAllDramas(context, callBack)
            }, retryInterval)
        })
    }

    fun createDramaDetailWidget(
        context: Context,
        gzDrama: DramaInfo,
        bottomOffset: Int,
        scriptTipsTopMargin: Int,
        closeOnClickListener: View.OnClickListener?,
        dramaListener: DramaDetailListener2,
        callBack: (DpWidget?) -> Unit
    ){
        runTaskWhenInitComplete(context, {
            // The callback receives whatever the loader returns, possibly null, once the SDK has
            // started.
            callBack(dramaLoader.createDramaDetail(gzDrama, bottomOffset, scriptTipsTopMargin, closeOnClickListener, dramaListener))
        }, {
            MainThreadRunner.runDelayed({
                createDramaDetailWidget(context, gzDrama, bottomOffset, scriptTipsTopMargin, closeOnClickListener, dramaListener, callBack)
            }, retryInterval)
        })
    }

    fun createKsDetailPage(
        dramaDetail: DramaDetail?,
        callBack: GZKsContentPage.LoadCallback?,
        playListener: GZKsContentPage.PlayListener?,
        contentListener: GZKsContentPage.InteractListener?
    ): GZKsContentPage.Page {
        return dramaKsLoader.openContentPage(dramaDetail,callBack,playListener,contentListener)
    }

    /**
     * Not gated; the listener may be null and is passed as is.
     */
    fun requestKsDramaRange(context: Context, start: Long, currentEnd: Long, listener: ((DramaDetail?) -> Unit)?){
         dramaKsLoader.requestDrama(context, start, currentEnd, listener)
    }

    fun requestAllDramaPage(
        context: Context,
        page: Int,
        currentEnd: Int,
        listener: (List<DramaInfo>?) -> Unit
    ) {
        runTaskWhenInitComplete(context, {
            // Same gated retry pattern, with `page` and `currentEnd` reused unchanged on each
            // attempt.
            dramaLoader.requestAllDrama2 (page,currentEnd,listener)
        }, {
            MainThreadRunner.runDelayed({
                requestAllDramaPage(context, page, currentEnd, listener)
            }, retryInterval)
        })
    }

    fun buildDrawWidget(
        context: Context,
        enableRefresh: Boolean = true,
        progressBarStyle: Int,
        quizDrawWidgetHandler: PagerController,
        callBack: (Fragment, PageCallback) -> Unit
    ) {
        // The widget is built only after init. A new DrawWidgetPageCallback wraps each widget, so
        // every call returns a fresh pair.
        runTaskWhenInitComplete(context, {
            val widget = drawWidgetLoader.createWidget(enableRefresh, progressBarStyle, quizDrawWidgetHandler)
            val pageCallback = DrawWidgetPageCallback(widget)
            val emptyFragment = Fragment()
            // A blank Fragment stands in when the widget has no fragment, so the callback never
            // receives null.
            callBack(widget.fragment ?: emptyFragment, pageCallback)
        }, {
            MainThreadRunner.runDelayed({
                buildDrawWidget(context, enableRefresh, progressBarStyle, quizDrawWidgetHandler, callBack)
            }, retryInterval)
        })
    }

    fun buildNewsTabsWidget(
        context: Context,
        contentConfig: ContentConfig,
        callBack: (Fragment) -> Unit
    ) {
        // The caller's config object is modified in place before gating. Each retry writes the
        // same values again, so repeated attempts leave it unchanged.
        contentConfig.platform = ContentConfigPlatform.CSJ_INFO.platform
        contentConfig.type = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        contentConfig.style = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        runTaskWhenInitComplete(context, {
            callBack(dramaTabLoader.createNewsTabsFragment(contentConfig))
        }, {
            MainThreadRunner.runDelayed({
                buildNewsTabsWidget(context, contentConfig, callBack)
            }, retryInterval)
        })
    }

    fun buildNewsOneTabWidget(
        context: Context,
        channelCategory: String,
        contentConfig: ContentConfig,
        callBack: (Fragment) -> Unit
    ) {
        // Same in-place overwrite as buildNewsTabsWidget; the channel category is passed
        // separately to the single-tab factory.
        contentConfig.platform = ContentConfigPlatform.CSJ_INFO.platform
        contentConfig.type = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        contentConfig.style = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        runTaskWhenInitComplete(context, {
            callBack(dramaTabLoader.createSingleTabFragment(channelCategory, contentConfig))
        }, {
            MainThreadRunner.runDelayed({
                buildNewsOneTabWidget(context, channelCategory, contentConfig, callBack)
            }, retryInterval)
        })
    }

}

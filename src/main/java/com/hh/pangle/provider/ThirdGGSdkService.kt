/*
 * Exposes the content SDK features (drama lists and details, KS drama pages, news feeds,
 * short-video draw feeds) through one routed service, mostly by forwarding each call unchanged to
 * the PangleContentADHelper singleton. Drama requests pass the caller's callback straight through,
 * and results arrive there. News widget calls first fill in the caller's ContentParam, copy it
 * into a ContentConfig, report an analytics event with that config, and then ask the helper for
 * the Fragment. Lifecycle calls map onto helper methods, and SDK startup happens only in initSdk,
 * which does nothing while the feature flag is off.
 */
package com.hh.pangle.provider

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.bytedance.sdk.dp.DPUpdate
import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.basis.componentprovider.thridggsdk.IThirdGGSdkService
import com.syvetor.basis.componentprovider.thridggsdk.drama.ks.GZKsContentPage
import com.hh.pangle.center.PangleContentADHelper
import com.yao.guang.content.base.model.ContentConfig
import unnamed.AnalyticsTracker
import unnamed.AppConfig
import unnamed.AppUtils
import unnamed.ContentParam
import unnamed.DebugConfig
import unnamed.DpWidget
import unnamed.DrawWidgetFactory
import unnamed.DramaDetail
import unnamed.DramaDetailListener2
import unnamed.DramaInfo
import unnamed.FeatureConfig
import unnamed.PagerController
import unnamed.SdkConfigBuilder
import unnamed.SdkInitializer
import unnamed.StringDecoder
import unnamed.ka0
import unnamed.o40
import unnamed.oa0

/**
 * ARouter registers the class under this path, so callers look it up by path instead of
 * referencing it directly; it implements the base and all four sub-service interfaces on one
 * object.
 */
@Route(path = "/thridAd/provider/thridAdSdk")
class ThirdGGSdkService : IThirdGGSdkService  ,IThirdGGSdkService.NewsService,IThirdGGSdkService.DrawService,
    IThirdGGSdkService.DramaKSService, IThirdGGSdkService.DramaService {

    /**
     * Does nothing. All SDK setup is in initSdk, which callers must invoke themselves.
     */
    override fun init(context: Context?) {
    }

    /**
     * Does nothing; dramaId is ignored and nothing is preloaded.
     */
    override fun preload(context: Context?, dramaId: Long) {
    }

    override fun requestDramaList(context: Context,dramaIds: MutableList<Long>, callback: ka0<List<DramaInfo>?, o40>) {
        PangleContentADHelper.getInstance().requestDramaList(context, dramaIds, callback)
    }

    override fun requestDramaDetail(context: Context, dramaId: Long, callback: ka0<DramaInfo?, o40>) {
        PangleContentADHelper.getInstance().requestDramaDetail(context, dramaId, callback)
    }

    override fun requestDramaEpisodes(
        context: Context,
        dramaId: Long,
        page: Int,
        pageSize: Int,
        callback: ka0<List<DramaDetail>?, o40>
    ) {
        // Episode paging goes through the helper's KS page request, not a Pangle drama request.
        PangleContentADHelper.getInstance().requestKsDramaPage(context, dramaId, page, pageSize, callback)
    }

    override fun requestAllDramas(context: Context, callback: ka0<List<DramaInfo>?, o40>) {
        PangleContentADHelper.getInstance().requestAllDramas(context, callback)
    }

    override fun requestAllDramaPage(
        context: Context,
        page: Int,
        pageSize: Int,
        callback: ka0<List<DramaInfo>?, o40>
    ) {
        PangleContentADHelper.getInstance().requestAllDramaPage(context, page, pageSize, callback)
    }

    override fun requestDramaCategory(
        context: Context,
        category: Long,
        callback: ka0<List<DramaDetail>?, o40>?
    ) {
        PangleContentADHelper.getInstance().requestDramaCategory(context, category, callback)
    }

    override fun requestRecommendDramas(
        context: Context,
        episode: Long,
        recommendItems: MutableList<Long>,
        callback: ka0<MutableList<DramaDetail>?, o40>?
    ) {
        // Wraps the caller's callback so the helper's list is handed over as a new MutableList
        // from toMutableList; a null result stays null, and a null callback makes the wrapper do
        // nothing.
        PangleContentADHelper.getInstance().requestKsDramaList(context, episode, recommendItems) { callback?.invoke(it?.toMutableList()) }
    }

    override fun createDramaDetailWidget(
        context: Context,
        dramaMeta: DramaInfo,
        mScreenWidth: Int,
        mScreenHeight: Int,
        clickListener: View.OnClickListener?,
        detailListener: DramaDetailListener2,
        callback: ka0<DpWidget?, o40>
    ) {
        // Widget creation is asynchronous, so the DpWidget is delivered through callback rather
        // than returned.
        PangleContentADHelper.getInstance().createDramaDetailWidget(context, dramaMeta,mScreenWidth, mScreenHeight,clickListener, detailListener, callback)    }

    override fun getPersonRec(): Boolean {
        // Reads the SDK's process-wide personal recommendation flag directly; nothing is stored
        // here.
        return DPUpdate.getPersonRec()
    }

    override fun setPersonalRec(personalRec: Boolean) {
        DPUpdate.setPersonalRec(personalRec)
    }

    override fun clearDramaCache() {
        PangleContentADHelper.getInstance().clearDramaCache()
    }

    override fun stopDramaLoader() {
        PangleContentADHelper.getInstance().stopDramaLoader()
    }

    override fun createKsContentPage(
        context: Context?,
        episode: Long,
        page: Int,
        pageSize: Int,
        callback: GZKsContentPage.Callback
    ): GZKsContentPage.Page {
        // Unlike the callback-based requests, the page object is built and returned synchronously.
        return PangleContentADHelper.getInstance().createKsContentPage(context, episode, page, pageSize, callback)
    }

    override fun createKsDetailPage(
        dramaContent: DramaDetail?,
        config: GZKsContentPage.Config?,
        safeStyle: GZKsContentPage.Style?,
        dramaInteractListener: GZKsContentPage.InteractListener?
    ): GZKsContentPage.Page {
        return PangleContentADHelper.getInstance().createKsDetailPage(dramaContent,config,safeStyle,dramaInteractListener)
    }

    override fun requestKsDramaRange(
        context: Context,
        startId: Long,
        steps: Long,
        callback: ka0<DramaDetail?, o40>?
    ) {
        PangleContentADHelper.getInstance().requestKsDramaRange(context, startId, steps, callback)
    }

    override fun refreshKsLoader() {
        PangleContentADHelper.getInstance().refreshKsLoader()
    }

    // the helper's clearDramaCache pauses the KS player, stopDramaLoader resumes it, refreshKsLoader drops the listeners
    override fun pause() {
        // pause and resume only forward to the helper; they keep no state of their own here.
        PangleContentADHelper.getInstance().clearDramaCache()
    }

    override fun resume() {
        PangleContentADHelper.getInstance().stopDramaLoader()
    }

    override fun destroy() {
        // Goes through this class's own refreshKsLoader, so destroy and refreshKsLoader reach the
        // same helper call.
        refreshKsLoader()
    }

    override fun createNewsTabsWidget(
        context: Context?,
        tcParam: ContentParam?,
        callback: ka0<Fragment?, o40>?
    ) {
        // A null context or null callback returns silently, so the callback is never invoked and
        // the caller gets no Fragment.
        context?.apply {
            if (null == callback) {
                return
            }
            // This replaces channelIds on the caller's own ContentParam with an empty list. It
            // must run before buildContentConfig, which copies channelIds from tcParam.
            tcParam?.channelIds = ArrayList()
            val param = buildContentConfig(tcParam)
            AnalyticsTracker.event(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                .withConfig(param)
                .report()
            PangleContentADHelper.getInstance().buildNewsTabsWidget(this, param, callback)
        }
    }

    override fun createNewsOneTabWidget(
        context: Context?,
        tabName: String?,
        tcParam: ContentParam?,
        callback: ka0<Fragment?, o40>?
    ) {
        context?.apply {
            if (null == tabName || null == callback) {
                return
            }
            // The one tab name becomes the only channel id; tabName "x" gives channelIds ["x"],
            // which buildContentConfig then copies into the config.
            tcParam?.channelIds = ArrayList<String>().apply { add(tabName) }
            val param = buildContentConfig(tcParam)
            // The event is reported before the widget is requested, so it is sent even if the
            // helper later fails to build the Fragment.
            AnalyticsTracker.event(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                .withConfig(param)
                .report()
            PangleContentADHelper.getInstance().buildNewsOneTabWidget(this, tabName, param, callback)
        }
    }

    /**
     * With a null tcParam every field comes out null except prdId, which always comes from
     * AppConfig.
     */
    private fun buildContentConfig(tcParam: ContentParam?): ContentConfig {
        return ContentConfig().apply {
            this.contentPosId = tcParam?.contentPosId
            this.contentPosName = tcParam?.contentPosName
            this.prdId = AppConfig.PRD_ID
            this.channelIds = tcParam?.channelIds
            this.sessionId = tcParam?.sessionId
        }
    }

    override fun createDrawWidget(
        context: Context?,
        isAutoPlay: Boolean,
        tabPosition: Int,
        controller: PagerController,
        callback: oa0<Fragment?, PagerController.PageCallback, o40>?
    ) {
        context?.apply {
            // callback is the only null check that can return here, since apply runs only when
            // context is non-null.
            if (null == callback || null == context) {
                return
            }
            PangleContentADHelper.getInstance().buildDrawWidget(this, isAutoPlay, tabPosition, controller, callback)
        }

    }

    override fun showDrawWidget(fragment: Fragment, enable: Boolean, position: Int) {
        // A new factory result is created and loaded on each call; nothing is kept, so repeated
        // calls do not share state.
        DrawWidgetFactory.create(fragment,enable,position).load()
    }

    override fun getSdkName(): String {
        // The name is decoded again on every call; nothing is cached.
        return StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }

    override fun getSdkKey(): String {
        return StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }

    override fun getSdkTypeId(): Int {
        return 3010001
    }

    override fun unregisterService() {
        // Unregistration uses the service key read from ComponentManager together with the
        // companion's SDK_TYPE_ID, not the value returned by getSdkTypeId.
        ComponentManager.instance().unregister(
            ComponentManager.instance().serviceKey,
            SDK_TYPE_ID
        )
    }

    companion object{
        private const val SDK_TYPE_ID = 1000006
    }

    override fun initSdk(context: Context?) {
        // With the feature flag off, or with a null context, neither the helper nor the SDK is
        // initialized, and later helper calls run without that setup.
        if(FeatureConfig.getInstance().enable){
            context?.apply {
                PangleContentADHelper.getInstance().initPangleContent(this)
                //SDK 其他配置参数在init时配置
                val config = SdkConfigBuilder.create()
                    .debug(DebugConfig.isDebug())
                    .build()
                // The helper is initialized first, then the SDK starts with the application from
                // AppUtils rather than the passed context, and with debug mode taken from
                // DebugConfig.
                SdkInitializer.start(AppUtils.getApplication(), config);
            }
        }
    }
}

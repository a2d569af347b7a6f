/*
 * Declares the content SDK component as an ARouter provider, with nested contracts for the drama
 * catalogue and detail widgets, the Kuaishou drama pages, news tabs and draw feeds. Most requests
 * are asynchronous and hand their result to a callback instead of returning it. Several default
 * methods adapt these callbacks to the shapes the UI layer calls. They replace nulls with empty
 * lists or fresh listeners, and they build the page Config and Style objects out of plain
 * listeners.
 */
package com.syvetor.basis.componentprovider.thridggsdk

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.template.IProvider
import com.syvetor.basis.componentprovider.thridggsdk.drama.ks.GZKsContentPage
import unnamed.ContentParam
import unnamed.DpWidget
import unnamed.DramaDetail
import unnamed.DramaDetailListener2
import unnamed.DramaInfo
import unnamed.PagerController
import unnamed.ka0
import unnamed.o40
import unnamed.oa0

/**
 * The third-party content SDK component (route "/thridAd/provider/thridAdSdk"): drama catalogue, drama detail
 * widgets, the Kuaishou pages, news and draw (short-video feed) widgets.
 */
interface IThirdGGSdkService : IProvider {
    /**
     * SDK-wide set-up and identity; the per-feature work sits in the nested interfaces below.
     */
    fun initSdk(context: Context?)
    fun preload(context: Context?, dramaId: Long)
    fun getPersonRec(): Boolean
    /**
     * Paired with getPersonRec, so a caller can read back the personal-recommendation flag it set.
     */
    fun setPersonalRec(personalRec: Boolean)
    fun getSdkName(): String
    fun getSdkKey(): String
    fun getSdkTypeId(): Int
    fun unregisterService()

    /**
     * Catalogue and detail requests for dramas; every request answers through its callback.
     */
    interface DramaService {
        fun requestDramaList(context: Context, dramaIds: MutableList<Long>, callback: ka0<List<DramaInfo>?, o40>)
        fun requestDramaDetail(context: Context, dramaId: Long, callback: ka0<DramaInfo?, o40>)
        fun requestDramaEpisodes(context: Context, dramaId: Long, page: Int, pageSize: Int, callback: ka0<List<DramaDetail>?, o40>)
        fun requestAllDramas(context: Context, callback: ka0<List<DramaInfo>?, o40>)
        fun requestAllDramaPage(context: Context, page: Int, pageSize: Int, callback: ka0<List<DramaInfo>?, o40>)
        // Unlike the catalogue calls above, this callback is nullable, so a caller may fire the
        // request without waiting for its answer.
        fun requestDramaCategory(context: Context, category: Long, callback: ka0<List<DramaDetail>?, o40>?)
        fun requestRecommendDramas(context: Context, episode: Long, recommendItems: MutableList<Long>, callback: ka0<MutableList<DramaDetail>?, o40>?)
        // loadDramaDetail calls this with a fresh DramaDetailListener2 when its own listener is
        // null. It invokes its result listener only when the widget is non-null, so a null widget
        // goes unreported there.
        fun createDramaDetailWidget(
            context: Context, dramaMeta: DramaInfo, mScreenWidth: Int, mScreenHeight: Int,
            clickListener: View.OnClickListener?, detailListener: DramaDetailListener2, callback: ka0<DpWidget?, o40>
        )
        fun clearDramaCache()
        fun stopDramaLoader()

        /** The whole catalogue, under the names the debug panel and the data layer use for [requestAllDramas]. */
        fun loadAllDramas(context: Context, callback: (List<DramaInfo>) -> Unit) =
            requestAllDramas(context) { callback(it ?: emptyList()) }

        // Same as loadAllDramas, which wraps requestAllDramas and turns a null result into an
        // empty list, so the callback never sees null.
        fun loadDramaInfoList(context: Context, callback: (List<DramaInfo>) -> Unit) = loadAllDramas(context, callback)

        /** The detail widget under the names the CSJ play presenter uses for [createDramaDetailWidget]. */
        fun loadDramaDetail(
            context: Context, body: DramaInfo, leftRight: Int, bottom: Int, iLogListener: View.OnClickListener?,
            requestDramaDetailOnIGZDPDramaListener: DramaDetailListener2?, requestDetailResultListener: (DpWidget) -> Unit
        ) = createDramaDetailWidget(
            context, body, leftRight, bottom, iLogListener, requestDramaDetailOnIGZDPDramaListener ?: DramaDetailListener2()
        ) { widget -> widget?.let(requestDetailResultListener) }
    }

    /**
     * Kuaishou drama pages. loadContentPage builds the Config and Style it passes to
     * createKsDetailPage as anonymous objects. They forward every PageListener and VideoListener
     * call to the listeners it was given, because Config and Style add no members of their own.
     */
    interface DramaKSService {
        /**
         * Returns the page at once, while the picked drama's play request comes later through the
         * Callback.
         */
        fun createKsContentPage(context: Context?, episode: Long, page: Int, pageSize: Int, callback: GZKsContentPage.Callback): GZKsContentPage.Page
        fun createKsDetailPage(
            dramaContent: DramaDetail?, config: GZKsContentPage.Config?, safeStyle: GZKsContentPage.Style?,
            dramaInteractListener: GZKsContentPage.InteractListener?
        ): GZKsContentPage.Page
        /**
         * The callback is nullable here, so a caller may fire the request without a listener.
         */
        fun requestKsDramaRange(context: Context, startId: Long, steps: Long, callback: ka0<DramaDetail?, o40>?)
        fun refreshKsLoader()

        /** The player page of one drama, under the names KSDramaPlayFragment uses for [createKsDetailPage]. */
        fun loadContentPage(
            dramaContent: DramaDetail?, pageListener: GZKsContentPage.PageListener,
            videoListener: GZKsContentPage.VideoListener, interactListener: GZKsContentPage.InteractListener?
        ): GZKsContentPage.Page = createKsDetailPage(
            dramaContent,
            object : GZKsContentPage.Config, GZKsContentPage.PageListener by pageListener {},
            object : GZKsContentPage.Style, GZKsContentPage.VideoListener by videoListener {},
            interactListener
        )

        /** Pause and resume the page's player; destroy lets go of the page's listeners. */
        fun pause()
        fun resume()
        fun destroy()
    }

    /**
     * Both news widgets arrive as a Fragment through a nullable callback, so a caller may skip the
     * result.
     */
    interface NewsService {
        fun createNewsTabsWidget(context: Context?, tcParam: ContentParam?, callback: ka0<Fragment?, o40>?)
        fun createNewsOneTabWidget(context: Context?, tabName: String?, tcParam: ContentParam?, callback: ka0<Fragment?, o40>?)
    }

    /**
     * createDrawWidget delivers the fragment along with a PagerController.PageCallback;
     * showDrawWidget then toggles that fragment at a tab position.
     */
    interface DrawService {
        fun createDrawWidget(
            context: Context?, isAutoPlay: Boolean, tabPosition: Int, controller: PagerController,
            callback: oa0<Fragment?, PagerController.PageCallback, o40>?
        )
        fun showDrawWidget(fragment: Fragment, enable: Boolean, position: Int)
    }
}

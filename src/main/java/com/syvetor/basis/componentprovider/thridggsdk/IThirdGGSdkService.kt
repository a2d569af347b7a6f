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
    fun initSdk(context: Context?)
    fun preload(context: Context?, dramaId: Long)
    fun getPersonRec(): Boolean
    fun setPersonalRec(personalRec: Boolean)
    fun getSdkName(): String
    fun getSdkKey(): String
    fun getSdkTypeId(): Int
    fun unregisterService()

    interface DramaService {
        fun requestDramaList(context: Context, dramaIds: MutableList<Long>, callback: ka0<List<DramaInfo>?, o40>)
        fun requestDramaDetail(context: Context, dramaId: Long, callback: ka0<DramaInfo?, o40>)
        fun requestDramaEpisodes(context: Context, dramaId: Long, page: Int, pageSize: Int, callback: ka0<List<DramaDetail>?, o40>)
        fun requestAllDramas(context: Context, callback: ka0<List<DramaInfo>?, o40>)
        fun requestAllDramaPage(context: Context, page: Int, pageSize: Int, callback: ka0<List<DramaInfo>?, o40>)
        fun requestDramaCategory(context: Context, category: Long, callback: ka0<List<DramaDetail>?, o40>?)
        fun requestRecommendDramas(context: Context, episode: Long, recommendItems: MutableList<Long>, callback: ka0<MutableList<DramaDetail>?, o40>?)
        fun createDramaDetailWidget(
            context: Context, dramaMeta: DramaInfo, mScreenWidth: Int, mScreenHeight: Int,
            clickListener: View.OnClickListener?, detailListener: DramaDetailListener2, callback: ka0<DpWidget?, o40>
        )
        fun clearDramaCache()
        fun stopDramaLoader()

        /** The whole catalogue, under the names the debug panel and the data layer use for [requestAllDramas]. */
        fun loadAllDramas(context: Context, callback: (List<DramaInfo>) -> Unit) =
            requestAllDramas(context) { callback(it ?: emptyList()) }

        fun loadDramaInfoList(context: Context, callback: (List<DramaInfo>) -> Unit) = loadAllDramas(context, callback)
    }

    interface DramaKSService {
        fun createKsContentPage(context: Context?, episode: Long, page: Int, pageSize: Int, callback: GZKsContentPage.Callback): GZKsContentPage.Page
        fun createKsDetailPage(
            dramaContent: DramaDetail?, config: GZKsContentPage.Config?, safeStyle: GZKsContentPage.Style?,
            dramaInteractListener: GZKsContentPage.InteractListener?
        ): GZKsContentPage.Page
        fun requestKsDramaRange(context: Context, startId: Long, steps: Long, callback: ka0<DramaDetail?, o40>?)
        fun refreshKsLoader()
    }

    interface NewsService {
        fun createNewsTabsWidget(context: Context?, tcParam: ContentParam?, callback: ka0<Fragment?, o40>?)
        fun createNewsOneTabWidget(context: Context?, tabName: String?, tcParam: ContentParam?, callback: ka0<Fragment?, o40>?)
    }

    interface DrawService {
        fun createDrawWidget(
            context: Context?, isAutoPlay: Boolean, tabPosition: Int, controller: PagerController,
            callback: oa0<Fragment?, PagerController.PageCallback, o40>?
        )
        fun showDrawWidget(fragment: Fragment, enable: Boolean, position: Int)
    }
}

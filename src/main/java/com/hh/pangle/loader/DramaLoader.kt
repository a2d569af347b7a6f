/*
 * Wraps the drama SDK's factory calls so callers get DramaInfo objects instead of DPDrama.
 * Single-id and id-list lookups retry failed requests on the main looper at 200 ms intervals.
 * Their retry counters live on the loader instance and are reset on success or after giving up.
 * Full-catalogue loading chains page requests and appends each page to one list until an empty
 * page arrives. Detail playback is built from a DramaInfo whose dramaExtra holds the original
 * DPDrama, and the SDK widget is exposed as a DpWidget through a delegating wrapper.
 */
package com.hh.pangle.loader

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import com.bytedance.sdk.dp.DPDrama
import com.bytedance.sdk.dp.DPDramaDetailConfig
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.DPWidgetDramaDetailParams
import com.bytedance.sdk.dp.IDPWidget
import com.bytedance.sdk.dp.IDPWidgetFactory
import unnamed.DpWidget
import unnamed.DramaDetailListener2
import unnamed.DramaInfo
import unnamed.StringDecoder

class DramaLoader {
    /**
     * retryCount is shared by every requestDrama2 call on this instance, and listRetryCount by
     * every requestDrama call, so overlapping requests of the same kind draw on one counter.
     */
    private var retryCount = 0
    private var listRetryCount = 0
    /**
     * Each request kind has its own lazily created main-looper handler, so clearing pending
     * retries for one kind leaves the other's scheduled retries in place.
     */
    private val requestDramaDramaIdRetryCountHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

    private val requestDramaDramaIdsRetryCountHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

    fun requestDrama2(dramaId: Long, callBack: (DramaInfo?) -> Unit) {
        // Cancels any retry still pending, so a new call replaces a scheduled one instead of
        // running next to it.
        requestDramaDramaIdRetryCountHandler.removeCallbacksAndMessages(null)
        DPSdk.factory().requestDrama(mutableListOf(dramaId), object : IDPWidgetFactory.DramaCallback {
            override fun onSuccess(dataList: List<DPDrama?>?, info: Map<String, Any>?) {
                // debug message, built but not emitted
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + dataList
                retryCount = 0
                requestDramaDramaIdRetryCountHandler.removeCallbacksAndMessages(null)
                // Only the first returned drama is used; a null or empty list reports null, the
                // same as a final failure.
                if (dataList != null && dataList.isNotEmpty()) {
                    callBack(convert(dataList[0]))
                    return
                }
                callBack(null)
            }

            override fun onError(code: Int, msg: String?) {
                // debug message, built but not emitted
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + code +
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()) + msg
                // Trace: the first error sees 0 and schedules a retry, and the counter becomes 1
                // after the re-request is issued; the later errors see 1 and 2 and retry again; an
                // error seeing 3 gives up. That makes four attempts in total before
                // callBack(null).
                if (retryCount < 3) {
                    requestDramaDramaIdRetryCountHandler.removeCallbacksAndMessages(null)
                    requestDramaDramaIdRetryCountHandler.postDelayed({
                        requestDrama2(dramaId, callBack)
                        retryCount++
                    }, 200)
                } else {
                    requestDramaDramaIdRetryCountHandler.removeCallbacksAndMessages(null)
                    // Resetting the counter lets the next independent call start with a full set
                    // of retries.
                    retryCount = 0
                    callBack(null)
                }
            }
        })
    }

    companion object {
        /**
         * A null drama maps to null. The DPDrama is kept in dramaExtra because createDramaDetail
         * casts it back to build the player.
         */
        fun convert(drama: DPDrama?): DramaInfo? {
            return drama?.let {
                DramaInfo().apply {
                    dramaId = drama.id
                    title = drama.title
                    coverImage = drama.coverImage
                    status = drama.status
                    total = drama.total
                    current = drama.index
                    type = drama.type
                    description = drama.desc
                    scriptName = drama.scriptName
                    scriptAuthor = drama.scriptAuthor
                    dramaExtra = drama
                }
            }
        }
    }

    /**
     * Fetches one page with no retry; DramaListCallback turns the SDK result into DramaInfo
     * objects.
     */
    fun requestAllDrama2(page: Int, pageSize: Int, callBack: (List<DramaInfo>?) -> Unit) {
        DPSdk.factory().requestAllDrama(page, pageSize, true, DramaListCallback(callBack = callBack))
    }

    class DramaListCallback(
        private val callBack: (List<DramaInfo>?) -> Unit
    ): IDPWidgetFactory.DramaCallback {
        override fun onSuccess(dataList: List<DPDrama?>?, info: Map<String, Any>?) {
            // debug message, built but not emitted
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + dataList
            // A null success list is reported as an empty list. Only onError reports null, and
            // requestAllDrama relies on that difference to tell failure from the end of the data.
            dataList?.also {
                callBack(ArrayList<DramaInfo>().apply {
                    it.forEach { drama ->
                        convert(drama)?.let {
                            add(it)
                        }
                    }
                })
            } ?: callBack(ArrayList())
        }

        override fun onError(code: Int, msg: String?) {
            // debug message, built but not emitted
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + code +
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()) + msg
            callBack(null)
        }
    }

    /**
     * On success, drama entries that convert to null are dropped from the list. After the retries
     * run out this variant reports an empty list, so a final failure and an empty result reach the
     * caller the same way.
     */
    fun requestDrama(dramaIds: List<Long>, callBack: (List<DramaInfo>) -> Unit) {
        requestDramaDramaIdsRetryCountHandler.removeCallbacksAndMessages(null)
        DPSdk.factory().requestDrama(dramaIds, object : IDPWidgetFactory.DramaCallback {
            override fun onSuccess(dataList: List<DPDrama?>?, info: Map<String, Any>?) {
                // debug message, built but not emitted
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + dataList
                listRetryCount = 0
                requestDramaDramaIdsRetryCountHandler.removeCallbacksAndMessages(null)
                dataList?.also {
                    callBack(ArrayList<DramaInfo>().apply {
                        it.forEach { drama ->
                            convert(drama)?.also {
                                add(it)
                            }
                        }
                    })
                } ?: callBack(ArrayList())
            }

            override fun onError(code: Int, msg: String?) {
                // debug message, built but not emitted
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + code +
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()) + msg
                // Uses the same four-attempt schedule as requestDrama2, but with its own counter
                // and handler.
                if (listRetryCount < 3) {
                    requestDramaDramaIdsRetryCountHandler.removeCallbacksAndMessages(null)
                    requestDramaDramaIdsRetryCountHandler.postDelayed({
                        requestDrama(dramaIds, callBack)
                        listRetryCount++
                    }, 200)
                } else {
                    listRetryCount = 0
                    requestDramaDramaIdsRetryCountHandler.removeCallbacksAndMessages(null)
                    callBack(ArrayList())
                }
            }
        })
    }

    fun createDramaDetail(
        dramaInfo: DramaInfo,
        bottomOffset: Int,
        scriptTipsTopMargin: Int,
        listener: View.OnClickListener?,
        detailListener: DramaDetailListener2
    ): DpWidget {
        // Precondition: dramaInfo must come from convert, or another source that stores a DPDrama
        // in dramaExtra. Otherwise the cast throws ClassCastException.
        val drama = dramaInfo.dramaExtra as DPDrama
        val widget = DPSdk.factory().createDramaDetail(
            DPWidgetDramaDetailParams.obtain().apply {
                id(drama.id)
                // Playback opens at dramaInfo.current, which convert copies from DPDrama.index.
                index(dramaInfo.current)
                detailConfig(DPDramaDetailConfig.obtain(StringDecoder.decode(byteArrayOf(), byteArrayOf())).apply {
                    bottomOffset(bottomOffset)
                    infiniteScrollEnabled(false)
                    scriptTipsTopMargin(scriptTipsTopMargin)
                    // The top-left tips are hidden only when no click listener is supplied.
                    // Otherwise the listener is passed through to handle them.
                    hideLeftTopTips(listener == null, listener)
                    hideMore(true)
                    listener(DramaDetailListenerAdapter(detailListener))
                })
            }
        )
        return DramaWidgetWrapper(widget)
    }

    /**
     * 请求全量短剧列表 从第一页开始一直到没有数据页，某页失败时回调 null
     */

    fun requestAllDramaFromFirstPage(callBack: (List<DramaInfo>?) -> Unit) {
        // Each call starts at page 1 with its own fresh accumulator list, so concurrent full loads
        // never share results.
        requestAllDrama(page = 1, allDramas = ArrayList(), callBack = callBack)
    }

    private fun requestAllDrama(
        page: Int,
        allDramas: MutableList<DramaInfo>,
        callBack: (List<DramaInfo>?) -> Unit
    ) {
        // Pages are requested one at a time, and each next request is issued from the previous
        // page's callback. Example: page 1 returns 50 dramas and page 2 returns none, so the
        // callback gets those 50. If any page fails, the items collected so far are discarded and
        // the callback gets null.
        requestAllDrama2(page, Int.MAX_VALUE) { dramas ->
            if (dramas == null) {
                callBack(null)
            } else if (dramas.isEmpty()) {
                //没有更多数据，通知全量获取完毕
                // debug message, built but not emitted
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + allDramas
                callBack(allDramas)
            } else {
                //将新加载的短剧列表添加到总列表中
                allDramas.addAll(dramas)
                //递归请求下一页
                requestAllDrama(page + 1, allDramas, callBack)
            }
        }
    }

    /**
     * Forwards each DpWidget call to the wrapped SDK widget, which owns all playback state.
     */
    class DramaWidgetWrapper(
        private val widget: IDPWidget
    ): DpWidget {
        override fun backRefresh() {
            widget.backRefresh()
        }

        override fun canBackPress(): Boolean {
            return widget.canBackPress()
        }

        override fun destroy() {
            widget.destroy()
        }

        override fun getCurrentDramaIndex(): Int {
            return widget.currentDramaIndex
        }

        override fun getFragment(): Fragment {
            return widget.fragment
        }

        override fun seekTo(dramaIndex: Int, position: Long) {
            widget.seekTo(position)
        }

        override fun setCurrentDramaIndex(index: Int) {
            widget.currentDramaIndex = index
        }

        override fun refresh() {
            widget.refresh()
        }

        override fun scrollToTop() {
            widget.scrollToTop()
        }
    }
}

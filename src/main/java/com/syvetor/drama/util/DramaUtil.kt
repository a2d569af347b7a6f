/*
 * Turns recommended-drama config entries into DramaItem objects for two drama sources, pads search
 * results with items from the first list DataCenter returns for heat-type requests, and styles
 * type tags and rank badges on views. A cached DramaItem/String pair is stored once, and callers
 * can register callbacks with runWhenCached that fire as soon as setCachedPair stores the first
 * non-null pair. The list-padding methods never change their input lists: they build copies and
 * hand the callback either the padded copy or the original list when nothing is missing. Tag and
 * badge styling is passed to MainThreadRunner.execute rather than applied directly.
 */
package com.syvetor.drama.util

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import com.syvetor.drama.R
import com.syvetor.drama.datacenter.DataCenter
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.max
import unnamed.AppConfigResponse
import unnamed.AppUtils
import unnamed.DramaCover
import unnamed.DramaInfo
import unnamed.DramaItem
import unnamed.MainThreadRunner
import unnamed.StringDecoder

object DramaUtil {

    /**
     * Plain holder that is set and read through setSearchKey and getSearchKey; nothing else in
     * this object reads it.
     */
    private var searchKey = ""


    fun toDramaItems(source: Int,
                     dramas: List<AppConfigResponse.ConfigInfo.RecommendDrama>
    ): List<DramaItem> {
        // Converts each entry in order with the same source, so the output has one item per input
        // and an empty input gives an empty list.
        val result = mutableListOf<DramaItem>()
        dramas.forEach {
            result.add(toDramaItem(source, it))
        }

        return result
    }

    /**
     * Set at most once, because setCachedPair ignores later pairs once one is stored, and no
     * method here clears it.
     */
    private var cachedPair: Pair<DramaItem, String>? = null
    /**
     * Holds callbacks registered before the pair exists; flushPending empties it after each has
     * run once.
     */
    private val pendingCallbacks = CopyOnWriteArrayList<(DramaItem, String) -> Unit>()
    private val lock = Any() // 保护缓存操作

    fun setCachedPair(pair: Pair<DramaItem, String>?) {
        // A null pair or an already-filled cache leaves everything unchanged; otherwise the pair
        // is stored and queued callbacks run while the lock is held.
        if (cachedPair == null && pair != null) {
            synchronized(lock) {
                cachedPair = pair
                flushPending()
            }
        }
    }

    fun setSearchKey(key: String) {
        searchKey = key
    }

    fun getSearchKey(): String {
        return searchKey
    }

    /**
     * Reads without the lock and returns null until setCachedPair has stored a pair.
     */
    fun getCachedPair(): Pair<DramaItem, String>? = cachedPair

    fun runWhenCached(callback: (DramaItem, String) -> Unit) {
        // The cache is checked and the callback queued under the same lock that setCachedPair
        // uses, so a callback either runs now with the stored pair or is queued before the flush
        // and is not left waiting after the pair arrives.
        synchronized(lock) {
            val pair = cachedPair
            if (pair != null) {
                callback.invoke(pair.first, pair.second)
            } else {
                pendingCallbacks.add(callback)
            }
        }
    }

    /**
     * Called only from setCachedPair inside the lock after cachedPair is assigned, which is why
     * the non-null assertion holds; callbacks run once in registration order, then the queue is
     * cleared.
     */
    private fun flushPending() {
        if (pendingCallbacks.isNotEmpty()) {
            for (callback in pendingCallbacks) {
                callback.invoke(cachedPair!!.first, cachedPair!!.second)
            }
            pendingCallbacks.clear()
        }
    }

    /**
     * Source 1 builds a DramaInfo stored in gzdpDrama with dramaSourceType 1; any other source
     * value builds a DramaCover around a DramaCover.Builder, stored in ksDrama with
     * dramaSourceType 2.
     */
    fun toDramaItem(source: Int, drama: AppConfigResponse.ConfigInfo.RecommendDrama): DramaItem {
        val result = DramaItem()
        if (source == 1) {
            DramaInfo().apply {
                // A dramaId that does not parse as a Long is ignored, leaving the id the new
                // object starts with instead of failing the whole conversion.
                try {
                    dramaId =
                        (drama.dramaId?:StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                            .toLong()
                } catch (_: NumberFormatException) {
                }
                coverImage = drama.coverUrl
                title = drama.dramaName
                description = drama.recommendation
            }.also {
                result.dramaSourceType = 1
                result.gzdpDrama = it
                result.heatNum = drama.heatNum
                // A zero heat from the config is replaced by one derived from the title's hash, so
                // the same title gets the same heat number on every conversion.
                if (drama.heatNum == 0L) {
                    result.heatNum = DramaItem.toHeatNumber(it.title.hashCode())
                }
            }
        } else {
            DramaCover.Builder().apply {
                try {
                    dramaId =
                        (drama.dramaId?:StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                            .toLong()
                } catch (_: NumberFormatException) {
                }
                coverUrl = drama.coverUrl
                dramaName = drama.dramaName
                description = drama.recommendation
            }.also {
                // The cover only carries its builder here; the heat fallback below reads the name
                // back through it.
                DramaCover().apply {
                    builder = it
                }.also {
                    result.dramaSourceType = 2
                    result.ksDrama = it
                    result.heatNum = drama.heatNum
                    if (drama.heatNum == 0L) {
                        result.heatNum = DramaItem.toHeatNumber(it.builder.dramaName.hashCode())
                    }
                }

            }
        }
        return result
    }

    fun fetchUpDpDramaAtTheEnd(searchIds: List<String>,
                               originList: List<DramaItem>,
                               addType: Int = 3, // 1 取奇数位置的剧，2 取偶数位置的剧，3 依次取剧，均添加在末尾
                               callback: ((List<DramaItem>) -> Unit)?

    ){
        // Counts the slots missing from the results and is never negative: 5 search ids and 2
        // results give 3, while 2 ids and 5 results give 0.
        val fetchUpTotal = max(searchIds.size - originList.size, 0)
        if (fetchUpTotal > 0) {
            DataCenter.get().requestDramaListByHeatType { list ->
                val tempResultList = originList.toMutableList()
                var added = 0
                if (list.isNotEmpty()) {
                    // Only the first list returned is used; an empty response or a null dramaItems
                    // adds nothing, and the callback still gets the copied original list.
                    val tDramas = list[0].dramaItems?: emptyList()
                    if (tDramas.isNotEmpty()) {
                        // Any addType other than 1, 2 or 3 matches no branch and adds nothing.
                        when(addType) {
                            1 -> {
                                for ((i, a) in tDramas.withIndex()) {
                                    // Takes heat-list indices 1, 3, 5 and so on.
                                    if (i % 2 != 0) {
                                        // Items already among the search ids are skipped, and an
                                        // item without gzdpDrama is compared as "0"; each accepted
                                        // item counts toward fetchUpTotal, and the loop stops once
                                        // that total is reached.
                                        if (!searchIds.contains((a.gzdpDrama?.dramaId?:0L).toString())) {
                                            tempResultList.add(a)
                                            if (++added >= fetchUpTotal) break
                                        }
                                    }
                                }
                            }
                            2 -> {
                                for ((i, a) in tDramas.withIndex()) {
                                    if (i % 2 == 0) {
                                        if (!searchIds.contains((a.gzdpDrama?.dramaId?:0L).toString())) {
                                            tempResultList.add(a)
                                            if (++added >= fetchUpTotal) break
                                        }
                                    }
                                }
                            }

                            3 -> for (b in tDramas) {
                                if (!searchIds.contains((b.gzdpDrama?.dramaId?:0L).toString())) {
                                    tempResultList.add(b)
                                    if (++added >= fetchUpTotal) break
                                }
                            }
                        }
                    }
                }
                callback?.invoke(tempResultList)
            }
        } else {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            // Nothing is missing, so the original list is passed through without a request.
            callback?.invoke(originList)
        }

    }

    /**
     * Unlike fetchUpDpDramaAtTheEnd, this fills the gaps at the positions of search ids that have
     * no matching item, so fetched items appear where the missing results would have been.
     */
    fun fetchUpDpDramaByIndex(searchIds: List<String>,
                              resultList: List<DramaItem>,
                              callback: ((List<DramaItem>) -> Unit)?
    ) {
        val maxNeedAdd = max(searchIds.size - resultList.size, 0)
        // maxNeedAdd only decides whether to make the request; the number of inserted items is
        // bounded by the missing positions found below and by how many heat items are usable.
        if (maxNeedAdd > 0) {
            val destList = resultList.toMutableList()
            DataCenter.get().requestDramaListByHeatType { list ->
                val addIndexList = mutableListOf<Int>()
                // Collects, in ascending order, every search-id index for which no item's
                // gzdpDrama id string equals that id.
                for (up in searchIds.withIndex()) {
                    var found = false
                    for (item in destList) {
                        var heatNumStr = (item?.gzdpDrama?.dramaId?:0L).toString()
                        if (heatNumStr == up.value) {
                            StringDecoder.decode(byteArrayOf(), byteArrayOf())
                            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + up.index + StringDecoder.decode(byteArrayOf(), byteArrayOf())
                            found = true
                            break
                        }
                    }
                    if (!found) {
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()) + up.index + StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        addIndexList.add(up.index) // 存入index到临时列表中，稍后填入上榜剧
                    }
                }

                val tDramas = if (list.isNotEmpty()) {
                    list[0].dramaItems?: emptyList()
                } else {
                    emptyList()
                }
                if (tDramas.isNotEmpty() && addIndexList.size > 0) {
                    // Inserting in ascending index order lets each insertion shift later items
                    // into place: ids [a,b,c,d] with results [A,D] give missing indices 1 and 2,
                    // so X goes to 1 ([A,X,D]) and Y to 2 ([A,X,Y,D]).
                    var a = 0
                    for (b in tDramas) {
                        // Heat items already among the search ids are skipped and do not use up a
                        // position.
                        if (searchIds.contains((b.gzdpDrama?.dramaId?:0L).toString())) continue
                        val index = addIndexList[a]
                        destList.add(index, b)
                        a++
                        if (a >= addIndexList.size) break
                    }
                }
                callback?.invoke(destList)
            }
        } else {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            callback?.invoke(resultList)
        }
    }

    fun applyTypeTip(textView: TextView, heatNum: Int, type: String) {
        // A zero heat number shows the type text with a style picked by the type; a non-zero heat
        // hides the tag and leaves its text unchanged.
        if (heatNum == 0) {

            textView.text = type
            // Each of the four decoded labels selects its own background and text colour; any
            // other type gets the default style.
            when(type) {
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) -> MainThreadRunner.execute {  showTypeTip1(textView) }
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) -> MainThreadRunner.execute { showTypeTip2(textView) }
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) -> MainThreadRunner.execute { showTypeTip3(textView) }
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) -> MainThreadRunner.execute { showTypeTip4(textView) }
                else -> MainThreadRunner.execute { showTypeTipDefault(textView) }
            }
        } else {
            MainThreadRunner.execute { hideTag(textView) }
        }
    }

    fun applyBadgeForRank(view: View, rank: Int){
        // rank is zero-based: 0, 1 and 2 show the first three badges, and every other value,
        // including negatives, hides the view.
        when (rank) {
            0 -> MainThreadRunner.execute { showNo1Badge(view) }
            1 -> MainThreadRunner.execute { showNo2Badge(view) }
            2 -> MainThreadRunner.execute { showNo3Badge(view) }
            else -> MainThreadRunner.execute { hideView(view) }
        }
    }

    /**
     * Visibility is set back to VISIBLE because hideView sets GONE for ranks past the third, and
     * the same view may be passed again with a different rank.
     */
    private fun showNo1Badge(no1Tag: View) {
        no1Tag.visibility = View.VISIBLE
        no1Tag.setBackground(
            AppCompatResources.getDrawable(
                AppUtils.getApplication(),
                R.drawable.drama_no1_bg
            )
        )
    }

    private fun showNo2Badge(no2Tag: View){
        no2Tag.visibility = View.VISIBLE
        no2Tag.setBackground(
            AppCompatResources.getDrawable(
                AppUtils.getApplication(),
                R.drawable.drama_no2_bg
            )
        )
    }

    private fun showNo3Badge(no3Tag: View){
        no3Tag.visibility = View.VISIBLE
        no3Tag.setBackground(
            AppCompatResources.getDrawable(
                AppUtils.getApplication(),
                R.drawable.drama_no3_bg
            )
        )
    }

    private fun hideView(tag: View) {
        tag.visibility = View.GONE
    }

    private fun showTypeTip1(typeTag: TextView){
        typeTag.setBackground(
            AppCompatResources.getDrawable(
                AppUtils.getApplication(),
                R.drawable.drama_type_tip_bg_1
            )
        )
        // Color.parseColor throws IllegalArgumentException for text it cannot parse, so the
        // decoded colour string must be a valid colour.
        typeTag.setTextColor(Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf())))
        typeTag.visibility = View.VISIBLE
    }

    private fun showTypeTip2(typeTag: TextView){
        typeTag.setBackground(
            AppCompatResources.getDrawable(
                AppUtils.getApplication(),
                R.drawable.drama_type_tip_bg_2
            )
        )
        typeTag.setTextColor(Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf())))
        typeTag.visibility = View.VISIBLE
    }

    private fun showTypeTip3(typeTag: TextView){
        typeTag.setBackground(
            AppCompatResources.getDrawable(
                AppUtils.getApplication(),
                R.drawable.drama_type_tip_bg_3
            )
        )
        typeTag.setTextColor(Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf())))
        typeTag.visibility = View.VISIBLE
    }

    private fun showTypeTip4(typeTag: TextView) {
        typeTag.setBackground(
            AppCompatResources.getDrawable(
                AppUtils.getApplication(),
                R.drawable.drama_type_tip_bg_4
            )
        )
        typeTag.setTextColor(Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf())))
        typeTag.visibility = View.VISIBLE
    }

    /**
     * Used for any type not matched above, with the same steps as the numbered styles but the
     * default background.
     */
    private fun showTypeTipDefault(typeTag: TextView) {
        typeTag.setBackground(
            AppCompatResources.getDrawable(
                AppUtils.getApplication(),
                R.drawable.drama_type_tip_bg_default
            )
        )
        typeTag.setTextColor(Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf())))
        typeTag.visibility = View.VISIBLE
    }

    /**
     * Only hides the tag; its text is left as it was.
     */
    private fun hideTag(typeTag: TextView) {
        typeTag.visibility = View.GONE
    }

}

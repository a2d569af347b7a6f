/*
 * Shows drama search results in a RecyclerView, binding each DramaItem into a holder that can
 * highlight the search key in the title and opens the play screen on click. Live holders are kept
 * in pageItemViewHolder so that onResume and onScrollStop reach each one. The caller sets
 * needSpannableString, mSearchKey, adapterModuleName and recyclerView, and these are read at bind
 * or creation time.
 */
package com.syvetor.drama.search

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.syvetor.basis.widget.RoundImageView
import com.syvetor.drama.R
import com.syvetor.drama.base.BaseViewHolder
import com.syvetor.drama.play.DramaPlayActivity

import unnamed.AnimationImageLoader
import unnamed.DramaItem
import unnamed.DramaTracker
import unnamed.StringDecoder

class DramaSearchAdapter : RecyclerView.Adapter<DramaSearchAdapter.SearchHolder>() {

    companion object

    private var mList = mutableListOf<DramaItem>()
    var needSpannableString = false
    var mSearchKey = ""
    var adapterModuleName = ""

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.gz_drama_search_holder, parent, false)
        val holder = SearchHolder(view)
        // A new holder is tracked right away and handed the current recyclerView; a later change
        // to recyclerView does not reach holders already created.
        pageItemViewHolder.add(holder)
        holder.recyclerView = recyclerView
        return holder
    }

    override fun onViewRecycled(holder: SearchHolder) {
        super.onViewRecycled(holder)
        // Recycled holders leave the fan-out list until they are bound again.
        pageItemViewHolder.remove(holder)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    /**
     * Notifies only when there was something to remove.
     */
    fun clearData() {
        if (mList.isNotEmpty()) {
            mList.clear()
            notifyDataSetChanged()
        }
    }

    /**
     * Always notifies, even when both the old and the new list are empty.
     */
    fun setNewData(newList: List<DramaItem>) {
        if (mList.isNotEmpty()) {
            mList.clear()
        }
        if (newList.isNotEmpty()) {
            mList.addAll(newList)
        }
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: SearchHolder, position: Int) {
        mList[position]?.let {
            holder.onBind(it, position)
            // Removing before adding moves the holder to the end and stops it appearing twice,
            // since onCreateViewHolder has already added it.
            pageItemViewHolder.remove(holder)
            pageItemViewHolder.add(holder)
        }
    }

    inner class SearchHolder(itemView: View) : BaseViewHolder(itemView) {
        val coverRiv by lazy { itemView.findViewById<RoundImageView>(R.id.gz_drama_search_cover_riv) }
        val titleTv by lazy { itemView.findViewById<TextView>(R.id.gz_drama_search_title_tv) }
        val descTv by lazy { itemView.findViewById<TextView>(R.id.gz_drama_search_desc_tv) }
        val totalNoTv by lazy { itemView.findViewById<TextView>(R.id.gz_drama_search_total_notv_tv) }
        val goToWatchTv by lazy { itemView.findViewById<TextView>(R.id.gz_drama_search_go_to_watch_tv) }

        override fun onBind(item: DramaItem, position: Int) {
            super.onBind(item, position)
            goToWatchTv.setText(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            moduleName = adapterModuleName
            // Order is 1-based: position 0 gives 1, and the same value goes to tracking and to the
            // play screen.
            moduleOrder = position + 1
            AnimationImageLoader.loadImage(itemView.context, coverRiv, item.gzdpDrama.coverImage)
            val title = item.gzdpDrama.title
            if (needSpannableString) {
                // Finds only the first, case-sensitive match; title "Lost Crown" with key "Crown"
                // gives 5, so 5 to 10 is coloured.
                val startIndex = title.indexOf(mSearchKey, startIndex = 0, ignoreCase = false)
                if (startIndex == -1) {
                    titleTv.setText(title)
                } else {
                    // Highlight the matched search key inside the title
                    val searchTitle = SpannableString(title)
                    searchTitle.setSpan(ForegroundColorSpan(Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))), startIndex, mSearchKey.length + startIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                    titleTv.setText(searchTitle)
                }
            } else {
                titleTv.setText(title)
            }
            // When the description contains the decoded marker (case-sensitive), the title is
            // shown in its place.
            descTv.setText(if (item.gzdpDrama.description.contains(StringDecoder.decode(byteArrayOf(), byteArrayOf()), false)) item.gzdpDrama.title else item.gzdpDrama.description)
            // Status 0 selects one label; any other status appends the total episode count to a
            // second label.
            val episode = if (item.gzdpDrama.status == 0) StringDecoder.decode(byteArrayOf(), byteArrayOf()) else StringDecoder.decode(byteArrayOf(), byteArrayOf()) + item.gzdpDrama.total + ""
            totalNoTv.setText("" + item.gzdpDrama.total + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + episode)
            // The listener is set again on every bind so it captures this item and position rather
            // than those of an earlier bind.
            itemView.setOnClickListener {
                DramaTracker.trackEvent2(item, adapterModuleName, position + 1)
                it?.let { view ->
                    DramaPlayActivity.startDramaPlay(item.gzdpDrama.dramaId.toString(), adapterModuleName, position + 1, mSearchKey, view.context)
                }
            }
        }
    }


    var recyclerView: RecyclerView? = null
    private val pageItemViewHolder = mutableListOf<BaseViewHolder>()
    var recyclerViewOnScrollStateChangedLastState = -1

    fun onResume() {
        pageItemViewHolder.forEach {
            it.onResume()
        }
    }

    fun onScrollStop() {
        pageItemViewHolder.forEach {
            it.onScrollStop()
        }
    }
}

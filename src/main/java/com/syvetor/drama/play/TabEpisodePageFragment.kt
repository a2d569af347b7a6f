/*
 * Shows one page of a drama's episodes as a three-column grid of tiles, highlights the current
 * episode, and passes taps to the host through onItemClickListener. The host assigns episodes and
 * currentIndex first. onViewCreated then asks DataCenter for a Boolean flag, builds the adapter
 * from that flag and the current index, adds 8dp spacing and attaches a grid layout manager. The
 * nested adapter picks each tile's background and title color from whether the tile is current,
 * the flag and the episode's locked field.
 */
package com.syvetor.drama.play

import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.syvetor.basis.base.fragment.LayoutBaseFragment
import com.syvetor.drama.R
import com.syvetor.drama.datacenter.DataCenter
import com.syvetor.drama.util.GridSpaceItemDecoration

import unnamed.DimenResolver
import unnamed.DramaItem
import unnamed.StringDecoder

class TabEpisodePageFragment : LayoutBaseFragment() {

    /**
     * Read only inside the DataCenter callback, so it must be set before that callback runs. The
     * same list feeds the adapter and the click lookup.
     */
    var episodes: List<DramaItem.Episode>? = null
    /**
     * Compared with each episode's episodeIndex, not its list position. It is copied into the
     * adapter when the adapter is built, so a later change does not move the highlight.
     */
    var currentIndex: Int? = null
    private var memberUserWhetherItWorks: Boolean = false

    private var tabEpisodePageAdapter: TabEpisodePageAdapter? = null

    /**
     * Gets the episode at the tapped position, or null when episodes is null.
     */
    var onItemClickListener: ((DramaItem.Episode?) -> Unit)? = null


    override fun layoutResID(): Int {
        return R.layout.gz_fragment_tab_episode_page
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val rvContent = view.findViewById<RecyclerView>(R.id.rv_content)
        // The grid is built only once the membership state is known, since it decides how items are drawn
        DataCenter.getInstance().checkNewUserNow {
            memberUserWhetherItWorks = it
            tabEpisodePageAdapter = TabEpisodePageAdapter(currentIndex, memberUserWhetherItWorks)
            tabEpisodePageAdapter?.setNewData(episodes)
            // Four 8dp spacings, with the column count of 3 matching the GridLayoutManager span
            // set below.
            rvContent.addItemDecoration(
                GridSpaceItemDecoration(
                    3,
                    DimenResolver.dimenToPx(R.dimen.gz_dp_8),
                    DimenResolver.dimenToPx(R.dimen.gz_dp_8),
                    DimenResolver.dimenToPx(R.dimen.gz_dp_8),
                    DimenResolver.dimenToPx(R.dimen.gz_dp_8),
                )
            )
            // Position i indexes the fragment's episodes list, which lines up with the adapter
            // data because both come from the same list.
            tabEpisodePageAdapter?.setOnItemClickListener { _, _, i ->
                onItemClickListener?.invoke(
                    episodes?.get(i)
                )
            }
            rvContent.layoutManager = GridLayoutManager(context, 3)
            rvContent.adapter = tabEpisodePageAdapter
        }
    }

    /**
     * Keeps the current index and flag fixed for its lifetime, and convert styles every tile from
     * them.
     */
    class TabEpisodePageAdapter(val currentIndex: Int?, val memberUserWhetherItWorks: Boolean) :
        BaseQuickAdapter<DramaItem.Episode, BaseViewHolder>(R.layout.gz_fragment_tab_episode_page_item) {
        public override fun convert(helper: BaseViewHolder, item: DramaItem.Episode?) {
            item?.let {
                // The title is set only when episodeLabel is non-null.
                it.episodeLabel?.let { it1 -> helper.setText(R.id.tv_title, it1) }
                // Being current wins over the flag and the locked state. For example, with
                // currentIndex 4, the tile whose episodeIndex is 4 gets the select background even
                // if it is locked.
                if (item.episodeIndex == currentIndex) {
                    helper.setBackgroundRes(R.id.fl_item,R.drawable.gz_fragment_tab_episode_page_select_item)
                    helper.setTextColor(R.id.tv_title, Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf())))
                } else {
                    // When the flag is true, locked is never checked.
                    if (memberUserWhetherItWorks){
                        helper.setTextColor(R.id.tv_title, Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf())))
                        helper.setBackgroundRes(R.id.fl_item,R.drawable.gz_fragment_tab_episode_page_unlock_item)
                    }else{
                        // Reached only for non-current tiles when the flag is false.
                        if (item.locked) {
                            helper.setTextColor(R.id.tv_title, Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf())))
                            helper.setBackgroundRes(R.id.fl_item,R.drawable.gz_fragment_tab_episode_page_unlock_item)
                        } else {
                            helper.setTextColor(R.id.tv_title, Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf())))
                            helper.setBackgroundRes(R.id.fl_item,R.drawable.gz_fragment_tab_episode_page_unlock_item)
                        }
                    }
                }
            }
        }
    }
}

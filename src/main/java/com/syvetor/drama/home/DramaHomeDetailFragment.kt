/*
 * Shows one type's dramas in a two-column grid, identified by the type name passed in the fragment
 * arguments. onViewCreated reads that name, builds the list, then loads data: from a preset
 * dramaList if one was assigned, otherwise from the presenter. allDramaListByHeatTypeCallback
 * keeps only the group whose typeName matches. pageItemViewHolder tracks the holders currently in
 * use, so resume and scroll-stop events can be forwarded to them. Scrolling fades the list
 * background in from transparent.
 */
package com.syvetor.drama.home

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.syvetor.drama.R
import com.syvetor.drama.base.BaseViewHolder
import com.syvetor.drama.play.DramaPlayActivity
import com.syvetor.drama.util.DramaUtil
import com.syvetor.drama.util.GridSpaceItemDecoration

import unnamed.AnimationImageLoader
import unnamed.DecimalUtils
import unnamed.DimenResolver
import unnamed.DramaItem
import unnamed.DramaSummary
import unnamed.DramaTracker
import unnamed.StringDecoder

class DramaHomeDetailFragment : BaseDramaHomeDetailFragment() {

    /**
     * Set in onViewCreated. It selects which group the callback keeps, and it prefixes the module
     * names used when tracking and opening a drama.
     */
    internal var mTypeName: String = ""
    /**
     * Running total of every dy since the list was created. It is never reset, even when the data
     * reloads.
     */
    private var recyclerViewScrollY: Int = 0
    /**
     * Scroll distance, in pixels, over which the background alpha rises from 0 to 255.
     */
    private val gradientHeight = DimenResolver.resolve(R.dimen.gz_dp_584)

    /**
     * Looked up from the view on each access, so it is null before the view exists and after it is
     * destroyed.
     */
    private val mRecyclerView: RecyclerView? get() = view?.findViewById(R.id.recycler_view)
    private var mAdapter: RecyclerView.Adapter<BaseViewHolder>? = null
    /**
     * Holders are added on creation, moved to the end on each bind, and removed when recycled.
     * Removing before adding on bind keeps each holder in the list only once.
     */
    private val pageItemViewHolder: MutableList<BaseViewHolder> = arrayListOf() //页面存活的ViewHolder

    /**
     * When assigned before onViewCreated, requestData uses this list and never asks the presenter.
     */
    var dramaList: List<DramaSummary>? = null

    override fun onResume() {
        super.onResume()
        val module = mTypeName + StringDecoder.decode(byteArrayOf(), byteArrayOf())
        for (holder in pageItemViewHolder){
            holder.onResume()
        }
    }

    override fun layoutResID() = R.layout.gz_drama_home_detail_fragment

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Read before initRecyclerView and requestData, because both depend on mTypeName.
        arguments?.run {
            mTypeName = this.getString(TYPE_NAME) ?: ""
        }
        initRecyclerView()
        requestData()
    }

    /**
     * Starts at -1, so the very first IDLE state after creation also counts as a scroll stop.
     */
    var recyclerViewOnScrollStateChangedLastState = -1

    private fun initRecyclerView() {
        mRecyclerView?.run {
            // Two spans, matching the column count given to the spacing decoration.
            layoutManager = getGridLayoutManager(2)
            addItemDecoration(
                GridSpaceItemDecoration(
                    2,
                    DimenResolver.resolve(R.dimen.gz_dp_10),
                    DimenResolver.resolve(R.dimen.gz_dp_4),
                    DimenResolver.resolve(R.dimen.gz_dp_12),
                    DimenResolver.resolve(R.dimen.gz_dp_12),
                )
            )
            mAdapter = object : RecyclerView.Adapter<BaseViewHolder>() {
                override fun getItemCount() = mDramaList.size

                override fun getItemViewType(position: Int): Int {
                    return getRecyclerViewItemViewType(position)
                }

                override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
                    // Only DramaHolder needs the type name; case-number holders use the base
                    // two-argument bind.
                    if (holder is DramaHolder) {
                        holder.onBind(mDramaList[position], mTypeName, position)
                    } else {
                        holder.onBind(mDramaList[position], position)
                    }
                    pageItemViewHolder.remove(holder)
                    pageItemViewHolder.add(holder)
                }

                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
                    val holder = if (isHolderTypeCaseNumber(viewType)) {
                        getDramaCaseNumberHolder(parent)
                    } else {
                        DramaHolder(LayoutInflater.from(parent.context).inflate(
                            R.layout.gz_drama_holder_home_detail, parent, false))
                    }
                    pageItemViewHolder.add(holder)
                    // Each holder gets a reference to the list that owns it.
                    holder.recyclerView = this@run
                    return holder
                }

                override fun onViewRecycled(holder: BaseViewHolder) {
                    super.onViewRecycled(holder)
                    pageItemViewHolder.remove(holder)
                }
            }

            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Fires only on a transition into IDLE, so repeated IDLE reports do not call
                    // onScrollStop twice.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && recyclerViewOnScrollStateChangedLastState != RecyclerView.SCROLL_STATE_IDLE) {
                        for (holder in pageItemViewHolder){
                            holder.onScrollStop()
                        }
                    }
                    recyclerViewOnScrollStateChangedLastState = newState
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    recyclerViewScrollY += dy
                    // the list background fades in over the first gradientHeight pixels of scrolling
                    val alpha = if (recyclerViewScrollY <= gradientHeight) recyclerViewScrollY * 255 / gradientHeight else 255
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    val message = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + recyclerViewScrollY + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + gradientHeight + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + alpha
                    recyclerView.background?.run { this.alpha = alpha }
                }
            })

            // Starts fully transparent so the fade in onScrolled begins from 0.
            mRecyclerView?.background?.run { this.alpha = 0 }
            adapter = mAdapter
        }
    }

    private fun requestData() {
        // The return inside this inline run exits requestData itself, which skips the network
        // request.
        dramaList?.run {
            this@DramaHomeDetailFragment.allDramaListByHeatTypeCallback(this)
            return
        }

        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val logTag = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + mTypeName + StringDecoder.decode(byteArrayOf(), byteArrayOf())

        presenter.requestAllDramaListByHeatType()
    }

    /**
     * Scans every group. A match with a non-empty item list replaces mDramaList and refreshes the
     * whole adapter. A match whose items are null or empty leaves the current list untouched. If
     * several groups match, the last non-empty one wins.
     */
    override fun allDramaListByHeatTypeCallback(allDramaList: List<DramaSummary>) {
        for (gzDramaByHeatTypeModel in allDramaList){
            if (gzDramaByHeatTypeModel.typeName == mTypeName){
                gzDramaByHeatTypeModel.dramaItems?.run {
                    if (isNotEmpty()){
                        mDramaList.clear()
                        mDramaList.addAll(this)
                        // Runs after the new items are in place and before the adapter is
                        // notified, so item count and view types reflect the full list.
                        checkCaseNumberItemAdd()
                        mAdapter?.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    inner class DramaHolder(itemView: View) : BaseViewHolder(itemView) {

        /**
         * Each view is found on first access and then cached for the holder's lifetime.
         */
        val coverRiv: ImageView? by lazy { itemView.findViewById<ImageView>(R.id.cover_riv) }
        val hotTv: TextView? by lazy { itemView.findViewById<TextView>(R.id.hot_tv) }
        val noV: View? by lazy { itemView.findViewById<View>(R.id.no_v) }
        val tipTv: TextView? by lazy { itemView.findViewById<TextView>(R.id.tip_tv) }
        val titleTv: TextView? by lazy { itemView.findViewById<TextView>(R.id.title_tv) }
        val descTv: TextView? by lazy { itemView.findViewById<TextView>(R.id.desc_tv) }

        @SuppressLint("")
        fun onBind(item: DramaItem, typeName: String, position: Int) {
            super.onBind(item, position)

            moduleName = typeName + StringDecoder.decode(byteArrayOf(), byteArrayOf())
            // One-based, so position 0 is reported as order 1.
            moduleOrder = position + 1

            if (position < 3){
                noV?.background
            }

            noV?.run {
                // The badge is chosen from the zero-based position.
                DramaUtil.applyBadgeForRank(this, position)
            }
            tipTv?.run {
                DramaUtil.applyTypeTip(this, item.gzType, item.gzdpDrama.type)
            }
            AnimationImageLoader.loadImage(itemView.context, coverRiv, item.gzdpDrama.coverImage)
            hotTv?.text = DecimalUtils.formatCount(item.heatNum)
            titleTv?.text = item.gzdpDrama.title
            descTv?.text = item.gzdpDrama.description.run {
                // Shows the title instead of the description when the description contains the
                // decoded text.
                if (contains(StringDecoder.decode(byteArrayOf(), byteArrayOf()))) item.gzdpDrama.title else item.gzdpDrama.description
            }
            itemView.setOnClickListener {
                // The event is tracked before navigation, with the same one-based order that is
                // passed to the play screen.
                DramaTracker.trackEvent2(item, mTypeName + StringDecoder.decode(byteArrayOf(), byteArrayOf()), position + 1)
                it?.run {
                    DramaPlayActivity.startDramaPlay(
                        item.gzdpDrama.dramaId.toString(),
                        mTypeName + StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                        position + 1,
                        "",
                        itemView.context
                    )
                }
            }
        }

    }

    companion object {
        @JvmField
        val TYPE_NAME = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        @JvmField
        val MY_TAG = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        /**
         * Puts typeName into the arguments Bundle that onViewCreated reads on creation.
         */
        fun newInstance(
            typeName: String
        ) =
            DramaHomeDetailFragment().apply {
                arguments = Bundle().apply {
                    putString(StringDecoder.decode(byteArrayOf(), byteArrayOf()), typeName)
                }
            }
    }

    /**
     * Stores the new presenter in the inherited field and links it back to this fragment, so its
     * results can reach allDramaListByHeatTypeCallback.
     */
    override fun newBasePresenter(): DramaHomeDetailPresenter {
        presenter = DramaHomeDetailPresenter()
        presenter.view = this
        return presenter
    }
}

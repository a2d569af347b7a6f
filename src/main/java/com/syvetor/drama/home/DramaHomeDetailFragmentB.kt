/*
 * Shows one drama category as a two-column grid, with the category name and order read from the
 * arguments bundle. When the view is created, it sets up the RecyclerView with an inline adapter
 * and a scroll listener. It then fills mDramaList from a preset dramaList or from the presenter;
 * the presenter callback keeps only the items of the matching category and refreshes the adapter.
 * The adapter keeps pageItemViewHolder in step with live holders, so resume and scroll-stop events
 * reach each one. In the category with order 0, the first item can show a light animation for new
 * users. That animation stops on a click, on a HomeDetailHandler event, or on resume once the user
 * no longer qualifies.
 */
package com.syvetor.drama.home

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.syvetor.basis.base.dialog.LoadingV2Dialog
import com.syvetor.drama.R
import com.syvetor.drama.base.BaseViewHolder
import com.syvetor.drama.datacenter.DataCenter
import com.syvetor.drama.play.DramaPlayActivity
import com.syvetor.drama.util.DramaUtil
import com.syvetor.drama.util.GridSpaceItemDecoration
import com.syvetor.drama.util.OperateModeUtil
import com.syvetor.drama.util.UserUtil
import com.syvetor.drama.view.LightAnimatorView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import java.util.Objects
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AnimationHandler
import unnamed.AnimationImageLoader
import unnamed.DimenResolver
import unnamed.DramaItem
import unnamed.DramaSummary
import unnamed.DramaTracker
import unnamed.DramaTracker2
import unnamed.HomeDetailHandler
import unnamed.StringDecoder

class DramaHomeDetailFragmentB : BaseDramaHomeDetailFragment() {

    //region Variable
    private var recyclerViewScrollY = 0
    private var mAdapter: RecyclerView.Adapter<BaseViewHolder>? = null
    /**
     * Looked up again on every access, so it is null before the view exists or after it is
     * destroyed; every caller uses safe calls.
     */
    private val mRecyclerView get() = view?.findViewById<RecyclerView>(R.id.recycler_view)
    /**
     * Holders that have been created or bound and not yet recycled, with the most recently bound
     * last; used to pass onResume and onScrollStop to each of them.
     */
    private val pageItemViewHolder = mutableListOf<BaseViewHolder>()
    /**
     * Starts at -1 so that the first change into the idle state also counts as a scroll stop.
     */
    var recyclerViewOnScrollStateChangedLastState = -1

    var mTypeName = ""
    var mTypeOrder = 0
    /**
     * Scroll distance over which the list background fades from transparent to fully opaque.
     */
    private val gradientHeight: Int = DimenResolver.dimenPx(R.dimen.gz_dp_584) // 渐变区域高度

    /**
     * Built on first use and needs an attached activity, because activity!! throws otherwise; it
     * cannot be dismissed by the user.
     */
    private val loadingV2Dialog by lazy {
        LoadingV2Dialog(
            activity!!,
            ContextCompat.getColor(activity!!, R.color.color_ffffff)
        ).apply { setCancelable(false) }
    }
    /**
     * Main-looper handler used only to delay showing the dialog and to cancel a pending show.
     */
    private val loadingV2DialogHandler by lazy {
        Handler(Looper.getMainLooper())
    }

    /**
     * If this is set before the view is created, requestData uses it and does not call the
     * presenter.
     */
    var dramaList: List<DramaSummary>? = null
    //endregion

    //region LifeCycle
    override fun layoutResID(): Int {
        return R.layout.gz_drama_home_detail_fragment
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Stays registered for the whole attachment, including times when no view exists; the
        // subscriber copes with that because mRecyclerView is then null.
        EventBus.getDefault().register(this)
    }

    override fun onDetach() {
        super.onDetach()

        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()

        // Passes resume to each tracked holder so DramaHolderB can check again whether its
        // new-user animation should stay.
        pageItemViewHolder.forEach { holder ->
            holder.onResume()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must run before initRecyclerView and requestData, because binding and the category
        // filter read mTypeName and mTypeOrder; missing arguments leave "" and 0.
        arguments?.apply {
            mTypeName = getString(TYPE_NAME) ?: ""
            mTypeOrder = getInt(TYPE_ORDER, 0)
        }

        initRecyclerView()
        requestData()
    }
    //endregion

    //region EventBus
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun stopNewUserAnimator(event: HomeDetailHandler) {
        // Only the order-0 category shows the animation, and only at adapter position 0; if that
        // holder is off screen or is not a DramaHolderB, nothing happens.
        if (mTypeOrder == 0) {
            val holder = mRecyclerView?.findViewHolderForAdapterPosition(0)
            if (holder is DramaHolderB) {
                holder.stopNewUserAnimator()
            }
        }
    }
    //endregion

    override fun newBasePresenter(): DramaHomeDetailPresenter {
        // Links the presenter back to this fragment so that callbacks such as
        // allDramaListByHeatTypeCallback arrive here.
        presenter = DramaHomeDetailPresenter()
        presenter.view = this
        return presenter
    }

    private fun initRecyclerView() {
        mRecyclerView?.apply {
            // The first argument of the decoration must match this span count of 2.
            layoutManager = getGridLayoutManager(2)
            val spaceRootDp12 = DimenResolver.dimenPx(R.dimen.gz_dp_12)
            addItemDecoration(
                GridSpaceItemDecoration(
                    2,
                    DimenResolver.dimenPx(R.dimen.gz_dp_10),
                    DimenResolver.dimenPx(R.dimen.gz_dp_4),
                    spaceRootDp12,
                    spaceRootDp12
                )
            )

            // The adapter reads the inherited mDramaList, so any change to that list needs a
            // notifyDataSetChanged afterwards.
            mAdapter = object : RecyclerView.Adapter<BaseViewHolder>() {
                override fun getItemViewType(position: Int): Int {
                    return this@DramaHomeDetailFragmentB.getRecyclerViewItemViewType(position)
                }

                override fun onCreateViewHolder(
                    parent: ViewGroup,
                    viewType: Int
                ): BaseViewHolder {
                    // The view type from getRecyclerViewItemViewType picks the holder: case-number
                    // entries use the base helper, and every other type inflates the B layout.
                    var holder = if (isHolderTypeCaseNumber(viewType)) {
                        getDramaCaseNumberHolder(parent)
                    } else {
                        DramaHolderB(
                            LayoutInflater.from(parent.context).inflate(
                                R.layout.gz_drama_holder_home_detail_b,
                                parent,
                                false
                            )
                        )
                    }
                    // Tracking starts at creation, so a holder that is created but not yet bound
                    // still gets resume and scroll-stop calls.
                    pageItemViewHolder.add(holder)
                    // Gives the holder its list, so its click handler can find the holder at
                    // position 0.
                    holder.recyclerView = this@apply
                    return holder
                }

                override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
                    if (holder is DramaHolderB) {
                        // Only DramaHolderB takes the category name, which it uses for its module
                        // name and for caching the first item.
                        holder.onBind(mDramaList[position], mTypeName, position)
                    } else {
                        holder.onBind(mDramaList[position], position)
                    }

                    // Removing and then adding moves a rebound holder to the end without adding a
                    // duplicate.
                    pageItemViewHolder.remove(holder)
                    pageItemViewHolder.add(holder)
                }

                override fun onViewRecycled(holder: BaseViewHolder) {
                    super.onViewRecycled(holder)
                    // Recycled holders stop receiving callbacks; a holder that is rebound later is
                    // added again in onBindViewHolder.
                    pageItemViewHolder.remove(holder)
                }

                override fun getItemCount(): Int {
                    return mDramaList.size
                }
            }

            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)

                    // Integer math clamped to 255. For example, with gradientHeight 1000 and a
                    // scroll offset of 400, alpha is 400*255/1000 = 102; any offset past 1000
                    // gives 255.
                    recyclerViewScrollY += dy
                    val scrollAlpha =
                        if (recyclerViewScrollY > gradientHeight) 255
                        else recyclerViewScrollY * 255 / gradientHeight
                    recyclerView.background?.alpha = scrollAlpha
                }

                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // State 0 is SCROLL_STATE_IDLE; comparing with the previous state makes
                    // onScrollStop fire once per change into idle, not for each repeated idle
                    // report.
                    if (newState == 0 && recyclerViewOnScrollStateChangedLastState != 0) {
                        pageItemViewHolder.forEach { holder ->
                            holder.onScrollStop()
                        }
                    }
                    recyclerViewOnScrollStateChangedLastState = newState
                }
            })

            // The background starts transparent to match a scroll offset of zero.
            mRecyclerView?.background?.alpha = 0
            adapter = mAdapter
        }
    }

    /**
     * Objects.equals also matches when both names are null. If several summaries match, the last
     * non-empty one wins; if only empty ones match, the list shown before stays.
     */
    override fun allDramaListByHeatTypeCallback(list: List<DramaSummary>) {
        list.forEach { dramaSummary ->
            if (Objects.equals(dramaSummary.typeName, mTypeName)) {
                if (dramaSummary.dramaItems.isNullOrEmpty()) {
                    // Skips just this summary and goes on to the next, like continue.
                    return@forEach
                }
                mDramaList.clear()
                mDramaList.addAll(dramaSummary.dramaItems)
                checkCaseNumberItemAdd()
                mAdapter?.notifyDataSetChanged()
            }
        }
    }

    private fun requestData() {
        // A preset list goes through the same callback, so it is filtered exactly like a presenter
        // result.
        if (dramaList != null) {
            dramaList?.let { allDramaListByHeatTypeCallback(it) }
        } else {
            presenter.requestAllDramaListByHeatType()
        }
    }

    //region Loading
    private fun showLoading(hint: String) {
        try {
            // Clearing pending posts means repeated calls within 300 ms show the dialog once, with
            // the last hint; if hideLoading runs within 300 ms, the dialog never appears.
            loadingV2DialogHandler.removeCallbacksAndMessages(null)
            loadingV2DialogHandler.postDelayed({
                loadingV2Dialog.apply {
                    setHint(hint)
                    show()
                }
            }, 300)
        } catch (e: Exception) {
        }
    }

    override fun hideLoading() {
        try {
            // Cancels any delayed show before dismissing, so a show scheduled earlier cannot
            // appear after the hide.
            loadingV2DialogHandler.removeCallbacksAndMessages(null)
            loadingV2Dialog.apply {
                setHint("")
                dismiss()
            }
        } catch (e: Exception) {
        }
    }
    //endregion

    inner class DramaHolderB(itemView: View) : BaseViewHolder(itemView) {
        val coverRiv: ImageView? by lazy { itemView.findViewById<ImageView>(R.id.riv_cover) }
        val noV: View? by lazy { itemView.findViewById<View>(R.id.id_v_no_bg) }
        val getMoneyDescTv: TextView? by lazy { itemView.findViewById<TextView>(R.id.tv_get_money_desc) }
        val tipTv: TextView? by lazy { itemView.findViewById<TextView>(R.id.id_tv_tip) }
        val titleTv: TextView? by lazy { itemView.findViewById<TextView>(R.id.tv_title) }
        val descTv: TextView? by lazy { itemView.findViewById<TextView>(R.id.tv_desc) }
        /**
         * Created on the first start and kept for the life of the holder; null means this holder
         * has never started the animation.
         */
        var lightAnimatorView: LightAnimatorView? = null

        @SuppressLint("")
        fun onBind(item: DramaItem, typeName: String, position: Int) {
            super.onBind(item, position)

            // The first item of the order-0 category is handed to DramaUtil together with its
            // category name.
            if (mTypeOrder == 0 && position == 0) {
                DramaUtil.setCachedPair(Pair(item, typeName))
            }

            moduleName = typeName + StringDecoder.decode(byteArrayOf(), byteArrayOf())
            // The module order is one-based; the click tracking and the play start use the same
            // value.
            moduleOrder = position + 1

            if (position < 3) {
                noV?.background
            }

            noV?.let {
                // The rank badge depends only on the position.
                DramaUtil.applyBadgeForRank(it, position)
            }

            tipTv?.let {
                val gzType = item.gzType
                val tipText = item.gzdpDrama.type
                DramaUtil.applyTypeTip(it, gzType, tipText)
            }

            AnimationImageLoader.loadImage(
                itemView.context,
                coverRiv,
                item.gzdpDrama.coverImage
            )

            titleTv?.text = item.gzdpDrama.title
            // Shows the title in place of the description when the description contains the
            // decoded text.
            descTv?.text =
                if (item.gzdpDrama.description.contains(StringDecoder.decode(byteArrayOf(), byteArrayOf()))) item.gzdpDrama.title
                else item.gzdpDrama.description

            // A new listener is set on every bind, so it captures the current item and position.
            itemView.setOnClickListener(object : View.OnClickListener {
                @SensorsDataInstrumented
                override fun onClick(v: View?) {
                    // Tracking runs before playback starts.
                    DramaTracker.trackEvent2(
                        item,
                        mTypeName + StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                        position + 1
                    )
                    v?.let {
                        val dramaId = item.gzdpDrama.dramaId.toString()
                        val moduleName =
                            mTypeName + StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        DramaPlayActivity.startDramaPlay(
                            dramaId,
                            moduleName,
                            position + 1,
                            "",
                            itemView.context
                        )
                        // The start event is tracked at once in weak-net mode. With the withdraw
                        // flag set, it is tracked only after the async check confirms the test
                        // group. Otherwise it is not tracked.
                        if (OperateModeUtil.instance.isWeakNetEarnMode()) {
                            DramaTracker2.trackDramaStart(item)
                        } else if (OperateModeUtil.instance.isOperateModeWithdrawFlagged()) {
                            UserUtil.isWithdrawGuideTestGroup { testGroup ->
                                if (!testGroup) return@isWithdrawGuideTestGroup

                                DramaTracker2.trackDramaStart(item)
                            }
                        }
                    }

                    // A click on any item of the order-0 category stops the first item's
                    // animation, including a click on the first item itself.
                    if (mTypeOrder == 0) {
                        val holder = recyclerView?.findViewHolderForAdapterPosition(0)
                        if (holder is DramaHolderB) {
                            holder.stopNewUserAnimator()
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            })

            // Shows price times the drama's total, truncated toward zero; for example, 0.5 × 37 =
            // 18.5 is shown as 18.
            DataCenter.instance.observePrice { price ->
                getMoneyDescTv?.text =
                    "${StringDecoder.decode(byteArrayOf(), byteArrayOf())}${(price * item.gzdpDrama.total).toInt()}"
            }

            // Checked again on every bind, so a recycled holder that once showed the animation at
            // position 0 has it stopped at any other position.
            checkNewUserAnimator(position)
        }

        /**
         * Starts the animation only for order 0, position 0, and a new user as reported by the
         * async check; every other case stops it. When expireHourLate is 2, it also posts an
         * AnimationHandler with itemView and an 8dp-based value.
         */
        private fun checkNewUserAnimator(position: Int) {
            if (mTypeOrder == 0) {
                if (position == 0) {
                    // 只有第一项显示光亮动画
                    UserUtil.needShowNewUserGuide { isNewUser, expireHourLate ->
                        if (isNewUser) {
                            startNewUserAnimator()
                            if (expireHourLate == 2) {
                                EventBus.getDefault().post(
                                    AnimationHandler(itemView,
                                        DimenResolver.dimenFloat(R.dimen.gz_dp_8).toInt())
                                )
                            }
                        } else {
                            stopNewUserAnimator()
                        }
                    }
                } else {
                    stopNewUserAnimator()
                }
            } else {
                stopNewUserAnimator()
            }
        }

        override fun onResume() {
            super.onResume()

            // Checks again only while the animation is visible; if the user no longer qualifies,
            // it is stopped, and otherwise it keeps running.
            if (mTypeOrder == 0 && lightAnimatorView != null && lightAnimatorView?.visibility == View.VISIBLE) {
                UserUtil.needShowNewUserGuide { isNewUser, expireHourLate ->
                    if (isNewUser) {
                        // 仍然是新用户，继续显示动画
                    } else {
                        stopNewUserAnimator()
                    }
                }
            }
        }

        fun startNewUserAnimator() {
            if (lightAnimatorView == null) {
                // The item root must be a ViewGroup for this cast. The overlay is added once and
                // fills the item; later calls reuse it and start the animation again.
                lightAnimatorView = LightAnimatorView(itemView.context)
                (itemView as ViewGroup).addView(
                    lightAnimatorView,
                    ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                )
            }
            lightAnimatorView?.apply {
                this.visibility = View.VISIBLE
                this.startLightAnimation()
            }
        }

        fun stopNewUserAnimator() {
            // Hides the overlay without removing it, so a later start reuses it; does nothing if
            // the overlay was never created.
            if (lightAnimatorView != null) {
                lightAnimatorView?.stopLightAnimation()
                lightAnimatorView?.visibility = View.GONE
            }
        }
    }

    companion object {
        @JvmField
        val TYPE_NAME = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        @JvmField
        val TYPE_ORDER = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        @JvmField
        val MY_TAG = StringDecoder.decode(byteArrayOf(), byteArrayOf())

        /**
         * Stores the arguments under the same keys that onViewCreated reads back.
         */
        fun newInstance(typeName: String, typeOrder: Int): DramaHomeDetailFragmentB {
            val fragment = DramaHomeDetailFragmentB()
            val args = Bundle()
            args.putString(TYPE_NAME, typeName)
            args.putInt(TYPE_ORDER, typeOrder)
            fragment.arguments = args
            return fragment
        }
    }
}

/*
 * Builds a drama home screen: a header with balance, user level and a search box, a horizontal
 * list of recently watched dramas, and a tab strip paired with a ViewPager2 whose pages show
 * dramas grouped by type. When the view is created it registers with EventBus, wires the views and
 * asks the presenter for the user mode and the type-grouped drama list. onResume then requests
 * balance, watch history, user info and level. The presenter answers through the DramaHomeView
 * callbacks, which fill the shared lists recentWatchList and dramaListByHeatList and end any
 * pull-to-refresh in progress. Bound recent-watch holders are kept in pageItemViewHolder so that
 * resume and scroll-stop events can be forwarded to them.
 */
package com.syvetor.drama.home

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.basis.widget.SpaceItemDecoration
import com.syvetor.drama.R
import com.syvetor.drama.base.BasePresenterFragment
import com.syvetor.drama.base.BaseViewHolder
import com.syvetor.drama.datacenter.DataCenter
import com.syvetor.drama.play.DramaPlayActivity
import com.syvetor.drama.search.DramaSearchActivity
import com.syvetor.drama.util.DramaUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.AnimationImageLoader
import unnamed.AppConfigResponse
import unnamed.BalanceRefreshEvent
import unnamed.DimenResolver
import unnamed.DramaDataFragment
import unnamed.DramaHomeView
import unnamed.DramaItem
import unnamed.DramaSummary
import unnamed.DramaTracker
import unnamed.GlideProvider
import unnamed.InstallSourceChecker
import unnamed.SearchEventReporter
import unnamed.StringDecoder

class DramaHomeFragment : BasePresenterFragment<DramaHomePresenter>(), DramaHomeView, DramaDataFragment {

    private val TAG = StringDecoder.decode(byteArrayOf(), byteArrayOf())

    /**
     * Each of these getters runs findViewById again on every access. It returns null while the
     * fragment has no view, which is why every use below goes through a safe call.
     */
    private val refreshLayout: SmartRefreshLayout? get() = view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
    private val searchLl: LinearLayout? get() = view?.findViewById<LinearLayout>(R.id.search_ll)
    private val searchTv: TextView? get() = view?.findViewById<TextView>(R.id.search_tv)
    private val amountTv: TextView? get() = view?.findViewById<TextView>(R.id.amount_tv)
    private val recentWatchTitleTv: TextView? get() = view?.findViewById<TextView>(R.id.recent_watch_title_tv)
    private val recentWatchRecyclerView: RecyclerView? get() = view?.findViewById<RecyclerView>(R.id.recent_watch_recycler_view)
    private val dramaViewPager: ViewPager2? get() = view?.findViewById<ViewPager2>(R.id.drama_view_pager)
    private val tabLayout: TabLayout? get() = view?.findViewById<TabLayout>(R.id.drama_tab_layout)
    private val withdrawTv: TextView? get() = view?.findViewById<TextView>(R.id.withdraw_tv)
    private val pageLoadingView: View? get() = view?.findViewById<View>(R.id.page_loading)
    private val userLevelCl: ViewGroup? get() = view?.findViewById<ViewGroup>(R.id.user_level_cl)
    private val userHeadIv: ImageView? get() = view?.findViewById<ImageView>(R.id.user_head_iv)
    private val userLevelNumTv: TextView? get() = view?.findViewById<TextView>(R.id.user_level_num_tv)
    private val userLevelTextTv: TextView? get() = view?.findViewById<TextView>(R.id.user_level_text_tv)
    private val myPocketTextTv: TextView? get() = view?.findViewById<TextView>(R.id.my_pocket_text_tv)
    private val amountUnitTv: TextView? get() = view?.findViewById<TextView>(R.id.amount_unit_tv)

    // 最近追剧
    private val recentWatchList: MutableList<DramaItem> = mutableListOf()
    /**
     * Created in initRecentWatchRecyclerView. It stays null if the RecyclerView is absent, and
     * then the notify calls in dramaListHistoryCallback do nothing.
     */
    private var recentWatchAdapter: RecyclerView.Adapter<RecentWatchHolder>? = null

    // 所有剧集
    private val dramaListByHeatList: MutableList<DramaSummary> = mutableListOf()

    // viewpager2 fragment
    private var fragments: HashMap<Int, DramaHomeDetailFragment> = hashMapOf()

    /**
     * Tab widths used by initTabLayout: 80dp for the first tab, 69dp for middle tabs and 49dp for
     * the last. They are resolved to pixels when the fragment object is constructed.
     */
    private val dp80 = DimenResolver.toPixel(R.dimen.gz_dp_80)
    private val dp69 = DimenResolver.toPixel(R.dimen.gz_dp_69)
    private val dp49 = DimenResolver.toPixel(R.dimen.gz_dp_49)

    /**
     * Holds the recent-watch holders that receive onResume and onScrollStop. A holder is added on
     * create, moved to the end on bind, and dropped when it is recycled.
     */
    private val pageItemViewHolder: MutableList<BaseViewHolder> = mutableListOf()

    // 标记刷新
    private var isRefresh: Boolean = false

    /**
     * Starts at -1, which matches no RecyclerView scroll state. This lets the first settle into
     * IDLE count as a transition.
     */
    private var recyclerViewOnScrollStateChangedLastState = -1

    /**
     * Adds the top of the refresh layout to the top of the recent-watch title, and a missing view
     * counts as 0. For example, 0 + 300 gives 300.
     */
    override fun getDramaDataTop(): Int {
        return (refreshLayout?.top ?: 0) + (recentWatchTitleTv?.top ?: 0)
    }

    override fun layoutResID(): Int {
        return R.layout.gz_drama_home_fragment
    }

    override fun newBasePresenter(): DramaHomePresenter {
        // Setting callback to this routes the presenter's results into the *Callback overrides
        // below.
        presenter = DramaHomePresenter()
        presenter.callback = this
        return presenter
    }

    // 刷新剧荔
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshBalanceEvent(event: BalanceRefreshEvent) {
        // Delivered on the main thread, but only while the fragment is registered, which is
        // between onViewCreated and onDestroyView.
        presenter?.requestBalanceInfo()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Paired with unregister in onDestroyView, so each view lifetime registers exactly once.
        EventBus.getDefault().register(this)
        initView()
        // The loading view stays up until allDramaListByHeatTypeCallback calls hideLoading.
        showLoading()
        requestData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        // onResume also runs on first display, so balance and history are fetched there.
        // requestData only covers the user mode and the drama types.
        presenter.requestBalanceInfo()
        presenter.requestDramaListHistory()
        presenter.requestUserInfo(true)
        presenter.checkAndRefreshUserLevel()
        // Lets each bound recent-watch holder react to the page coming back.
        pageItemViewHolder.forEach {
            it.onResume()
        }
    }

    /**
     * After a pull-to-refresh, whichever of the balance, history or drama-type callbacks arrives
     * first stops the header animation. Clearing the flag keeps the later callbacks from calling
     * finishRefresh again.
     */
    private fun checkRefresh() {
        if (this.isRefresh) {
            refreshLayout?.finishRefresh()
            this.isRefresh = false
        }
    }

    /**
     * Returns the map entry for the position when one exists. Otherwise it builds a
     * DramaHomeDetailFragment named after that type and hands it the whole type list, not only its
     * own entry. position must be below dramaListByHeatList.size.
     */
    private fun getCacheFragment(position: Int): Fragment {
        var fragment = fragments[position]
        if (fragment == null) {
            val name = dramaListByHeatList[position].typeName
            fragment = DramaHomeDetailFragment.newInstance(name)
            fragment.dramaList = this@DramaHomeFragment.dramaListByHeatList
        }
        return fragment
    }

    private fun initRecentWatchRecyclerView() {
        recentWatchRecyclerView?.let {
            it.layoutManager = LinearLayoutManager(it.context, RecyclerView.HORIZONTAL, false)
            this.recentWatchAdapter = object : RecyclerView.Adapter<RecentWatchHolder>() {
                override fun getItemCount() = recentWatchList.size

                override fun onBindViewHolder(holder: RecentWatchHolder, position: Int) {
                    holder.onBind(recentWatchList[position], position)
                    // onCreateViewHolder has already added this holder, so removing it before
                    // adding keeps one entry per holder however often it is rebound.
                    pageItemViewHolder.remove(holder)
                    pageItemViewHolder.add(holder)
                }

                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecentWatchHolder {
                    val view = LayoutInflater.from(parent.context).inflate(R.layout.gz_drama_holder_recent_watch, parent, false)
                    val holder = RecentWatchHolder(view)
                    pageItemViewHolder.add(holder)
                    // Gives the holder the list it lives in, as a property inherited from
                    // BaseViewHolder.
                    holder.recyclerView = it
                    return holder
                }

                override fun onViewRecycled(holder: RecentWatchHolder) {
                    super.onViewRecycled(holder)
                    // A recycled holder stops receiving resume and scroll-stop calls until it is
                    // bound again.
                    pageItemViewHolder.remove(holder)
                }
            }
            it.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Fires only on the move into IDLE. For example, DRAGGING to SETTLING to IDLE
                    // calls onScrollStop once, and a repeated IDLE does not.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && recyclerViewOnScrollStateChangedLastState != RecyclerView.SCROLL_STATE_IDLE) {
                        pageItemViewHolder.forEach { viewHolder ->
                            viewHolder.onScrollStop()
                        }
                    }
                    recyclerViewOnScrollStateChangedLastState = newState
                }
            })
            it.adapter = this.recentWatchAdapter
            it.setHasFixedSize(true) // 列表尺寸不随内容变化

            // 添加 ItemDecoration 布局
            val top: Int = DimenResolver.toPixel(R.dimen.gz_dp_8)
            val side: Int = DimenResolver.toPixel(R.dimen.gz_dp_12)
            val bottom: Int = DimenResolver.toPixel(R.dimen.gz_dp_8)
            // Item spacing is 8dp above, 12dp at the sides and 8dp below.
            it.addItemDecoration(SpaceItemDecoration(top, side, bottom))
        }
    }

    /**
     * Called from allDramaListByHeatTypeCallback after dramaListByHeatList has been filled. It
     * adds one tab per type, installs a pager adapter over the same list and links the two with
     * TabLayoutMediator.
     */
    private fun initTabLayout() {
        tabLayout?.let {
            // The range excludes the upper bound, so an empty type list adds no tabs.
            for (i in 0..<dramaListByHeatList.size) {
                val newTab = it.newTab()
                // Returning true consumes the long press, so the tab shows no long-click feedback.
                newTab.view.setOnLongClickListener {
                    true // 禁止长按
                }
                newTab.view.setOnClickListener { v ->
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
                it.addTab(newTab)
            }
        }
        dramaViewPager?.let {
            // Keeps one page on each side of the current one alive.
            it.offscreenPageLimit = 1
            it.adapter = object : FragmentStateAdapter(this@DramaHomeFragment) {
                override fun createFragment(position: Int): Fragment {
                    return getCacheFragment(position)
                }

                override fun getItemCount(): Int {
                    return dramaListByHeatList.size
                }
            }
        }
        // The mediator needs both views, and the !! operators below depend on this check.
        if (tabLayout == null || dramaViewPager == null) {
            return
        }
        // Runs for each tab as the mediator fills the strip. The first tab is left-aligned at 80dp
        // with its divider line visible. The last tab is right-aligned at 49dp with the line
        // hidden. Middle tabs are centred at 69dp. With a single type, position 0 takes the first
        // branch.
        val tabConfigurationStrategy = TabLayoutMediator.TabConfigurationStrategy { tab, position ->
            tab.text = dramaListByHeatList[position].typeName
            tab.setCustomView(R.layout.gz_drama_home_tab)
            tab.customView?.let { customView ->
                val tabContent = customView.findViewById<RelativeLayout>(R.id.tab_content)
                val line = customView.findViewById<View>(R.id.line)
                if (position == 0) {
                    (tabContent.layoutParams as FrameLayout.LayoutParams).gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
                    customView.layoutParams.width = dp80
                    line.visibility = View.VISIBLE
                } else if (position == dramaListByHeatList.size - 1) {
                    (tabContent.layoutParams as FrameLayout.LayoutParams).gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
                    customView.layoutParams.width = dp49
                    line.visibility = View.INVISIBLE
                } else {
                    (tabContent.layoutParams as FrameLayout.LayoutParams).gravity = Gravity.CENTER
                    customView.layoutParams.width = dp69
                    line.visibility = View.VISIBLE
                }
                customView.requestLayout()
            }
            // Tab 0 starts in the selected style, and the listener below restyles tabs as the
            // selection changes.
            updateTabTextView(tab, position == 0)
        }
        // attach() fills the TabLayout from the pager adapter and keeps selection and page in
        // step.
        TabLayoutMediator(tabLayout!!, dramaViewPager!!, tabConfigurationStrategy).attach()
        tabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (null != tab) {
                    updateTabTextView(tab, true)
                }
                // Reports the tab selection to SensorsData analytics.
                SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                if (null != tab) {
                    updateTabTextView(tab, false)
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
                // no-ops
            }
        })
    }

    private fun initView() {
        // The header labels are set from StringDecoder.decode values and are not changed again by
        // this class.
        userLevelTextTv?.text = "${StringDecoder.decode(
            byteArrayOf(), byteArrayOf()
        )}"
        myPocketTextTv?.text = "${StringDecoder.decode(
            byteArrayOf(), byteArrayOf()
        )}"
        amountUnitTv?.text = StringDecoder.decode(
            byteArrayOf(), byteArrayOf()
        )
        amountTv?.text = StringDecoder.decode(
            byteArrayOf(), byteArrayOf()
        )
        withdrawTv?.text = "${StringDecoder.decode(
            byteArrayOf(), byteArrayOf()
        )}"
        recentWatchTitleTv?.text = "${StringDecoder.decode(
            byteArrayOf(), byteArrayOf()
        )}"

        refreshLayout?.setRefreshHeader(ClassicsHeader(context))
        // A pull reloads the user mode and drama types. Setting the flag lets checkRefresh end the
        // animation when data returns.
        refreshLayout?.setOnRefreshListener {
            requestData()
            isRefresh = true
        }

        searchLl?.setOnClickListener { v ->
            SearchEventReporter.reportSearchClick()
            // activity is null once the fragment is detached, and then no search screen is
            // started.
            activity?.let {
                DramaSearchActivity.startActivity(it)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

        // The bind-info request is skipped only when the app came from the primary install source
        // and the channel equals the decoded value. With no activity, isFilter stays false and the
        // request still goes out, with its answer arriving in userBindInfoCallback.
        userLevelCl?.setOnClickListener { v ->
            var isFilter = false
            activity?.let { activity ->
                val channel = ComponentManager.getInstance()
                    .getAppComponent().getAppInfo().getChannel()
                if (InstallSourceChecker.isPrimarySource(activity) && StringDecoder.decode(
                        byteArrayOf(),
                        byteArrayOf()
                    ) == channel
                ) {
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    isFilter = true
                }
            }
            if (!isFilter) {
                presenter.requestUserBindInfo()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

        // Starts a withdrawal through DataCenter and tracks the click.
        withdrawTv?.setOnClickListener { v ->
            DataCenter.getInstance().withdraw(object : DataCenter.WithdrawCallback {
                override fun onSuccess(success: Boolean, msg: String?) {
                }
            })
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

        initRecentWatchRecyclerView()
    }

    /**
     * Shared by the first load and pull-to-refresh.
     */
    private fun requestData() {
        presenter.requestUserMode()
        presenter.requestAllDramaListByHeatType()
    }

    /**
     * The title of the first drama in the first type becomes both the search hint and DramaUtil's
     * search key. An empty list, null or empty items, or a blank title leave the current text
     * unchanged.
     */
    private fun setNumOneDramaName(dramaTypeList: List<DramaSummary>) {
        if (dramaTypeList.isNotEmpty() && dramaTypeList[0].dramaItems != null && dramaTypeList[0].dramaItems!!.isNotEmpty()) {
            val title = dramaTypeList[0].dramaItems!![0].gzdpDrama.title
            if (!title.isNullOrEmpty()) {
                DramaUtil.setSearchKey(title)
                searchTv?.text = title
            }
        }
    }

    /**
     * The selected style is bold with under_line visible, and the unselected style is normal with
     * under_line invisible. Color.parseColor throws IllegalArgumentException if the decoded text
     * is not a colour.
     */
    private fun updateTabTextView(tab: TabLayout.Tab, isSelect: Boolean) {
        tab.customView?.let { customView ->
            if (isSelect) {
                val t = customView.findViewById<TextView>(android.R.id.text1)
                val u = customView.findViewById<View>(R.id.under_line)
                t.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                t.setTextColor(Color.parseColor("${StringDecoder.decode(
                    byteArrayOf(), byteArrayOf()
                )}"))
                u.visibility = View.VISIBLE
            } else {
                val t = customView.findViewById<TextView>(android.R.id.text1)
                customView.findViewById<View>(R.id.under_line).visibility = View.INVISIBLE
                t.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                t.setTextColor(Color.parseColor("${StringDecoder.decode(
                    byteArrayOf(), byteArrayOf()
                )}"))
            }
        }
    }

    /**
     * The level area appears only when DataCenter finds the lottery flag in the user mode. A
     * missing flag removes it from the layout with GONE.
     */
    override fun userModeCallback(userMode: String?) {
        if (DataCenter.getInstance().containsLotteryFlag(userMode)) {
            userLevelCl?.visibility = View.VISIBLE
        } else {
            userLevelCl?.visibility = View.GONE
        }
    }

    override fun userLevelCallback(userLevel: Int) {
        userLevelNumTv?.text = "${userLevel}"
    }

    override fun balanceInfoCallback(balanceInfo: AppConfigResponse.BalanceInfo) {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        checkRefresh()
        // showBalance is displayed without any formatting.
        amountTv?.text = balanceInfo.showBalance
    }

    override fun userBindInfoCallback(userIconUrl: String?) {
        // A null or empty URL falls back to the default head icon. Otherwise Glide loads the URL
        // with a circle crop.
        if (userIconUrl == null || userIconUrl.isEmpty()) {
            userHeadIv?.setImageResource(R.drawable.drama_user_head_default_icon)
        } else {
            userHeadIv?.let {
                val context = it.context
                GlideProvider.requestManagerFor(context)
                    .load(userIconUrl)
                    .apply(RequestOptions.bitmapTransform(CircleCrop()))
                    .into(it)
            }
        }
    }

    /**
     * The list is skipped as unchanged when both first entries share dramaId and lastViewNo. For
     * example, current [A ep3] and new [A ep3, B ep1] keep the old list. Otherwise everything is
     * removed and the new items are inserted with range notifications. An empty result clears the
     * list and hides the section.
     */
    override fun dramaListHistoryCallback(dramaList: List<DramaItem>) {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        checkRefresh()

        // 检查并更新最近观看记录  
        if (dramaList.isNotEmpty() && recentWatchList.size > 0
            && recentWatchList[0].gzdpDrama.dramaId == dramaList[0].gzdpDrama.dramaId
            && recentWatchList[0].lastViewNo == dramaList[0].lastViewNo) {
            // 没有更新
            return
        }

        // The removal is reported using the old size before the new items are added, so the
        // adapter's count matches at each notify.
        if (recentWatchList.isNotEmpty()) {
            val listSize = recentWatchList.size
            recentWatchList.clear()
            recentWatchAdapter?.notifyItemRangeRemoved(0, listSize)
        }

        // 更新列表  
        val listSize = dramaList.size
        // Insertion starts at 0 because the list is empty at this point.
        if (listSize != 0) {
            recentWatchList.addAll(dramaList)
            recentWatchAdapter?.notifyItemRangeInserted(0, listSize)
        }

        // 根据列表是否为空显示或隐藏相关UI元素  
        if (recentWatchList.isEmpty()) {
            recentWatchTitleTv?.visibility = View.GONE
            recentWatchRecyclerView?.visibility = View.GONE
        } else {
            recentWatchTitleTv?.visibility = View.VISIBLE
            recentWatchRecyclerView?.visibility = View.VISIBLE
        }
    }

    /**
     * Replaces the type list in place, builds the tabs and pager from it, drops the loading view
     * and sets the search keyword from the first type.
     */
    override fun allDramaListByHeatTypeCallback(dramaTypeList: List<DramaSummary>) {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        checkRefresh()
        dramaListByHeatList.clear()
        dramaListByHeatList.addAll(dramaTypeList)
        initTabLayout()
        hideLoading()
        setNumOneDramaName(dramaTypeList)
    }
    
    /**
     * Binds one recently watched drama: cover, title, last-watched episode and total episodes. A
     * click opens playback.
     */
    class RecentWatchHolder(itemView: View) : BaseViewHolder(itemView) {
        /**
         * lazy means each view is looked up once per holder, on first use.
         */
        val coverRiv: ImageView? by lazy { itemView.findViewById<ImageView>(R.id.cover_riv) }
        val titleTv: TextView? by lazy { itemView.findViewById<TextView>(R.id.title_tv) }
        val watchedNoTv: TextView? by lazy { itemView.findViewById<TextView>(R.id.watched_no_tv) }
        val totalNoTv: TextView? by lazy { itemView.findViewById<TextView>(R.id.total_no_tv) }

        @SuppressLint("")
        override fun onBind(ill: DramaItem, i: Int) {
            super.onBind(ill, i)
            this.moduleName = StringDecoder.decode(
                byteArrayOf(), byteArrayOf()
            )
            // moduleOrder is 1-based, so position 0 gives 1.
            this.moduleOrder = i + 1
            AnimationImageLoader.loadImage(this.itemView.context, coverRiv, ill.gzdpDrama.coverImage)
            titleTv?.text = ill.gzdpDrama.title
            watchedNoTv?.text = "${StringDecoder.decode(
                byteArrayOf(), byteArrayOf()
            )}${ill.lastViewNo}"
            totalNoTv?.text = "${ill.gzdpDrama.total}"
            // Stores the adapter position on the item view.
            itemView.tag = i
            // Tracks the click, then opens DramaPlayActivity with the drama id as a string, the
            // 1-based position and an empty string argument.
            itemView.setOnClickListener { v ->
                DramaTracker.trackEvent2(ill, StringDecoder.decode(
                    byteArrayOf(), byteArrayOf()
                ), i + 1)
                if (v != null) {
                    DramaPlayActivity.startDramaPlay(ill.gzdpDrama.dramaId.toString(), StringDecoder.decode(
                        byteArrayOf(), byteArrayOf()
                    ), i + 1, "", itemView.context)
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        }
    }

    /**
     * Covers the page until the drama types arrive.
     */
    override fun showLoading() {
        pageLoadingView?.visibility = View.VISIBLE
    }

    /**
     * Called once the drama types have been applied.
     */
    override fun hideLoading() {
        pageLoadingView?.visibility = View.GONE
    }

}

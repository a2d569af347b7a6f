/*
 * Shows a drama home screen: a horizontal row of recently watched dramas above a tab strip whose
 * pages are one DramaHomeDetailFragmentB per drama category. onViewCreated wires the views and
 * asks DramaHomePresenter for the category list. The presenter answers through
 * allDramaListByHeatTypeCallback, which fills dramaListByHeatList and then builds the tabs and
 * pager. onResume asks for watch history each time, and dramaListHistoryCallback answers it; both
 * callbacks end a pending pull-to-refresh through checkRefresh. Recent-watch holders are tracked
 * in pageItemViewHolder, so resume and scroll-stop events are forwarded to whichever rows are
 * currently bound.
 */
package com.syvetor.drama.home

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextPaint
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.syvetor.basis.widget.SpaceItemDecoration
import com.syvetor.drama.R
import com.syvetor.drama.base.BasePresenterFragment
import com.syvetor.drama.base.BaseViewHolder
import com.syvetor.drama.datacenter.DataCenter
import com.syvetor.drama.play.DramaBalanceView
import com.syvetor.drama.play.DramaPlayActivity
import com.syvetor.drama.search.DramaSearchActivity
import com.syvetor.drama.util.OperateModeUtil
import com.syvetor.drama.util.UserUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import unnamed.AppConfigResponse
import unnamed.DramaClickTracker
import unnamed.DramaDataFragment
import unnamed.DramaHomeView
import unnamed.DramaItem
import unnamed.DramaSummary
import unnamed.DimenResolver
import unnamed.SearchEventReporter
import unnamed.StatusBarUtils2
import unnamed.StringDecoder
import unnamed.AnimationImageLoader

/**
 * Implements DramaHomeView so the presenter can push results into it, and DramaDataFragment so
 * callers can ask where the drama content starts through getDramaDataTop.
 */
class DramaHomeFragmentB : BasePresenterFragment<DramaHomePresenter>(),
    DramaHomeView,
    DramaDataFragment {
    private val TAG = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    /**
     * Each view field here is looked up once, on first read, and that result is kept even when it
     * is null, so none of them may be read before the fragment's view exists; initView, called
     * from onViewCreated, is the first reader.
     */
    private val refreshLayout: SmartRefreshLayout? by lazy { view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout) }
    private val searchIconV: View? by lazy { view?.findViewById<View>(R.id.search_icon_v) }
    private val recentWatchTitleTv: TextView? by lazy { view?.findViewById<TextView>(R.id.recent_watch_title_tv) }
    private val recentWatchRecyclerView: RecyclerView? by lazy { view?.findViewById<RecyclerView>(R.id.recent_watch_recycler_view) }
    private val dramaViewPager: ViewPager2? by lazy { view?.findViewById<ViewPager2>(R.id.drama_view_pager) }
    private val tabLayout: TabLayout? by lazy { view?.findViewById<TabLayout>(R.id.drama_tab_layout) }
    private val pageLoadingView: View? by lazy { view?.findViewById<View>(R.id.page_loading) }
    private val dramaBalanceView: DramaBalanceView? by lazy { view?.findViewById<DramaBalanceView>(R.id.drama_balance_view) }
    /**
     * Set by the pull-to-refresh listener and cleared by checkRefresh when either presenter
     * callback arrives.
     */
    private var isRefresh = false
    /**
     * Keyed by page position; getCacheFragment reads it before building a new detail fragment.
     */
    private var fragments = hashMapOf<Int, DramaHomeDetailFragmentB>()
    /**
     * Backing list for the recent-watch adapter; dramaListHistoryCallback replaces its contents as
     * a whole and never edits single items.
     */
    private val recentWatchList = mutableListOf<DramaItem>()
    /**
     * Category list in display order; its size sets both the tab count and the pager page count,
     * and each page fragment receives this same list instance.
     */
    private val dramaListByHeatList = mutableListOf<DramaSummary>()
    /**
     * Created in initRecentWatchRecyclerView and stays null if the recycler view is missing; every
     * notify call on it is null-safe.
     */
    private var recentWatchAdapter: RecyclerView.Adapter<DramaHomeFragment.RecentWatchHolder>? = null

    /**
     * Fixed tab widths used when the tabs are not spread evenly: dp73 for the first tab and dp56
     * for each later one.
     */
    private val dp73 = DimenResolver.getDimen(R.dimen.gz_dp_73)
    private val dp56 = DimenResolver.getDimen(R.dimen.gz_dp_56)
    private val dp49 = DimenResolver.getDimen(R.dimen.gz_dp_49)

    /**
     * Holders currently bound in the recent-watch list; they are added on create and bind and
     * removed on recycle, so onResume and scroll-stop events reach only live rows.
     */
    private val pageItemViewHolder = mutableListOf<BaseViewHolder>()

    /**
     * Starts at -1, which matches no RecyclerView scroll state, so the first move to idle also
     * counts as a scroll stop.
     */
    private var recyclerViewOnScrollStateChangedLastState = -1

    override fun layoutResID(): Int {
        return R.layout.gz_drama_home_fragment_b
    }

    /**
     * Order matters: initView sets up the listeners and the list, showLoading then shows the
     * loading view, and requestData starts the category load whose callback hides that view again.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        showLoading()
        requestData()
    }

    override fun showLoading() {
        pageLoadingView?.let {
            it.visibility = View.VISIBLE
        }
    }

    /**
     * Reloads watch history on every resume, so the recent-watch row can change each time the
     * fragment returns; bound holders and the balance view are refreshed as well.
     */
    override fun onResume() {
        super.onResume()
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        presenter.requestDramaListHistory()
        pageItemViewHolder.forEach {
            it.onResume()
        }
        dramaBalanceView?.refresh()
    }

    /**
     * Stores the new presenter and registers this fragment as its callback before returning it, so
     * presenter results arrive in the DramaHomeView methods below.
     */
    override fun newBasePresenter(): DramaHomePresenter {
        return DramaHomePresenter().also {
            presenter = it
            presenter.callback = this
        }
    }

    /**
     * Called from both data callbacks; only the first of them to arrive after a pull finishes the
     * refresh animation, because it clears the flag.
     */
    private fun checkRefresh() {
        if (isRefresh) {
            refreshLayout?.finishRefresh()
            isRefresh = false
        }
    }

    /**
     * Copies the categories before any tab work, so the pager adapter and the tab configuration
     * read the new list. For MODE_FIFTH and MODE_FOURTH, the tabs are built and the loading view
     * is hidden only inside the callback of the extra call; in every other mode this happens right
     * away.
     */
    override fun allDramaListByHeatTypeCallback(dramaTypeList: List<DramaSummary>) {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        checkRefresh()
        dramaListByHeatList.clear()
        dramaListByHeatList.addAll(dramaTypeList)
        OperateModeUtil.getInstance().getOperateMode {
            when (it) {
                OperateModeUtil.MODE_FIFTH -> {
                    DataCenter.getInstance().getCachedTicketCount {
                        initTabLayout()
                        hideLoading()
                    }
                }

                OperateModeUtil.MODE_FOURTH -> {
                    UserUtil.isWithdrawGuideTestGroup {
                        initTabLayout()
                        hideLoading()
                    }
                }

                else -> {
                    initTabLayout()
                    hideLoading()
                }
            }
        }
    }

    /**
     * Skips all work when the first history entry has the same dramaId and lastViewNo as the row
     * on screen, for example drama 12 with lastViewNo 3 both times. Only the head of the list is
     * compared, so changes further down do not refresh the row.
     */
    override fun dramaListHistoryCallback(dramaList: List<DramaItem>) {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        checkRefresh()
        if (dramaList.isNotEmpty()) {
            if (recentWatchList.size > 0) {
                if (recentWatchList[0].gzdpDrama.dramaId == dramaList[0].gzdpDrama.dramaId && recentWatchList[0].lastViewNo == dramaList[0].lastViewNo) {
                    return
                }
            }

        }
        // Removal is notified for the old count before the insert is notified for the new count,
        // so the adapter's item count matches the list at each notification. For example, 4 old
        // items and 6 new ones give remove(0,4) and then insert(0,6).
        if (recentWatchList.isNotEmpty()) {
            val preItemCount = recentWatchList.size
            recentWatchList.clear()
            recentWatchAdapter?.notifyItemRangeRemoved(0, preItemCount)
        }

        val itemCount = dramaList.size
        if (itemCount != 0) {
            recentWatchList.addAll(dramaList)
            recentWatchAdapter?.notifyItemRangeInserted(0, itemCount)
        }

        // An empty history hides both the title and the row, so no empty header is left on screen.
        if (recentWatchList.isEmpty()) {
            recentWatchTitleTv?.visibility = View.GONE
            recentWatchRecyclerView?.visibility = View.GONE
        } else {
            recentWatchTitleTv?.visibility = View.VISIBLE
            recentWatchRecyclerView?.visibility = View.VISIBLE
        }

    }

    override fun balanceInfoCallback(balanceInfo: AppConfigResponse.BalanceInfo) {
    }

    override fun userLevelCallback(userLevel: Int) {
    }

    override fun userModeCallback(userMode: String?) {
    }

    override fun userBindInfoCallback(userIconUrl: String?) {

    }

    /**
     * Only the category list is requested here; watch history is requested from onResume.
     */
    private fun requestData() {
        presenter.requestAllDramaListByHeatType()
    }

    /**
     * Pull-to-refresh runs requestData again and marks isRefresh, so that checkRefresh can close
     * the header later.
     */
    private fun initView() {
        recentWatchTitleTv?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())

        // 下拉刷新
        refreshLayout?.let {
            it.setRefreshHeader(ClassicsHeader(context))
            it.setOnRefreshListener {
                requestData()
                isRefresh = true
            }
        }

        // 搜索
        searchIconV?.let {
            it.setOnClickListener { v ->
                SearchEventReporter.reportSearchClick()
                activity?.let { activity: FragmentActivity -> DramaSearchActivity.startActivity(activity) }
            }
        }
        initRecentWatchRecyclerView()
        // Pushes the balance view below the status bar; its parent must be a ConstraintLayout, or
        // the cast fails.
        dramaBalanceView?.let {
            (it.layoutParams as ConstraintLayout.LayoutParams).topMargin =
                StatusBarUtils2.getStatusBarHeight(activity)
            it.requestLayout()
        }
    }

    /**
     * Sets up a horizontal list of recent dramas whose rows come from recentWatchList.
     */
    private fun initRecentWatchRecyclerView() {
        recentWatchRecyclerView?.let { rv ->
            rv.layoutManager = LinearLayoutManager(
                rv.context,
                LinearLayoutManager.HORIZONTAL,
                false
            )

            recentWatchAdapter = object : RecyclerView.Adapter<DramaHomeFragment.RecentWatchHolder>() {
                override fun onCreateViewHolder(
                    parent: ViewGroup,
                    viewType: Int
                ): DramaHomeFragment.RecentWatchHolder {
                    val itemView = LayoutInflater.from(parent.context)
                        .inflate(R.layout.gz_drama_holder_recent_watch, parent, false)
                    val holder = DramaHomeFragment.RecentWatchHolder(itemView)
                    // Registers each new holder; onBindViewHolder below re-adds it, so it is never
                    // listed twice.
                    pageItemViewHolder.add(holder)
                    holder.recyclerView = rv
                    return holder
                }

                override fun onBindViewHolder(
                    holder: DramaHomeFragment.RecentWatchHolder,
                    position: Int
                ) {
                    holder.onBind(recentWatchList[position], position)
                    // Removing and then adding keeps a single entry for each holder and moves a
                    // rebound holder to the end of the list.
                    pageItemViewHolder.remove(holder)
                    pageItemViewHolder.add(holder)
                }

                override fun getItemCount(): Int {
                    return recentWatchList.size
                }

                // Recycled rows stop receiving resume and scroll-stop events.
                override fun onViewRecycled(holder: DramaHomeFragment.RecentWatchHolder) {
                    super.onViewRecycled(holder)
                    pageItemViewHolder.remove(holder)
                }


            }.also {
                rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        super.onScrollStateChanged(recyclerView, newState)
                        // Fires only on the change into idle, so repeated idle reports from one
                        // stop call onScrollStop once per holder.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE && recyclerViewOnScrollStateChangedLastState != RecyclerView.SCROLL_STATE_IDLE) {
                            // 滚动完
                            pageItemViewHolder.forEach {
                                it.onScrollStop()
                            }
                        }
                        recyclerViewOnScrollStateChangedLastState = newState
                    }
                })
                rv.adapter = it
            }
            // Tells RecyclerView that adapter changes do not resize the list view itself.
            rv.setHasFixedSize(true)

            // space item decoration
            val space = DimenResolver.getDimen(R.dimen.gz_dp_8)
            val space2 = DimenResolver.getDimen(R.dimen.gz_dp_12)

            rv.addItemDecoration(SpaceItemDecoration(space, space2, DimenResolver.getDimen(R.dimen.gz_dp_8)))
        }

    }

    /**
     * Builds one tab per category and a pager with one page per category, then links them with
     * TabLayoutMediator; it reads dramaListByHeatList, so it must run after that list is filled.
     */
    fun initTabLayout() {
        tabLayout?.let {
            for (i in dramaListByHeatList.indices) {
                it.newTab().let { tab ->
                    tab.view.setOnLongClickListener(View.OnLongClickListener { true })
                    tab.view.setOnClickListener {
                    }
                    it.addTab(tab)
                }
            }
        }
        dramaViewPager?.let {
            // Keeps one page on each side of the current page created.
            it.offscreenPageLimit = 1
            it.adapter = object : FragmentStateAdapter(this) {
                override fun createFragment(position: Int): Fragment {
                    // Pages come from getCacheFragment, which returns an entry from fragments when
                    // one exists for the position.
                    return getCacheFragment(position)
                }

                override fun getItemCount(): Int {
                    return dramaListByHeatList.size
                }
            }
        }
        // Spread layout: with at most 5 categories, the width left in the tab strip after the text
        // widths (measured at 15dp) is split evenly into gaps. For example, a width of 1080px and
        // 4 names totalling 240px give subWidth = (1080-240)/4 = 210px. A strip that is not yet
        // measured has width 0, which makes subWidth negative, so the fixed-width branch is used
        // instead.
        if (tabLayout != null && dramaViewPager != null) {
            // 设置TabLayout的tab数量方式为铺满
            val size = dramaListByHeatList.size
            var subWidth = 0
            var textTotalWidth = 0f
            tabLayout?.let {
                val width = it.width
                if (size <= 5) {
                    // 剩余宽度平分给每个tab作为间距
                    val maxWidth = width
                    // 计算总的文本宽度
                    val textPaint = TextPaint()
                    textPaint.textSize = DimenResolver.getDimen(R.dimen.gz_dp_15).toFloat()
                    dramaListByHeatList.forEach { ki ->
                        textTotalWidth += textPaint.measureText(ki.typeName)
                    }

                    if (size > 0) {
                        // Integer share of the remaining width per tab; this line is reached only
                        // for 1 to 5 categories.
                        subWidth = ((maxWidth - textTotalWidth) / size).toInt()
                    }
                }
            }

            dramaViewPager?.let {
                TabLayoutMediator(tabLayout!!, it, object :
                    TabLayoutMediator.TabConfigurationStrategy {
                    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
                        tab.text = dramaListByHeatList.get(position).typeName
                        tab.setCustomView(R.layout.gz_drama_home_tab)
                        tab.customView?.let { cv ->
                            val tabContent = cv.findViewById<RelativeLayout>(R.id.tab_content)
                            val line = cv.findViewById<View>(R.id.line)
                            line.setVisibility(View.GONE)
                            // Spread case: the first tab keeps its natural width, and every later
                            // tab gets the computed gap as its left margin. In all other cases
                            // (more than 5 categories, an empty list, or no free width) the tabs
                            // get fixed widths, with the first one left-aligned.
                            if (size <= 5 && subWidth > 0 && textTotalWidth > 0) {
                                if (position == 0) {
                                    (tabContent.layoutParams as FrameLayout.LayoutParams).width =
                                        FrameLayout.LayoutParams.WRAP_CONTENT
                                } else {
                                    (tabContent.layoutParams as FrameLayout.LayoutParams).run {
                                        width = FrameLayout.LayoutParams.WRAP_CONTENT
                                        leftMargin = subWidth
                                    }
                                }
                            } else {
                                if (position == 0) {
                                    (tabContent.layoutParams as FrameLayout.LayoutParams).gravity =
                                        Gravity.CENTER_VERTICAL or Gravity.LEFT
                                    cv.layoutParams.width = dp73
                                } else {
                                    (tabContent.layoutParams as FrameLayout.LayoutParams).gravity =
                                        Gravity.CENTER
                                    cv.layoutParams.width = dp56
                                }

                            }
                            cv.requestLayout()
                        }
                        // When first configured, tab 0 is styled as selected and every other tab
                        // as unselected, matching the pager's starting page.
                        updateTabTextView(tab, position == 0)
                    }
                }).attach()

            }
            // Keeps the bold text and the underline on the selected tab as the selection moves;
            // reselecting a tab changes nothing.
            tabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {

                override fun onTabSelected(tab: TabLayout.Tab?) {
                    if (tab != null) {
                        updateTabTextView(tab, isSelect = true)
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    if (tab != null) {
                        updateTabTextView(tab, isSelect = false)
                    }
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {

                }
            })
        }

    }

    /**
     * The unselected state sets the underline to INVISIBLE rather than GONE, so the tab keeps its
     * height and the text does not shift when the selection changes.
     */
    private fun updateTabTextView(tab: TabLayout.Tab, isSelect: Boolean) {
        tab.customView?.let {
            if (isSelect) {
                val tv = it.findViewById<TextView>(android.R.id.text1)
                val underLine = it.findViewById<View>(R.id.under_line)
                tv.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                tv.setTextColor(Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf())))
                underLine.visibility = View.VISIBLE
            } else {
                val tv = it.findViewById<TextView>(android.R.id.text1)
                val underLine = it.findViewById<View>(R.id.under_line)
                underLine.visibility = View.INVISIBLE
                tv.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                tv.setTextColor(Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf())))
            }
        }
    }

    /**
     * Returns the fragment stored for the position, or builds a new one named after that category
     * and hands it the whole category list.
     */
    private fun getCacheFragment(position: Int): Fragment {
        var fragment = fragments[position]
        if (fragment == null) {
            fragment = DramaHomeDetailFragmentB.newInstance(dramaListByHeatList[position].typeName, position)
            fragment.dramaList = dramaListByHeatList
        }
        return fragment
    }

    /**
     * Adds the refresh layout's top offset to the recent-watch title's top offset, using 0 for
     * either view if it is missing.
     */
    override fun getDramaDataTop(): Int {
        return (refreshLayout?.top ?: 0) + (recentWatchTitleTv?.top ?: 0)
    }

    override fun hideLoading() {
        pageLoadingView?.visibility = View.GONE
    }

    /**
     * Row holder for one recently watched drama, showing its cover, title, last watched number and
     * total count.
     */
    class RecentWatchHolder(itemView: View) : BaseViewHolder(itemView) {
        val coverRiv: ImageView? by lazy { itemView.findViewById<ImageView>(R.id.cover_riv) }
        val titleTv: TextView? by lazy { itemView.findViewById<TextView>(R.id.title_tv) }
        val watchedNoTv: TextView? by lazy { itemView.findViewById<TextView>(R.id.watched_no_tv) }
        val totalNoTv: TextView? by lazy { itemView.findViewById<TextView>(R.id.total_no_tv) }

        @SuppressLint("")
        override fun onBind(data: DramaItem, position: Int) {
            super.onBind(data, position)
            moduleName = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            // moduleOrder and the click order are 1-based: the row at position 0 reports order 1.
            moduleOrder = position + 1
            AnimationImageLoader.loadImage(itemView.context, coverRiv, data.gzdpDrama.coverImage)
            titleTv?.text = data.gzdpDrama.title
            watchedNoTv?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + data.lastViewNo + ""
            totalNoTv?.text = "" + data.gzdpDrama.total + ""
            itemView.tag = position
            // The listener captures this bind's data and position, so when the holder is rebound,
            // the next onBind replaces it with the new row's values.
            itemView.setOnClickListener { v ->
                val order = position + 1
                DramaClickTracker.trackClick(data, StringDecoder.decode(byteArrayOf(), byteArrayOf()), order)
                if (v != null) {
                    val context = itemView.context
                    DramaPlayActivity.startDramaPlay(
                        data.gzdpDrama.dramaId.toString(),
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                        order,
                        "",
                        context
                    )
                }
            }
        }
    }

}

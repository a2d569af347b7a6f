/*
 * Shows a new-user recommendation popup: a ViewPager2 carousel of recommended dramas plus a
 * button, with optional countdown, reward-ad and tracking steps. Assigning `listener` starts
 * `requestData`, which loads recommendations and their `DramaItem` details from `DataCenter`, then
 * `onDataLoaded` builds the pager and reports the show. A page click, the button or the countdown
 * reaching zero each go through `checkNeedAd` to either `showDramaA` or `goToWatch`, which opens
 * `DramaPlayActivity` and reports through `onWatchResult`. `currentIndex` is shared by all of
 * these and indexes both `dramaList` and `dramaItems`; the countdown and loading disposables are
 * released on detach.
 */
package com.syvetor.drama.view

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BarUtils
import com.syvetor.basis.base.dialog.CoverPageLoadingDialog
import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.basis.widget.RoundImageView
import com.syvetor.drama.R
import com.syvetor.drama.datacenter.DataCenter
import com.syvetor.drama.play.DramaPlayActivity
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import unnamed.AdController
import unnamed.AdRequestBuilder
import unnamed.AppConfigResponse
import unnamed.AnimationImageLoader
import unnamed.DimenResolver
import unnamed.DramaItem
import unnamed.DramaTracker
import unnamed.DramaTracker2
import unnamed.i1ilill

class NewUserTipView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleRes: Int = 0)
    : FrameLayout(context, attrs, defStyleRes) {

    companion object {
        @JvmField
        val TAG: String = i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf())
    }

    /**
     * Callbacks to the host. onFreeClick fires on a button or page click before the ad/watch
     * decision. onItemClick fires once the pager is built. onDismiss comes only from the
     * countdown. onNextStep comes from goToWatch when the state is not 1. onWatchResult reports
     * load failures and the goToWatch outcome.
     */
    interface Listener {
        fun onFreeClick()
        fun onItemClick(view: View)
        fun onDismiss()
        fun onNextStep()
        fun onWatchResult(view: View, success: Boolean)
    }

    /**
     * The setter does work: with no data yet it starts loading, otherwise it reports
     * onWatchResult(false) at once. For example, assigning a second listener after the list has
     * loaded yields an immediate false result instead of a reload.
     */
    var listener: Listener? = null
        set(value) {
            field = value
            if (dramaList.isEmpty()) {
                requestData()
            } else {
                notifyListener(false)
            }
        }

    /**
     * Assigned by the first statement of init, before any of the lazy view lookups below can run.
     */
    private lateinit var rootView: View

    /**
     * The lazy lookups are nullable, so a layout missing an id leaves the matching ?. calls as
     * no-ops.
     */
    private val tipRootLayout by lazy<ViewGroup?> {
        rootView.findViewById(R.id.tip_root_cl)
    }

    private val viewPager by lazy<ViewPager2?> {
        rootView.findViewById(R.id.view_pager)
    }
    private val freeGetBtnLayout by lazy<View?> {
        rootView.findViewById(R.id.free_get_btn_cl)
    }
    private val freeGetTv by lazy<TextView?> {
        rootView.findViewById(R.id.free_get_tv)
    }
    private val titleLayout1 by lazy<TextView?> {
        rootView.findViewById(R.id.drama_new_user_tip_title_cl1)
    }
    private val videoIconIv by lazy<ImageView?> {
        rootView.findViewById(R.id.video_icon_iv)
    }
    private val titleLayout by lazy<ViewGroup?> {
        rootView.findViewById(R.id.drama_new_user_tip_title_cl)
    }
    private val timeOutTv by lazy<TextView?> {
        rootView.findViewById(R.id.free_get_btn_time_out_tv)
    }
    /**
     * ViewPager2's internal RecyclerView, captured in setUpViewPager so page-change handling can
     * reach the current and previous holders.
     */
    private var pagerRecycler: RecyclerView? = null
    /**
     * dramaList drives the page count and texts, and dramaItems holds the fetched details. Both
     * are read by the same index, but dramaItems may be shorter, so every read of it checks the
     * size first.
     */
    private val dramaList = mutableListOf<AppConfigResponse.ConfigInfo.RecommendDrama>()
    private val dramaItems = mutableListOf<DramaItem?>()

    private var rewardAd: AdController? = null
    /**
     * The selected page, set by onPageSelected and by item clicks. Tracking calls receive it as a
     * 1-based position (currentIndex + 1).
     */
    private var currentIndex = 0
    /**
     * Turned on for test group 1004 or through setShowTimeOutFlag; checkBtnTimeOut reads it when
     * the show is reported.
     */
    private var showTimeOut = false
    /**
     * Stays 1 unless a recommendation has center == 1; the pager opens on this page.
     */
    private var initialPosition = 1
    /**
     * Set while a reward ad is being loaded, so repeated clicks do not start a second load;
     * resetLoading clears it.
     */
    private val isWatching = AtomicBoolean(false)

    /**
     * The first onPageSelected after the callback is registered only clears this flag, so the
     * initial positioning is not tracked as a user click.
     */
    private var noAutoJump = true //标记是否第一次进来，用于是否埋点

    private var adapter: RecyclerView.Adapter<NewUserTipHolder>? = null

    init {
        // Inflates with attachToRoot = true, so the layout's views become children of this
        // FrameLayout.
        rootView = LayoutInflater.from(context).inflate(R.layout.gz_drama_new_user_tip, this, true)
        freeGetTv?.text = i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf())
            titleLayout1?.text = i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf())
        tipRootLayout?.setOnClickListener {
            trackClick(it)
        }
        // The button text depends on the data state: state 1 picks between two texts by test group
        // (1004 or not), and any other state gets a third text.
        DataCenter.getInstance().observeState { result ->
            when (result) {
                1 -> DataCenter.getInstance().getWithdrawGuideTest {testID ->
                    // 获取测试组
                    if (testID == 1004) {
                        freeGetTv?.text = i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf())
                    } else {
                        freeGetTv?.text = i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf())
                    }
                }
                else -> freeGetTv?.text = i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf())
            }
        }

        //获取分组ID
        DataCenter.getInstance().getWithdrawGuideTest { testID ->
            if(testID == 1004) {
                // Group 1004 also enables the countdown, but only if this callback has run before
                // reportPageShow calls checkBtnTimeOut.
                titleLayout?.setBackgroundResource(R.drawable.drama_new_user_tip_title_bg2)
                showTimeOut = true
            } else {
                titleLayout?.setBackgroundResource(R.drawable.drama_new_user_tip_title_bg)
                showTimeOut = false
            }
        }
        //是否需要中插视屏
        checkNeedAd { needAd ->
            if(needAd){
                // The video icon is shown only for group 1002, the same test checkNeedAd uses to
                // route clicks to showDramaA.
                videoIconIv?.visibility = VISIBLE
            }else{
                videoIconIv?.visibility = GONE
            }
        }

        freeGetBtnLayout?.let { btnView ->
            btnView.setOnClickListener {
                onFreeGetClick(btnView)
            }
        }

        if(context is Activity){
            // The navigation bar is made black while the popup is shown; goToWatch switches it to
            // white.
            BarUtils.setNavBarColor(context, ContextCompat.getColor(context, R.color.color_000000))
        }
    }

    private fun requestData() {
        // An empty result ends the flow with onWatchResult(false); the pager is never built.
        DataCenter.getInstance().getNewUserRecommend { items ->
            if (items.isEmpty()) {
                i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf())
                i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf())
                listener?.onWatchResult(this, false)
                return@getNewUserRecommend
            }
            // Replaces rather than appends, so repeated callbacks do not duplicate pages.
            dramaList.clear()
            dramaList.addAll(items)
            val dramaIds = mutableListOf<String>()

            items.forEachIndexed { index, recommendDrama ->
                dramaIds.add(recommendDrama.dramaId)

                // 设定mainDrama所在列表中的位置
                if (recommendDrama.center == 1) {
                    // The last match wins. If items 0 and 2 both have center == 1, initialPosition
                    // becomes 2; with no match it keeps its previous value, 1 at first.
                    initialPosition = index
                }
            }

            // Item details are fetched only when the state is 1; any other state reports failure
            // instead of building the pager.
            DataCenter.getInstance().observeState { state ->
                if (state == 1) {
                    DataCenter.getInstance().fetchRecommendIds(dramaIds) { list ->
                        dramaItems.clear()
                        dramaItems.addAll(list)
                        onDataLoaded(initialPosition, dramaList)
                    }
                } else {
                    listener?.onWatchResult(this, false)
                }
            }
        }
    }

    /**
     * Clears the in-flight flag and hides or cancels the loading dialog. Used when an ad becomes
     * ready or fails.
     */
    private fun resetLoading() {
        isWatching.set(false)
        dismissAll()
    }

    /**
     * Answers true only for test group 1002; every click path branches on this to choose
     * showDramaA or goToWatch.
     */
    private fun checkNeedAd(callback: (Boolean) -> Unit) {
        DataCenter.getInstance().getWithdrawGuideTest { testID ->
            callback(testID == 1002)
        }
    }

    private fun cancelCountdown() {
        countdownDisposable?.dispose()
    }

    private fun dismissAll() {
        loadingDisposable?.dispose()
        loadingDialog?.dismiss()
    }

    private fun getActivity(): Activity? {
        // Uses the context directly when it is an Activity; otherwise ActivityUtils resolves it,
        // for example by unwrapping a ContextWrapper. The result can still be null.
        val activity = if (context is Activity) context as Activity else null
        return activity ?: ActivityUtils.getActivityByContext(context)
    }

    private var loadingDialog: CoverPageLoadingDialog? = null
    private var loadingDisposable: Disposable? = null

    private fun startCountdownTimer() {
        i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf())
        val what = i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf()) + remainingSeconds + ""
        // interval emits 0, 1, 2, … starting one second after subscription, delivered on the main
        // thread. The disposable is kept so cancelCountdown can stop it.
        countdownDisposable = Observable.interval(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { tick ->
                updateCountdown(tick)
            }
    }

    private var remainingSeconds = 0.0
    private var countdownDisposable: Disposable? = null

    private fun updateCountdown(tick: Long) {
        i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf())
        val what = i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf()) + tick
        // Each tick shows one second less than the initial text. With remainingSeconds = 5, tick 0
        // (after 1 s) shows 4, and tick 4 (after 5 s) gives 0, which stops the timer and
        // auto-advances. A value such as 5.5 is truncated by toInt, so tick 0 shows 4.
        val real = (remainingSeconds - 1) - tick
        val realSecond = real.toInt()
        timeOutTv?.text = realSecond.toString() + i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf())
        if (realSecond <= 0) {
            cancelCountdown()
            autoClickNext()
        }
    }

    private fun autoClickNext() {
        // The same tracking and ad/watch routing as a manual button press, for the currently
        // selected page, preceded by onDismiss.
        listener?.onDismiss()
        val dramaItem = currentIndex.takeIf { it < dramaItems.size }?.let {
            dramaItems[it]
        }

        //埋点
        DramaTracker.trackPopupClick(
            dramaItem,
            i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf()),
            currentIndex + 1,
            "",
            i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf()),
            i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf())
        )
        DramaTracker2.trackPopupButtonClick(
            i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf()),
            i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf()),
            dramaItem
        )

        checkNeedAd { needAd ->
            if (needAd) {
                showDramaA()
            } else {
                goToWatch()
            }
        }
    }

    private fun checkBtnTimeOut() {
        // With the flag on, the duration comes from the ad config's autoPlayDramaSec; without
        // config the previous remainingSeconds is kept, which is 0 at first, so the label stays
        // hidden.
        if (showTimeOut) {
            DataCenter.getInstance().getAdConfigAsync { data ->
                val timeCountEvent = when {
                    data != null -> {
                        data.autoPlayDramaSec.toDouble()
                    }

                    else -> {
                        remainingSeconds
                    }
                }

                remainingSeconds = timeCountEvent
                if (remainingSeconds > 0.0) {
                    timeOutTv?.let {
                        it.visibility = View.VISIBLE
                        it.text =
                            remainingSeconds.toInt().toString() + i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf())
                        // The timer starts only when the label view exists, so without it no
                        // auto-advance happens.
                        startCountdownTimer()
                    }
                } else {
                    timeOutTv?.visibility = View.GONE
                }
            }
        } else {
            timeOutTv?.visibility = View.GONE
        }
    }

    private fun checkShowToast() {
        DataCenter.getInstance().getAdConfigAsync { data ->
            i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf())
            (i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf()) + data?.secondAdToast).toString()

            // A toast view is shown only for a non-null, non-empty secondAdToast.
            val nextPlayAdToast = data?.secondAdToast
            if (nextPlayAdToast != null && nextPlayAdToast.isNotEmpty()) {
                DramaToastDialogView(context).show(nextPlayAdToast, 1000L, 1000L)
            }
        }
    }

    private fun scheduleLoading() {
        // The dialog appears only if 500 ms pass before dismissAll disposes this timer, so ads
        // that load quickly never show it. The dialog is created once and reused; activity!!
        // throws when no Activity can be resolved.
        loadingDisposable = Observable.timer(500, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                if (loadingDialog == null) {
                    val activity = getActivity()
                    loadingDialog = CoverPageLoadingDialog(
                        activity!!,
                        i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf()),
                        true,
                        false
                    )
                }
                loadingDialog?.show()
            }
    }

    /**
     * Sends the show events for the given item, then starts the optional countdown, so the
     * countdown begins only after this report runs.
     */
    private fun reportPageShow(dramaItem: DramaItem?) {
        DramaTracker.trackPopupName(
            dramaItem,
            i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf()),
            currentIndex + 1,
            "",
            i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf())
        )

        DramaTracker2.trackPopupShow(i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf()), dramaItem)

        checkBtnTimeOut()
    }

    /**
     * Page view holder: fills one card and toggles the cover overlay that marks the selected page.
     */
    class NewUserTipHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val descTv by lazy<TextView?> {
            itemView.findViewById(R.id.description)
        }
        private val coverRiv by lazy<RoundImageView> {
            itemView.findViewById(R.id.cover_riv)
        }

        private val coverBgV by lazy<View?> {
            itemView.findViewById(R.id.cover_bg_view)
        }

        fun hideCoverBg() {
            coverBgV?.visibility = View.INVISIBLE
        }

        fun showCoverBg() {
            coverBgV?.visibility = View.VISIBLE
        }

        fun onBind(recommend: AppConfigResponse.ConfigInfo.RecommendDrama, dramaItem: DramaItem?) {
            // The description prefers the recommendation text, then the detail description for
            // dramaSourceType 1, and otherwise is empty, which hides the text view.
            val description = if (!TextUtils.isEmpty(recommend.recommendation)) {
                recommend.recommendation
            } else {
                if (dramaItem != null && dramaItem.dramaSourceType == 1) {
                    if (!TextUtils.isEmpty(dramaItem.gzdpDrama?.description)) {
                        dramaItem.gzdpDrama?.description!!
                    } else {
                        ""
                    }
                } else {
                    ""
                }
            }

            //加载封面图
            if (dramaItem != null) {
                // Source type 1 takes its cover from gzdpDrama and any other type from ksDrama's
                // builder; with a null dramaItem no image is loaded.
                if (dramaItem.dramaSourceType == 1) {
                    AnimationImageLoader.loadImage(itemView.context, coverRiv, dramaItem.gzdpDrama?.coverImage ?: "")
                } else {
                    AnimationImageLoader.loadImage(itemView.context, coverRiv, dramaItem.ksDrama?.builder?.coverUrl ?: "")
                }
            }

            descTv?.let {
                if (!TextUtils.isEmpty(description)) {
                    it.text = description
                    it.visibility = View.VISIBLE
                } else {
                    it.visibility = View.GONE
                }
            }
        }
    }

    /**
     * The pager is built before the margin is adjusted. Listeners are told the data is shown, and
     * the show report is deferred until the main service is ready.
     */
    private fun onDataLoaded(initialPosition: Int, items: List<AppConfigResponse.ConfigInfo.RecommendDrama>) {
        setUpViewPager()
        applyTopMargin(initialPosition, items)

        listener?.onItemClick(this)
        val item = currentIndex.takeIf { it < dramaItems.size }?.let {
            dramaItems[it]
        }
        ComponentManager
            .getInstance()
            .getMainService()
            .apply {
                runOnReady {
                    reportPageShow(item)
                }
            }
    }

    private fun setUpViewPager() {
        viewPager?.let { pager ->
            pager.offscreenPageLimit = 1
            val recyclerView = pager.getChildAt(0) as RecyclerView
            val i = DimenResolver.getDimen(R.dimen.gz_dp_70)
            recyclerView.setPadding(i, 0, i, 0)
            recyclerView.clipToPadding = false
            pagerRecycler = recyclerView

            pager.setPageTransformer(ViewPagerTransformer())
            pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)

                    // Captured before currentIndex changes, so the previous page's overlay can be
                    // hidden.
                    val lastPosition = currentIndex

                    currentIndex = position

                    pagerRecycler?.let { emoticonRv ->
                        emoticonRv.findViewHolderForAdapterPosition(lastPosition)?.let { viewHolder ->
                            if (viewHolder is NewUserTipHolder) {
                                viewHolder.hideCoverBg()
                            }
                        }

                        // The newly selected holder may not be laid out yet during the callback,
                        // so the lookup waits for the next layout pass.
                        emoticonRv.post {
                            val newFindViewHolder = emoticonRv.findViewHolderForAdapterPosition(currentIndex)
                            if (newFindViewHolder is NewUserTipHolder) {
                                newFindViewHolder.showCoverBg()
                            }
                        }
                    }

                    val item = currentIndex.takeIf { it < dramaItems.size }?.let {
                        dramaItems[it]
                    }
                    if(!noAutoJump){
                        //埋点
                        DramaTracker.trackPopupClick(
                            item,
                            i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf()),
                            currentIndex + 1,
                            "",
                            i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf()),
                            i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf())
                        )
                        DramaTracker2.trackPopupButtonClick(
                            i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf()),
                            i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf()),
                            item
                        )
                    } else {
                        noAutoJump = false
                    }
                    // An entry event is sent for every selection, including the first, once the
                    // main service is ready.
                    ComponentManager
                        .getInstance()
                        .getMainService()
                        .runOnReady {
                            // 短剧进入埋点
                            DramaTracker.trackEntry(item, i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf()), currentIndex + 1)
                        }
                }
            })

            val newAdapter = object : RecyclerView.Adapter<NewUserTipHolder>() {

                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewUserTipHolder {
                    val itemView = LayoutInflater.from(parent.context).inflate(R.layout.gz_drama_new_user_tip_holder, parent, false)
                    return NewUserTipHolder(itemView)
                }

                override fun getItemCount(): Int {
                    // The page count follows dramaList, not dramaItems, so a page can exist
                    // without details (dramaItem null).
                    return dramaList.size
                }

                override fun onBindViewHolder(holder: NewUserTipHolder, position: Int) {
                    val dramaItem = position.takeIf { it < dramaItems.size }?.let { dramaItems[it] }
                    holder.itemView.setOnClickListener { v ->
                        currentIndex = position
                        cancelCountdown()

                        listener?.onFreeClick()

                        val clickedItem = position.takeIf { it < dramaItems.size }?.let { dramaItems[it] }
                        DramaTracker.trackEvent2(
                            clickedItem, i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf()),
                            currentIndex + 1
                        )
                        DramaTracker2.trackPopupButtonClick(
                            i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf()),
                            i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf()),
                            clickedItem
                        )

                        checkNeedAd { needAd ->
                            if (needAd) {
                                showDramaA()
                            } else {
                                goToWatch()
                            }
                        }

                        SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    }
                    holder.onBind(dramaList[position], dramaItem)
                }
            }
            adapter = newAdapter

            pager.adapter = newAdapter
            // No smooth scroll. ViewPager2 clamps the index to the item range, so the default 1
            // with a single item opens item 0.
            pager.setCurrentItem(initialPosition, false)
        }
    }

    private fun showDramaA() {
        // The current drama is recorded only when details exist for currentIndex.
        if (dramaItems.size > currentIndex) {
            DataCenter.getInstance().setCurrentDrama(dramaItems[currentIndex])
        }
        DataCenter.getInstance().getWithdrawGuideTest { testID ->
            // 1002、1004 分组不直接加载激励视频
            if (testID != 1002 && testID != 1004) {
                val builder = AdRequestBuilder()
                builder.setActivity(getActivity())
                builder.setPosition(i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf()))
                rewardAd = AdController(builder)
                // compareAndSet lets only one load start until resetLoading clears the flag.
                if (isWatching.compareAndSet(false, true)) {
                    scheduleLoading()
                    val rewardVideoAd = rewardAd!!
                    rewardVideoAd.setListener(object : AdController.DefListener() {
                        override fun onAdReady() {
                            //奖励激励视频加载完成，使用方调用弹出对话框
                            resetLoading()
                            rewardVideoAd.show(getActivity())
                        }

                        override fun onAdClosed() {
                            goToWatch()
                        }

                        override fun onAdError(msg: String?) {
                            resetLoading()
                        }
                    })
                    rewardVideoAd.load()
                }
            } else {
                DataCenter.getInstance().getAdConfigAsync { _ ->
                    checkShowToast()
                    goToWatch()
                }
            }
        }
    }

    /**
     * Public so the host can report a result through the same listener callback.
     */
    fun notifyListener(success: Boolean) {
        listener?.onWatchResult(this, success)
    }

    private fun trackClick(v: View) {
        // Records the click for analytics only. Having a click listener also makes the root
        // consume taps on its empty areas.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    private fun onFreeGetClick(v: View) {
        // Stopping the countdown first prevents the auto-advance from firing after a manual
        // choice.
        cancelCountdown()

        listener?.onFreeClick()

        val item = currentIndex.takeIf { it < dramaItems.size }?.let {
            dramaItems[it]
        }
        //埋点
        DramaTracker.trackPopupClick(
            item,
            i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf()),
            currentIndex + 1,
            "",
            i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf()),
            i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf())
        )

        DramaTracker2.trackPopupButtonClick(
            i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf()),
            i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf()),
            item
        )

        checkNeedAd { needAd ->
            if (needAd) {
                showDramaA()
            } else {
                goToWatch()
            }
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * The button loses its top gap only when no recommendation text exists. When initialPosition
     * is 1, the gap also stays if any item has a detail description. For example, with all texts
     * empty and initialPosition 0, the margin becomes 0 regardless of the descriptions; with
     * initialPosition 1 and one description, it becomes 20dp.
     */
    private fun applyTopMargin(initialPosition: Int, items: List<AppConfigResponse.ConfigInfo.RecommendDrama>) {
        // 如果没有描述信息则将按钮上移
        var needMoveUp = items.all { TextUtils.isEmpty(it.recommendation) }
        if (initialPosition == 1 && needMoveUp) {
            for (dramaItem in dramaItems) {
                if (!TextUtils.isEmpty(dramaItem?.gzdpDrama?.description)) {
                    needMoveUp = false
                    break
                }
            }
        }

        freeGetBtnLayout?.let {
            val layoutParams = it.layoutParams as MarginLayoutParams
            if (needMoveUp) {
                layoutParams.topMargin = 0
            } else {
                layoutParams.topMargin = DimenResolver.getDimen(R.dimen.gz_dp_20)
            }
            it.layoutParams = layoutParams
        }
    }

    /**
     * May be overwritten afterwards by the test-group callback in init; it takes effect only when
     * checkBtnTimeOut runs.
     */
    fun setShowTimeOutFlag(flag: Boolean) {
        this.showTimeOut = flag
    }

    fun goToWatch() {
        DataCenter.getInstance().observeState { result ->
            val need2Popup = if (result == 1) {
                if (currentIndex < dramaItems.size) {
                    val dramaItem = dramaItems[currentIndex]
                    val apiDrama = dramaItem?.gzdpDrama
                    DramaPlayActivity.startDramaPlay(
                        (apiDrama?.dramaId ?: 0L).toString(),
                        i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf()),
                        currentIndex + 1,
                        "",
                        context
                    )
                    true
                } else {
                    false
                }
            } else {
                listener?.onNextStep()
                false
            }

            // Restores a white navigation bar, then always reports the result, whether playback
            // started or not.
            if (context is Activity) {
                BarUtils.setNavBarColor(context as Activity, ContextCompat.getColor(context, R.color.color_ffffff))
            }
            notifyListener(need2Popup)
        }
    }

    /**
     * Stops the countdown, the loading timer and the dialog, so no callbacks run against a
     * detached view.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancelCountdown()
        dismissAll()
    }

    /**
     * Scales side pages down toward 0.7 and pivots them on the edge facing the center page. For
     * position -0.5 the scale is 1 + (-0.5 × 0.3) = 0.85 with the pivot on the right edge; for 0.5
     * it is 0.85 with the pivot on the left edge. Beyond ±1 the scale stays at 0.7.
     */
    class ViewPagerTransformer : ViewPager2.PageTransformer {

        private val mDefaultScale = 1f
        private val mMinScale = 0.7f

        override fun transformPage(v: View, position: Float) {
            val pageWidth = v.width
            v.pivotY = (v.height / 2).toFloat()
            v.pivotX = (pageWidth / 2).toFloat()
            if (position < -1) {
                v.scaleX = mMinScale
                v.scaleY = mMinScale
                v.pivotX = pageWidth.toFloat()
            } else if (position <= 1) {
                if (position < 0) {
                    val scaleFactor = (mDefaultScale + position * (mDefaultScale - mMinScale))
                    v.scaleX = (scaleFactor);
                    v.scaleY = (scaleFactor);
                    v.pivotX = pageWidth.toFloat()
                } else {
                    val scaleFactor = (mDefaultScale - position * (mDefaultScale - mMinScale))
                    v.scaleX = scaleFactor
                    v.scaleY = scaleFactor
                    v.pivotX = 0f
                }
            } else {
                v.pivotX = 0f
                v.scaleX = mMinScale
                v.scaleY = mMinScale
            }
        }
    }
}

/*
 * Runs a full-screen purchase page: an auto-advancing carousel of dramas above a three-column grid
 * of member goods and a payment-method picker. onViewCreated wires the click handlers and asks the
 * presenter for carousel items and goods. The presenter answers through carouselDramasCallback and
 * goodsListCallback, which fill the shared lists and build the adapters. Selecting a goods item,
 * whether tapped or clicked automatically for the first item, runs goodsSelectedCallback, which
 * sets the pay type, the price text and the protocol text. The confirm button leads to
 * onConfirmClick, which marks a payment in flight with isPaying and calls presenter.pay;
 * orderWithCommodityCallback ends that payment by hiding the paying dialog and showing either
 * success or an error.
 */
package com.syvetor.drama.innerbuy

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.BarUtils
import com.syvetor.basis.base.dialog.CoverPageLoadingDialog
import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.basis.widget.RoundImageView
import com.syvetor.drama.R
import com.syvetor.drama.constant.DramaRouterPath
import com.syvetor.drama.util.DramaStringUtil
import com.syvetor.drama.util.GridSpaceItemDecoration2
import com.syvetor.drama.util.UserGroupTestManager

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

import kotlin.jvm.JvmField

import unnamed.ActivityTracker
import unnamed.AppConfigResponse.MemberInfo.MemberGoods
import unnamed.AppUsageStore
import unnamed.AppUtils
import unnamed.BlurBitmapCache
import unnamed.DecimalUtils
import unnamed.DimenResolver
import unnamed.DramaInnerBuyView
import unnamed.DramaItem
import unnamed.MainThreadRunner
import unnamed.RouteNavigator
import unnamed.StringDecoder
import unnamed.ToastUtils2

/**
 * The route path lets the page be opened through ARouter. activityPageEntry is declared for
 * Autowired injection under the name activity_page_entry and stays empty until something injects
 * it.
 */
@Route(path = "/Drama/DramaInnerBuyFragment")
class DramaInnerBuyFragment : AbDramaInnerBuyFragment<DramaInnerBuyPresenter>(), DramaInnerBuyView {
    /**
     * Each lazy lookup runs once, on first access, and keeps its result, null included. These
     * fields should therefore only be read after the fragment's view exists.
     */
    private val backView by lazy { view?.findViewById<View>(R.id.back_view) }
    private val customerServiceView by lazy { view?.findViewById<View>(R.id.customer_service_view) }
    private val dramaCoverBgIv by lazy { view?.findViewById<ImageView>(R.id.drama_cover_bg_iv) }
    private val viewPager by lazy { view?.findViewById<ViewPager2>(R.id.view_pager) }
    private val dramaNameTv by lazy { view?.findViewById<TextView>(R.id.drama_name_tv) }
    private val dramaDescTv by lazy { view?.findViewById<TextView>(R.id.drama_desc_tv) }
    private val goodsRecyclerView by lazy { view?.findViewById<RecyclerView>(R.id.goods_recycler_view) }
    private val payWayOneAlipayCl by lazy { view?.findViewById<ConstraintLayout>(R.id.pay_way_one_alipay_cl) }
    private val payWayOneWechatCl by lazy { view?.findViewById<ConstraintLayout>(R.id.pay_way_one_wechat_cl) }
    private val payWayTwoLl by lazy { view?.findViewById<LinearLayout>(R.id.pay_way_two_ll) }
    private val payWayTwoAlipayCl by lazy { view?.findViewById<ConstraintLayout>(R.id.pay_way_two_alipay_cl) }
    private val payWayTwoWechatCl by lazy { view?.findViewById<ConstraintLayout>(R.id.pay_way_two_wechat_cl) }
    private val payWayTwoAlipaySelectV by lazy { view?.findViewById<View>(R.id.pay_way_two_alipay_select_v) }
    private val payWayTwoWechatSelectV by lazy { view?.findViewById<View>(R.id.pay_way_two_wechat_select_v) }
    private val confirmTv by lazy { view?.findViewById<TextView>(R.id.confirm_tv) }
    private val protocolTextTv by lazy { view?.findViewById<TextView>(R.id.protocol_text_tv) }
    private val productDescTv by lazy { view?.findViewById<TextView>(R.id.product_desc_tv) }

    private val tvZfb1 by lazy { view?.findViewById<TextView>(R.id.tv_zfb1) }
    private val tvZfb2 by lazy { view?.findViewById<TextView>(R.id.tv_zfb2) }
    private val tvWx1 by lazy { view?.findViewById<TextView>(R.id.tv_wx1) }
    private val tvWx2 by lazy { view?.findViewById<TextView>(R.id.tv_wx2) }

    /**
     * This "dialog" is a view inside the fragment layout, not a separate window. onBackPressed
     * gives it the first chance to consume back by dismissing itself.
     */
    private val dramaCustomer1Dialog by lazy { view?.findViewById<DramaCustomer1Dialog>(R.id.drama_customer_dialog) }

    /**
     * Backing list for the carousel adapter. carouselDramasCallback replaces its contents as a
     * whole, and onPageSelected reads it by the selected position.
     */
    private val mDramaItemList = mutableListOf<DramaItem>()
    /**
     * Stays true until the first onPageSelected finishes. That first selection can arrive before
     * the page holders are laid out.
     */
    private var isInitSelected = true
    /**
     * Position of the carousel page selected last. It is used by the auto-loop, the edge-jump
     * logic and the cover-highlight swap.
     */
    private var dramaCurPosition = 0
    /**
     * Page the carousel jumps to when it is first set up. carouselDramasCallback overwrites it
     * with the presenter's centerPosition.
     */
    private var dramaDefaultSelectedPosition = 1
    private var goodsAdapter: RecyclerView.Adapter<InnerBuyGoodsHolder>? = null
    /**
     * Backing list for the goods grid; the stay dialog also picks its offered item from this list.
     */
    private val mGoodsList = mutableListOf<MemberGoods>()
    /**
     * Adapter position of the highlighted goods cell. -1 means nothing has been picked yet, so no
     * previous cell needs un-highlighting.
     */
    private var mGoodsSelectedPosition = -1
    /**
     * Subscription of the 3-second carousel ticker. It is disposed before restarting and in
     * onDestroy.
     */
    private var dramaLooper: Disposable? = null
    private var viewPagerAdapter: RecyclerView.Adapter<InnerBuyDramaHolder>? = null
    /**
     * Pay type chosen in the picker: MemberGoods.TYPE_ONE, MemberGoods.TYPE_TWO, or 0 before any
     * choice. The pay-way click listeners set it, and checkPayTypeViewShow forces it to one of the
     * two types when both are offered.
     */
    private var selectedPayType = 0
    private var viewPagerRecyclerView: RecyclerView? = null
    private var blurHelper: BlurBitmapCache? = null
    /**
     * Paying dialog, built on first use. context!! throws if the fragment is not attached at that
     * moment.
     */
    private val loadingV2Dialog: CoverPageLoadingDialog by lazy {
        CoverPageLoadingDialog(context!!,StringDecoder.decode(byteArrayOf(), byteArrayOf()),false,false)
    }//支付中弹窗
    /**
     * Main-thread handler that owns the repeating title animation.
     * removeCallbacksAndMessages(null) on it stops the animation.
     */
    private val loadingV2DialogHandler: Handler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * Created once, on first show, with the goods list as it stands at that moment; it is reused
     * afterwards.
     */
    internal var stayDialog: DramaInnerBuyStayDialog? = null
    private var paySuccessDialog: DramaPaySuccessDialog? = null
    /**
     * Mode sent to presenter.pay: 1 for TYPE_ONE, 2 for TYPE_TWO, -1 before any payment. It keeps
     * its last value after a payment, so onResume can tell which kind was attempted.
     */
    private var payMode = -1
    /**
     * True from a successful compareAndSet in onConfirmClick until orderWithCommodityCallback.
     * While it is true, further confirm attempts return early.
     */
    private val isPaying:AtomicBoolean = AtomicBoolean(false)
    /**
     * Makes sure the stay dialog is offered at most once per fragment instance, from back press or
     * the back view.
     */
    private var isHadShowStayDialog: Boolean = false//是否已经展示过留存弹窗
    /**
     * Current paying-dialog text. loadingV2DialogTitle appends a dot to it on each tick.
     */
    private var loadingV2DialogTitleNew: String = ""//支付中弹窗文案
    /**
     * Delayed member-state refresh posted by onResume. onConfirmClick, orderWithCommodityCallback
     * and the next onResume cancel it.
     */
    private var onResumesCheckPayRunnable: Runnable? = null
    /**
     * Goods item last selected in the grid. It is read by the confirm button, the pay-type choice
     * and the tracking calls.
     */
    private var selectedGoodsConfig: MemberGoods? = null
    /**
     * Set once a payment succeeds; after that, back and the back view close the page without
     * offering the stay dialog.
     */
    private var isPaySuccess: Boolean = false
    private var isDramaDragging: Boolean = false
    /**
     * Time the last carousel drag started. 0 means the user has never dragged, which the loop
     * treats as no recent touch.
     */
    private var touchTimeMillis: Long = 0

    /**
     * Entry identifier passed to every ActivityTracker call on this page.
     */
    @Autowired(name = "activity_page_entry")
    @JvmField
    var activityPageEntry: String = ""

    /**
     * 显示和隐藏支付渠道的
     */
    @SuppressLint("SetTextI18n")
    private fun checkPayTypeViewShow(goodsBean: MemberGoods) {
        // Both channels offered: the single-option layouts are hidden and the two-option row is
        // shown. If the item has a non-zero defaultPayType, its resolvePayType result is used. A
        // TYPE_ONE result falls back to TYPE_TWO when the permission check fails and the item
        // lists TYPE_TWO. Example: resolvePayType gives TYPE_ONE, permission is missing, and
        // payTypes holds TYPE_TWO, so TYPE_TWO is chosen.
        if (goodsBean.supportsContractPay() && goodsBean.supportsBasicPay()) {
            payWayOneAlipayCl?.visibility = View.GONE
            payWayOneWechatCl?.visibility = View.GONE
            payWayTwoLl?.visibility = View.VISIBLE
            if (selectedGoodsConfig != null) {
                if (selectedGoodsConfig!!.defaultPayType != 0) {
                    selectedPayType = selectedGoodsConfig!!.resolvePayType()
                    if (selectedPayType == MemberGoods.TYPE_ONE && !AppUtils.isPermissionGrantedFor(context)) {
                        if (selectedGoodsConfig!!.payTypes.contains(MemberGoods.TYPE_TWO)) {
                            selectedPayType = MemberGoods.TYPE_TWO
                        }
                    }
                }
            }
            // With defaultPayType 0 the previous selection is kept. A value that is neither type,
            // such as the initial 0, becomes TYPE_ONE, so the two-option row always starts with
            // one option chosen.
            if (selectedPayType != MemberGoods.TYPE_TWO && selectedPayType != MemberGoods.TYPE_ONE) {
                selectedPayType = MemberGoods.TYPE_ONE
            }
            // performClick runs the listener registered in onViewCreated, which stores the type
            // and paints the selection indicators. Those listeners are registered before
            // queryGoodsList is called, so they exist by the time this runs.
            if (selectedPayType == MemberGoods.TYPE_ONE) {
                payWayTwoWechatCl?.performClick()
            } else {
                payWayTwoAlipayCl?.performClick()
            }
        } else if (goodsBean.supportsContractPay()) {
            payWayOneAlipayCl?.visibility = View.VISIBLE
            payWayOneAlipayCl?.performClick()
            payWayOneWechatCl?.visibility = View.GONE
            payWayTwoLl?.visibility = View.GONE
        } else if (goodsBean.supportsBasicPay()) {
            payWayOneAlipayCl?.visibility = View.GONE
            payWayOneWechatCl?.visibility = View.VISIBLE
            payWayOneWechatCl?.performClick()
            payWayTwoLl?.visibility = View.GONE
        }
    }

    /**
     * 隐藏支付中的弹窗
     */
    private fun hideLoading() {
        // Removing every pending message also cancels the self-reposting title runnable. Without
        // this, the next tick would call show() again after the dismiss.
        loadingV2DialogHandler.removeCallbacksAndMessages(null)
        loadingV2Dialog.apply {
            dismiss()
        }
    }

    /**
     * 隐藏留存弹窗
     */
    private fun hideStayDialog() {
        stayDialog?.dismiss()
    }

    /**
     * 支付中的弹窗
     */
    private fun loadingV2DialogTitle() {
        // Each tick runs 300 ms later on the main thread. It replaces the text with the
        // StringDecoder result when it contains the other StringDecoder result, and otherwise
        // appends a dot. It then shows the dialog and schedules the next tick. The dialog
        // therefore first appears 300 ms after showLoadingWithAni, and the loop runs until
        // hideLoading or onDestroy clears the handler.
        loadingV2DialogHandler.postDelayed(
            {
                if (loadingV2DialogTitleNew.contains(StringDecoder.decode(byteArrayOf(), byteArrayOf()))) {
                    loadingV2DialogTitleNew = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                } else {
                    loadingV2DialogTitleNew = "${loadingV2DialogTitleNew}."
                }
                loadingV2Dialog.showDesc(loadingV2DialogTitleNew)
                loadingV2Dialog.show()
                loadingV2DialogTitle()
            },
            300
        )
    }

    /**
     * 关闭回调
     */
    private fun onCloseCallback(isPaySuccess: Boolean) {
        // Every exit path goes through here: the back view, back press, the stay dialog's leave
        // action and the success dialog's close. The page-close event is therefore tracked once
        // per exit before the host callback is told whether payment succeeded.
        ActivityTracker.trackPageEvent51(activityPageEntry)
        mInnerBuyCallback?.onClose(this, isPaySuccess)
    }

    /**
     * 确认付款
     */
    private fun onConfirmClick(i: Int, goodsBean: MemberGoods?) {
        // A new payment attempt drops any refresh still pending from an earlier onResume, so that
        // refresh cannot act on the new order.
        if (onResumesCheckPayRunnable != null) {
            MainThreadRunner.cancel(onResumesCheckPayRunnable!!)
        }
        // TYPE_ONE is refused with a toast when AppUtils.isPermissionGrantedFor fails. In that
        // case no order is started and isPaying stays unchanged.
        if (i == MemberGoods.TYPE_ONE && !AppUtils.isPermissionGrantedFor(context)) {//微信支付检查权限
            ToastUtils2.show(
                context, StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )
            return
        }
        val activity = activity
        if (activity != null && goodsBean != null) {
            // If i is neither type, payMode keeps its previous value. Only the initial -1 stops
            // the attempt here.
            if (i == MemberGoods.TYPE_TWO) {
                payMode = 2//支付宝
            } else if (i == MemberGoods.TYPE_ONE) {
                payMode = 1//微信支付
            }
            if (payMode == -1) {
                return
            }
            // Atomic test-and-set. A second tap while an order is in flight returns without
            // calling the presenter again, and only orderWithCommodityCallback clears the flag.
            if(isPaying.compareAndSet(false,true) == false){
                return
            }
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            // The order is requested before the paying dialog starts, so a failure inside
            // showLoading does not stop the request.
            presenter.pay(activity, goodsBean.commodityId, payMode)
            showLoading()
        }
    }

    /**
     * 显示loading
     */
    private fun showLoading() {
        showLoadingWithAni()
    }

    /**
     * 展示动画Loading
     */
    private fun showLoadingWithAni() {
        // Resets the text and starts the dot animation. Any exception thrown while building or
        // updating the dialog is caught and ignored.
        try {
            loadingV2DialogTitleNew = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            loadingV2Dialog.apply {
                showDesc(loadingV2DialogTitleNew)
            }
            loadingV2DialogTitle()
        } catch (e: Exception) {
        }

    }

    /**
     * 显示支付成功弹窗
     */
    private fun showPaySuccessDialog() {
        // Built only when an activity is attached. closeRunnable reports a successful close to the
        // host. onDestroy dismisses the dialog and drops it, so a later call would build a new
        // one.
        if (paySuccessDialog == null) {
            activity?.let { ac ->
                paySuccessDialog = DramaPaySuccessDialog(ac).apply {
                    closeRunnable = Runnable {
                        onCloseCallback(true)
                    }
                }
            }
        }
        paySuccessDialog?.show()
    }

    /**
     * 显示留存弹窗
     */
    private fun showStayDialog() {
        // The offered item is the first goods with memberType 1, or else the first goods in the
        // list. Its price is firstPrice, falling back to unitPrice when firstPrice is empty. With
        // an empty list, no price is set and the pay action does nothing.
        if (stayDialog == null) {
            activity?.let { ac ->
                stayDialog = DramaInnerBuyStayDialog(ac).apply {
                    var bean: MemberGoods? = null
                    for (goods in mGoodsList) {
                        if (goods.memberType == 1) {
                            bean = goods
                            break
                        }
                    }
                    if (bean == null && mGoodsList.isNotEmpty()) {
                        bean = mGoodsList[0]
                    }
                    bean?.let {
                        val price = if (TextUtils.isEmpty(it.firstPrice)) it.unitPrice else it.firstPrice
                        this.setOpenNowPrice(price ?: "")
                    }
                    // The pay action always starts a TYPE_TWO order for the offered item, whatever
                    // is chosen in the picker. It still passes through the permission, activity
                    // and isPaying checks in onConfirmClick.
                    this.onPayCallback = Runnable {
                        ActivityTracker.trackPopClick(activityPageEntry,
                            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                            StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                        bean?.let {
                            onConfirmClick(MemberGoods.TYPE_TWO, it)
                        }
                    }
                    // Leaving closes the page as unpaid. The close action only tracks the click
                    // and leaves the page open.
                    this.onLeaveCallback = Runnable {
                        ActivityTracker.trackPopClick(activityPageEntry,
                            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                            StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                        onCloseCallback(false)
                    }
                    this.onCloseCallback = Runnable {
                        ActivityTracker.trackPopClick(activityPageEntry,
                            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                            StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                    }
                    this.onShowCallback = Runnable {
                        ActivityTracker.trackPopShow(activityPageEntry,StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                    }
                }
            }
        }
        stayDialog?.show()
    }

    /**
     * 展示购买按钮动画
     */
    private fun startConfirmBtnAnimator() {
        // The pulse scales from 1.0 to 1.05 about the view's centre over 300 ms, then reverses,
        // and repeats forever: one full grow-and-shrink takes 600 ms. The animation object is
        // created only once, and a started animation is cancelled before it is started again.
        confirmTv?.let {
            if (it.animation == null) {
                it.animation = ScaleAnimation(
                    1.0f,
                    1.05f,
                    1.0f,
                    1.05f,
                    Animation.RELATIVE_TO_SELF,
                    0.5f,
                    Animation.RELATIVE_TO_SELF,
                    0.5f
                )
                it.animation.duration = 300
                it.animation.repeatMode = Animation.REVERSE
                it.animation.repeatCount = Animation.INFINITE
            }
            if (it.animation.hasStarted()) {
                it.animation.cancel()
            }
            it.animation.start()
        }
    }

    /**
     * 每3秒自动切换到下一部剧，拖动中或拖动后3秒内不切换
     */
    private fun startDramaLoop() {
        // Any earlier ticker is disposed first, so repeated calls leave only one ticker running.
        // The first tick comes 3000 ms after subscribing, and then every 3000 ms, delivered on the
        // main thread.
        dramaLooper?.dispose()
        dramaLooper = Observable.interval(3000, 3000, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // A tick is skipped while a drag is in progress or within 3000 ms of the last drag
                // start. Example: a drag begins at 10.0 s; the tick at 12.0 s sees 2000 ms and
                // skips, and the tick at 15.0 s advances.
                if (isDramaDragging || (touchTimeMillis > 0 && (System.currentTimeMillis() - touchTimeMillis) < 3000)) {
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()) + isDramaDragging + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + (System.currentTimeMillis() - touchTimeMillis)
                    return@subscribe
                }
                // The loop moves only forward. On the last page it stops advancing unless the idle
                // edge jumps in onPageScrollStateChanged have already moved the pager back toward
                // the middle.
                val index = dramaCurPosition + 1
                if (index < (viewPagerAdapter?.itemCount ?: 0)) {
                    viewPager?.setCurrentItem(index, true)
                }
            }
    }

    /**
     * 设置商品列表 RecyclerView
     */
    private fun setUpGoodsRecyclerView() {
        // Three columns with vertical scrolling turned off, so the grid never scrolls by itself.
        // The spacing decoration uses gz_dp_12 for both gaps.
        goodsRecyclerView?.let { recyclerView ->
            recyclerView.layoutManager = object : GridLayoutManager(recyclerView.context, 3) {
                override fun canScrollVertically(): Boolean = false
            }
            val gz_dp_12 = R.dimen.gz_dp_12
            recyclerView.addItemDecoration(
                GridSpaceItemDecoration2(
                    3,
                    DimenResolver.resolve(gz_dp_12),
                    DimenResolver.resolve(gz_dp_12)
                )
            )
            goodsAdapter = object : RecyclerView.Adapter<InnerBuyGoodsHolder>() {
                override fun getItemCount(): Int {
                    return mGoodsList.size
                }

                @SuppressLint("ClickableViewAccessibility")
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InnerBuyGoodsHolder {
                    return InnerBuyGoodsHolder(
                        LayoutInflater.from(parent.context).inflate(R.layout.gz_drama_inner_buy_goods_holder, parent, false)
                    )
                }

                override fun onBindViewHolder(holder: InnerBuyGoodsHolder, position: Int) {
                    // On a tap, this cell is highlighted and the selection is applied. Then the
                    // previously selected cell is un-highlighted, but only if it is still
                    // attached, because findViewHolderForAdapterPosition returns null for cells
                    // off screen. The new position is recorded last so the comparison above sees
                    // the old one.
                    holder.itemView.setOnClickListener {
                        holder.setSelected(true)
                        goodsSelectedCallback(mGoodsList[position])
                        TAG.also {
                            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + mGoodsSelectedPosition
                        }
                        if (mGoodsSelectedPosition >= 0 && mGoodsSelectedPosition != position) {
                            val lastHolder = recyclerView.findViewHolderForAdapterPosition(mGoodsSelectedPosition)
                            if (lastHolder is InnerBuyGoodsHolder) {
                                lastHolder.setSelected(false)
                            }
                        }
                        mGoodsSelectedPosition = holder.bindingAdapterPosition
                    }
                    holder.onBind(mGoodsList[position])
                    // Only the first cell, and only in the test group, reports its countdown text
                    // to tracking on each tick.
                    if (UserGroupTestManager.instance.loadTestGroup() && position == 0) {
                        holder.expireTimeCallback = {
                            ActivityTracker.trackPageEvent53(activityPageEntry, it)
                        }
                    }
                }

                // The countdown starts when a cell is attached and stops when it is detached, so
                // timers run only for cells on screen.
                override fun onViewAttachedToWindow(holder: InnerBuyGoodsHolder) {
                    super.onViewAttachedToWindow(holder)
                    holder.onViewAttachedToWindow()
                }

                override fun onViewDetachedFromWindow(holder: InnerBuyGoodsHolder) {
                    super.onViewDetachedFromWindow(holder)
                    holder.onViewDetachedFromWindow()
                }
            }
            recyclerView.adapter = goodsAdapter
        }
    }

    /**
     * 设置ViePager
     */
    private fun setUpViewPager() {
        // Keeps one page on each side alive. It pads the pager's internal RecyclerView by gz_dp_85
        // on the left and right and turns off clipToPadding, so the neighbouring pages show beside
        // the centred one. The page transformer styles each page by its offset.
        viewPager?.let { viewPager ->
            viewPager.offscreenPageLimit = 1
            val recyclerView = viewPager.getChildAt(0) as RecyclerView
            val padding = DimenResolver.resolve(R.dimen.gz_dp_85)
            recyclerView.setPadding(padding, 0, padding, 0)
            recyclerView.clipToPadding = false
            viewPagerRecyclerView = recyclerView
            viewPager.setPageTransformer(InnerBuyViewPagerTransformer())
            // Registered before the adapter and the initial setCurrentItem, so the selections
            // those cause are seen here.
            viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    val lastPosition = dramaCurPosition
                    dramaCurPosition = position

                    // The cover background moves from the previous page to the new one. On the
                    // first selection the new holder may not be laid out yet, so the lookup is
                    // posted to run after layout. Later selections look the holder up immediately.
                    viewPagerRecyclerView?.let {
                        val lastHolder = it.findViewHolderForAdapterPosition(lastPosition)
                        if (lastHolder is InnerBuyDramaHolder) {
                            lastHolder.hideCoverBg()
                        }
                        if (isInitSelected) {
                            it.post {
                                val curHolder = it.findViewHolderForAdapterPosition(dramaCurPosition)
                                if (curHolder is InnerBuyDramaHolder) {
                                    curHolder.showCoverBg()
                                }
                            }
                        } else {
                            val curHolder = it.findViewHolderForAdapterPosition(dramaCurPosition)
                            if (curHolder is InnerBuyDramaHolder) {
                                curHolder.showCoverBg()
                            }
                        }
                    }

                    // The text under the carousel shows dramaCode and dramaTitle. The blurred page
                    // background uses the dramaName value as the cover URL, and an empty value
                    // leaves the old background in place.
                    if (dramaCurPosition < mDramaItemList.size) {
                        val dramaBean = mDramaItemList[dramaCurPosition]
                        dramaNameTv?.text = dramaBean?.dramaCode ?: ""
                        dramaDescTv?.text = dramaBean?.dramaTitle ?: ""
                        dramaCoverBgIv?.let {
                            dramaBean?.dramaName?.also { coverUrl ->
                                if (!TextUtils.isEmpty(coverUrl)) {
                                    blurHelper?.showCached(it, coverUrl)
                                }
                            }
                        }
                    }
                    if (isInitSelected) {
                        isInitSelected = false
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {
                    super.onPageScrollStateChanged(state)
                    // State 1 is ViewPager2.SCROLL_STATE_DRAGGING. The drag start time feeds the
                    // loop's 3000 ms quiet period, and settling or idle both clear the dragging
                    // flag.
                    if(state == 1){
                        isDramaDragging = true
                        touchTimeMillis = System.currentTimeMillis()
                    }else{
                        isDramaDragging = false
                    }
                    val count = viewPagerAdapter?.itemCount ?: 0
                    // With at least 6 pages, settling near either end jumps without animation to a
                    // matching inner page. Example with 8 pages: 0 goes to 4, 1 to 5, 6 to 2 and 7
                    // to 3. Because the jump is instant, it looks seamless only when the list
                    // holds matching items at those positions.
                    if (state == ViewPager2.SCROLL_STATE_IDLE && count >= 6) {
                        if (dramaCurPosition == 0) {
                            viewPager.setCurrentItem(count - 4, false)
                        } else if (dramaCurPosition == 1) {
                            viewPager.setCurrentItem(count - 3, false)
                        } else if (dramaCurPosition == count - 2) {
                            viewPager.setCurrentItem(2, false)
                        } else if (dramaCurPosition == count - 1) {
                            viewPager.setCurrentItem(3, false)
                        }
                    }
                }
            })
            viewPagerAdapter = object : RecyclerView.Adapter<InnerBuyDramaHolder>() {
                override fun getItemCount(): Int {
                    return mDramaItemList.size
                }

                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InnerBuyDramaHolder {
                    return InnerBuyDramaHolder(
                        LayoutInflater.from(parent.context).inflate(R.layout.gz_drama_inner_buy_drama_holder, parent, false)
                    )
                }

                override fun onBindViewHolder(holder: InnerBuyDramaHolder, position: Int) {
                    // Positions past the list bind null, which leaves the holder's previous
                    // content unchanged.
                    holder.onBind(if (position < mDramaItemList.size) mDramaItemList[position] else null)
                }
            }
            viewPager.adapter = viewPagerAdapter
            // The jump is not animated, so the page starts on the default item rather than
            // scrolling to it.
            viewPager.setCurrentItem(dramaDefaultSelectedPosition, false)
        }
    }

    /**
     * 轮播剧回调
     */
    override fun carouselDramasCallback(dramaItemList: List<DramaItem>, centerPosition: Int) {
        // An empty list is ignored, keeping whatever the carousel showed before. Otherwise the
        // list and centre position are stored before setUpViewPager reads them, and the ticker is
        // started afterwards.
        if (dramaItemList.isNotEmpty()) {
            dramaDefaultSelectedPosition = centerPosition
            mDramaItemList.clear()
            mDramaItemList.addAll(dramaItemList)
            setUpViewPager()
            ComponentManager.instance.taskProvider().post {
                startDramaLoop()
            }
        } else {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        }
    }

    /**
     * 商品列表
     */
    override fun goodsListCallback(goodsList: List<MemberGoods>) {
        // An empty list leaves the grid untouched. After the adapter is set, a posted click on the
        // first cell, run after layout, selects it through the same path as a user tap.
        if (goodsList.isNotEmpty()) {
            mGoodsList.clear()
            mGoodsList.addAll(goodsList)
            setUpGoodsRecyclerView()
            goodsRecyclerView?.apply {
                post {
                    val selectedHolder = findViewHolderForAdapterPosition(0)
                    if (selectedHolder is InnerBuyGoodsHolder) {
                        selectedHolder.itemView.performClick()
                    }
                }
            }
        }
    }

    /**
     * Selecting goods sets the pay-type picker, the confirm label (price followed by a fixed
     * suffix), the protocol line and the sub description. For memberType 1 the split link span is
     * used, hidden when isAlwaysEnabled is true; other goods always show the plain link span. A
     * transparent highlightColor keeps a tapped link from staying tinted.
     */
    @SuppressLint("SetTextI18n")
    fun goodsSelectedCallback(selectedGoodsConfig: MemberGoods) {
        this.selectedGoodsConfig = selectedGoodsConfig
        checkPayTypeViewShow(selectedGoodsConfig)
        val price = if (TextUtils.isEmpty(selectedGoodsConfig.firstPrice)) selectedGoodsConfig.unitPrice else selectedGoodsConfig.firstPrice
        confirmTv?.text = "${price ?: ""}${StringDecoder.decode(byteArrayOf(), byteArrayOf())}"

        if (selectedGoodsConfig.memberType == 1) {
            if(UserGroupTestManager.instance.isAlwaysEnabled()){
                protocolTextTv?.visibility = View.GONE
            }else{
                protocolTextTv?.visibility = View.VISIBLE
            }
            protocolTextTv?.apply {
                text = DramaStringUtil.createSplitLinkSpan()
                movementMethod = LinkMovementMethod.getInstance()
                highlightColor = 0x00000000
            }
        } else {
            protocolTextTv?.visibility = View.VISIBLE
            protocolTextTv?.apply {
                text = DramaStringUtil.createLinkSpan()
                movementMethod = LinkMovementMethod.getInstance()
                highlightColor = 0x00000000
            }
        }

        if(!TextUtils.isEmpty(selectedGoodsConfig.subDesc)){
            productDescTv?.text = selectedGoodsConfig.subDesc
            productDescTv?.visibility = View.VISIBLE
        }else{
            productDescTv?.visibility = View.GONE
        }

        ComponentManager.instance.taskProvider()
            .post {
                ActivityTracker.trackGoodsEvent2(activityPageEntry, selectedGoodsConfig)
            }
    }

    /**
     * Layout the base class inflates for this page.
     */
    override fun layoutResID(): Int = R.layout.gz_drama_inner_buy_fragment

    /**
     * Always returns true, so back is always handled here. In order: the in-layout customer dialog
     * dismisses if it can; the test group gets the stay dialog once before any payment succeeds;
     * otherwise the page closes as unpaid.
     */
    override fun onBackPressed(): Boolean {
        if (dramaCustomer1Dialog?.dismissAnimated() == true) {
            return true
        }
        if (UserGroupTestManager.instance.loadTestGroup() && !isHadShowStayDialog && !isPaySuccess) {
            isHadShowStayDialog = true
            showStayDialog()
            return true
        }
        onCloseCallback(false)
        return true
    }

    /**
     * Clears the blur cache, stops the pulse and the carousel ticker, removes the dialog-animation
     * callbacks and closes the success dialog.
     */
    override fun onDestroy() {
        super.onDestroy()
        blurHelper?.clearCache()
        confirmTv?.clearAnimation()
        dramaLooper?.dispose()
        loadingV2DialogHandler.removeCallbacksAndMessages(null)
        paySuccessDialog?.dismiss()
        paySuccessDialog = null
    }

    /**
     * Only a TYPE_ONE payment, where payMode is 1, is rechecked on resume. Returning to the page
     * while the order is still in flight schedules a member-state refresh 2000 ms later. It runs
     * only if isPaying is still true at that time, and any earlier pending refresh is cancelled so
     * resumes do not stack.
     */
    override fun onResume() {
        super.onResume()
        if (payMode == 1) {
            if (onResumesCheckPayRunnable != null) {
                MainThreadRunner.cancel(onResumesCheckPayRunnable!!)
            }

            if (isPaying.get()) {
                onResumesCheckPayRunnable = Runnable {
                    if (isPaying.get()) {
                        presenter.startRefreshMemberUserTimber("")
                    }
                }
                MainThreadRunner.postDelayed(onResumesCheckPayRunnable!!, 2000)
            }
        }
    }

    /**
     * The page-open counter is incremented and the login date is recorded each time the view is
     * created.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        AppUsageStore.incrementCounter()

        // An empty click listener on the root consumes taps so they do not reach views underneath
        // the page.
        view.setOnClickListener { }
        activity?.apply {
            BarUtils.setNavBarColor(this, ContextCompat.getColor(this, R.color.color_000000))
        }

        StringDecoder.decode(byteArrayOf(), byteArrayOf()) + activityPageEntry
        ComponentManager.instance.taskProvider()
            .post { ActivityTracker.trackPageView(activityPageEntry) }

        // 气泡调整文案
        tvZfb1?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        tvZfb2?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        tvWx1?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        tvWx2?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())

        // Same exit rule as onBackPressed, without the customer-dialog step.
        backView?.setOnClickListener {
            if (UserGroupTestManager.instance.loadTestGroup() && !isHadShowStayDialog && !isPaySuccess) {
                isHadShowStayDialog = true
                showStayDialog()
                return@setOnClickListener
            }
            onCloseCallback(false)
        }
        customerServiceView?.setOnClickListener {
            RouteNavigator.navigateUri(DramaRouterPath.defaultFallbackRoute, null)
        }
        // The single-option layouts only store the type. The two-option layouts also swap the
        // selected and unselected indicator backgrounds.
        payWayOneAlipayCl?.setOnClickListener {
            selectedPayType = MemberGoods.TYPE_TWO
        }
        payWayTwoAlipayCl?.setOnClickListener {
            selectedPayType = MemberGoods.TYPE_TWO
            payWayTwoAlipaySelectV?.setBackgroundResource(R.drawable.drama_inner_buy_pay_way_selected)
            payWayTwoWechatSelectV?.setBackgroundResource(R.drawable.drama_inner_buy_pay_way_unselected)
        }
        payWayOneWechatCl?.setOnClickListener {
            selectedPayType = MemberGoods.TYPE_ONE
        }
        payWayTwoWechatCl?.setOnClickListener {
            selectedPayType = MemberGoods.TYPE_ONE
            payWayTwoAlipaySelectV?.setBackgroundResource(R.drawable.drama_inner_buy_pay_way_unselected)
            payWayTwoWechatSelectV?.setBackgroundResource(R.drawable.drama_inner_buy_pay_way_selected)
        }
        // Tracks the tap, then does nothing if no goods is selected. For memberType 1 goods while
        // isAlwaysEnabled is true, the customer dialog is shown instead of starting payment
        // directly; the callback passed to showPrimary below then pays with the current selection.
        confirmTv?.setOnClickListener {
            ActivityTracker.trackGoodsView(activityPageEntry, selectedGoodsConfig)
            selectedGoodsConfig?.let {
                if(it.memberType == 1 && UserGroupTestManager.instance.isAlwaysEnabled()){
                    dramaCustomer1Dialog?.showDrama(it,activityPageEntry)
                }else{
                    onConfirmClick(selectedPayType, it)
                }
            }
        }
        // customer_service_view is the same view as customerServiceView, so this listener replaces
        // the one set above, and taps run this jump.
        view.findViewById<View>(R.id.customer_service_view).setOnClickListener {
            DramaRouterPath.jumpToDrama(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        }
        // The blur cache is created before the data requests so the carousel bind and the page
        // background can use it.
        blurHelper = BlurBitmapCache(8f, 0.8f)
        presenter.requestCarouselDramas()
        presenter.queryGoodsList()
        startConfirmBtnAnimator()
        activity?.let {
            dramaCustomer1Dialog?.showPrimary(it) {
                onConfirmClick(selectedPayType, selectedGoodsConfig)
            }
        }
        AppUsageStore.recordLoginDate()
    }

    /**
     * 支付结果回调
     */
    override fun orderWithCommodityCallback(success: Boolean, value: String?) {
        // The refresh posted by onResume is cancelled, and the paying dialog is hidden before any
        // result dialog or toast appears.
        if (onResumesCheckPayRunnable != null) {
            MainThreadRunner.cancel(onResumesCheckPayRunnable!!)
        }
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        hideLoading()
        // Success marks the page as paid, which stops the stay dialog from being offered, closes
        // it if it is open, and shows the success dialog. Failure shows the server message, or a
        // fallback text when the message is empty. The value of result is passed to tracking.
        val result = if (success) {
            isPaySuccess = true
            hideStayDialog()
            showPaySuccessDialog()
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        } else {
            if (TextUtils.isEmpty(value)) {
                ToastUtils2.show(context, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            } else {
                ToastUtils2.show(context, value)
                value ?: ""
            }
        }
        // The in-flight flag is cleared on both outcomes, so the next confirm can start a new
        // order.
        isPaying.set(false)
        ActivityTracker.trackGoodsWithSupplier(activityPageEntry, selectedGoodsConfig, result)
    }

    /**
     * The presenter is created with this fragment and has this fragment attached as its view
     * before the base class uses it.
     */
    override fun newBasePresenter(): DramaInnerBuyPresenter {
        return DramaInnerBuyPresenter(this).apply {
            this.attachView(this@DramaInnerBuyFragment)
        }
    }

    /**
     * 轮播剧 Holder
     */
    inner class InnerBuyDramaHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Inner class so binding can reach the fragment's blur cache. The dramaName value is
         * loaded as the cover image, and heatNum is shown through DecimalUtils.formatCount.
         */
        private val playCountTv by lazy { itemView.findViewById<TextView>(R.id.play_count_tv) }
        private val coverRiv by lazy { itemView.findViewById<RoundImageView>(R.id.cover_riv) }
        private val coverBgV by lazy { itemView.findViewById<View>(R.id.cover_bg_v) }

        /**
         * A null item leaves the recycled holder showing its previous drama.
         */
        @SuppressLint("SetTextI18n")
        fun onBind(dramaBean: DramaItem?) {
            dramaBean?.let {
                dramaBean.dramaName?.let { coverUrl ->
                    if (!TextUtils.isEmpty(coverUrl)) {
                        coverRiv?.let {
                            blurHelper?.loadInto(itemView.context, it, coverUrl)
                        }
                    }
                }
                playCountTv?.text = DecimalUtils.formatCount(dramaBean.heatNum)
            }
        }

        /**
         * onPageSelected shows the overlay on the centred page and hides it on the page left
         * behind. Hiding uses INVISIBLE, so the page layout does not change.
         */
        fun showCoverBg() {
            coverBgV?.visibility = View.VISIBLE
        }

        fun hideCoverBg() {
            coverBgV?.visibility = View.INVISIBLE
        }
    }

    /**
     * 商品列表 RecyclerView Holder
     */
    class InnerBuyGoodsHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Each holder parses its two origin-price colours once, when it is constructed. The
         * origin-price text view holds either the struck-through original price or a live
         * countdown.
         */
        private val goodsPriceSignTv by lazy { itemView.findViewById<TextView>(R.id.goods_price_sign_tv) }
        private val goodsTagTv by lazy { itemView.findViewById<TextView>(R.id.goods_tag_tv) }
        private val itemBgCl by lazy { itemView.findViewById<ConstraintLayout>(R.id.item_bg_cl) }
        private val goodsNameTv by lazy { itemView.findViewById<TextView>(R.id.goods_name_tv) }
        private val goodsPriceTv by lazy { itemView.findViewById<TextView>(R.id.goods_price_tv) }
        private val goodsOriginPriceTv by lazy { itemView.findViewById<TextView>(R.id.goods_origin_price_tv) }
        private val originPriceSelectedColor = Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        private val originPriceUnSelectedColor = Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        private var timberDisposable: Disposable? = null
        private var mBean: MemberGoods? = null
        var expireTimeCallback: ((String) -> Unit)? = null

        /**
         * 检测过期时间
         */
        private fun checkExpireTimber() {
            // A missing expireTime counts as 0, that is, already expired. Expired goods stop the
            // timer and show the original price struck through, or clear the text when there is
            // none. Goods not yet expired count down to expireTime.
            if ((mBean?.expireTime ?: 0L) <= System.currentTimeMillis()) {
                stopTimber()
                if (TextUtils.isEmpty(mBean?.originalPrice)) {
                    goodsOriginPriceTv?.apply {
                        paint.flags = 0
                        text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    }
                } else {
                    goodsOriginPriceTv?.apply {
                        paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
                        text = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + mBean!!.originalPrice
                    }
                }
            } else {
                startTimber(mBean?.expireTime ?: 0L)

            }
        }

        /**
         * Only memberType 1 goods count down, and they use the stored expiry from AppUsageStore
         * rather than the goods field. If that expiry is 10 minutes (600,000 ms) away or less, it
         * is extended first. Example: 5 minutes left gives 300,000 ms, so the expiry is extended
         * and re-read before counting. Other goods show the original price as in
         * checkExpireTimber.
         */
        private fun checkExpireTimber2() {
            if (mBean != null && mBean?.memberType == 1) {
                var targetLong = AppUsageStore.expiryTime
                if (targetLong - System.currentTimeMillis() <= 10 * 60 * 1000) {
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    AppUsageStore.extendExpiry()
                    targetLong = AppUsageStore.expiryTime
                }
                startTimber(targetLong)

            } else {
                stopTimber()
                if (TextUtils.isEmpty(mBean?.originalPrice)) {
                    goodsOriginPriceTv?.apply {
                        paint.flags = 0
                        text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    }
                } else {
                    goodsOriginPriceTv?.apply {
                        paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
                        text = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + mBean!!.originalPrice
                    }
                }
            }
        }

        /**
         * 开始倒计时器
         */
        @SuppressLint("")
        private fun startTimber(targetLong: Long) {
            // Ticks every second, starting one second after subscribing, on the main thread.
            // Example: 90,061,000 ms left gives 1 day, then 25 − 24 = 1 hour, 1501 − 1440 − 60 = 1
            // minute and 1 second, shown as "01:01:01". The day count is not included in the text.
            timberDisposable = Observable.interval(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { timeLong ->
                    val sss = targetLong - System.currentTimeMillis()
                    if (sss > 0) {
                        val days = sss / (1000 * 60 * 60 * 24) // 1天
                        val hours: Long = sss / (1000 * 60 * 60) - days * 24 // 1小时
                        val minutes: Long = sss / (1000 * 60) - days * 24 * 60 - hours * 60 // 1分钟
                        val second: Long = sss / 1000 - days * 24 * 60 * 60 - hours * 60 * 60 - minutes * 60// 1秒

                        val time = "${if (hours < 10) "0$hours" else hours}:${if (minutes < 10) "0$minutes" else minutes}:${if (second < 10) "0$second" else second}"

                        this.goodsOriginPriceTv?.apply {
                            paint.flags = 0
                            text = time
                        }
                        if (UserGroupTestManager.instance.loadTestGroup()) {
                            expireTimeCallback?.invoke(time)
                        }
                    } else {
                        // At zero or below, the fixed end text is shown, the test group is
                        // notified with it, and the subscription disposes itself, so the text
                        // stops changing.
                        this.goodsOriginPriceTv?.apply {
                            paint.flags = 0
                            text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        }
                        if (UserGroupTestManager.instance.loadTestGroup()) {
                            expireTimeCallback?.invoke(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                        }
                        timberDisposable?.dispose()
                    }
                }
        }


        /**
         * Called on detach and when a cell has no countdown. A disposed subscription stops
         * updating the text.
         */
        private fun stopTimber() {
            timberDisposable?.dispose()
        }

        /**
         * Binding sets the price sign, the hot-tag icon when icon matches the StringDecoder value,
         * and tips, which are hidden when empty. The name prefers showCommodityName over
         * commodityName, and the price prefers firstPrice over unitPrice. The origin-price text is
         * left for the countdown logic that runs on attach.
         */
        @SuppressLint("UseCompatLoadingForDrawables")
        fun onBind(bean: MemberGoods) {
            goodsPriceSignTv?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            mBean = bean
            if (StringDecoder.decode(byteArrayOf(), byteArrayOf()) == bean.icon) {
                goodsTagTv?.setCompoundDrawablesWithIntrinsicBounds(
                    itemView.context.getDrawable(R.drawable.drama_inner_buy_hot), null, null, null
                )
            } else {
                goodsTagTv?.setCompoundDrawablesWithIntrinsicBounds(
                    null, null, null, null
                )
            }
            if (TextUtils.isEmpty(bean.tips)) {
                goodsTagTv?.visibility = View.GONE
            } else {
                goodsTagTv?.text = bean.tips
                goodsTagTv?.visibility = View.VISIBLE
            }
            goodsNameTv?.text = if (TextUtils.isEmpty(bean.showCommodityName)) bean.commodityName else bean.showCommodityName
            goodsPriceTv?.apply {
                val price = if (TextUtils.isEmpty(bean.firstPrice)) bean.unitPrice else bean.firstPrice
                text = price ?: ""
            }
        }

        /*
        * 进行检测过期时间。
        * */
        fun onViewAttachedToWindow() {
            // The test group uses the stored-expiry countdown; everyone else uses each goods
            // item's own expireTime.
            if (UserGroupTestManager.instance.loadTestGroup()) {
                checkExpireTimber2()//倒计时
            } else {
                checkExpireTimber()//倒计时
            }
        }

        fun onViewDetachedFromWindow() {
            this.stopTimber()//停止倒计时
        }

        /**
         * The highlight changes only the cell background and the origin-price colour; the
         * selection state itself is tracked by the fragment's mGoodsSelectedPosition.
         */
        fun setSelected(select: Boolean) {
            if (select) {
                itemBgCl?.setBackgroundResource(R.drawable.drama_inner_buy_goods_selected_bg)
                goodsOriginPriceTv?.also {
                    it.setTextColor(originPriceSelectedColor)
                }
            } else {
                itemBgCl?.setBackgroundResource(R.drawable.drama_inner_buy_goods_unselected_bg)
                goodsOriginPriceTv?.also {
                    it.setTextColor(originPriceUnSelectedColor)
                }
            }
        }
    }

    /**
     * Host contract for closing the page. isPaySuccess is true only when the close comes from the
     * success dialog.
     */
    interface InnerBuyCallback {
        fun onClose(fragment: Fragment, isPaySuccess: Boolean)
    }
}

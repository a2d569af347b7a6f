/*
 * Runs the B layout of a drama membership purchase page: a looping cover carousel, a three-column
 * grid of MemberGoods with per-item countdowns, locally built user comments, a pay-way selector
 * and a pulsing confirm button. onViewCreated wires the click listeners and then asks the
 * presenter for dramas and goods. carouselDramasCallback and goodsListCallback fill the lists, and
 * auto-clicking the first goods runs goodsSelectedCallback, which sets selectedGoodsConfig, picks
 * a pay type and shapes the protocol area. Confirm goes through onConfirmClick to presenter.pay,
 * guarded by isPaying, and a cycling loading dialog stays up until orderWithCommodityCallback
 * reports the outcome and opens the success, stay or retention dialog.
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
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.BarUtils
import com.syvetor.basis.base.decoration.RecycleViewDivider
import com.syvetor.basis.base.dialog.CoverPageLoadingDialog
import com.syvetor.basis.base.dialog.LoadingV2Dialog
import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.basis.widget.RoundImageView
import com.syvetor.drama.R
import com.syvetor.drama.constant.DramaRouterPath
import com.syvetor.drama.model.InnerBuyCommentBean
import com.syvetor.drama.util.DramaStringUtil
import com.syvetor.drama.util.GridSpaceItemDecoration2
import com.syvetor.drama.util.UserGroupTestManager
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import unnamed.ActivityTracker
import unnamed.AdController
import unnamed.AdListener
import unnamed.AdRequestBuilder
import unnamed.AppConfigResponse.MemberInfo.MemberGoods
import unnamed.AppUsageStore
import unnamed.AppUtils
import unnamed.BlurBitmapCache
import unnamed.DecimalUtils
import unnamed.DimenResolver
import unnamed.DisplayAdapter
import unnamed.DramaInnerBuyView
import unnamed.DramaItem
import unnamed.HtmlTextHelper
import unnamed.MainThreadRunner
import unnamed.RouteNavigator
import unnamed.StringDecoder
import unnamed.ToastUtils2

/**
 * 短剧内购页（B 版）
 */
@Route(path = "/Drama/DramaInnerBuyFragmentB")
class DramaInnerBuyFragmentB : AbDramaInnerBuyFragment<DramaInnerBuyPresenter>(), DramaInnerBuyView {
    /**
     * Injected by ARouter under the key "activity_page_entry" and left as an empty string when the
     * route omits it. It is passed as the first argument of each ActivityTracker call and to the
     * customer view's showDrama, so it tags all analytics from this page.
     */
    @Autowired(name = "activity_page_entry")
    @JvmField
    var activityPageEntry: String = ""

    /**
     * Injected by ARouter. It is read only in the failure branch of orderWithCommodityCallback,
     * where it must be true, together with a group E match, before the retention dialog is
     * offered.
     */
    @Autowired(name = "isNewUser")
    @JvmField
    var isNewUser: Boolean = false

    /**
     * Each view lookup is lazy and reads the fragment's view at first access. Because lazy caches
     * its first result, reading any of these before the view exists would store null for the rest
     * of the fragment's life, so they are only read from onViewCreated onward.
     */
    private val backView: View? by lazy { view?.findViewById<View>(R.id.back_view) }
    private val customerServiceView: View? by lazy { view?.findViewById<View>(R.id.customer_service_view) }
    private val dramaCoverBgIv: ImageView? by lazy { view?.findViewById<ImageView>(R.id.drama_cover_bg_iv) }
    private val viewPager: ViewPager2? by lazy { view?.findViewById<ViewPager2>(R.id.view_pager) }
    private val dramaNameTv: TextView? by lazy { view?.findViewById<TextView>(R.id.drama_name_tv) }
    private val dramaDescTv: TextView? by lazy { view?.findViewById<TextView>(R.id.drama_desc_tv) }
    private val userCommentRecyclerView: RecyclerView? by lazy { view?.findViewById<RecyclerView>(R.id.user_comment_rv) }  // 用户评论列表
    private val goodsRecyclerView: RecyclerView? by lazy { view?.findViewById<RecyclerView>(R.id.goods_recycler_view) }  // 套餐列表
    private val payWayOneAlipayCl: ConstraintLayout? by lazy { view?.findViewById<ConstraintLayout>(R.id.pay_way_one_alipay_cl) }
    private val payWayOneWechatCl: ConstraintLayout? by lazy { view?.findViewById<ConstraintLayout>(R.id.pay_way_one_wechat_cl) }
    private val payWayTwoLl: LinearLayout? by lazy { view?.findViewById<LinearLayout>(R.id.pay_way_two_ll) }
    private val payWayTwoAlipayCl: ConstraintLayout? by lazy { view?.findViewById<ConstraintLayout>(R.id.pay_way_two_alipay_cl) }
    private val payWayTwoWechatCl: ConstraintLayout? by lazy { view?.findViewById<ConstraintLayout>(R.id.pay_way_two_wechat_cl) }
    private val payWayTwoAlipaySelectV: View? by lazy { view?.findViewById<View>(R.id.pay_way_two_alipay_select_v) }
    private val payWayTwoWechatSelectV: View? by lazy { view?.findViewById<View>(R.id.pay_way_two_wechat_select_v) }
    private val confirmTv: TextView? by lazy { view?.findViewById<TextView>(R.id.confirm_tv) }
    /**
     * Built in setUpViewPager. Its itemCount drives the wrap-around jumps in the page callback and
     * the upper bound of the auto-advance loop, and it counts as zero while it is still null.
     */
    private var viewPagerAdapter: RecyclerView.Adapter<InnerBuyDramaHolder>? = null
    private val protocolTextTv: TextView? by lazy { view?.findViewById<TextView>(R.id.protocol_text_tv) }
    private val productDescTv: TextView? by lazy { view?.findViewById<TextView>(R.id.product_desc_tv) }
    private val productDescTv2: TextView? by lazy { view?.findViewById<TextView>(R.id.product_desc_tv_2) }
    private val vProtocolSelect: View? by lazy { view?.findViewById<View>(R.id.v_protocol_select) }
    private val tvAlipay: TextView? by lazy { view?.findViewById<TextView>(R.id.tv_alipay) }
    private val tvWechat: TextView? by lazy { view?.findViewById<TextView>(R.id.tv_wechat) }
    private val tvAlipay1: TextView? by lazy { view?.findViewById<TextView>(R.id.tv_alipay1) }
    private val tvWechat1: TextView? by lazy { view?.findViewById<TextView>(R.id.tv_wechat1) }
    /**
     * Looked up with findViewById, so this is a view inside the page layout and not a separate
     * window. onBackPressed asks it to dismissAnimated first, and the confirm button calls
     * showDrama on it when the channel test does not match.
     */
    private val dramaCustomer1Dialog: DramaCustomer1Dialog? by lazy { view?.findViewById<DramaCustomer1Dialog>(R.id.drama_customer_dialog) }

    // 剧数据
    private val mDramaItemList: MutableList<DramaItem> = mutableListOf()
    // 剧默认选中位置
    private var dramaDefaultSelectedPosition = 1
    /**
     * The RecyclerView that ViewPager2 holds as child 0, captured in setUpViewPager so
     * onPageSelected can find drama holders by adapter position and toggle their cover overlay.
     */
    private var viewPagerRecyclerView: RecyclerView? = null
    /**
     * Filled with exactly three entries by setUpUserCommentRecyclerView, which clears it first, so
     * a repeat call never duplicates rows.
     */
    private val mCommentList: MutableList<InnerBuyCommentBean> = mutableListOf()
    private var commentAdapter: RecyclerView.Adapter<InnerBuyCommentHolder>? = null
    /**
     * Replaced wholesale by goodsListCallback and read by position in the goods adapter. The stay
     * and retention dialogs also scan it for the first memberType 1 entry and fall back to index
     * 0.
     */
    private val mGoodsList: MutableList<MemberGoods> = mutableListOf()
    private var goodsAdapter: RecyclerView.Adapter<InnerBuyGoodsHolder>? = null
    /**
     * Set only in goodsSelectedCallback. It stays null until the first goods is clicked, normally
     * by the auto-click on item 0 after the list loads, and onConfirmClick returns early while it
     * is null.
     */
    private var selectedGoodsConfig: MemberGoods? = null
    /**
     * Starts at 0 and is rewritten by the four pay-way click listeners and by
     * checkPayTypeViewShow. The confirm button passes its current value to onConfirmClick, which
     * maps it to payMode.
     */
    private var selectedPayType: Int = 0
    internal var stayDialog: DramaInnerBuyStayDialog? = null  // 挽留弹窗
    internal var dramaInnerPlayStayDialog: DramaInnerPlayStayDialog? = null  // 留存弹窗
    /**
     * Makes the stay dialog a one-time offer: once a back press in the test group has shown it,
     * later back presses and back-view taps go straight to onCloseCallback(false).
     */
    private var isHadShowStayDialog = false  // 弹窗只能展示一次
    private var isAgreeProtocol = false

    /**
     * Set true only by a successful orderWithCommodityCallback. It blocks the stay dialog, so
     * leaving after paying never shows the retention offer.
     */
    private var isPaySuccess = false
    /**
     * Adapter position of the goods shown as selected, with -1 meaning none. The click handler
     * uses it to clear the previous holder's highlight before it stores the new position.
     */
    private var mGoodsSelectedPosition = -1
    /**
     * Created in onViewCreated before the presenter requests, because drama holders and
     * onPageSelected load covers and the blurred background through it. Its cache is cleared in
     * onDestroy.
     */
    private var blurHelper: BlurBitmapCache? = null
    /**
     * Guards against a second payment while one is pending. onConfirmClick sets it with
     * compareAndSet, orderWithCommodityCallback resets it after either outcome, and onResume reads
     * it to decide whether to poll membership.
     */
    private val isPaying = AtomicBoolean(false)

    /**
     * Text that loadingPayV2DialogTitle grows by one dot every 300 ms and resets when it contains
     * the decoded marker.
     */
    private var loadingV2PayDialogTitleNew = ""
    /**
     * Built on first use with context!!, so it must first be touched while the fragment is
     * attached. The payment flow calls showDesc on it in showLoadingPayWithAni.
     */
    private val loadingPayV2Dialog by lazy {
        CoverPageLoadingDialog(
            context!!,
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            false,
            false
        )
    }
    /**
     * Main-looper handler that carries the self-reposting pay loading text loop. hidePayLoading
     * and onDestroy clear it, which is the only thing that stops the loop.
     */
    private val loadingPayV2DialogHandler: Handler by lazy { Handler(Looper.getMainLooper()) }
    private var loadingV2DialogTitleNew = ""
    /**
     * Carries both the 300 ms delayed show in showLoading and the dot loop in
     * loadingV2DialogTitle. Clearing it in hideLoading cancels both at once.
     */
    private val loadingV2DialogHandler: Handler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * Separate handler for the 1 s auto-hide in showLoadingAutoHide, so clearing the show handler
     * does not drop a pending hide.
     */
    private val loadingV2DialogNoADHandler: Handler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * Created once on first use with a black tint, and setCancelable(false) is applied at
     * creation; it is dismissed through hideLoading.
     */
    private val loadingV2Dialog: LoadingV2Dialog by lazy {
        LoadingV2Dialog(
            context!!,
            ContextCompat.getColor(
                context!!,
                R.color.color_000000
            )
        ).apply {
            setCancelable(false)
        }
    }

    /**
     * Holds -1 until a payment starts, then 1 for TYPE_ONE or 2 for TYPE_TWO. onConfirmClick stops
     * while it is -1, and onResume polls membership only when it is 1.
     */
    private var payMode: Int = -1
    /**
     * Delayed membership check that onResume posts. onConfirmClick and orderWithCommodityCallback
     * remove it, so a stale check never runs once a new attempt starts or a result has arrived.
     */
    private var onResumesCheckPayRunnable: Runnable? = null
    /**
     * Created once by showPaySuccessDialog; onDestroy dismisses it and sets it back to null.
     */
    private var paySuccessDialog: DramaPaySuccessDialog? = null

    /**
     * 选择支付方式显示
     */
    private fun checkPayTypeViewShow(bean: MemberGoods) {
        // Both pay families are supported, so the single-option rows are hidden and the two-option
        // row decides the type. Because goodsSelectedCallback assigns selectedGoodsConfig just
        // before calling this method, it normally refers to the same goods as bean.
        if (bean.supportsContractPay() && bean.supportsBasicPay()) {  // 两种都支持的情况
            payWayOneAlipayCl?.setVisibility(View.GONE)
            payWayOneWechatCl?.setVisibility(View.GONE)
            payWayTwoLl?.setVisibility(View.VISIBLE)
            selectedGoodsConfig.let {
                // A defaultPayType of 0 leaves selectedPayType at whatever an earlier tap set, and
                // the normalisation below then settles it.
                if (it != null && it.defaultPayType != 0) {
                    selectedPayType = it.resolvePayType()

                    // A resolved TYPE_ONE is swapped for TYPE_TWO when
                    // AppUtils.isPermissionGrantedFor(context) is false and the goods lists
                    // TYPE_TWO. For example, a goods resolving to TYPE_ONE with payTypes
                    // [TYPE_ONE, TYPE_TWO] on a device where the check fails ends with TYPE_TWO
                    // and the Alipay option clicked.
                    if (selectedPayType == MemberGoods.TYPE_ONE && !AppUtils.isPermissionGrantedFor(
                                context
                            )
                    ) {  // 微信
                        // 判断支付宝是否可用
                        if (it.payTypes.contains(MemberGoods.TYPE_TWO)) {  // 用支付宝支付
                            selectedPayType = MemberGoods.TYPE_TWO
                        }
                    }
                }
            }
            // Any other value, such as the initial 0 or a value resolvePayType returned outside
            // the two types, falls back to TYPE_ONE. That way exactly one of the two options below
            // gets clicked.
            if (selectedPayType != MemberGoods.TYPE_TWO && selectedPayType != MemberGoods.TYPE_ONE) {
                selectedPayType = MemberGoods.TYPE_ONE
            }
            // performClick runs the listener set in onViewCreated, which stores the type again and
            // swaps the selector backgrounds. This depends on onViewCreated having attached the
            // listeners before any goods callback arrives.
            if (selectedPayType == MemberGoods.TYPE_ONE) {  // 微信
                payWayTwoWechatCl?.performClick()
            } else {
                payWayTwoAlipayCl?.performClick()
            }
        } else if (bean.supportsContractPay()) {
            // Contract-only goods show the lone Alipay row, and its click listener sets TYPE_TWO
            // without touching the two-option selector backgrounds.
            payWayOneAlipayCl?.setVisibility(View.VISIBLE)
            payWayOneAlipayCl?.performClick()
            payWayOneWechatCl?.setVisibility(View.GONE)
            payWayTwoLl?.setVisibility(View.GONE)
        } else if (bean.supportsBasicPay()) {
            // Basic-only goods show the lone WeChat row, and its click sets TYPE_ONE. If bean
            // supports neither family, none of the branches runs and the rows and selectedPayType
            // keep their previous state.
            payWayOneAlipayCl?.setVisibility(View.GONE)
            payWayOneWechatCl?.setVisibility(View.VISIBLE)
            payWayOneWechatCl?.performClick()
            payWayTwoLl?.setVisibility(View.GONE)
        }
    }

    /**
     * 购买按钮点击事件
     */
    private fun onConfirmClick(
            payType: Int,
            newSelectedGoods: MemberGoods?
    ) {
        // Drops any pending resume check first, so a poll from an earlier attempt cannot run while
        // this attempt is starting.
        this.onResumesCheckPayRunnable?.let {
            MainThreadRunner.remove(it)
        }

        // TYPE_ONE needs AppUtils.isPermissionGrantedFor(context) to pass; otherwise a toast is
        // shown and the method returns before payMode or isPaying is touched, so the user can pick
        // another type and retry.
        if (payType == MemberGoods.TYPE_ONE && !AppUtils.isPermissionGrantedFor(
                        context
                )
        ) {  // 微信提示
            ToastUtils2.showToast(
                    context,
                StringDecoder.decode(byteArrayOf(),byteArrayOf())
            )
            return
        }
        val activity = activity ?: return
        if (newSelectedGoods == null) {
            return
        }
        // Maps the pay type to the presenter's mode: TYPE_TWO gives 2 and TYPE_ONE gives 1. Any
        // other type leaves payMode as it was, and the check below stops only while it is still
        // -1.
        if (payType == MemberGoods.TYPE_TWO) {  // 支付宝支付
            payMode = 2
        } else if (payType == MemberGoods.TYPE_ONE) {  // 微信支付
            payMode = 1
        }
        if (payMode == -1) {
            return
        }
        // Only the caller that flips the flag from false to true goes on; taps while a payment is
        // pending return here. The flag stays set until orderWithCommodityCallback resets it.
        if (!isPaying.compareAndSet(
                        false,
                        true
                )
        ) {  // 防止重复点击
            return
        }
        StringDecoder.decode(byteArrayOf(),byteArrayOf()
        )
        // Starts the order for the goods' commodityId in the chosen mode. The result comes back
        // through orderWithCommodityCallback, and the loading dialog started next is dismissed
        // there.
        presenter.pay(
                activity,
                newSelectedGoods.commodityId,
                payMode
        )
        showPayLoading()
    }

    /**
     * The only entry point to the pay loading dialog; it delegates to showLoadingPayWithAni.
     */
    private fun showPayLoading() {
        showLoadingPayWithAni()
    }

    /**
     * The single exit path of the page: it records trackPageEvent51 and then reports to
     * mInnerBuyCallback whether a payment succeeded. The back handling, the stay dialog's leave
     * action, the success dialog's close and a completed ad all reach it.
     */
    private fun onCloseCallback(isPaySuccess: Boolean) {
        ActivityTracker.trackPageEvent51(activityPageEntry)
        mInnerBuyCallback?.onClose(this, isPaySuccess)
    }

    /**
     * 套餐列表item
     */
    class InnerBuyGoodsHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The goods bound last. The countdown methods read it when the view attaches, which
         * happens after onBind.
         */
        private var mBean: MemberGoods? = null

        /**
         * At most one one-second countdown subscription per holder is tracked here. It is disposed
         * on detach, on expiry from inside the subscriber, and by the non-timer branches.
         */
        private var timberDisposable: Disposable? = null

        private val goodsTagTv: TextView? by lazy { itemView.findViewById<TextView>(R.id.goods_tag_tv) }
        private val itemBgCl: ConstraintLayout? by lazy { itemView.findViewById<ConstraintLayout>(R.id.item_bg_cl) }
        private val goodsNameTv: TextView? by lazy { itemView.findViewById<TextView>(R.id.goods_name_tv) }
        private val goodsPriceTv: TextView? by lazy { itemView.findViewById<TextView>(R.id.goods_price_tv) }
        private val goodsOriginPriceTv: TextView? by lazy { itemView.findViewById<TextView>(R.id.goods_origin_price_tv) }
        private val goodsPriceSignTv: TextView? by lazy { itemView.findViewById<TextView>(R.id.goods_price_sign_tv) }
        /**
         * Both colours are parsed once per holder from decoded strings. Color.parseColor throws
         * IllegalArgumentException for text it cannot parse, and that would fail holder creation.
         */
        private val originPriceSelectedColor = Color.parseColor(StringDecoder.decode(byteArrayOf(),byteArrayOf()))
        private val originPriceUnSelectedColor = Color.parseColor(StringDecoder.decode(byteArrayOf(),byteArrayOf()))

        /**
         * Reassigned by the goods adapter on every bind, and startTimber calls it with each tick's
         * text only for the test group or group E.
         */
        var expireTimeCallback: ((String) -> Unit)? = null

        @SuppressLint("UseCompatLoadingForDrawables")
        fun onBind(bean: MemberGoods) {
            mBean = bean

            if (StringDecoder.decode(byteArrayOf(),byteArrayOf()) == bean.icon) {
                goodsTagTv?.setCompoundDrawablesWithIntrinsicBounds(
                    itemView.context.getDrawable(R.drawable.drama_inner_buy_hot),
                    null,
                    null,
                    null
                )
            } else {
                goodsTagTv?.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            }
            if (TextUtils.isEmpty(bean.tips)) {
                goodsTagTv?.visibility = View.GONE
            } else {
                goodsTagTv?.text = bean.tips
                goodsTagTv?.visibility = View.VISIBLE
            }
            goodsPriceSignTv?.text = StringDecoder.decode(byteArrayOf(),byteArrayOf())
            goodsNameTv?.text = if (!TextUtils.isEmpty(bean.showCommodityName)
            ) bean.showCommodityName else bean.commodityName
            // firstPrice wins when it is non-empty, otherwise unitPrice is shown, and an empty
            // string is used when unitPrice is null. For example, firstPrice "9.9" with unitPrice
            // "19.9" shows 9.9, and an empty firstPrice shows 19.9.
            goodsPriceTv?.setText((if (!TextUtils.isEmpty(bean.firstPrice)) bean.firstPrice else bean.unitPrice) ?: "")
            HtmlTextHelper.applyGradient(goodsPriceTv, StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            ), StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            ))
        }

        /**
         * Called from the adapter's attach hook, so a countdown runs only while the item is on
         * screen. The test group uses the shared AppUsageStore deadline, and everyone else uses
         * the goods' own expireTime.
         */
        fun onViewAttachedToWindow() {
            if (UserGroupTestManager.instance.loadTestGroup()) {
                checkExpireTimber2()
            } else {
                checkExpireTimber()
            }
        }

        fun onViewDetachedFromWindow() {
            stopTimber()
        }

        /**
         * A missing expireTime counts as 0, so it is treated as already expired. Expired goods
         * show the original price struck through after a decoded prefix, or plain decoded text
         * with all paint flags cleared when originalPrice is empty; otherwise the countdown runs
         * to expireTime.
         */
        private fun checkExpireTimber() {
            if ((mBean?.expireTime ?: 0L) <= System.currentTimeMillis()
            ) {
                stopTimber()
                if (TextUtils.isEmpty(mBean?.originalPrice)) {
                    goodsOriginPriceTv?.let {
                        it.paint.flags = 0
                        it.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    }
                } else {
                    goodsOriginPriceTv?.let {
                        it.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
                        it.text =
                            StringDecoder.decode(byteArrayOf(),byteArrayOf()) + mBean!!.originalPrice
                    }
                }
            } else {
                startTimber(mBean?.expireTime ?: 0L)
            }
        }

        /**
         * Only memberType 1 goods get a timer here, and it counts down to AppUsageStore.expiryTime
         * instead of the goods' expireTime. Every other goods shows its original price as in
         * checkExpireTimber.
         */
        private fun checkExpireTimber2() {
            if (mBean != null && mBean!!.memberType == 1) {
                val appUsageStore = AppUsageStore
                var expireTime = appUsageStore.expiryTime

                // 倒计时不足10分钟时，延长过期时间
                if (expireTime - System.currentTimeMillis() <= 10 * 60L * 1000L) {
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    appUsageStore.extendExpiry()
                    expireTime = appUsageStore.expiryTime
                }
                startTimber(expireTime)
            } else {
                stopTimber()
                if (TextUtils.isEmpty(mBean?.originalPrice)) {
                    goodsOriginPriceTv?.let {
                        it.paint.flags = 0
                        it.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    }
                } else {
                    goodsOriginPriceTv?.let {
                        it.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
                        it.text =
                            StringDecoder.decode(byteArrayOf(),byteArrayOf()) + mBean!!.originalPrice
                    }
                }
            }
        }

        private fun startTimber(expireTime: Long) {
            var days = 0L
            var hours = 0L
            var minutes = 0L
            var seconds = 0L
            // Observable.interval with a single period emits first after one second and then every
            // second. The work is subscribed on io and observed on the main thread, so the
            // TextView updates run on the UI thread, and each tick recomputes the remaining time
            // from the wall clock.
            timberDisposable = Observable.interval(  // 每秒刷新一次
                1L,
                TimeUnit.SECONDS
            )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        val diff = expireTime - System.currentTimeMillis()

                        if (diff > 0) {
                            // 计算时分秒
                            days = diff / (1000 * 60 * 60 * 24)  // 转换为天
                            hours = diff / (1000 * 60 * 60) - days * 24  // 转换为小时
                            minutes = diff / (1000 * 60) - days * 24 * 60 - hours * 60  // 转换为分钟
                            seconds =
                                diff / 1000 - days * 24 * 60 * 60 - hours * 60 * 60 - minutes * 60  // 转换为秒

                            // 输出结果
                            val info = (if (hours >= 10) "$hours" else "0$hours") + ":" +
                                    (if (minutes >= 10) "$minutes" else "0$minutes") + ":" +
                                    (if (seconds >= 10) "$seconds" else "0$seconds")
                            // Assigning 0 clears every Paint flag on the view, including the
                            // strike-through set by the expired branch, so the countdown text is
                            // not struck out.
                            goodsOriginPriceTv?.let {
                                it.paint.flags = 0
                                it.text = info
                            }

                            // The tick text goes out through expireTimeCallback only for the test
                            // group or group E; in other groups the countdown appears solely
                            // inside this item.
                            if (UserGroupTestManager.instance.loadTestGroup()) {
                                expireTimeCallback?.let { it(info) }
                            } else if (UserGroupTestManager.instance.isGroupEMatched()) {
                                // 分组E
                                expireTimeCallback?.let { it(info) }
                            }
                        } else {
                            // On expiry the item and the callback receive decoded text in place of
                            // the time, and the subscription disposes itself so no further ticks
                            // run.
                            goodsOriginPriceTv?.let {
                                it.paint.flags = 0
                                it.text = StringDecoder.decode(byteArrayOf(),byteArrayOf())
                            }

                            if (UserGroupTestManager.instance.loadTestGroup()) {
                                expireTimeCallback?.let { it(StringDecoder.decode(byteArrayOf(),byteArrayOf())) }
                            } else if (UserGroupTestManager.instance.isGroupEMatched()) {
                                // 分组E
                                expireTimeCallback?.let { it(StringDecoder.decode(byteArrayOf(),byteArrayOf())) }
                            }

                            timberDisposable?.dispose()
                        }
                    }
        }

        private fun stopTimber() {
            timberDisposable?.dispose()
        }

        /**
         * Called with true by the item's own click and with false for the previously selected
         * item; it swaps the background drawable and the original-price colour together.
         */
        fun setSelected(selected: Boolean) {
            if (selected) {
                itemBgCl?.setBackgroundResource(R.drawable.drama_inner_buy_goods_selected_bg_b)
                goodsOriginPriceTv?.setTextColor(originPriceSelectedColor)
            } else {
                itemBgCl?.setBackgroundResource(R.drawable.drama_inner_buy_goods_unselected_bg_b)
                goodsOriginPriceTv?.setTextColor(originPriceUnSelectedColor)
            }
        }
    }

    /**
     * 用户评论列表item
     */
    class InnerBuyCommentHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val userHeadIv: ImageView? by lazy { itemView.findViewById<ImageView>(R.id.user_head_iv) }
        private val userNameTv: TextView? by lazy { itemView.findViewById<TextView>(R.id.user_name_tv) }
        private val userCommentTv: TextView? by lazy { itemView.findViewById<TextView>(R.id.user_comment_tv) }
        private val timeTv: TextView? by lazy { itemView.findViewById<TextView>(R.id.time_tv) }

        /**
         * Copies the four fields of the comment bean straight into the row views.
         */
        fun onBind(bean: InnerBuyCommentBean) {
            userHeadIv?.setImageResource(bean.headResId)
            userNameTv?.text = bean.name
            userCommentTv?.text = bean.comment
            timeTv?.text = bean.time
        }
    }

    /**
     * inner so that onBind can reach the fragment's blurHelper.
     */
    inner class InnerBuyDramaHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val playCountTv: TextView? by lazy { itemView.findViewById<TextView>(R.id.play_count_tv) }
        private val coverRiv: RoundImageView? by lazy { itemView.findViewById<RoundImageView>(R.id.cover_riv) }
        private val coverBgV: View? by lazy { itemView.findViewById<View>(R.id.cover_bg_v) }

        /**
         * A null item binds nothing. The dramaName field is the value handed to
         * blurHelper.loadInto as the cover image source and is skipped when empty, and heatNum is
         * shown through DecimalUtils.formatCount.
         */
        fun onBind(dramaItem: DramaItem?) {
            if (dramaItem == null) return
            val coverUrl = dramaItem.dramaName
            if (!TextUtils.isEmpty(coverUrl)) {
                coverRiv?.let {
                    blurHelper?.loadInto(itemView.context, it, coverUrl)
                }
            }
            playCountTv?.text = DecimalUtils.formatCount(dramaItem.heatNum)
        }

        /**
         * The overlay marks the centred page: onPageSelected shows it on the new page and hides it
         * on the previous one. INVISIBLE keeps its space in the layout.
         */
        fun showCoverBg() {
            coverBgV?.visibility = View.VISIBLE
        }

        fun hideCoverBg() {
            coverBgV?.visibility = View.INVISIBLE
        }
    }

    // 更新剧数据
    override fun carouselDramasCallback(
            dramaItemList: List<DramaItem>,
            centerPosition: Int
    ) {
        // An empty list is ignored and leaves the pager untouched. Otherwise the list is replaced,
        // centerPosition becomes the first page shown, and the auto-advance loop is posted to the
        // main thread so it starts after the pager setup has finished.
        if (dramaItemList.isNotEmpty()) {
            dramaDefaultSelectedPosition = centerPosition
            mDramaItemList.clear()
            mDramaItemList.addAll(dramaItemList)
            setUpViewPager()
            ComponentManager.getInstance().getThreadHelper()
                    .postMain { startDramaLoop() }
        } else {
            StringDecoder.decode(byteArrayOf(),byteArrayOf())
        }
    }

    // 更新套餐列表
    override fun goodsListCallback(goodsList: List<MemberGoods>) {
        // After the list is replaced and the grid rebuilt, the post waits for a layout pass so
        // that the holder at position 0 exists. Clicking it runs the same path as a user tap and
        // selects the first goods. If that holder is not laid out yet, no goods gets selected.
        if (goodsList.isNotEmpty()) {
            mGoodsList.clear()
            mGoodsList.addAll(goodsList)
            setUpGoodsRecyclerView()
            goodsRecyclerView?.let { recyclerView ->
                recyclerView.post {
                    val holder =
                        recyclerView.findViewHolderForAdapterPosition(0)
                    if (holder is InnerBuyGoodsHolder) {
                        holder.itemView.performClick()
                    }
                }
            }
        }
    }

    // 套餐选中回调
    fun goodsSelectedCallback(newSelectedGoods: MemberGoods) {
        // Runs on every goods tap. It stores the selection, sets up the pay-way rows, writes the
        // price plus a decoded suffix on the confirm button, lays out the protocol area and
        // description, and finally posts a trackGoodsEvent2 call.
        selectedGoodsConfig = newSelectedGoods
        checkPayTypeViewShow(newSelectedGoods)

        val priceText = (if (!TextUtils.isEmpty(
                        newSelectedGoods.firstPrice
                )
        ) newSelectedGoods.firstPrice else newSelectedGoods.unitPrice) ?: ""
        confirmTv?.setText(priceText + StringDecoder.decode(byteArrayOf(),byteArrayOf()))

        // For memberType 1, the protocol text and agreement checkbox show, with subDesc in the
        // second description view, unless the user-group test is enabled and the channel code does
        // not match. In that case both are hidden and subDesc goes to the first description view.
        if (newSelectedGoods.memberType == 1) {
            if (UserGroupTestManager.instance.enabled) {
                if (UserGroupTestManager.instance.isChannelCodeMatched()) {
                    protocolTextTv?.setVisibility(View.VISIBLE)
                    vProtocolSelect?.setVisibility(View.VISIBLE)
                    productDescTv?.setVisibility(View.GONE)
                    if (!TextUtils.isEmpty(newSelectedGoods.subDesc)) {
                        productDescTv2?.setText(newSelectedGoods.subDesc)
                        productDescTv2?.setVisibility(View.VISIBLE)
                    } else {
                        productDescTv2?.setVisibility(View.INVISIBLE)
                    }
                } else {
                    protocolTextTv?.setVisibility(View.GONE)
                    vProtocolSelect?.setVisibility(View.GONE)
                    if (!TextUtils.isEmpty(newSelectedGoods.subDesc)) {
                        productDescTv?.setText(newSelectedGoods.subDesc)
                        productDescTv?.setVisibility(View.VISIBLE)
                    } else {
                        productDescTv?.setVisibility(View.GONE)
                    }
                    productDescTv2?.setVisibility(View.INVISIBLE)
                }
            } else {
                protocolTextTv?.setVisibility(View.VISIBLE)
                vProtocolSelect?.setVisibility(View.VISIBLE)
                productDescTv?.setVisibility(View.GONE)
                if (!TextUtils.isEmpty(newSelectedGoods.subDesc)) {
                    productDescTv2?.setText(newSelectedGoods.subDesc)
                    productDescTv2?.setVisibility(View.VISIBLE)
                } else {
                    productDescTv2?.setVisibility(View.INVISIBLE)
                }
            }
            // LinkMovementMethod is needed for the clickable spans in the text to receive taps,
            // and the transparent highlight keeps a coloured box from showing when a link is
            // pressed.
            protocolTextTv?.let {
                it.setText(DramaStringUtil.createDualLinkSpan())
                it.setMovementMethod(LinkMovementMethod.getInstance())
                it.setHighlightColor(Color.TRANSPARENT)
            }
        } else {
            // Other goods show the protocol text with a single-link span but no checkbox, and both
            // descriptions are hidden, so no agreement is asked for them at confirm.
            productDescTv?.setVisibility(View.GONE)
            productDescTv2?.setVisibility(View.INVISIBLE)

            protocolTextTv?.setVisibility(View.VISIBLE)
            vProtocolSelect?.setVisibility(View.GONE)

            protocolTextTv?.let {
                it.setText(DramaStringUtil.createLinkSpan())
                it.setMovementMethod(LinkMovementMethod.getInstance())
                it.setHighlightColor(Color.TRANSPARENT)
            }
        }
        ComponentManager.getInstance().getThreadHelper()
                .postMain {
                    ActivityTracker.trackGoodsEvent2(activityPageEntry, newSelectedGoods)
                }
    }

    /**
     * @param success 支付是否成功
     * @param value 失败描述
     */
    override fun orderWithCommodityCallback(
            success: Boolean,
            value: String?
    ) {
        // The pending resume check is removed and the pay loading loop stopped before the outcome
        // is handled, so neither can run after a result has arrived.
        this.onResumesCheckPayRunnable?.let { MainThreadRunner.remove(it) }

        StringDecoder.decode(byteArrayOf(),byteArrayOf()
        )
        hidePayLoading()

        val pricePayFrom: String
        // Success closes the retention dialog without animation and the stay dialog, then shows
        // the success dialog, whose close reports onCloseCallback(true). pricePayFrom gets a
        // decoded label for the tracking call below.
        if (success) {  // true-支付成功，false-支付失败
            this.isPaySuccess = true
            dramaInnerPlayStayDialog?.run {
                if (isShowing) dismissNoAnimation()
            }
            hideStayDialog()  // 隐藏挽留弹窗
            showPaySuccessDialog()  // 显示支付成功弹窗
            pricePayFrom = StringDecoder.decode(byteArrayOf(),byteArrayOf()
            )
        } else {
            // Failure toasts the presenter's message, or decoded default text when the message is
            // empty, and keeps the same text for tracking.
            if (TextUtils.isEmpty(value)) {
                ToastUtils2.showToast(
                    context, StringDecoder.decode(byteArrayOf(),byteArrayOf()
                )
                )
                pricePayFrom = StringDecoder.decode(byteArrayOf(),byteArrayOf()
                )
            } else {
                ToastUtils2.showToast(context, value)
                pricePayFrom = value ?: ""
            }

            // A retention offer follows only for group E, new users and a selected goods of
            // memberType 1. The dialog and the ad controller are created on the first such
            // failure, while their callbacks and texts are reassigned on every failure.
            if (UserGroupTestManager.instance.isGroupEMatched() && isNewUser) {
                // 获取当前套餐
                val bean = this.selectedGoodsConfig
                if (bean != null && bean.memberType == 1) {
                    if (dramaInnerPlayStayDialog == null) {
                        val activity = getActivity()
                        if (activity != null) {
                            dramaInnerPlayStayDialog = DramaInnerPlayStayDialog(activity)
                        }
                        initDramaA()
                    }

                    // 获取第一个 memberType 为 1 的套餐
                    var oneYearCardMemberGoods: MemberGoods? = null
                    for (i in mGoodsList.indices) {
                        val mg = mGoodsList[i]
                        if (mg.memberType == 1) {
                            oneYearCardMemberGoods = mg
                            break
                        }
                    }
                    // 没找到时默认取第一个套餐
                    if (oneYearCardMemberGoods == null
                        && mGoodsList.isNotEmpty()
                    ) {
                        oneYearCardMemberGoods = mGoodsList[0]
                    }
                    // 参数设置
                    if (oneYearCardMemberGoods != null) {
                        // The offer price comes from the first memberType 1 goods, or from the
                        // first goods when none matches, using firstPrice before unitPrice.
                        dramaInnerPlayStayDialog!!.setOpenNowPrice((if (!TextUtils.isEmpty(
                                        oneYearCardMemberGoods.firstPrice
                                )
                        ) oneYearCardMemberGoods.firstPrice else oneYearCardMemberGoods.unitPrice) ?: "")
                    }
                    // The button text uses the price of the goods that just failed, which is
                    // appended to decoded text in setButtonDesc below.
                    val buttonPrice = (if (!TextUtils.isEmpty(bean.firstPrice)) bean.firstPrice else bean.unitPrice) ?: ""

                    // 事件点的设置
                    dramaInnerPlayStayDialog?.onCloseCallback = Runnable {
                        // 关闭点击
                        ActivityTracker.trackPopClick(
                                activityPageEntry,
                            StringDecoder.decode(byteArrayOf(),byteArrayOf()
                            ),
                            StringDecoder.decode(byteArrayOf(),byteArrayOf()
                            )
                        )
                    }
                    dramaInnerPlayStayDialog?.onPayCallback = Runnable {
                        ActivityTracker.trackPopClick(
                                activityPageEntry,
                            StringDecoder.decode(byteArrayOf(),byteArrayOf()
                            ),
                            StringDecoder.decode(byteArrayOf(),byteArrayOf()
                            )
                        )
                        // The retry always uses TYPE_TWO with the current selection, so it skips
                        // the pay-way choice and the protocol check; isPaying has already been
                        // reset by the time the user taps.
                        onConfirmClick(
                                MemberGoods.TYPE_TWO,
                                this.selectedGoodsConfig
                        )
                    }
                    dramaInnerPlayStayDialog?.onLookGGUseCallback = Runnable {
                        ActivityTracker.trackPopClick(
                                activityPageEntry,
                            StringDecoder.decode(byteArrayOf(),byteArrayOf()
                            ),
                            StringDecoder.decode(byteArrayOf(),byteArrayOf()
                            )
                        )
                        // Watching an ad is the other path out: a delayed loading dialog appears
                        // while showDramaA loads the ad, and a completed ad closes the page as
                        // paid.
                        showLoadingWithAni()  // 显示加载动画
                        showDramaA()  // 请求广告A
                    }
                    dramaInnerPlayStayDialog?.onShowCallback = Runnable {
                        ActivityTracker.trackPopShow(
                                activityPageEntry,
                            StringDecoder.decode(byteArrayOf(),byteArrayOf()
                            )
                        )
                    }
                    dramaInnerPlayStayDialog?.setButtonDesc(
                            StringDecoder.decode(
                                    byteArrayOf(),
                                    byteArrayOf()
                            ) + buttonPrice
                    )

                    dramaInnerPlayStayDialog?.show()
                }
            }
        }

        // The flag is reset for both outcomes, so the confirm button works again after a failure.
        // The tracking call records the selected goods with pricePayFrom.
        isPaying.set(false)
        ActivityTracker.trackGoodsWithSupplier(
                activityPageEntry,
                selectedGoodsConfig,
                pricePayFrom
        )
    }

    override fun layoutResID(): Int {
        return R.layout.gz_drama_inner_buy_fragment_b
    }

    /**
     * The order matters: an open customer view is dismissed first, then the test group gets the
     * stay dialog once before payment, and otherwise the page closes. Every path returns true, so
     * the host never handles back on its own.
     */
    override fun onBackPressed(): Boolean {
        if (dramaCustomer1Dialog?.dismissAnimated() == true) {
            return true
        }

        if (UserGroupTestManager.instance.loadTestGroup() && !isHadShowStayDialog && !isPaySuccess) {
            isHadShowStayDialog = true
            showStayDialog()
            return true
        } else {
            onCloseCallback(false)
        }

        return true
    }

    /**
     * Releases what outlives views: the blur cache, the button pulse, the drama loop and all three
     * handlers, which ends any self-reposting text loop, plus the success dialog. Goods countdowns
     * are stopped through the adapter's detach hook.
     */
    override fun onDestroy() {
        super.onDestroy()
        blurHelper?.clearCache()
        confirmTv?.clearAnimation()
        dramaLooper?.dispose()  // 销毁剧循环轮播
        loadingPayV2DialogHandler.removeCallbacksAndMessages(null)
        loadingV2DialogHandler.removeCallbacksAndMessages(null)
        loadingV2DialogNoADHandler.removeCallbacksAndMessages(null)
        paySuccessDialog?.dismiss()  // 销毁支付成功弹窗
        paySuccessDialog = null
    }

    override fun onResume() {
        super.onResume()
        // Polling runs only for payMode 1 and only while a payment is still pending. The 2 s delay
        // leaves room for orderWithCommodityCallback to arrive first, and the runnable checks
        // isPaying again before calling startRefreshMemberUserTimber. Removing the old runnable
        // keeps repeated resumes from stacking checks.
        if (payMode == 1) {
            onResumesCheckPayRunnable?.let {
                MainThreadRunner.remove(it)
            }

            if (isPaying.get()) {
                onResumesCheckPayRunnable = Runnable {
                    if (isPaying.get()) {
                        presenter.startRefreshMemberUserTimber("")
                    }
                }
                onResumesCheckPayRunnable?.let {
                    MainThreadRunner.postDelayed(
                            it,
                            2000L
                    )
                }
            }
        }
    }

    /**
     * The order is significant: the listeners are attached before the presenter requests, so the
     * performClick calls in checkPayTypeViewShow and goodsListCallback find them, and blurHelper
     * exists before any drama holder binds.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val appUsageStore = AppUsageStore
        appUsageStore.incrementCounter()
        // Giving the root a click listener makes it clickable, so taps on empty areas are consumed
        // here and only reported to Sensors instead of reaching views behind the fragment.
        view.setOnClickListener { v: View? ->
            SensorsDataAutoTrackHelper.trackViewOnClick(
                    v
            )
        }
        // 设置导航栏（虚拟按键）颜色
        activity?.let {
            BarUtils.setNavBarColor(it, ContextCompat.getColor(it, R.color.color_000000))
        }
        StringDecoder.decode(byteArrayOf(),byteArrayOf()) + activityPageEntry

        ComponentManager.getInstance().getThreadHelper()
                .postMain { ActivityTracker.trackPageView(activityPageEntry) }

        // 给按钮赋值
        tvAlipay?.text = StringDecoder.decode(byteArrayOf(),byteArrayOf())
        tvAlipay1?.text = StringDecoder.decode(byteArrayOf(),byteArrayOf())
        tvWechat?.text = StringDecoder.decode(byteArrayOf(),byteArrayOf())
        tvWechat1?.text = StringDecoder.decode(byteArrayOf(),byteArrayOf())

        // 协议
        isAgreeProtocol = false
        // Agreement starts unchecked on every view creation. Each tap flips it and swaps the
        // checkbox drawable, and trackPageEvent55 fires only when it turns on.
        vProtocolSelect?.setBackgroundResource(R.drawable.drama_inner_buy_protocol_unselect)
        vProtocolSelect?.setOnClickListener { v: View? ->
            isAgreeProtocol = !isAgreeProtocol
            vProtocolSelect?.setBackgroundResource(if (isAgreeProtocol) R.drawable.drama_inner_buy_protocol_select else R.drawable.drama_inner_buy_protocol_unselect)
            if (isAgreeProtocol) {
                ActivityTracker.trackPageEvent55(activityPageEntry)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(
                v
            )
        }
        // 返回按钮
        backView?.setOnClickListener { v: View? ->
            if (UserGroupTestManager.instance.loadTestGroup() && !isHadShowStayDialog && !isPaySuccess) {
                // Same rule as onBackPressed: in the test group, before payment and only once, the
                // first tap opens the stay dialog instead of closing the page.
                isHadShowStayDialog = true
                showStayDialog()
                SensorsDataAutoTrackHelper.trackViewOnClick(
                        v
                )
                return@setOnClickListener
            } else {
                onCloseCallback(false)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(
                    v
            )
        }
        // 客服按钮
        customerServiceView?.setOnClickListener { v: View? ->
            RouteNavigator.navigateUri(
                DramaRouterPath.defaultFallbackRoute, null
            )
            SensorsDataAutoTrackHelper.trackViewOnClick(
                    v
            )
        }
        // 支付方式-仅支付宝
        payWayOneAlipayCl?.setOnClickListener { v: View? ->
            selectedPayType = MemberGoods.TYPE_TWO
            SensorsDataAutoTrackHelper.trackViewOnClick(
                v
            )
        }
        // 支付方式-支付宝
        payWayTwoAlipayCl?.setOnClickListener { v: View? ->
            selectedPayType = MemberGoods.TYPE_TWO
            // The two-option rows also swap the selector backgrounds, so exactly one option looks
            // selected; the single-option rows only set the type.
            payWayTwoAlipaySelectV?.setBackgroundResource(R.drawable.drama_inner_buy_pay_way_selected)
            payWayTwoWechatSelectV?.setBackgroundResource(R.drawable.drama_inner_buy_pay_way_unselected)
            SensorsDataAutoTrackHelper.trackViewOnClick(
                v
            )
        }
        // 支付方式-仅微信
        payWayOneWechatCl?.setOnClickListener { v: View? ->
            selectedPayType = MemberGoods.TYPE_ONE
            SensorsDataAutoTrackHelper.trackViewOnClick(
                v
            )
        }
        // 支付方式-微信
        payWayTwoWechatCl?.setOnClickListener { v: View? ->
            selectedPayType = MemberGoods.TYPE_ONE
            payWayTwoAlipaySelectV?.setBackgroundResource(R.drawable.drama_inner_buy_pay_way_unselected)
            payWayTwoWechatSelectV?.setBackgroundResource(R.drawable.drama_inner_buy_pay_way_selected)
            SensorsDataAutoTrackHelper.trackViewOnClick(
                v
            )
        }
        // 立即开通按钮
        confirmTv?.setOnClickListener { v: View? ->
            ActivityTracker.trackGoodsView(activityPageEntry, selectedGoodsConfig)
            // trackGoodsView fires on every tap, even with no selection. memberType 1 under an
            // enabled, channel-matched test needs agreement or goes through the tip dialog; an
            // unmatched channel opens the customer view; with the test disabled, or for other
            // goods, payment starts directly.
            val config = selectedGoodsConfig
            if (config != null) {
                if (config.memberType == 1) {
                    if (UserGroupTestManager.instance.enabled) {
                        if (UserGroupTestManager.instance.isChannelCodeMatched()) {
                            if (isAgreeProtocol) {
                                onConfirmClick(
                                        selectedPayType,
                                        selectedGoodsConfig
                                )
                            } else {
                                // 协议提醒
                                if (dramaPlayTipDialog == null) {
                                    // The tip dialog is created once per fragment. Its runnables
                                    // are reassigned on each tap, and agreeing checks the box
                                    // before starting payment.
                                    val activity = getActivity()
                                    if (activity != null) {
                                        dramaPlayTipDialog = DramaPlayTipDialog(activity)
                                    }
                                }
                                dramaPlayTipDialog?.cancelRunnable = Runnable {
                                    ActivityTracker.trackPopClick(
                                            activityPageEntry,
                                        StringDecoder.decode(byteArrayOf(),byteArrayOf()),
                                        StringDecoder.decode(byteArrayOf(),byteArrayOf())
                                    )
                                }
                                dramaPlayTipDialog?.agreeRunnable = Runnable {
                                    ActivityTracker.trackPopClick(
                                            activityPageEntry,
                                        StringDecoder.decode(byteArrayOf(),byteArrayOf()),
                                        StringDecoder.decode(byteArrayOf(),byteArrayOf())
                                    )
                                    isAgreeProtocol = true
                                    vProtocolSelect?.setBackgroundResource(R.drawable.drama_inner_buy_protocol_select)
                                    onConfirmClick(
                                            selectedPayType,
                                            selectedGoodsConfig
                                    )
                                }
                                ActivityTracker.trackPopShow(
                                        activityPageEntry,
                                    StringDecoder.decode(byteArrayOf(),byteArrayOf())
                                )
                                dramaPlayTipDialog?.show()
                            }
                        } else {
                            // 渠道不匹配时展示客服弹窗
                            dramaCustomer1Dialog?.showDrama(selectedGoodsConfig, activityPageEntry)
                        }
                    } else {
                        onConfirmClick(
                                selectedPayType,
                                selectedGoodsConfig
                        )
                    }
                } else {  // 其他套餐
                    onConfirmClick(
                            selectedPayType,
                            config
                    )
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(
                v
            )
        }
        view.findViewById<View>(R.id.customer_service_view)
                .setOnClickListener { v: View? ->
                    DramaRouterPath.jumpToDrama(
                        StringDecoder.decode(byteArrayOf(),byteArrayOf())
                    )
                    SensorsDataAutoTrackHelper.trackViewOnClick(
                            v
                    )
                }
        // Built before the presenter requests below, because both drama binding and onPageSelected
        // read it.
        blurHelper = BlurBitmapCache(
                8f,
            0.8f,
        )

        // Both results arrive asynchronously through carouselDramasCallback and goodsListCallback.
        presenter.requestCarouselDramas()
        presenter.queryGoodsList()
        startConfirmBtnAnimator()

        // The customer view's primary action pays with whatever pay type and goods are selected at
        // the moment it fires.
        getActivity()?.let {
            dramaCustomer1Dialog?.showPrimary(it) {
                onConfirmClick(
                        selectedPayType,
                        selectedGoodsConfig
                )
            }
        }
        setUpUserCommentRecyclerView()  // 用户评论列表
        // The usage counter is incremented at the start of this method and the login date recorded
        // at its end, both on the shared AppUsageStore.
        appUsageStore.recordLoginDate()
    }

    /**
     * The presenter receives this fragment both in its constructor and through attachView before
     * the base class keeps it.
     */
    override fun newBasePresenter(): DramaInnerBuyPresenter {
        val presenter = DramaInnerBuyPresenter(this)
        presenter.attachView(this)
        return presenter
    }

    /**
     * 设置用户评论
     */
    private fun setUpUserCommentRecyclerView() {
        // The comment time is built from the device date minus one day, with Calendar rolling over
        // month and year boundaries, formatted with a decoded pattern and the default locale, and
        // then followed by a decoded suffix.
        val yesterdayCal = Calendar.getInstance()
        yesterdayCal.add(Calendar.DAY_OF_YEAR, -1)
        val yesterdayStr =
            SimpleDateFormat(StringDecoder.decode(byteArrayOf(),byteArrayOf()), Locale.getDefault())
                    .format(yesterdayCal.time)
        mCommentList.clear()
        mCommentList.add(
                InnerBuyCommentBean(
                    R.drawable.drama_inner_buy_user_head_1,
                    StringDecoder.decode(byteArrayOf(),byteArrayOf()),
                    StringDecoder.decode(byteArrayOf(),byteArrayOf()),
                    yesterdayStr + StringDecoder.decode(byteArrayOf(),byteArrayOf())
            )
        )
        mCommentList.add(
                InnerBuyCommentBean(
                    R.drawable.drama_inner_buy_user_head_2,
                    StringDecoder.decode(byteArrayOf(),byteArrayOf()),
                    StringDecoder.decode(byteArrayOf(),byteArrayOf()),
                    yesterdayStr + StringDecoder.decode(byteArrayOf(),byteArrayOf())
                )
        )
        mCommentList.add(
                InnerBuyCommentBean(
                    R.drawable.drama_inner_buy_user_head_3,
                    StringDecoder.decode(byteArrayOf(),byteArrayOf()),
                    StringDecoder.decode(byteArrayOf(),byteArrayOf()),
                    yesterdayStr + StringDecoder.decode(byteArrayOf(),byteArrayOf())
                )
        )

        // The layout manager refuses vertical scrolling so the three rows follow the page's own
        // scrolling. The divider is 1 dp thick with 16 dp insets on both sides.
        userCommentRecyclerView?.run {
            // 评论列表不单独滚动
            layoutManager = object : LinearLayoutManager(context) {
                override fun canScrollVertically(): Boolean = false
            }
            val width: Int = DisplayAdapter.dpToPx(1f)
            addItemDecoration(
                RecycleViewDivider(
                        context,
                        LinearLayoutManager.VERTICAL,
                    width,
                    DisplayAdapter.dpToPx(16f),
                    DisplayAdapter.dpToPx(16f),
                    Color.parseColor(StringDecoder.decode(byteArrayOf(),byteArrayOf()))
                )
            )
            commentAdapter = object :
                RecyclerView.Adapter<InnerBuyCommentHolder>() {
                override fun onCreateViewHolder(
                        parent: ViewGroup,
                        viewType: Int
                ): InnerBuyCommentHolder {
                    val view = LayoutInflater.from(parent.context)
                        .inflate(
                            R.layout.gz_drama_inner_buy_user_comment_holder,
                            parent, false
                        )
                    return InnerBuyCommentHolder(view)
                }

                override fun onBindViewHolder(
                        holder: InnerBuyCommentHolder,
                        position: Int
                ) {
                    holder.onBind(mCommentList[position])
                }

                override fun getItemCount(): Int {
                    return mCommentList.size
                }
            }
            adapter = commentAdapter
        }
    }

    /**
     * 设置套餐列表
     */
    private fun setUpGoodsRecyclerView() {
        // The grid has three columns and does not scroll vertically. GridSpaceItemDecoration2 gets
        // the same 12 dp spacing for both of its gaps.
        goodsRecyclerView?.run {
            // 套餐列表不单独滚动
            layoutManager = object : GridLayoutManager(context, 3) {
                override fun canScrollVertically(): Boolean = false
            }
            // 轮播-边缘间距
            val itemSpaceWidth: Int = DimenResolver.getDimensionPixelSize(R.dimen.gz_dp_12)

            addItemDecoration(
                GridSpaceItemDecoration2(
                    3,
                    itemSpaceWidth,
                    itemSpaceWidth
                )
            )
            goodsAdapter =
                    object : RecyclerView.Adapter<InnerBuyGoodsHolder>() {
                        // These hooks tie each item's countdown to its visibility: it starts when
                        // the item attaches and stops when the item detaches.
                        override fun onViewAttachedToWindow(holder: InnerBuyGoodsHolder) {
                            super.onViewAttachedToWindow(holder)
                            holder.onViewAttachedToWindow()
                        }

                        override fun onViewDetachedFromWindow(holder: InnerBuyGoodsHolder) {
                            super.onViewDetachedFromWindow(holder)
                            holder.onViewDetachedFromWindow()
                        }

                        override fun onCreateViewHolder(
                                parent: ViewGroup,
                                viewType: Int
                        ): InnerBuyGoodsHolder {
                            val view = LayoutInflater.from(parent.context)
                                .inflate(
                                    R.layout.gz_drama_inner_buy_goods_holder_b,
                                    parent, false
                                )
                            return InnerBuyGoodsHolder(view)
                        }

                        override fun onBindViewHolder(
                                holder: InnerBuyGoodsHolder,
                                position: Int
                        ) {
                            // The listener is rebound on each bind with that bind's position. A
                            // tap highlights this item, runs goodsSelectedCallback, clears the
                            // previous item's highlight when its holder is still findable, and
                            // stores the new position.
                            holder.itemView.setOnClickListener { v: View ->
                                holder.setSelected(true)
                                goodsSelectedCallback(mGoodsList[position])

                                // 取消上一个套餐的选中态
                                StringDecoder.decode(byteArrayOf(),byteArrayOf()) + mGoodsSelectedPosition
                                if (mGoodsSelectedPosition >= 0 && mGoodsSelectedPosition != position) {
                                    val viewHolder =
                                        findViewHolderForAdapterPosition(mGoodsSelectedPosition)
                                    if (viewHolder is InnerBuyGoodsHolder) {
                                        viewHolder.setSelected(false)
                                    }
                                }
                                mGoodsSelectedPosition = holder.bindingAdapterPosition

                                SensorsDataAutoTrackHelper.trackViewOnClick(
                                        v
                                )
                            }
                            holder.onBind(mGoodsList[position])
                            // In the test group the first item's countdown feeds the stay dialog's
                            // timer. Every other item writes to the countdown_tv found in the
                            // fragment's view, and startTimber decides whether the callback fires
                            // at all.
                            if (UserGroupTestManager.instance.loadTestGroup() && position == 0) {
                                holder.expireTimeCallback = { text ->
                                    stayDialog?.setExpireTime(text)
                                }
                            } else {
                                holder.expireTimeCallback = { text ->
                                    this@DramaInnerBuyFragmentB.view?.let {
                                        it.findViewById<TextView?>(R.id.countdown_tv)?.setText(text)
                                    }
                                }
                            }
                        }

                        override fun getItemCount(): Int {
                            return mGoodsList.size
                        }
                    }
            adapter = goodsAdapter
        }
    }

    /**
     * 设置剧
     */
    private fun setUpViewPager() {
        // The inner RecyclerView gets 92 dp of padding on each side, and with clipToPadding off
        // the neighbouring covers stay visible beside the centred page. offscreenPageLimit 1 keeps
        // one page bound on each side.
        viewPager?.run {
            offscreenPageLimit = 1
            val recyclerView = getChildAt(0) as RecyclerView  // 内部成员变量RecyclerView
            val width: Int = DimenResolver.getDimensionPixelSize(R.dimen.gz_dp_92)
            recyclerView.let {
                it.setPadding(width, 0, width, 0)
                it.clipToPadding = false
                viewPagerRecyclerView = it
            }

            setPageTransformer(InnerBuyViewPagerTransformerB())
            // 设置切换监听
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                // Dragging pauses the auto-advance loop, and touchTimeMillis starts its 3 s
                // cooldown. Settling and idle both clear the dragging flag.
                override fun onPageScrollStateChanged(state: Int) {
                    super.onPageScrollStateChanged(state)
                    if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                        isDramaDragging = true
                        touchTimeMillis = System.currentTimeMillis()
                    } else {
                        isDramaDragging = false
                    }
                    // 获取条目总数
                    val itemCount =
                        if (viewPagerAdapter == null) 0 else viewPagerAdapter!!.itemCount
                    // With at least six items, resting on an edge page jumps without animation to
                    // the mirrored page. For 10 items, 0 goes to 6, 1 to 7, 8 to 2 and 9 to 3, so
                    // auto-advance reaching 8 lands on 2 once settled.
                    if (state == ViewPager2.SCROLL_STATE_IDLE  // ViewPager静止
                        && itemCount >= 6
                    ) {
                        if (dramaCurPosition == 0) {
                            // 重新定位到倒数第四个
                            setCurrentItem(itemCount - 4, false)
                        } else if (dramaCurPosition == 1) {
                            // 重新定位到倒数第三个
                            setCurrentItem(itemCount - 3, false)
                        } else if (dramaCurPosition == itemCount - 2) {
                            // 重新定位到正数第三个
                            setCurrentItem(2, false)
                        } else if (dramaCurPosition == itemCount - 1) {
                            // 重新定位到正数第四个
                            setCurrentItem(3, false)
                        }
                    }
                }

                // The overlay moves from the previous page to the new one. On the first selection
                // the lookup is posted, since holders may not be laid out yet. The name,
                // description and blurred background then follow the selected item, with dramaCode
                // as the name, dramaTitle as the description and dramaName as the image source.
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    val preDramaPosition = dramaCurPosition
                    dramaCurPosition = position
                    viewPagerRecyclerView?.let {
                        val holder = it.findViewHolderForAdapterPosition(preDramaPosition)
                        if (holder is InnerBuyDramaHolder) {
                            holder.hideCoverBg()
                        }
                        if (isInitSelected) {
                            it.post { // 防止获取不到子对象
                                val curHolder =
                                    it.findViewHolderForAdapterPosition(dramaCurPosition)
                                if (curHolder is InnerBuyDramaHolder) {
                                    curHolder.showCoverBg()
                                }
                            }
                        } else {
                            val curHolder =
                                it.findViewHolderForAdapterPosition(dramaCurPosition)
                            if (curHolder is InnerBuyDramaHolder) {
                                curHolder.showCoverBg()
                            }
                        }
                    }
                    if (dramaCurPosition < mDramaItemList.size) {
                        val item: DramaItem? = mDramaItemList[dramaCurPosition]

                        // 设置相关信息
                        dramaNameTv?.setText(item?.dramaCode ?: "")
                        dramaDescTv?.setText(item?.dramaTitle ?: "")
                        dramaCoverBgIv?.let { coverBgIv ->
                            if (!TextUtils.isEmpty(item?.dramaName)) {
                                blurHelper?.showCached(
                                    coverBgIv,
                                    item?.dramaName!!
                                )
                            }
                        }
                    }
                    if (isInitSelected) {
                        isInitSelected = false
                    }
                }
            })
            // 适配器
            viewPagerAdapter = object :
                RecyclerView.Adapter<InnerBuyDramaHolder>() {
                override fun onCreateViewHolder(
                        parent: ViewGroup,
                        viewType: Int
                ): InnerBuyDramaHolder {
                    val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.gz_drama_inner_buy_drama_holder, parent, false)
                    return InnerBuyDramaHolder(view)
                }

                // A position past the list binds null, which the holder ignores.
                override fun onBindViewHolder(
                        holder: InnerBuyDramaHolder,
                        position: Int
                ) {
                    holder.onBind(
                        if (position < mDramaItemList.size) mDramaItemList[position] else null
                    )
                }

                override fun getItemCount(): Int {
                    return mDramaItemList.size
                }
            }
            adapter = viewPagerAdapter
            // Opens without animation on the position from carouselDramasCallback; this selection
            // is the one that uses the posted overlay lookup.
            setCurrentItem(
                dramaDefaultSelectedPosition,
                false
            )
        }
    }

    /**
     * The dialog is created once, and only when an activity is attached; without one, nothing is
     * shown. Closing it reports a successful purchase through onCloseCallback(true).
     */
    private fun showPaySuccessDialog() {
        if (paySuccessDialog == null) {
            getActivity()?.let {
                val dialog = DramaPaySuccessDialog(it)
                paySuccessDialog = dialog
                dialog.closeRunnable = Runnable {
                    onCloseCallback(true)
                }
            }
        }
        paySuccessDialog?.show()
    }

    // 显示挽留弹窗
    private fun showStayDialog() {
        // Built only once, so the offered goods and price are fixed from mGoodsList at the first
        // showing: the first memberType 1 goods, or else the first goods. Paying from it uses
        // TYPE_TWO for that goods, leaving closes the page, and closing the dialog only records
        // the tap.
        if (stayDialog == null) {
            getActivity()?.let {
                stayDialog = DramaInnerBuyStayDialog(it)
                var oneYearCardMemberGoods: MemberGoods? = null
                for (i in mGoodsList.indices) {
                    val mg = mGoodsList[i]
                    if (mg.memberType == 1) {
                        oneYearCardMemberGoods = mg
                        break
                    }
                }
                // 没找到时默认取第一个套餐
                if (oneYearCardMemberGoods == null
                    && mGoodsList.isNotEmpty()
                ) {
                    oneYearCardMemberGoods = mGoodsList[0]
                }
                // 参数设置
                val goods = oneYearCardMemberGoods
                if (goods != null) {
                    stayDialog!!.setOpenNowPrice((if (!TextUtils.isEmpty(
                                    goods.firstPrice
                            )
                    ) goods.firstPrice else goods.unitPrice) ?: "")
                }
                stayDialog!!.onPayCallback = Runnable {
                    // 埋点
                    ActivityTracker.trackPopClick(
                            activityPageEntry,
                        StringDecoder.decode(byteArrayOf(),byteArrayOf()),
                        StringDecoder.decode(byteArrayOf(),byteArrayOf())
                    )
                    val payGoods = oneYearCardMemberGoods
                    if (payGoods != null) {
                        onConfirmClick(
                                MemberGoods.TYPE_TWO,
                                payGoods
                        )
                    }
                }
                stayDialog!!.onLeaveCallback = Runnable {
                    ActivityTracker.trackPopClick(
                            activityPageEntry,
                        StringDecoder.decode(byteArrayOf(),byteArrayOf()),
                        StringDecoder.decode(byteArrayOf(),byteArrayOf())
                    )
                    onCloseCallback(false)
                }
                stayDialog!!.onCloseCallback = Runnable {
                    ActivityTracker.trackPopClick(
                            activityPageEntry,
                        StringDecoder.decode(byteArrayOf(),byteArrayOf()),
                        StringDecoder.decode(byteArrayOf(),byteArrayOf())
                    )
                }
                stayDialog!!.onShowCallback = Runnable {
                    ActivityTracker.trackPopShow(
                            activityPageEntry,
                        StringDecoder.decode(byteArrayOf(),byteArrayOf())
                    )
                }
            }
        }
        stayDialog?.show()
    }

    private fun hideStayDialog() {
        if (stayDialog != null) {
            stayDialog!!.dismiss()
        }
    }

    /**
     * Clearing the handler cancels both a pending delayed show and the dot loop before dismissing;
     * exceptions from the dialog are swallowed.
     */
    private fun hideLoading() {
        try {
            loadingV2DialogHandler.removeCallbacksAndMessages(null)
            loadingV2Dialog.setHint("")
            loadingV2Dialog.dismiss()
        } catch (e: Exception) {
        }
    }

    /**
     * Removing the callbacks is what ends the self-reposting loop in loadingPayV2DialogTitle;
     * dismissing alone would be undone on its next tick.
     */
    private fun hidePayLoading() {
        loadingPayV2DialogHandler.removeCallbacksAndMessages(null)
        loadingPayV2Dialog.dismiss()
    }

    /**
     * The 300 ms delay keeps short operations from flashing the dialog, and clearing the handler
     * first replaces any show that is still pending.
     */
    private fun showLoading(hint: String) {
        try {
            loadingV2DialogHandler.removeCallbacksAndMessages(null)
            loadingV2DialogHandler.postDelayed(
                    {
                        loadingV2Dialog.setHint(hint)
                        loadingV2Dialog.show()
                    },
                300L
            )
        } catch (e: Exception) {
        }
    }

    /**
     * Shows after 300 ms and hides at 1000 ms on a separate handler, so the hint stays on screen
     * for about 700 ms.
     */
    private fun showLoadingAutoHide(hint: String) {
        showLoading(hint)
        loadingV2DialogNoADHandler.removeCallbacksAndMessages(null)
        loadingV2DialogNoADHandler.postDelayed(
            {
                hideLoading()
            },
            1000L
        )
    }

    // 每300ms刷新一次支付加载文案
    private fun loadingPayV2DialogTitle() {
        // Every 300 ms a dot is appended until the text contains the decoded marker, then it
        // resets to decoded base text; the dialog is re-shown and the next tick queued. This
        // continues until hidePayLoading or onDestroy clears the handler.
        loadingPayV2DialogHandler.postDelayed(
                {
                    if (loadingV2PayDialogTitleNew.contains(StringDecoder.decode(byteArrayOf(),byteArrayOf()))
                    ) {
                        loadingV2PayDialogTitleNew = StringDecoder.decode(byteArrayOf(),byteArrayOf())
                    } else {
                        loadingV2PayDialogTitleNew += "."
                    }
                    loadingPayV2Dialog.showDesc(loadingV2PayDialogTitleNew)
                    loadingPayV2Dialog.show()
                    loadingPayV2DialogTitle()
                },
            300L
        )
    }

    /**
     * Only sets the starting text; the dialog itself first appears on the loop's first tick, 300
     * ms later.
     */
    private fun showLoadingPayWithAni() {
        try {
            loadingV2PayDialogTitleNew =
                StringDecoder.decode(byteArrayOf(),byteArrayOf())
            loadingPayV2Dialog.showDesc(loadingV2PayDialogTitleNew)
            loadingPayV2DialogTitle()
        } catch (e: Exception) {
        }
    }

    // 每300ms刷新一次加载文案
    private fun loadingV2DialogTitle() {
        // Same dot loop as the pay dialog, but on the shared handler, so hideLoading stops it too.
        loadingV2DialogHandler.postDelayed(
                {
                    if (loadingV2DialogTitleNew.contains(StringDecoder.decode(byteArrayOf(),byteArrayOf()))) {
                        loadingV2DialogTitleNew = StringDecoder.decode(byteArrayOf(),byteArrayOf())
                    } else {
                        loadingV2DialogTitleNew += "."
                    }
                    loadingV2Dialog.setHint(loadingV2DialogTitleNew)
                    loadingV2Dialog.show()
                    loadingV2DialogTitle()
                },
            300L
        )
    }

    private fun showLoadingWithAni() {
        try {
            loadingV2DialogTitleNew =
                StringDecoder.decode(byteArrayOf(),byteArrayOf())
            loadingV2Dialog.setHint(loadingV2DialogTitleNew)
            loadingV2DialogTitle()
        } catch (e: Exception) {
        }
    }

    // 广告A
    private var dramaA: AdController? = null

    // 初始化广告A
    private fun initDramaA() {
        // The controller is bound to the current activity and a decoded placement id; it is built
        // once, on the first retention offer.
        val builder = AdRequestBuilder()
        builder.setActivity(activity)
        builder.setPosId(StringDecoder.decode(byteArrayOf(),byteArrayOf()))
        dramaA = AdController(builder)
    }

    /**
     * 加载广告A
     */
    private fun showDramaA() {
        // Does nothing until initDramaA has run. A completed ad hides the loading, shows the ad
        // and closes the page as paid; a failed ad swaps in an auto-hiding hint. The listener is
        // replaced on each call.
        dramaA?.let { adController->
            adController.setListener(object : AdListener() {
                override fun onAdComplete() {
                    super.onAdComplete()
                    hideLoading()
                    adController.show(activity)
                    onCloseCallback(true)
                }

                override fun onAdShown() {
                    super.onAdShown()
                }

                override fun onAdFailed(error: String?) {
                    super.onAdFailed(error)
                    hideLoading()
                    showLoadingAutoHide(StringDecoder.decode(byteArrayOf(),byteArrayOf()))
                }

                override fun onAdClosed() {
                    super.onAdClosed()
                }
            })
            adController.showDefault()
        }
    }

    /**
     * Handle of the 3 s auto-advance subscription, disposed before a new loop starts and in
     * onDestroy.
     */
    private var dramaLooper: Disposable? = null // 剧循环轮播对象
    private var dramaPlayTipDialog: DramaPlayTipDialog? = null  // 剧-观看提示弹框
    /**
     * Page index last reported by onPageSelected, read by the wrap-around and the auto-advance.
     */
    private var dramaCurPosition = 0
    /**
     * True until the first onPageSelected, which then posts its overlay lookup instead of doing it
     * right away.
     */
    private var isInitSelected = true  // 初始化-是否选中
    private var isDramaDragging = false  // 剧是否在拖动
    /**
     * Time of the last drag start; 0 means no drag yet, so auto-advance is not held back.
     */
    private var touchTimeMillis: Long = 0L

    /**
     * Scales from 1 to 1.05 around the button's centre over 300 ms, reversing forever. The
     * animation is created only once, and a started one is cancelled before it restarts.
     */
    private fun startConfirmBtnAnimator() {
        confirmTv?.run {
            if (animation == null) {
                animation =
                        ScaleAnimation(
                            1f,
                            1.05f,
                            1f,
                            1.05f,
                            Animation.RELATIVE_TO_SELF,
                            0.5f,
                            Animation.RELATIVE_TO_SELF,
                            0.5f
                        )
                animation.duration = 300L
                animation.repeatMode = Animation.REVERSE
                animation.repeatCount = Animation.INFINITE
            }
            // 开始动画
            animation?.let {
                if (it.hasStarted()) {
                    it.cancel()
                }
                it.start()
            }
        }
    }

    // 剧开始循环
    private fun startDramaLoop() {
        // Ticks every 3 s after an initial 3 s delay. It advances one page with animation only
        // when no drag is in progress and at least 3000 ms have passed since the last drag
        // started, and it stops at the last index, where the idle wrap-around takes over.
        dramaLooper?.dispose()
        dramaLooper =
                Observable.interval(
                        3000L,
                    3000L,
                    TimeUnit.MILLISECONDS
                )
                        .subscribeOn(Schedulers.io())
                        .observeOn(
                            AndroidSchedulers.mainThread()
                        )
                        .subscribe { _ ->
                            if (!isDramaDragging && (touchTimeMillis <= 0L || System.currentTimeMillis() - touchTimeMillis >= 3000L)) {
                                val nextPosition: Int = dramaCurPosition + 1
                                if (nextPosition < (viewPagerAdapter?.itemCount ?: 0)) {
                                    viewPager?.setCurrentItem(
                                        nextPosition, true
                                    )
                                }
                            } else {
                                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + isDramaDragging +
                                        StringDecoder.decode(byteArrayOf(), byteArrayOf()) +
                                        (System.currentTimeMillis() - touchTimeMillis)
                            }
                        }
    }
}

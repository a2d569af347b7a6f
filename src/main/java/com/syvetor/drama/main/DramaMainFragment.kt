/*
 * Runs the drama app's main screen: a ViewPager2 of tab fragments with a RecyclerView tab bar,
 * plus a set of overlays opened through the DramaMainView callbacks. These overlays are the
 * new-user red-packet dialog, loading animations, tips, a guide fragment, an inner-buy fragment
 * and a floating web window. onViewCreated registers with EventBus, asks the presenter for tabs
 * and starts its main flow; showTab builds the tab list, which comes back through showTabPage.
 * Overlays are views added to the fragment's root ViewGroup or fragments added to fra_container in
 * the parent FragmentManager, each tracked in a nullable field cleared when it is removed.
 * onBackPressed checks those fields in a fixed order, so an open overlay takes Back before the
 * current tab does. EventBus events switch tabs, open the guide and fade a mask over the tab bar.
 */
package com.syvetor.drama.main

import android.app.Activity
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.syvetor.basis.base.fragment.LayoutBaseFragment
import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.drama.R
import com.syvetor.drama.base.BasePresenterFragment
import com.syvetor.drama.constant.DramaRouterPath
import com.syvetor.drama.datacenter.DataCenter
import com.syvetor.drama.fuli.DramaFuliFragment
import com.syvetor.drama.guide.GuideViewFragment
import com.syvetor.drama.innerbuy.AbDramaInnerBuyFragment
import com.syvetor.drama.innerbuy.DramaInnerBuyFragment
import com.syvetor.drama.innerbuy.DramaInnerBuyFragmentB
import com.syvetor.drama.play.DoubleItRedEnvelopeView
import com.syvetor.drama.play.DoubleItSuccessRedEnvelopeViewDialog
import com.syvetor.drama.play.UnlockDramaDialog
import com.syvetor.drama.util.TabSwitchUtil
import com.syvetor.drama.util.UserGroupTestManager
import com.syvetor.drama.view.DramaAdLoadingView
import com.syvetor.drama.view.NewUserRedPocketLoadingView
import com.syvetor.drama.view.NewUserRedPocketLoadingView2
import com.syvetor.drama.view.NewUserTipUnlockSuccessView
import com.syvetor.drama.view.NewUserTipView
import com.syvetor.drama.web.DramaCommonWebView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.BalanceRefreshEvent
import unnamed.DramaMainView
import unnamed.EventTracker2
import unnamed.FragmentState
import unnamed.FragmentStateUtil
import unnamed.DramaTracker2
import unnamed.HomeDetailHandler
import unnamed.MainEventHandler
import unnamed.MainEventHandlerB
import unnamed.MainFragmentHandler
import unnamed.MainThreadRunner
import unnamed.ProgressRedpackBean
import unnamed.ReceiveAwardBean
import unnamed.GuideCallback
import unnamed.RedPocketSuccessDialog
import unnamed.StatusBarUtils2
import unnamed.StringDecoder
import unnamed.DramaDataFragment

/**
 * Registered under this route so the fragment can be created by path through ARouter, the same way
 * innerBuyFragment builds its pages.
 */
@Route(path = "/Drama/DramaMainFragment")
class DramaMainFragment : BasePresenterFragment<DramaMainPresenter>(), DramaMainView {

    /**
     * The inner-buy fragment now in fra_container, or null; goToInnerBuyPage sets it, its onClose
     * callback clears it, and innerBuyFragment() reuses it while it is non-null.
     */
    private var innerBuyFragment: AbDramaInnerBuyFragment<*>? = null
    /**
     * Set once showNewUserTip has run, in either branch; from then on onResume refreshes the float
     * window whenever no new-user tip view is on screen.
     */
    private var checkTipShowFinish: Boolean = false
    /**
     * Found in the layout at the end of onViewCreated and null before that; it is public, unlike
     * the other overlay fields.
     */
    var doubleItRedEnvelopeView: DoubleItRedEnvelopeView? = null
    /**
     * Created on the first call to showDoubleItSuccessRedEnvelopeViewDialog and reused after that;
     * its amount is replaced on every show.
     */
    private var doubleItSuccessRedEnvelopeViewDialog: DoubleItSuccessRedEnvelopeViewDialog? = null

    /**
     * 新人红包开红包弹框
     */
    private var newUserRedPocketDialog: UnlockDramaDialog? = null

    /**
     * 新人红包开红包动画1
     */
    private var newUserRedPocketLoadingView: NewUserRedPocketLoadingView? = null

    /**
     * 新人红包开红包动画2
     */
    private var newUserRedPocketLoadingView2: NewUserRedPocketLoadingView2? = null

    /**
     * 新人弹框提示
     */
    private var newUserTipView: NewUserTipView? = null

    /**
     * 解锁成功提示
     */
    private var newUserTipUnlockSuccessView: NewUserTipUnlockSuccessView? = null
    /**
     * Built once in showGuideViewFragment and kept so onBackPressed can pass Back to it while it
     * is added.
     */
    private var guideViewFragment: GuideViewFragment? = null
    /**
     * Set after the guide fragment is committed; later show requests return early, so the guide
     * appears at most once per instance of this fragment.
     */
    private var hasShowGuideViewFragment: Boolean = false
    /**
     * Full-screen overlay added by showAdLoadingAnimatorView; its result callback notifies the
     * presenter and then removes the overlay.
     */
    private var dramaAdLoadingView: DramaAdLoadingView? = null

    private var tabAdapter: MainTabAdapter? = null
    /**
     * Last position reported by onPageSelected; the float window, the tab mask and Back handling
     * use it to find the current tab fragment.
     */
    private var selectedPosition: Int = 0

    /**
     * These views come lazily from the fragment's root view. A Kotlin lazy caches its first
     * result, null included, so a read before onViewCreated would stay null for this instance.
     */
    private val viewPager: ViewPager2? by lazy {
        view?.findViewById(R.id.view_pager)
    }

    private val weatherTabContainer: RecyclerView? by lazy {
        view?.findViewById(R.id.weather_tab_container)
    }

    private val tabContainerMask: View? by lazy {
        view?.findViewById<View>(R.id.tab_container_mask)
    }

    override fun layoutResID(): Int {
        return R.layout.gz_drama_main_fragment
    }

    override fun newBasePresenter(): DramaMainPresenter {
        return DramaMainPresenter().apply {
            newUserView = this@DramaMainFragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBus.getDefault().register(this)
        StatusBarUtils2.setLightStatusBar(activity)
        viewPager?.isUserInputEnabled = false
        // The mask sits over the tab bar, and this empty listener takes its taps, so tabs under a
        // visible mask can't be clicked.
        tabContainerMask?.setOnClickListener {
            //拦截点击, 不向下层传递
        }
        // Tabs are requested before the activity-dependent setup, so requestTab does not depend on
        // an attached activity.
        presenter.requestTab()
        activity?.apply {
            DramaCommonWebView.getInstance()
                .attach(this)
            // The presenter and the web float window both get the host activity before loadConfig
            // and startMainFlow run; when no activity is attached, none of these four calls
            // happen.
            presenter.attachActivity(this)
            presenter.loadConfig()
            presenter.startMainFlow(this)
        }
        doubleItRedEnvelopeView =
            view.findViewById<DoubleItRedEnvelopeView>(R.id.double_it_red_envelope_view)
    }

    /**
     * Sticky, so a MainEventHandler posted before this fragment registered is still delivered when
     * it registers. The event path is tested against three markers in order; the first match picks
     * tab 0, 1 or 2, and no match gives -1, which leaves the page as it is.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun mainTransitEvent(event: MainEventHandler) {

        val switch = event.path.run {
            when {
                contains(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                ) -> 0

                contains(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                ) -> 1

                contains(StringDecoder.decode(byteArrayOf(), byteArrayOf())) -> 2
                else -> -1
            }
        }
        // Each index moves the pager without smooth scrolling, the same way a tab-bar click does.
        when (switch) {
            0 -> viewPager?.setCurrentItem(0, false)
            1 -> viewPager?.setCurrentItem(1, false)
            2 -> viewPager?.setCurrentItem(2, false)
        }


    }

    // The tab type and the drama source pick the tabs (TabListBuilder answers with showTabPage)
    override fun showTab(tabType: Int, mode: Int) {
        // The source type arrives through a DataCenter callback, so the tabs are built only after
        // that answer comes back.
        DataCenter.getInstance().loadDramaSourceType { sourceType ->
            TabListBuilder(presenter, sourceType).invoke(tabType)
        }
    }

    /**
     * Uses one mainTabs list for both the tab bar adapter and the pager adapter.
     * FragmentState.isLoaded serves as each tab's selected flag; the tab bar shows it and
     * refreshTabUI keeps it in step with the pager.
     */
    override fun showTabPage(mainTabs: List<FragmentState>) {

        weatherTabContainer?.apply {
            // spanCount equals the tab count, so every tab sits in one row with equal width; for
            // example, 4 tabs give 4 columns. GridLayoutManager rejects a span count below 1, so
            // an empty list throws here.
            layoutManager = GridLayoutManager(context, mainTabs.size)
            tabAdapter = MainTabAdapter().apply {
                // A click jumps the pager without animation and tracks the position;
                // onPageSelected then updates the selected flags and selectedPosition.
                setOnItemClickListener { _, _, position ->
                    viewPager?.setCurrentItem(position, false)
                    EventTracker2.trackPosition(position)
                }
            }
            adapter = tabAdapter
            tabAdapter?.setNewData(mainTabs)
        }
        viewPager?.apply {
            // A limit equal to the tab count keeps every tab fragment alive once it is created, so
            // switching back does not rebuild the tab.
            offscreenPageLimit = mainTabs.size
            adapter = TabNewsFragmentFragmentStateAdapter(
                this@DramaMainFragment,
                mainTabs
            )
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                // The first onPageSelected this callback receives (the initial page) only updates
                // the tab UI and selectedPosition. The float-window, switch-ad and tracking work
                // runs only on later page changes.
                private var viewpageInitFinish: Boolean = false
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    refreshTabUI(mainTabs, position)
                    selectedPosition = position
                    if (viewpageInitFinish) {
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        pageChangeForFloatWindow()
                        checkShowSwitchAd(position)
                        checkSensorsTrack(position)
                    }
                    if (viewpageInitFinish.not()) {
                        viewpageInitFinish = true
                    }
                }
            })
        }
    }

    /**
     * Sets isLoaded to true only at the selected index and notifies the tab bar only for rows
     * whose flag changed. For example, going from tab 0 to tab 2 out of 3 notifies rows 0 and 2
     * but not row 1.
     */
    private fun refreshTabUI(mainTabs: List<FragmentState>, position: Int) {
        mainTabs.forEachIndexed { index, tab ->
            val isSelected = tab.isLoaded
            // The old flag is read before it is overwritten, because the comparison below needs
            // the value from before this change.
            tab.isLoaded = index == position
            if (isSelected != (index == position)) {
                tabAdapter?.notifyItemChanged(index)
            }
        }
    }

    /**
     * Asks the presenter whether the floating web window should show. If it should, passes the
     * simple class name of the fragment at selectedPosition to DramaCommonWebView.onPageChanged.
     * The answer can come later, so the activity and current fragment are read inside the
     * callback.
     */
    fun pageChangeForFloatWindow() {
        presenter.needShowFloatWindow { show ->
            if (show) {
                activity?.let { activity ->
                    val curFragment =
                        (viewPager?.adapter as? TabNewsFragmentFragmentStateAdapter)?.getFragment(
                            selectedPosition
                        )
                    if (curFragment != null) {
                        DramaCommonWebView.getInstance()
                            .onPageChanged(activity, curFragment.javaClass.simpleName)
                    }
                }
            }
        }
    }

    /**
     * Cached result of TabSwitchUtil.isNeedShowSwitchAd: null until the first answer, after which
     * that answer is reused, so the query runs at most once per fragment instance.
     */
    private var needShowSwitchAd: Boolean? = null
    /**
     * Both listeners are created lazily by the get…Listener helpers below and kept for reuse.
     */
    private var showTabMaskAnimationListener: Animator.AnimatorListener? = null
    private var hideTabMaskAnimationListener: Animator.AnimatorListener? = null

    /**
     * Tab 0 turns the switch ad back on in TabSwitchUtil. Any later tab turns it off and, when the
     * cached answer is true, asks TabSwitchUtil to check the ad for that tab's class name. For
     * example, the first move to tab 2 runs the query; if it stores true, the check runs, and a
     * later move to tab 1 skips the query. Negative positions do nothing.
     */
    private fun checkShowSwitchAd(position: Int) {
        if (position > 0) {
            TabSwitchUtil.instance.setSwitchAdEnabled(false)
            if (needShowSwitchAd == null) {
                TabSwitchUtil.instance.isNeedShowSwitchAd { show ->
                    needShowSwitchAd = show
                    if (show) {
                        val curFragment =
                            (viewPager?.adapter as? TabNewsFragmentFragmentStateAdapter)?.getFragment(
                                position
                            )
                        this.activity?.apply {
                            TabSwitchUtil.instance
                                .checkShowSwitchAd(this, curFragment?.javaClass?.simpleName ?: "")
                        }
                    }
                }
            } else if (needShowSwitchAd == true) {
                val curFragment =
                    (viewPager?.adapter as? TabNewsFragmentFragmentStateAdapter)?.getFragment(
                        position
                    )
                this.activity?.apply {
                    TabSwitchUtil.instance
                        .checkShowSwitchAd(this, curFragment?.javaClass?.simpleName ?: "")
                }
            }

        } else if (position == 0) {
            TabSwitchUtil.instance.setSwitchAdEnabled(true)
        }
    }

    /**
     * Calls fuLiPage only when the selected tab's fragment is a DramaFuliFragment; the test
     * compares simple class names, not instances.
     */
    private fun checkSensorsTrack(position: Int) {
        val curFragment =
            (viewPager?.adapter as? TabNewsFragmentFragmentStateAdapter)?.getFragment(
                position
            )
        if ((curFragment?.javaClass?.simpleName ?: "") == DramaFuliFragment::class.simpleName) {
            DramaRouterPath.fuLiPage { }
        }
    }

    /**
     * createFragment returns the instances already held in the FragmentState list and does not
     * build new ones. getFragment therefore returns the same object createFragment gave the pager.
     * A position outside 0 until tabs.size throws from the list lookup.
     */
    class TabNewsFragmentFragmentStateAdapter(
        fragment: Fragment,
        private val tabs: List<FragmentState>
    ) :
        FragmentStateAdapter(fragment) {
        override fun createFragment(position: Int): Fragment = tabs[position].fragment
        fun getFragment(position: Int): Fragment = tabs[position].fragment
        override fun getItemCount() = tabs.size
        fun getTabs(): List<FragmentState> {
            return tabs
        }
    }

    /**
     * Waits for the withdraw guide test to answer before opening a dialog, but the choice depends
     * only on isNewUser. New users get the red-packet success dialog and others get the double-it
     * success dialog.
     */
    override fun receiveAward(isNewUser: Boolean, award: ReceiveAwardBean?) {
        DataCenter.getInstance().getWithdrawGuideTest {
            if (isNewUser) {
                showStrongNetEarnNewUserRedPocketSuccessDialog(award, true)
            } else {
                showDoubleItSuccessRedEnvelopeViewDialog(award)
            }
        }
    }


    /**
     * True when the dialog was never created or is not showing; a null isShowing result also
     * counts as dismissed.
     */
    override fun newUserRedPocketDialogIsDismiss(): Boolean {
        return newUserRedPocketDialog == null || newUserRedPocketDialog?.isShowing()?.not() ?: true
    }

    /**
     * Builds the dialog once on the UI thread and reuses it; each call applies the timer flag
     * again and shows it. The open button and the countdown ending both track a click and start
     * the ad loading overlay. Back tracks, asks the presenter to check the new-user tip, and shows
     * the tip right away.
     */
    override fun showNewUserRedPocketDialog(enableOpenTimber: Boolean) {
        MainThreadRunner.runOnUiThread {
            if (newUserRedPocketDialog == null) {
                newUserRedPocketDialog = UnlockDramaDialog(requireActivity()).apply {
                    //可以通过back关闭
                    enableBackPressedCancel = true
                    //点击开按钮
                    openRunnable = Runnable {
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        DramaTracker2.trackPopupButtonClick(
                            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                            null
                        )
                        showAdLoadingAnimatorView()
                    }
                    //红包开启时间倒计时结束
                    openTimeOutRunnable = Runnable {
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        DramaTracker2.trackPopupButtonClick(
                            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                            null
                        )
                        showAdLoadingAnimatorView()
                    }
                    //back取消
                    backPressedRunnable = Runnable {
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        DramaTracker2.trackPopupButtonClick(
                            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                            null
                        )
                        presenter.checkNewUserTip(true)
                        showNewUserTip(true)
                    }
                }
            }
            // Applied on every call, so a reused dialog follows the latest enableOpenTimber and
            // not the value from when it was built.
            newUserRedPocketDialog?.enableStartOpenTimber(enableOpenTimber)
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            newUserRedPocketDialog?.show(null, null, 4)
            DramaTracker2.trackPopupShow(StringDecoder.decode(byteArrayOf(), byteArrayOf()), null)
        }
    }

    /**
     * Adds a full-screen DramaAdLoadingView only when the root is a ViewGroup and a context
     * exists; otherwise nothing appears and this path never reaches onAdLoadingFinish. Each call
     * adds a new view and overwrites the field, and dismissAdLoadingAnimatorView removes only the
     * view held in the field.
     */
    private fun showAdLoadingAnimatorView() {
        if (view is ViewGroup && context != null) {
            dramaAdLoadingView = DramaAdLoadingView(context!!).apply {
                // The presenter hears that loading finished before the overlay is removed.
                resultCallback = {
                    presenter.onAdLoadingFinish()
                    dismissAdLoadingAnimatorView()
                }
            }
            val params = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            (view as ViewGroup).addView(dramaAdLoadingView, params)
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        }
    }

    /**
     * Removes the overlay and clears the field; when nothing is shown it does nothing, so repeated
     * calls have no effect.
     */
    private fun dismissAdLoadingAnimatorView() {
        dramaAdLoadingView?.let {
            (view as? ViewGroup)?.removeView(it)
            dramaAdLoadingView = null
        }
    }


    /**
     * Pause, resume and start act only on a dialog that already exists; before
     * showNewUserRedPocketDialog creates one, these calls do nothing. Each runs through
     * MainThreadRunner.runOnUiThread because it touches the dialog.
     */
    override fun pauseNewUserRedPocketDialogOpenTimber() {
        MainThreadRunner.runOnUiThread {
            newUserRedPocketDialog?.pauseOpenTimber()
        }
    }

    override fun resumeNewUserRedPocketDialogOpenTimber() {
        MainThreadRunner.runOnUiThread {
            newUserRedPocketDialog?.resumeOpenTimber()
        }
    }

    override fun startNewUserRedPocketDialogOpenTimber() {
        MainThreadRunner.runOnUiThread {
            // The flag is set first so that checkStartOpenTimber, called right after, sees the
            // timer as enabled.
            newUserRedPocketDialog?.enableStartOpenTimber(true)
            newUserRedPocketDialog?.checkStartOpenTimber()
        }
    }

    /**
     * Not sticky, so only events posted while this fragment is registered arrive. A null event is
     * ignored; any other event goes to showGuideViewFragment, which hands it to the guide.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun newUserRedPocketMaskEvent(event: MainFragmentHandler?) {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        event ?: return
        showGuideViewFragment(event)
    }

    // The main flow's guide steps (mode 1 with the withdraw guide, mode 4 after the new-user red packet) open the
    // first-run guide too, with no home holder to frame; the guide fragment picks the withdraw guide by the mode
    override fun gotoUserGuideActivity(activity: Activity) = showGuideViewFragment(null)

    /**
     * Behaves the same as gotoUserGuideActivity; the activity argument is not needed because the
     * guide is a fragment added to the parent FragmentManager.
     */
    override fun openUserGuideActivity(activity: Activity) = showGuideViewFragment(null)

    /**
     * Returns early when FragmentStateUtil reports this fragment invalid or the guide was already
     * shown. The guide fragment and its callback are built once. The commit waits for the main
     * component to be ready and checks validity again at that point, because this fragment may
     * have become invalid while it waited. hasShowGuideViewFragment is set only after a commit.
     */
    private fun showGuideViewFragment(event: MainFragmentHandler?) {
        if (FragmentStateUtil.isInvalid(this@DramaMainFragment)) {
            return
        }
        if (hasShowGuideViewFragment) {
            return
        }
        if (guideViewFragment == null) {
            guideViewFragment = GuideViewFragment.newInstance(object : GuideCallback<Boolean> {
                // Any result posts HomeDetailHandler and then shows the float window; the Boolean
                // value does not change what happens.
                override fun onResult(result: Boolean) {
                    EventBus.getDefault().post(HomeDetailHandler())
                    showFloatWindow()
                }
            })
        }
        ComponentManager.getInstance().getMainComponent().runWhenReady {
            guideViewFragment?.let { guideViewFragment ->
                if (FragmentStateUtil.isInvalid(this@DramaMainFragment).not()) {
                    guideViewFragment.setDramaHolderBUIDone(event)
                    // commitAllowingStateLoss lets the add go through even after state is saved,
                    // and the transaction is lost if the activity is restored. setMaxLifecycle
                    // RESUMED lets the guide reach the resumed state.
                    parentFragmentManager.beginTransaction()
                        .add(R.id.fra_container, guideViewFragment)
                        .setMaxLifecycle(
                            guideViewFragment,
                            Lifecycle.State.RESUMED
                        ).commitAllowingStateLoss()
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    hasShowGuideViewFragment = true
                }
            }
        }

    }

    /**
     * Adds a full-screen animation view over the root, starts it and tracks the popup; it stays
     * until dismissNewUserRedPocketLoadingView removes it. It needs a ViewGroup root and a
     * context; without them nothing is added and the matching dismiss does nothing.
     */
    override fun showNewUserRedPocketLoadingView() {
        MainThreadRunner.runOnUiThread {
            if (view is ViewGroup && context != null) {
                newUserRedPocketLoadingView = NewUserRedPocketLoadingView(context!!)
                val params = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                (view as ViewGroup).addView(newUserRedPocketLoadingView, params)
                newUserRedPocketLoadingView?.playAnimation()
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                DramaTracker2.trackPopupShow(StringDecoder.decode(byteArrayOf(), byteArrayOf()), null)
            }
        }
    }

    override fun dismissNewUserRedPocketLoadingView() {
        MainThreadRunner.runOnUiThread {
            newUserRedPocketLoadingView?.let {
                (view as? ViewGroup)?.removeView(it)
                newUserRedPocketLoadingView = null
            }
        }
    }

    /**
     * Same pattern with the second animation view, which is kept in its own field so each can be
     * shown and removed on its own.
     */
    override fun showNewUserRedPocketLoadingView2() {
        MainThreadRunner.runOnUiThread {
            if (view is ViewGroup && context != null) {
                newUserRedPocketLoadingView2 = NewUserRedPocketLoadingView2(context!!)
                val params = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                (view as ViewGroup).addView(newUserRedPocketLoadingView2, params)
                newUserRedPocketLoadingView2?.playAnimation()
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                DramaTracker2.trackPopupShow(StringDecoder.decode(byteArrayOf(), byteArrayOf()), null)
            }
        }
    }

    override fun dismissNewUserRedPocketLoadingView2() {
        MainThreadRunner.runOnUiThread {
            newUserRedPocketLoadingView2?.let {
                (view as? ViewGroup)?.removeView(it)
                newUserRedPocketLoadingView2 = null
            }
        }
    }

    /**
     * Builds the dialog once, only if a context exists, and reuses it; its close and go buttons
     * each track a click, fetch balance info and then refresh the float window. Each show gets a
     * new ProgressRedpackBean whose amount comes from the award, or 0.0 when the award or amount
     * is null; for example, an award of 1.5 shows 1.5. A BalanceRefreshEvent is posted 300 ms
     * after showing.
     */
    fun showDoubleItSuccessRedEnvelopeViewDialog(award: ReceiveAwardBean?) {
        if (doubleItSuccessRedEnvelopeViewDialog == null) {
            context?.apply {
                doubleItSuccessRedEnvelopeViewDialog = DoubleItSuccessRedEnvelopeViewDialog(this)
                doubleItSuccessRedEnvelopeViewDialog?.goTvText = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                doubleItSuccessRedEnvelopeViewDialog?.closeRunnable = {
                    DramaTracker2.trackPopupButtonClick(
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                        null
                    )
                    DataCenter.getInstance().getBalanceInfo {
                        pageChangeForFloatWindow()
                    }
                }
                doubleItSuccessRedEnvelopeViewDialog?.goRunnable = {
                    DramaTracker2.trackPopupButtonClick(
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                        null
                    )
                    DataCenter.getInstance().getBalanceInfo {
                        pageChangeForFloatWindow()
                    }
                }
            }
        }
        val redPackBean = ProgressRedpackBean().apply {
            this.amount = award?.amount ?: 0.0
        }
        doubleItSuccessRedEnvelopeViewDialog?.progressRedpackBean = redPackBean

        DramaTracker2.trackPopupShow(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            null
        )
        doubleItSuccessRedEnvelopeViewDialog?.show()
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        MainThreadRunner.postDelayed({
            EventBus.getDefault().post(BalanceRefreshEvent())
        }, 300L)
    }

    /**
     * With show true, creates a NewUserTipView on the UI thread, stores it and gives it a
     * listener. The tip appears only when the view calls onItemClick, which onAddView answers by
     * adding it full screen. With show false, it only schedules a float-window refresh one second
     * later. In both cases checkTipShowFinish is set at once, before the UI-thread work runs.
     */
    override fun showNewUserTip(show: Boolean) {

        if (show) {
            if (view is ViewGroup) {
                context?.let { ctx ->
                    MainThreadRunner.runOnUiThread {
                        newUserTipView = NewUserTipView(ctx)
                        newUserTipView?.listener = object : NewUserTipView.Listener {
                            override fun onFreeClick() {
                                // The free button and dismiss both open the inner-buy page as a
                                // new user once the withdraw guide test answers, whatever that
                                // answer is.
                                DataCenter.getInstance().getWithdrawGuideTest {
                                    goToInnerBuyPage(true)
                                }
                            }

                            override fun onDismiss() {
                                DataCenter.getInstance().getWithdrawGuideTest {
                                    goToInnerBuyPage(true)
                                }
                            }

                            // the tip has ended: a drama is playing (unlocked) or the tip is closed
                            override fun onWatchResult(view: View, success: Boolean) {
                                if (success) onUnlockSuccess()
                                onDismiss(view, success)
                            }

                            override fun onNextStep() {
                            }

                            override fun onItemClick(view: View) = onAddView(view)

                            fun onUnlockSuccess() {
                                showNewUserUnLockSuccessTip()
                            }

                            // Hides and removes the tip and clears the field, so onBackPressed and
                            // onResume no longer see a tip. onWatchResult passes success as
                            // isManualDismiss, so the float-window refresh runs only when success
                            // is false.
                            fun onDismiss(view: View, isManualDismiss: Boolean) {
                                view.visibility = View.GONE
                                if (isManualDismiss.not()) {
                                    //更新悬浮窗
                                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                                    pageChangeForFloatWindow()
                                }
                                (this@DramaMainFragment.view as? ViewGroup)?.removeView(view)
                                newUserTipView = null
                            }

                            fun onAddView(view: View) {
                                val params = ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT
                                )
                                (this@DramaMainFragment.view as? ViewGroup)?.addView(view, params)
                            }
                        }
                    }
                }
            }
        } else { //延迟1s刷新悬浮窗
            MainThreadRunner.runOnUiThreadDelayed({
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                pageChangeForFloatWindow()
            }, 1_000L)
        }
        checkTipShowFinish = true
    }

    /**
     * Adds a full-screen unlock-success overlay. When tab 0's fragment is a DramaDataFragment
     * whose getDramaDataTop is positive, that value becomes the animation's top margin; 0 or less
     * keeps the view's default. Its dismiss listener hides the overlay, removes it and clears the
     * field.
     */
    override fun showNewUserUnLockSuccessTip() {
        if (view is ViewGroup) {
            context?.let { ctx ->
                MainThreadRunner.runOnUiThread {
                    newUserTipUnlockSuccessView = NewUserTipUnlockSuccessView(ctx)
                    viewPager?.let {
                        val curFragment =
                            (it.adapter as TabNewsFragmentFragmentStateAdapter).getFragment(0)

                        if (curFragment is DramaDataFragment) {
                            val marginTop = curFragment.getDramaDataTop()
                            if (marginTop > 0) {
                                newUserTipUnlockSuccessView?.setAnimatorTopMargin(marginTop)
                            }
                        }
                    }
                    newUserTipUnlockSuccessView?.dismissListener = object :
                        NewUserTipUnlockSuccessView.DismissListener {
                        override fun onDismiss(view: View) {
                            view.visibility = View.GONE
                            (this@DramaMainFragment.view as? ViewGroup)?.removeView(view)
                            newUserTipUnlockSuccessView = null
                        }
                    }
                    val params = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    (view as? ViewGroup)?.addView(newUserTipUnlockSuccessView, params)
                }
            }
        }
    }

    /**
     * Copies the award into a new ReceiveAwardBean, setting null numbers to 0; for example, a null
     * award gives 0 coins, a 0.0 amount and null texts. The copy is passed to the shared dialog as
     * its listener. New users get the animated dialog with fixed texts; its go button and
     * permission callback both track a click and open the new-user tip.
     */
    fun showStrongNetEarnNewUserRedPocketSuccessDialog(
        award: ReceiveAwardBean?,
        isNewUser: Boolean
    ) {
        val userInfo2 = ReceiveAwardBean().apply {
            title = award?.title
            subtitle = award?.subtitle
            coins = award?.coins ?: 0L
            totalCoins = award?.totalCoins ?: 0L
            rewardCount = award?.rewardCount ?: 0
            amount = award?.amount ?: 0.0
            bonusAmount = award?.bonusAmount ?: 0.0
            totalAmount = award?.totalAmount ?: 0.0
            extraInfo = award?.extraInfo
            type = award?.type ?: 0
        }
        newUserRedPocketSuccessDialog.listener = userInfo2
        if (isNewUser) {
            newUserRedPocketSuccessDialog.animateEnabled = true
            newUserRedPocketSuccessDialog.description = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            newUserRedPocketSuccessDialog.buttonText = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            newUserRedPocketSuccessDialog.onGoClick = { _, _ ->
                DramaTracker2.trackPopupButtonClick(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    null
                )
                showNewUserTip(true)
            }
            newUserRedPocketSuccessDialog.permissionCallback = { _, _ ->
                DramaTracker2.trackPopupButtonClick(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    null
                )
                showNewUserTip(true)
            }
            DramaTracker2.trackPopupShow(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                null
            )
            // The new-user dialog shows right away, and the balance refresh event follows 300 ms
            // later.
            newUserRedPocketSuccessDialog.show()
            MainThreadRunner.postDelayed({
                EventBus.getDefault().post(BalanceRefreshEvent())
            }, 300L)
        } else {
            newUserRedPocketSuccessDialog.animateEnabled = false
            // For other users the button text depends on DataCenter.checkUserState, and show() is
            // posted to the main thread because it runs inside that callback.
            DataCenter.getInstance()
                .checkUserState { result ->
                    if (result) {
                        newUserRedPocketSuccessDialog.buttonText = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    } else {
                        newUserRedPocketSuccessDialog.buttonText = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    }
                    MainThreadRunner.post {
                        newUserRedPocketSuccessDialog.show()
                    }
                }
        }
    }


    /**
     * 直接拉起悬浮窗
     */
    override fun showFloatWindow() {
        // Needs an attached activity; without one the float window is not shown.
        activity?.apply {
            DramaCommonWebView.getInstance()
                .show(this)
        }
    }

    /**
     * Unregisters from EventBus, hides the float window and destroys the presenter before the base
     * class teardown, so no event or presenter callback arrives during super.onDestroy.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        DramaCommonWebView.getInstance()
            .hide()
        presenter.destroy()
        super.onDestroy()

    }

    /**
     * Once a tip flow has finished and no tip view remains, every resume refreshes the float
     * window for the current tab.
     */
    override fun onResume() {
        super.onResume()
        //新手提示结束后, 刷新悬浮窗
        if (checkTipShowFinish) {
            if (newUserTipView == null) {
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                pageChangeForFloatWindow()
            }
        }
    }

    /**
     * Back goes to the first handler that accepts it, in this order: the guide fragment while
     * added, the float web window, the inner-buy fragment while added, the new-user tip, the
     * unlock-success tip, then the current tab fragment if it is a LayoutBaseFragment. Only when
     * none of them handles Back does the base class decide.
     */
    override fun onBackPressed(): Boolean {
        guideViewFragment?.apply {
            if (isAdded && isRemoving.not()) {
                onBackPressed()
                return true
            }
        }
        if (DramaCommonWebView.getInstance()
                .handleBackPressed()
        ) {
            return true
        }
        innerBuyFragment?.apply {
            if (isAdded && isRemoving.not()) {
                onBackPressed()
                return true
            }
        }
        newUserTipView?.apply {
            // The tip handling returns at once; the presenter's tip check runs later, and only
            // when the withdraw guide test answers 1004.
            DataCenter.getInstance().getWithdrawGuideTest {
                if (it == 1004) {
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    presenter.checkNewUserTip(true)
                }
            }
            DramaTracker2.trackPopupButtonClick(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                null
            )
            notifyListener(false)
            return true
        }
        //已解锁成功
        newUserTipUnlockSuccessView?.apply {
            dismiss()
            return true
        }
        val curFragment =
            (viewPager?.adapter as? TabNewsFragmentFragmentStateAdapter)?.getFragment(
                selectedPosition
            )
        if (curFragment is LayoutBaseFragment) {
            if (curFragment.onBackPressed()) {
                return true
            }
        }
        return super.onBackPressed()
    }

    /**
     * Gets or builds the inner-buy fragment, stores it, installs a close callback and adds it to
     * fra_container in the parent FragmentManager, capped at RESUMED.
     */
    override fun goToInnerBuyPage(isNewUser: Boolean) {
        val fm = parentFragmentManager
        if (isNewUser) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        } else {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        }
        val buyFragment = innerBuyFragment(isNewUser)
        this.innerBuyFragment = buyFragment
        buyFragment.setMInnerBuyCallback(object : AbDramaInnerBuyFragment.InnerBuyCallback {
            override fun onClose(fragment: Fragment, result: Boolean) {
                // Only a false result notifies the presenter; the fragment is removed and the
                // field cleared whatever the result, so the next call builds a new one.
                if (result.not()) {
                    presenter.onInnerBuyPageClosed()
                }
                fm.beginTransaction().remove(buyFragment).commitAllowingStateLoss()
                this@DramaMainFragment.innerBuyFragment = null
            }
        })
        fm.beginTransaction().add(R.id.fra_container, buyFragment)
            .setMaxLifecycle(buyFragment, Lifecycle.State.RESUMED).commitAllowingStateLoss()
    }

    /**
     * Returns the stored instance when there is one. Otherwise it builds one by route through
     * ARouter, with a page argument and the isNewUser flag: DramaInnerBuyFragmentB when
     * UserGroupTestManager reports any group match, DramaInnerBuyFragment otherwise. The
     * navigation() result is cast to that class, so the route must resolve to it.
     */
    private fun innerBuyFragment(isNewUser: Boolean): AbDramaInnerBuyFragment<*> {
        if (innerBuyFragment == null) {
            val pageArgument = if (isNewUser) {
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            } else {
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            }
            val inner = if (UserGroupTestManager.instance.hasAnyGroupMatch()) {
                ARouter.getInstance().build(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                    .withString(
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                        pageArgument
                    )
                    .withBoolean(StringDecoder.decode(byteArrayOf(), byteArrayOf()), isNewUser)
                    .navigation() as DramaInnerBuyFragmentB
            } else {
                ARouter.getInstance().build(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                    .withString(
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                        pageArgument
                    )
                    .withBoolean(StringDecoder.decode(byteArrayOf(), byteArrayOf()), isNewUser)
                    .navigation() as DramaInnerBuyFragment
            }
            innerBuyFragment = inner
        }

        return innerBuyFragment!!
    }

    /**
     * 新人红包领取成功弹框
     */
    val newUserRedPocketSuccessDialog: RedPocketSuccessDialog by lazy {
        // Built on first access with requireActivity(), which throws if the fragment is not
        // attached at that moment; both award paths share this one instance.
        RedPocketSuccessDialog(requireActivity())
    }

    /**
     * A show event fades the mask in and a hide event fades it out, each using the event's color
     * and duration. For the recharge and history routes, the mask shows only when the current
     * tab's lowercased class name contains a marker for that route; otherwise the event is
     * dropped. A null route falls back to a default string before these comparisons.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun tabMaskEvent(event: MainEventHandlerB) {
        if (event.show) {
            val curFragment =
                (viewPager?.adapter as? TabNewsFragmentFragmentStateAdapter)?.getFragment(
                    selectedPosition
                )
            var pageName = curFragment?.javaClass?.simpleName ?: ""
            pageName = pageName.lowercase()
            val route = event.route ?: StringDecoder.decode(byteArrayOf(), byteArrayOf())
            if (DramaRouterPath.rechargeRoute == route) {
                if (pageName.contains(StringDecoder.decode(byteArrayOf(), byteArrayOf())).not()) {
                    return
                }
            }
            if (DramaRouterPath.historyRoute == route) {
                if (pageName.contains(StringDecoder.decode(byteArrayOf(), byteArrayOf())).not()) {
                    return
                }
            }
            showTabMask(event.hexColor, event.duration)
        } else {
            hideTabMask(event.hexColor, event.duration)
        }
    }

    /**
     * Builds the listener once; only the first onEnd is kept, and later calls return that same
     * listener. The only caller here always passes "hide the mask", so reuse keeps the same
     * effect.
     */
    private fun getHideTabMaskAnimationListener(onEnd: () -> Unit): Animator.AnimatorListener {
        if (hideTabMaskAnimationListener == null) {
            hideTabMaskAnimationListener = object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    onEnd()
                }
            }
        }
        return hideTabMaskAnimationListener!!
    }

    /**
     * Same caching as the hide listener: the first onEnd passed is the one that runs.
     */
    private fun getShowTabMaskAnimationListener(onEnd: () -> Unit): Animator.AnimatorListener {
        if (showTabMaskAnimationListener == null) {
            showTabMaskAnimationListener = object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    onEnd()
                }
            }
        }
        return showTabMaskAnimationListener!!
    }

    /**
     * hexColor 16进制颜色值
     */
    private fun showTabMask(hexColor: String?, animatorDuration: Long) {
        // Sets the color only when one is given, so a null or empty color keeps the previous
        // background; Color.parseColor throws on a malformed color string. The mask becomes
        // visible before its alpha fades to 1, and the navigation bar turns black.
        tabContainerMask?.apply {
            if (!hexColor.isNullOrEmpty()) {
                setBackgroundColor(Color.parseColor(hexColor))
            }
            visibility = View.VISIBLE
            activity?.run {
                BarUtils.setNavBarColor(
                    this,
                    ContextCompat.getColor(this@apply.context, R.color.color_000000)
                )
            }
            animate()?.apply {
                this.cancel()
                alpha(1f)
                // The view's ViewPropertyAnimator is shared with hideTabMask; clearing the
                // listener stops the hide listener from setting the mask GONE when this show fade
                // ends.
                setListener(null)
                setDuration(animatorDuration)
                interpolator = LinearInterpolator()
                start()
            }

        }
    }

    private fun hideTabMask(hexColor: String?, animatorDuration: Long) {
        // Fades alpha to 0 with deceleration, and the end listener sets the mask GONE so taps
        // reach the tab bar again. The navigation bar turns white right away, not when the fade
        // ends.
        tabContainerMask?.apply {
            if (!hexColor.isNullOrEmpty()) {
                setBackgroundColor(Color.parseColor(hexColor))
            }
            activity?.run {
                BarUtils.setNavBarColor(
                    this,
                    ContextCompat.getColor(this@apply.context, R.color.color_ffffff)
                )
            }
            animate()?.apply {
                this.cancel()
                alpha(0f)
                setListener(getHideTabMaskAnimationListener { visibility = View.GONE })
                setDuration(animatorDuration)
                interpolator = DecelerateInterpolator(1.0f)
                start()
            }
        }
    }
}

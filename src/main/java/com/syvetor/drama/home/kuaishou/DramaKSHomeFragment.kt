/*
 * Shows a balance header and hosts a content-page fragment inside container_layout. When the view
 * is created it fills the header labels, shows the loading view and starts requestData.
 * requestData chains two DataCenter callbacks: first the unlock episode config, then the new-user
 * check. It then builds the content page through the component service, swaps that page into the
 * container and hides the loading view. Each resume forwards the resume to the hosted child and
 * asks the presenter for the balance, which comes back through balanceInfoCallback.
 */
package com.syvetor.drama.home.kuaishou

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.drama.R
import com.syvetor.drama.base.BasePresenterFragment
import com.syvetor.drama.constant.DramaRouterPath
import com.syvetor.drama.datacenter.DataCenter
import com.syvetor.drama.play.DramaPlayActivity

import unnamed.AppConfigResponse
import unnamed.AppInfo
import unnamed.DramaDataFragment
import unnamed.DramaHomeView
import unnamed.i1ilill

class DramaKSHomeFragment : BasePresenterFragment<DramaKSHomePresenter>(), DramaHomeView, DramaDataFragment {

    private val TAG = i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf())

    /**
     * Each lazy lookup runs once, at first access, and keeps its result for the fragment's
     * lifetime, including null if view was not set yet.
     */
    private val myPocketTextTv by lazy {
        view?.findViewById<TextView>(R.id.my_pocket_text_tv)
    }

    private val amountTv by lazy {
        view?.findViewById<TextView>(R.id.amount_tv)
    }

    private val amountUnitTv by lazy {
        view?.findViewById<TextView>(R.id.amount_unit_tv)
    }

    private val withdrawTv by lazy {
        view?.findViewById<TextView>(R.id.withdraw_tv)
    }

    private val containerLayout by lazy {
        view?.findViewById<View>(R.id.container_layout)
    }

    private val pageLoadingView by lazy {
        view?.findViewById<View>(R.id.page_loading)
    }

    /**
     * Stays null until requestData's callback builds the content page, so early resumes skip it.
     */
    private var ksTubePageFragment: Fragment? = null

    /**
     * Links the presenter both ways so that requestBalanceInfo results reach balanceInfoCallback
     * on this fragment.
     */
    override fun newBasePresenter(): DramaKSHomePresenter {
        presenter = DramaKSHomePresenter()
        presenter.view = this
        return presenter
    }

    override fun layoutResID(): Int {
        return R.layout.gz_drama_ks_home_fragment
    }

    private fun initView() {
        myPocketTextTv?.setText(i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf()))
        amountUnitTv?.setText(i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf()))
        withdrawTv?.setText(i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf()))
        withdrawTv?.setOnClickListener {
            //跳转到提现界面
            DramaRouterPath.jumpToWithDraw(activity)
        }
    }

    override fun onResume() {
        super.onResume()
        // The child is created asynchronously, so it is resumed only once it exists and is added.
        ksTubePageFragment?.let {
                if(it.isAdded){
                    ksTubePageFragment?.onResume()
                    it.setUserVisibleHint(true)
                }
        }

        // Runs on every resume, so the amount is refreshed each time the fragment comes back to
        // the front.
        presenter.requestBalanceInfo()
        i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf())
    }


    override fun balanceInfoCallback(balanceInfo: AppConfigResponse.BalanceInfo) {
        i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf())
        // The balance text is shown exactly as it is received.
        amountTv?.text = balanceInfo.showBalance
    }

    override fun showLoading() {
        pageLoadingView?.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        pageLoadingView?.visibility = View.GONE
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        // Loading is shown before the asynchronous request, and requestData hides it when its
        // callbacks finish.
        showLoading()
        requestData()
    }

    /**
     * 请求数据
     */
    private fun requestData() {
        // The config is fetched first, and the new-user check runs only inside its callback.
        DataCenter.getInstance().requestUnlockEpisodeConfig { unlockEpisodeCount ->
            DataCenter.getInstance().checkNewUserNow { newUser ->

                try {
                    // A new user gets Int.MAX_VALUE. Otherwise the configured count is used: 5
                    // gives 5, and null gives 0.
                    val newUserNowEpisodeCount = if (newUser) {
                        //一直投放
                        Int.MAX_VALUE
                    } else {
                        //按照后台配置的参数
                        unlockEpisodeCount ?: 0
                    }
                    val contentPageProxy =
                        ComponentManager.getInstance().getDramaKSService().createKsContentPage(
                            context, AppInfo.getInstance().getAppConfig().getKsPosId(), newUserNowEpisodeCount,
                            1,
                            { request ->
                                if (request != null) {
                                    // The play screen opens only for a non-null request while the
                                    // fragment still has a context.
                                    context?.let {
                                        DramaPlayActivity.startDramaPlayWithRequest(it, request)
                                    }
                                }
                            }
                        )
                    ksTubePageFragment = contentPageProxy.fragment
                    ksTubePageFragment?.let {
                        // replace keeps only one child in the container. commitAllowingStateLoss
                        // lets the commit go through even if the callback arrives after the state
                        // was saved.
                        childFragmentManager.beginTransaction().replace(R.id.container_layout, it)
                            .commitAllowingStateLoss()
                    }
                } catch (e: Exception) {
                }
                // Runs after the try block whether page creation succeeded or threw.
                hideLoading()
            }
        }
    }

    override fun getDramaDataTop(): Int {
        // Returns 0 when the view or the container is missing.
        return containerLayout?.top ?: 0
    }
}

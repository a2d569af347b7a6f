package com.syvetor.drama.play

import android.app.Activity
import com.syvetor.drama.a.style.CPOnSPage
import com.syvetor.drama.datacenter.DataCenter
import com.syvetor.drama.model.DramaNetModel
import com.syvetor.drama.util.OperateModeUtil
import com.syvetor.drama.util.WithdrawUtil
import unnamed.AdController
import unnamed.AdListener
import unnamed.AnalyticsReporter
import unnamed.AppConfigResponse
import unnamed.DramaItem
import unnamed.DramaQuery
import unnamed.MainThreadRunner
import unnamed.StringDecoder
import unnamed.UserGroupStrings
import unnamed.UserInfo2

class DramaPlayPresenter {

    object AddMovieTicketByOverHandler : (String) -> Unit {
        override fun invoke(error: String) {
            // Errors of this request are ignored.
        }
    }

    class AddMovieTicketSuccessHandler(private val dramaItem: DramaItem, private val unLockCurrent: Int, private val presenter: DramaPlayPresenter, private val current: Int) : (UserInfo2) -> Unit {
        override fun invoke(result: UserInfo2) {
            result.settings = dramaItem
            val currentDrama = dramaItem.getEpisode(unLockCurrent)
            presenter.host?.addMovieTicketSuccess(result, current, currentDrama)
        }
    }

    class AddMovieTicketErrorHandler(private val dramaItem: DramaItem, private val unLockCurrent: Int, private val presenter: DramaPlayPresenter, private val current: Int) : (String) -> Unit {
        override fun invoke(error: String) {
            val currentDrama = dramaItem.getEpisode(unLockCurrent)
            presenter.host?.addMovieTicketError(error, current, currentDrama)
        }
    }

    class AddMovieTicket5SuccessHandler(private val dramaItem: DramaItem, private val unLockCurrent: Int, private val presenter: DramaPlayPresenter, private val current: Int) : (UserInfo2) -> Unit {
        override fun invoke(result: UserInfo2) {
            result.sessionId = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            result.settings = dramaItem
            val currentDrama = dramaItem.getEpisode(unLockCurrent)
            presenter.host?.addMovieTicketSuccess(result, current, currentDrama)
        }
    }

    class AddMovieTicket5ErrorHandler(private val dramaItem: DramaItem, private val unLockCurrent: Int, private val presenter: DramaPlayPresenter, private val current: Int) : (String) -> Unit {
        override fun invoke(error: String) {
            val currentDrama = dramaItem.getEpisode(unLockCurrent)
            presenter.host?.addMovieTicketError(error, current, currentDrama)
        }
    }

    object WithdrawThresholdHandler : (Boolean, Double, AppConfigResponse.BalanceInfo.WithdrawConfig?) -> Unit {
        override fun invoke(reached: Boolean, balance: Double, config: AppConfigResponse.BalanceInfo.WithdrawConfig?) {
            WithdrawUtil.instance
            val tag = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + reached
            if (reached) {
                AnalyticsReporter.reportWithdrawThreshold((config?.reachMinWithdrawTimes ?: 0) + 1, balance, config?.withdrawTimes ?: 0)
                DataCenter.getInstance().updateCurrentLevel((config?.reachMinWithdrawTimes ?: 0) + 1)
                DramaNetModel.getInstance().reportStatus((config?.reachMinWithdrawTimes ?: 0) + 1)
            }
        }
    }

    class AddMovieTicketBalanceCallback(private val dramaItem: DramaItem, private val presenter: DramaPlayPresenter, private val unLockCurrent: Int, private val current: Int) : (AppConfigResponse.BalanceInfo) -> Unit {
        override fun invoke(balance: AppConfigResponse.BalanceInfo) {
            val oldScore = balance.balance
            val nowDramaItem = dramaItem

            DataCenter.getInstance().addMovieTicketRequest(
                dramaItem = nowDramaItem,
                settings = DramaQuery().apply {
                    if (OperateModeUtil.getInstance().isWeakNetEarnMode()) {
                        presenter.checkWithdrawThreshold(oldScore)
                    }
                    this.heatNum = dramaItem.heatNum.toString()
                    this.unlockNum = unLockCurrent
                    this.episodeSize = dramaItem.episodes?.size ?: 0
                },
                success = AddMovieTicketSuccessHandler(dramaItem, unLockCurrent, presenter, current),
                error = AddMovieTicketErrorHandler(dramaItem, unLockCurrent, presenter, current)
            )
        }
    }

    class RetryLoadListener(private val callback: (adController: AdController?) -> Unit, private val presenter: DramaPlayPresenter, private val adController: AdController) : AdListener() {
        override fun onAdLoaded() {
            super.onAdLoaded()
            callback(adController)
        }

        override fun onAdError(code: String?) {
            super.onAdError(code)
            callback(null)
            MainThreadRunner.runOnMain {
                presenter.refreshUnlockAd()
            }
        }
    }


    class LaunchActivityListener(private val activity: Activity, private val listener: CPOnSPage.DramaListener, private val presenter: DramaPlayPresenter) : CPOnSPage.DramaListener() {
        override fun onAdLoaded() {
            super.onAdLoaded()
            CPOnSPage.show(activity, UserGroupStrings.reportKey, object : CPOnSPage.DramaListener() {
                override fun onAdShow() {
                    super.onAdShow()
                    listener.setAd(ad)
                    listener.onAdShow()
                }

                override fun onAdLoaded() {
                    super.onAdLoaded()
                    listener.setAd(ad)
                    listener.onAdLoaded()
                }

                override fun onAdError(error: String?) {
                    super.onAdError(error)
                    listener.setAd(ad)
                    listener.onAdError(error)
                    MainThreadRunner.runOnMain {
                        openActivityInPresenter(presenter, activity)
                    }
                }

                override fun onAdRetry() {
                    super.onAdRetry()
                    MainThreadRunner.runOnMain {
                        restartPresenterActivity(presenter, activity)
                    }
                }
                private fun openActivityInPresenter(presenter: DramaPlayPresenter, activity: Activity) {
                    presenter.preloadUnLockShowKPA(activity)
                }
                
                private fun restartPresenterActivity(presenter: DramaPlayPresenter, activity: Activity) {
                    presenter.preloadUnLockShowKPA(activity)
                }
            })
        }

        override fun onAdError(error: String?) {
            super.onAdError(error)
            listener.setAd(ad)
            listener.onAdError(error)
            MainThreadRunner.runOnMain {
                launchPresenterActivity(presenter, activity)
            }
        }
        
        private fun launchPresenterActivity(presenter: DramaPlayPresenter, activity: Activity) {
            presenter.preloadUnLockShowKPA(activity)
        }
    }
}

/*
 * Builds route strings for a drama feature and opens them through ARouter, each time passing the
 * chosen route as a string extra along with boolean flags. The route values are worked out once,
 * when the object is first used. Some start from a base that depends on the region, and the rest
 * start from the device's region code. Some jump methods add the partner ID at call time.
 * jumpToWithDraw waits for the operate mode callback and, outside MODE_FIFTH, for DataCenter's
 * drama info before it picks a destination.
 */
package com.syvetor.drama.constant

import android.app.Activity
import android.text.TextUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.drama.datacenter.DataCenter
import com.syvetor.drama.util.OperateModeUtil
import com.syvetor.drama.web.DramaCommonWebView
import unnamed.AnalyticsReporter
import unnamed.AppConstants6
import unnamed.AppContext
import unnamed.DeviceInfoUtils
import unnamed.StringDecoder

object DramaRouterPath {

    /**
     * Only currentBasePath reads these two values. They must stay declared above the routes built
     * from them, because object properties are set in declaration order and an earlier reference
     * would read null.
     */
    val defaultBasePath = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    val alternateBasePath = StringDecoder.decode(byteArrayOf(), byteArrayOf())

    /**
     * Evaluated once at object initialisation, so a region change after first access does not
     * alter basePath, fullRootPath or withdrawRoute.
     */
    val basePath = currentBasePath() + StringDecoder.decode(byteArrayOf(), byteArrayOf())
    val fullRootPath = currentBasePath() + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + AppConstants6.CONFIG_VALUE_44
    val withdrawRoute = currentBasePath() + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + AppConstants6.CONFIG_VALUE_44
    /**
     * The region code is read from the application context a single time, and every route below
     * that starts with it is fixed after that.
     */
    val loginRoute = DeviceInfoUtils.getRegionCode(AppContext.getApplication()) + StringDecoder.decode(byteArrayOf(), byteArrayOf())
    val walletRoute = DeviceInfoUtils.getRegionCode(AppContext.getApplication()) + StringDecoder.decode(byteArrayOf(), byteArrayOf())

    val rechargeRoute = DeviceInfoUtils.getRegionCode(AppContext.getApplication()) + StringDecoder.decode(byteArrayOf(), byteArrayOf())

    val rewardRoute = DeviceInfoUtils.getRegionCode(AppContext.getApplication()) + StringDecoder.decode(byteArrayOf(), byteArrayOf())

    val historyRoute = DeviceInfoUtils.getRegionCode(AppContext.getApplication()) + StringDecoder.decode(byteArrayOf(), byteArrayOf())

    val dramaDetailRoute = DeviceInfoUtils.getRegionCode(AppContext.getApplication()) + StringDecoder.decode(byteArrayOf(), byteArrayOf())

    val homeRoute = DeviceInfoUtils.getRegionCode(AppContext.getApplication()) + StringDecoder.decode(byteArrayOf(), byteArrayOf())

    val defaultFallbackRoute = DeviceInfoUtils.getRegionCode(AppContext.getApplication()) + StringDecoder.decode(byteArrayOf(), byteArrayOf())

    val shareRoute = DeviceInfoUtils.getRegionCode(AppContext.getApplication()) + StringDecoder.decode(byteArrayOf(), byteArrayOf())

    /**
     * Returns alternateBasePath when DeviceInfoUtils.isSameRegionC() is true, and defaultBasePath
     * otherwise.
     */
    private fun currentBasePath(): String = if (DeviceInfoUtils.isSameRegionC())
        alternateBasePath else defaultBasePath

    /**
     * Adds a decoded separator and the caller's string to shareRoute, so an argument "abc" gives
     * shareRoute plus the separator plus "abc".
     */
    fun buildRouteWithSuffix(string: String): String {
        return shareRoute + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + string
    }

    fun jumpToDrama(accId: String) {
        // When accId is null-free but empty (""), the bare defaultFallbackRoute is passed, with no
        // separator and no ID.
        val finalAccId = if (!TextUtils.isEmpty(accId)) {
            defaultFallbackRoute + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + accId
        } else defaultFallbackRoute
        ARouter.getInstance()
            .build(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            .withString(StringDecoder.decode(byteArrayOf(), byteArrayOf()), finalAccId)
            .withBoolean(StringDecoder.decode(byteArrayOf(), byteArrayOf()), true)
            .navigation()
    }

    /**
     * 创建完整路径
     */
    fun buildFullPath(): String {
        // The partner ID is fetched on every call rather than cached, so it reflects the
        // provider's current value.
        val partnerId = ComponentManager.getInstance().getAppInfoProvider().getPartnerId()
        return basePath + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + AppConstants6.CONFIG_VALUE_44 + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + partnerId
    }

    /**
     * 跳转到我的提现界面
     */

    fun jumpToWithDraw(activity: Activity?) {
        // Nothing navigates until getOperateMode invokes this callback, and the activity may be
        // null by then.
        OperateModeUtil.getInstance().getOperateMode { opCode ->
            if (opCode == OperateModeUtil.MODE_FIFTH) {
                // In MODE_FIFTH the app start is reported before navigating to loginRoute plus a
                // decoded suffix, and DataCenter is not consulted.
                AnalyticsReporter.reportAppStart()
                ARouter.getInstance()
                    .build(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                    .withString(
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                        loginRoute +
                                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    )
                    .withBoolean(StringDecoder.decode(byteArrayOf(), byteArrayOf()), true)
                    .navigation()
            } else {
                // The drama result picks one of three outcomes: the home route, a web page, or the
                // detail route when no drama comes back.
                DataCenter.getInstance().requestDramaInfo { drama ->

                    if (drama != null) {
                        // The keyword check is made first, so a drama that matches it goes to
                        // homeRoute even if shouldOpenWebView would also return true.
                        if (DataCenter.getInstance().containsKeyword(drama)) {
                            ARouter.getInstance()
                                .build(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                                .withString(StringDecoder.decode(byteArrayOf(), byteArrayOf()), homeRoute)
                                .withBoolean(StringDecoder.decode(byteArrayOf(), byteArrayOf()), true)
                                .navigation()
                        } else if (DataCenter.getInstance().shouldOpenWebView(drama)) {
                            // The page opens only when an activity was supplied. If neither check
                            // passes, this branch does not navigate.
                            activity?.let { DramaCommonWebView.getInstance().openWebPage(it) }
                        }
                    } else {
                        // A null drama leads to dramaDetailRoute.
                        ARouter.getInstance()
                            .build(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                            .withString(StringDecoder.decode(byteArrayOf(), byteArrayOf()), dramaDetailRoute)
                            .withBoolean(StringDecoder.decode(byteArrayOf(), byteArrayOf()), true)
                            .navigation()
                    }
                }
            }
        }
    }

    fun fuLiPage(ka: (String) -> Unit) {
        // The callback ignores the mode value, so ka receives rewardRoute whichever mode is
        // reported, once getOperateMode calls back.
        OperateModeUtil.getInstance().getOperateMode { ka(rewardRoute) }
    }


    fun jumpToWithdrawPage() {
        // The path is withdrawRoute, a decoded separator and the current partner ID. The first
        // boolean extra is false and the second is true.
        ARouter.getInstance()
            .build(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            .withString(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                withdrawRoute +
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()) +
                        ComponentManager.getInstance().getAppInfoProvider().getPartnerId()
            )
            .withBoolean(StringDecoder.decode(byteArrayOf(), byteArrayOf()), false)
            .withBoolean(StringDecoder.decode(byteArrayOf(), byteArrayOf()), true)
            .navigation()
    }

    fun jumpToDramaDetail() {
        // Has the same shape as jumpToWithdrawPage but starts from fullRootPath, not
        // dramaDetailRoute.
        ARouter.getInstance()
            .build(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            .withString(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                fullRootPath +
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()) +
                        ComponentManager.getInstance().getAppInfoProvider().getPartnerId()
            )
            .withBoolean(StringDecoder.decode(byteArrayOf(), byteArrayOf()), false)
            .withBoolean(StringDecoder.decode(byteArrayOf(), byteArrayOf()), true)
            .navigation()
    }
}

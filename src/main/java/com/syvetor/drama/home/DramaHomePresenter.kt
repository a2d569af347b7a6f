/*
 * Presenter for the drama home screen. Each request method asks DataCenter or the component
 * manager's user service and forwards the result to callback; destroy nulls callback, so late
 * results are dropped. Binding runs requestUserBindInfo, then authorize, then requestPlayInfo
 * (bindAuthInfo), then requestUserInfo(false). The user info is then saved to MMKV and passed to
 * dispatchUserBindInfo. The bindInfoLoaded flag makes sure a bound name is reported once per bound
 * state and stops repeat authorization.
 */
package com.syvetor.drama.home

import android.content.Context

import com.alibaba.fastjson.JSON
import com.android.volley.VolleyError
import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.drama.datacenter.DataCenter

import org.json.JSONObject

import unnamed.AlipayResult
import unnamed.AppUtils
import unnamed.AuthCallback
import unnamed.BasePresenter
import unnamed.DramaHomeView
import unnamed.MmkvHelper
import unnamed.StringDecoder
import unnamed.ToastUtils2
import unnamed.UserInfo
import unnamed.UserInfo3
import unnamed.UserInfoCallback

class DramaHomePresenter : BasePresenter {
    var callback: DramaHomeView? = null

    override fun resume() {
    }

    override fun pause() {

    }

    override fun destroy() {
        callback = null
    }

    /**
     * 检测并更新用户等级
     */
    fun checkAndRefreshUserLevel() {
        DataCenter.getInstance().requestUserMode { userMode ->
            if (DataCenter.getInstance().containsLotteryFlag(userMode)) {
                // The level is refreshed only when the user mode carries the lottery flag.
                // Afterwards requestUserMode pushes the updated mode to callback.
                DataCenter.getInstance().refreshUserLevel { requestUserMode() }
            }
        }
    }

    fun requestAllDramaListByHeatType(){
        DataCenter.getInstance().loadAllDramaList { list->
            callback?.allDramaListByHeatTypeCallback(list)
        }
    }


    private fun requestPlayInfo(context: Context, authResult: AlipayResult) {
        // The returned playInfo is not read. On success, user info is fetched with ignoreCache
        // false, which skips the local MMKV read.
        ComponentManager.getInstance().getUserService().bindAuthInfo(authResult, { playInfo ->
            requestUserInfo(false)
        }, { error ->
            showErrorToast(context, error)
        })
    }

    /**
     * True once a non-empty bindInfo has been reported. requestUserBindInfo checks it to skip
     * re-authorization, and dispatchUserBindInfo checks it to suppress duplicate reports.
     */
    private var bindInfoLoaded = false
    private fun dispatchUserBindInfo(userInfo: UserInfo3) {
        val bindInfo = userInfo.bindInfo
        if (bindInfo.isNullOrEmpty()) {
            if (bindInfoLoaded) {
                bindInfoLoaded = false
            }
            // An empty bind is reported as "" on every call. The flag is reset first, so a later
            // bind is reported again.
            callback?.userBindInfoCallback("")
        } else {
            if (!bindInfoLoaded) {
                bindInfoLoaded = true
                // bindName is used unless it is null or empty. For example, bindName "" with
                // fallbackName "A" reports "A".
                callback?.userBindInfoCallback(
                    if (userInfo.bindName.isNullOrEmpty()) userInfo.fallbackName else userInfo.bindName
                )
            }
        }
    }

    fun requestUserBindInfo() {
        if (bindInfoLoaded) return
        val context = AppUtils.getApplication()
        // Without the permission, a toast is shown and authorize is never called.
        if (!AppUtils.isPermissionGrantedFor(context)) {
            ToastUtils2.showToast(AppUtils.getApplication(), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            return
        }
        ComponentManager.getInstance().getUserService().authorize(context, object : AuthCallback {
            override fun onResult(authResult: AlipayResult?) {
                // A null result stops the flow with a toast instead of binding.
                if (authResult == null) {
                    ToastUtils2.showToast(AppUtils.getApplication(), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                } else {
                    requestPlayInfo(context,authResult)
                }
            }

            override fun onCancel() {
                ToastUtils2.showToast(AppUtils.getApplication(), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            }

            override fun onError(error: String?) {
                ToastUtils2.showToast(AppUtils.getApplication(), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            }

        })

    }

    fun requestBalanceInfo() {
        DataCenter.getInstance().getBalanceInfo { bInfo ->
            callback?.balanceInfoCallback(bInfo)
        }
    }

    private fun showErrorToast(context: Context, error: String?){
        ToastUtils2.showToast(context, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
    }

    fun requestDramaListHistory() {
        DataCenter.getInstance().requestDramaListHistory { data ->
            callback?.dramaListHistoryCallback(data)
        }
    }

    fun requestUserMode() {
        DataCenter.getInstance().requestUserMode { userMode ->
            callback?.userModeCallback(userMode)
        }
    }

    fun requestUserInfo(ignoreCache: Boolean) {
        if (ignoreCache) {
            // When the flag is true, the MMKV copy is tried first. A non-empty entry that parses
            // is dispatched, and the method returns without asking the user service.
            val key = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            val cacheData = MmkvHelper.readValue(org.json.JSONObject().apply {
                put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), key)
            }
            )
            if (!cacheData.isNullOrEmpty()) {
                // If parsing yields null, execution falls through to the user service request
                // below.
                JSON.parseObject(cacheData, UserInfo3::class.java)?.let {
                    dispatchUserBindInfo(it)
                    return
                }
            }
        }
        ComponentManager.getInstance().getUserService().getUserInfo(object : UserInfoCallback {
            override fun onSuccess(userInfo: UserInfo3?) {
                // A null result leaves both the cache and callback untouched.
                if (userInfo == null) return
                val key = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                // The cache is written before dispatch, so a later requestUserInfo(true) can reuse
                // this result. userInfo is serialized with fastjson and re-wrapped as a
                // JSONObject.
                MmkvHelper.saveValue(org.json.JSONObject().apply {
                    put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), key)
                    put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), JSONObject(JSON.toJSONString(userInfo)))
                }
                )
                dispatchUserBindInfo(userInfo)
            }

            // Failures are not reported to callback, so no bind state changes.
            override fun onFailure(error: String?) {
            }

        }, ignoreCache)

    }


}

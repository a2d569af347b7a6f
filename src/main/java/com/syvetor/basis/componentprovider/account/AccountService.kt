/*
 * Each method first checks the type of the object it was given. A callback of the wrong type is
 * dropped without any reply. Auth data of the wrong type ends in failure(null). Sign-in results
 * and user info come back asynchronously through the callbacks or lambdas the caller passed.
 */
package com.syvetor.basis.componentprovider.account

import android.content.Context
import com.syvetor.basis.componentprovider.UserComponents
import com.syvetor.basis.componentprovider.account.alipay.AlipayAuthBean
import unnamed.AccountApi
import unnamed.AlipayResult
import unnamed.AuthCallback
import unnamed.LoginCallback2
import unnamed.LoginServiceImpl
import unnamed.UserInfo
import unnamed.UserInfoCallback
import unnamed.UserInfoManager

/**
 * The account service ComponentManager hands out: sign-in through LoginServiceImpl (WeChat via Umeng share),
 * the signed-in user and the bind info through UserInfoManager, bindings and the login upload through AccountApi.
 * Nobody is signed in until a sign-in succeeds.
 */
object AccountService : UserComponents {

    /**
     * authorize and login are the same call.
     */
    override fun authorize(context: Context?, callback: Any?) {
        login(context, callback)
    }

    override fun login(context: Context?, callback: Any?) {
        // Any callback other than an AuthCallback, null included, is ignored and nothing is
        // reported.
        if (callback is AuthCallback) {
            LoginServiceImpl.getInstance().loginByQuickAuth(context, callback)
        }
    }

    override fun requestUserInfo(callback: Any?, refresh: Boolean) {
        // The LoginCallback2 result is forwarded: success passes the UserInfo on, which may be
        // null, and failure passes the message.
        val userInfoCallback = callback as? UserInfoCallback ?: return
        UserInfoManager.getInstance().getLoginInfoAsync(object : LoginCallback2 {
            override fun onSuccess(info: UserInfo?) {
                userInfoCallback.onUserInfo(info)
            }

            override fun onFailure(msg: String?) {
                userInfoCallback.onError(msg)
            }
        })
    }

    override fun getUserInfo(callback: Any?, refresh: Boolean) {
        if (callback is UserInfoCallback) {
            UserInfoManager.getInstance().fetchUserInfo(callback)
        }
    }

    override fun bindAuthInfo(authInfo: Any?, success: (Any?) -> Unit, failure: (String?) -> Unit) {
        // Anything but an AlipayAuthBean goes on to loginWithAuthResult. There, anything but an
        // AlipayResult fails with a null message.
        if (authInfo !is AlipayAuthBean) {
            loginWithAuthResult(authInfo, success, failure)
            return
        }
        // The catch covers only errors thrown while making the call. Errors that arrive later
        // reach failure through the error lambda as that error's message.
        try {
            AccountApi.getInstance().bindAlipayAccount(authInfo, { success(it) }, { failure(it.message) })
        } catch (e: Exception) {
            failure(e.message)
        }
    }

    override fun loginWithAuthResult(authResult: Any?, success: (Any?) -> Unit, failure: (String?) -> Unit) {
        if (authResult !is AlipayResult) {
            failure(null)
            return
        }
        // Six fields of the auth result are copied one for one into a new UserInfo, which is then
        // submitted through AccountApi.
        val userInfo = UserInfo()
        userInfo.openId = authResult.openId
        userInfo.unionId = authResult.unionId
        userInfo.accessToken = authResult.accessToken
        userInfo.nickName = authResult.nickname
        userInfo.avatarUrl = authResult.headImgUrl
        userInfo.gender = authResult.gender
        try {
            AccountApi.getInstance().submitOrderInfo(userInfo, { success(it) }, { failure(it.message) })
        } catch (e: Exception) {
            failure(e.message)
        }
    }
}

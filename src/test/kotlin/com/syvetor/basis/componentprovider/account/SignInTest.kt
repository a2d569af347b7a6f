package com.syvetor.basis.componentprovider.account

import android.app.Activity
import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.basis.componentprovider.account.alipay.AlipayAuthBean
import com.syvetor.drama.datacenter.SignedInConfig
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import unnamed.AlipayLoginCallback
import unnamed.AlipayResult
import unnamed.AuthCallback
import unnamed.LoginCallback2
import unnamed.ShareInfo
import unnamed.UserInfo
import unnamed.UserInfoManager

/** Signing in (WeChat through the user service, Alipay through UserInfoManager) reports "not signed in". */
@RunWith(RobolectricTestRunner::class)
class SignInTest {

    private val answers = mutableListOf<String>()

    /** UserInfoManager is kept for the whole run: leave the next test a fresh one. */
    @After
    fun forgetLogin() = UserInfoManager.resetInstance()

    @Test
    fun weChatSignInThroughTheUserServiceReportsFailure() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val userService = ComponentManager.getInstance().getUserService()

        userService.authorize(activity, object : AuthCallback {
            override fun onCancel() {
                answers.add("cancel")
            }

            override fun onResult(authResult: AlipayResult?) {
                answers.add("signed in")
            }

            override fun onError(error: String?) {
                answers.add("error")
            }
        })
        ShadowLooper.idleMainLooper()

        assertEquals(listOf("error"), answers)
        assertNull(userService.getUserId())
    }

    // A WeChat sign-in result (as DramaHomePresenter.requestPlayInfo hands it on) is bound through the account
    // request; with no account server the request fails and the failure carries the network's reason
    @Test
    fun bindingAWeChatResultAsksTheAccountServer() {
        ComponentManager.getInstance().getUserService().bindAuthInfo(AlipayResult().apply { openId = "o1" },
            { answers.add("bound") }, { answers.add("bind failed: ${it != null}") })
        SignedInConfig.idleUntil { answers.isNotEmpty() }
        assertEquals(listOf("bind failed: true"), answers)
    }

    // Asking for the device's login info waits for the account server's answer; an answer without the login info
    // (its key is hidden: "") tells the waiting caller that it failed
    @Test
    fun aLoginAnswerWithoutTheLoginInfoTellsTheCallerItFailed() {
        UserInfoManager.resetInstance()
        UserInfoManager.getInstance().getLoginInfoAsync(object : LoginCallback2 {
            override fun onSuccess(info: UserInfo?) { answers.add("signed in") }
            override fun onError(msg: String?) { answers.add("error") }
        })
        UserInfoManager::class.java.getDeclaredMethod("handleLoginResponse", JSONObject::class.java)
            .apply { isAccessible = true }.invoke(UserInfoManager.getInstance(), JSONObject())
        assertEquals(listOf("error"), answers)
    }

    // Alipay's answer without its result part (a cancelled sign-in) is read as an answer with no token
    @Test
    fun anAlipayAnswerWithoutItsResultHasNoToken() {
        assertNull(ShareInfo(mapOf("resultStatus" to "6001"), true).token)
    }

    @Test
    fun alipaySignInReportsFailure() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        UserInfoManager.getInstance().loginWithAlipay(activity, object : AlipayLoginCallback {
            override fun onSuccess(result: AlipayAuthBean?) {
                answers.add("signed in")
            }

            override fun onError(message: String?) {
                answers.add("error")
            }

            override fun onCancel() {
                answers.add("cancel")
            }
        })
        ShadowLooper.idleMainLooper()

        assertEquals(listOf("error"), answers)
    }
}

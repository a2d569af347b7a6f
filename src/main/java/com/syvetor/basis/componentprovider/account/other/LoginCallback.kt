package com.syvetor.basis.componentprovider.account.other

/** The answer of a sign-in: the way the user signed in, or an error. */
interface LoginCallback {
    enum class LOGIN_STYLE { WEIXIN, ALIPAY, PHONE }

    fun onResult(style: LOGIN_STYLE)

    fun onError()
}

/*
 * Coordinates login and user-info lookup through the shared account service, keeping fetched user
 * info in MMKV as JSON. UserCenter is used as a lazily created singleton. login checks a
 * permission, runs the service's auth flow, exchanges the result through loginWithAuthResult and
 * then calls loadUserInfo. CacheUserInfoCallback sits between the service and the caller and
 * stores each non-null result before handing it on, so later loadUserInfo calls with refresh set
 * can read it back.
 */
package com.syvetor.drama.datacenter

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.syvetor.basis.componentprovider.ComponentManager
import org.json.JSONObject
import unnamed.AlipayResult
import unnamed.AppUtils
import unnamed.AuthCallback
import unnamed.MmkvHelper
import unnamed.StringDecoder
import unnamed.ToastUtils
import unnamed.UserInfo
import unnamed.UserInfoCallback

class UserCenter {


    companion object {
        private const val TIMEOUT_MS = 30000L // 30秒
        private const val CACHE_EXPIRE_MS = 600000L // 10分钟
        private const val MAX_TIME = Long.MAX_VALUE
        private const val MIN_TIME = Long.MIN_VALUE
        const val TYPE_REFRESH = 2
        /**
         * lazy is synchronized by default, so concurrent getInstance calls share one UserCenter.
         */
        private val dataCenter = lazy { UserCenter() }
        fun getInstance() = dataCenter.value

        const val TYPE_LOGIN = 1
        private val lookupKey = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }


    /**
     * Wraps the caller's callback so user info from the account service is stored before it is
     * delivered.
     */
    private class CacheUserInfoCallback(private val callback: ((UserInfo?) -> Unit)?) :
        UserInfoCallback {
        /**
         * Errors end here, so the wrapped callback is not called on failure.
         */
        override fun onError(msg: String?) {
        }

        override fun onUserInfo(i: UserInfo?) {
            //缓存入库
            if (i == null) {
                // A null result is neither stored nor forwarded.
                return
            }
            val request = JSONObject()
            request.put(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )
            request.put(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()), JSONObject(
                    JSON.toJSONString(i)
                )
            )
            MmkvHelper.saveValue(request)
            callback?.invoke(i)
        }

    }

    /**
     * With refresh true, a non-empty stored value is parsed with fastjson and returned without
     * contacting the service; otherwise the service is asked, with refresh passed through, and
     * CacheUserInfoCallback caches its answer.
     */
    fun loadUserInfo(refresh: Boolean, callback: ((UserInfo?) -> Unit)?) {
        if (refresh) {
            val request = JSONObject()
            request.put(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )
            val value = MmkvHelper.readValue(request)
            // TextUtils.isEmpty treats null and an empty string alike, so either falls through to
            // the service.
            if (!TextUtils.isEmpty(value)) {
                val decodeString =
                    value
                //缓存有效
                val userinfo = JSON.parseObject(decodeString, UserInfo::class.java)
                callback?.invoke(userinfo)
                return
            }
        }
        ComponentManager.getInstance().getAccountService().requestUserInfo(CacheUserInfoCallback(callback), refresh)
    }


    fun login(callback: ((UserInfo?) -> Unit)?) {
        // Without the permission only a toast is shown and the callback is never called.
        if (!AppUtils.isPermissionGrantedFor(AppUtils.getApplication())) {
            ToastUtils.show(
                AppUtils.getApplication(),
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )
            return
        }
        val iAccountService = ComponentManager.getInstance().getAccountService()
        iAccountService.login(
            AppUtils.getApplication(),
            object : AuthCallback {
                override fun onCancel() {
                    ToastUtils.show(
                        AppUtils.getApplication(),
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    )
                    callback?.invoke(null)
                }

                override fun onError(errorInfo: String?) {
                    ToastUtils.show(
                        AppUtils.getApplication(),
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    )
                    callback?.invoke(null)
                }

                override fun onResult(result: AlipayResult?) {
                    // A null result shows a toast but, unlike cancel and error, does not invoke
                    // the callback.
                    if (result == null) {
                        ToastUtils.show(
                            AppUtils.getApplication(),
                            StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        )
                        return
                    }
                    // On success, loadUserInfo runs with refresh false, so it goes straight to the
                    // service and the new copy is cached; the failure branch only shows a toast.
                    ComponentManager.getInstance().getAccountService().loginWithAuthResult(result, {
                        loadUserInfo(false, callback)
                    }, { _ ->
                        ToastUtils.show(
                            AppUtils.getApplication(),
                            StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        )
                    })

                }
            })
    }
}

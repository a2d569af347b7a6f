package com.syvetor.drama.datacenter

import android.os.Looper
import android.os.SystemClock
import com.syvetor.drama.util.OperateModeUtil
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf
import unnamed.MmkvProvider
import unnamed.UserInfo
import unnamed.UserInfoManager

/**
 * The state after sign-in and the server's index answer: a signed-in user, DataCenter holding [config] as its fresh
 * index config (and its cached copy), no drama catalogue or operate mode kept from an earlier test.
 */
object SignedInConfig {
    fun answer(config: String) {
        field(UserInfoManager::class.java, "loginInfo").set(UserInfoManager.getInstance(), UserInfo())
        val center = DataCenter.getInstance()
        parse(config)
        MmkvProvider.getInstance().getStore("").encode("", config)
        center.timestamp = SystemClock.elapsedRealtime()
        field(DataCenter::class.java, "dramaInfoList").set(center, null)
        field(OperateModeUtil::class.java, "currentMode").setInt(null, 0)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Hands DataCenter a server answer the way its index request does (the answer's data key is a hidden string);
     * [parsed] hears whether it was taken.
     */
    fun parse(config: String, parsed: (Boolean) -> Unit = {}) {
        DataCenter.Companion::class.java.getDeclaredMethod(
            "parseConfigResponse", Long::class.javaPrimitiveType, DataCenter::class.java,
            Function1::class.java, Boolean::class.javaPrimitiveType, JSONObject::class.java
        ).apply { isAccessible = true }
            .invoke(DataCenter.Companion, -1L, DataCenter.getInstance(), parsed, true, JSONObject().put("", config))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Idles the main looper until [done] (answers cross Rx io threads), at most 10 s. */
    fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private fun field(type: Class<*>, name: String) = type.getDeclaredField(name).apply { isAccessible = true }
}

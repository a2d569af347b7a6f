/*
 * Keeps one process-wide string value, cached in memory and persisted through Staorages under
 * STORE_ID and STORE_KEY, and falls back to the user id when nothing is stored. getValue loads
 * from storage lazily, requestValue fills an empty value before calling back, and navigate opens
 * an ARouter route carrying routePath.
 */
package unnamed

import com.alibaba.android.arouter.launcher.ARouter
import com.syvetor.basis.componentprovider.ComponentManager
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

class RouteValueManager private constructor() {
    /**
     * Copy-on-write, so a listener can be removed while another thread iterates the list.
     */
    val listeners = CopyOnWriteArrayList<(String) -> Unit>()

    val requestFlag = AtomicBoolean(false)
    var routePath: String = i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf())
    fun saveValue(value: String) {
        // 非空值缓存下来并写入存储
        if (value.isNotEmpty()) {
            cachedValue = value
            Staorages
                .getInstance()
                .withId(STORE_ID)
                .encode(STORE_KEY, value)
        }
    }

    /**
     * 读取缓存值，缓存为空时从存储中加载；都没有时返回 ""
     */
    fun getValue(): String {
        // Until a non-empty value exists, every call reads storage again; a null result becomes
        // empty.
        if (cachedValue.isEmpty()) {
            cachedValue = Staorages
                .getInstance()
                .withId(STORE_ID)
                .decodeString(STORE_KEY, "") ?: ""
        }
        return cachedValue
    }


    /**
     * 若当前值为空，先用用户 id 填充并保存，然后回调 callback(value)
     */
    fun requestValue(callback: (String) -> Unit) {
        // If the user id is also empty, saveValue ignores it and the callback receives an empty
        // string.
        if (getValue().isEmpty()) {
            saveValue(fetchUserId())
        }

        // The callback runs synchronously on the caller's thread.
        callback(getValue())
    }

    private fun fetchUserId(): String {
        // 从 ComponentManager 中获取用户 id（组件层）
        return ComponentManager.getInstance().getUserProvider().getUserId() ?: ""
    }


    /**
     * 移除监听器
     */
    fun removeListener(listener: (String) -> Unit) {
        listeners.remove(listener)
    }

    /**
     * routePath 非空时通过 ARouter 跳转，并把 routePath 作为参数传入
     */
    fun navigate() {
        // With an empty routePath, no navigation happens.
        if (routePath.isNotEmpty()) {
            ARouter.getInstance().build(i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf()))
                .withBoolean(i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf()), true)
                .withBoolean(i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf()), true)
                .withString(i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf()), " ")
                .withBoolean(i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf()), false)
                .withBoolean(i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf()), true)
                .withString(i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf()), routePath).navigation()
        }
    }

    private var cachedValue: String = ""
    companion object {
        @JvmField
        val STORE_ID: String = i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf())
        @JvmField
        val STORE_KEY: String = i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf())
        // 单例（线程安全）
        val instance: RouteValueManager = Holder.instance
    }

    /**
     * JVM class initialization creates the single instance once, on first access.
     */
    object Holder {
        val instance = RouteValueManager()
    }

}

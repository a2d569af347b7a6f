/*
 * Runs a (Boolean) callback after login succeeds. If center.checkExpired(maxAgeMs) returns true,
 * the caller gets true at once. Otherwise, concurrent callers share one center.enabled request.
 * The loading flag picks the caller who starts it. Every other callback waits in center.listeners
 * until the result is posted to each of them. onFailure does nothing, so no callback runs on
 * failure.
 */
package com.syvetor.drama.datacenter

import android.os.SystemClock
import unnamed.LoginCallback2
import unnamed.MainThreadExecutor
import unnamed.UserInfo
import unnamed.i1ilill

internal class IndexConfigCallback(
    private val maxAgeMs: Long,
    private val center: DataCenter,
    private val callback: (Boolean) -> Unit,
) : LoginCallback2 {

    override fun onFailure(msg: String?) {
    }

    override fun onSuccess(data: UserInfo?) {
        i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf())
        i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf())
        i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf())
        i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf()) + maxAgeMs
        i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf())
        i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf())
        if (center.checkExpired(maxAgeMs)) {
            MainThreadExecutor.post { notifyCachedSuccess(callback) }
            return
        }
        // Only the first caller starts the request; later callers wait in the listener list
        if (center.loading.compareAndSet(false, true)) {
            i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf())
            i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf())
            i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf())
            i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf())
            // Registered before the request starts, so the starter is in the list when the result
            // is delivered.
            center.listeners.add(callback)
            center.enabled(true) { info ->
                if (info) {
                    // The timestamp only moves on a true result, so a failed load leaves the
                    // previous time in place.
                    center.timestamp = SystemClock.elapsedRealtime()
                }
                MainThreadExecutor.post({
                    i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf())
                    i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf())
                    center.listeners.forEach { listener ->
                        listener?.let {
                            // Each listener is posted separately, so it runs after this task has
                            // cleared the list and reset loading.
                            MainThreadExecutor.post {
                                listener.invoke(info)
                            }
                        }
                    }
                    // The list is cleared before loading goes false, so a caller who then starts a
                    // new request begins with an empty list.
                    center.listeners.clear()
                    center.loading.set(false)
                }, true)
            }
        } else {
            i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf())
            i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf())
            MainThreadExecutor.post({
                queueCallback(center, callback)
            }, true)
        }
    }

    private fun queueCallback(center: DataCenter, callback: (Boolean) -> Unit) {
        // If loading already finished, the list won't be drained until a later request, so a true
        // check answers the caller directly instead of queueing it.
        if (!center.loading.get() && center.checkExpired(Long.MAX_VALUE)) {
            MainThreadExecutor.post { notifyDeferredSuccess(callback) }
            return
        }
        i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf())
        i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf())
        center.listeners.add(callback)
    }

    private fun notifyDeferredSuccess(callback: (Boolean) -> Unit) {
        i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf())
        i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf())
        callback.invoke(true)
    }

    private fun notifyCachedSuccess(callback: (Boolean) -> Unit) {
        i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf())
        i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf())
        callback.invoke(true)
    }
}

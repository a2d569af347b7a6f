/*
 * Process-wide singleton that holds four drama ad wrappers and relays each wrapper's load event to
 * every registered listener. Creating the instance builds the wrappers, each with a decoded
 * position id and the shared relay callback. loadAll starts them, and getValidCaches asks the ad
 * provider about each wrapper's position id and merges the answers into one sorted set.
 */
package com.syvetor.drama.a

import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.basis.componentprovider.syh.bean.ValidCache
import unnamed.StringDecoder

class AHighEcpmPool private constructor() {

    companion object {

        /**
         * The first access to instance runs init, which builds all four wrappers and their
         * controllers.
         */
        private val INSTANCE: AHighEcpmPool by lazy { AHighEcpmPool() }

        val instance: AHighEcpmPool
            get() = INSTANCE
    }

    private val ads = mutableListOf<AHighEcpmDramaA>()

    /**
     * A plain list, so adding the same lambda twice makes it fire twice, and removeListener drops
     * one occurrence matched by equality. Listeners must not add or remove entries during
     * dispatch, since that changes the list while forEach iterates it.
     */
    private val listeners = mutableListOf<(AHighEcpmDramaA) -> Unit>()

    /**
     * Invoked by every wrapper and calls listeners in registration order.
     */
    private val adLoadedCallback: (AHighEcpmDramaA) -> Unit = {
        listeners.forEach { listener -> listener.invoke(it) }
    }

    init {
        ads.add(AHighEcpmDramaA(StringDecoder.decode(byteArrayOf(), byteArrayOf()), adLoadedCallback))
        ads.add(AHighEcpmDramaA(StringDecoder.decode(byteArrayOf(), byteArrayOf()), adLoadedCallback))
        ads.add(AHighEcpmDramaA(StringDecoder.decode(byteArrayOf(), byteArrayOf()), adLoadedCallback))
        ads.add(AHighEcpmDramaA(StringDecoder.decode(byteArrayOf(), byteArrayOf()), adLoadedCallback))
    }

    fun loadAll() {
        ads.forEach { it.load() }
    }

    fun removeListener(listener: (AHighEcpmDramaA) -> Unit) {
        listeners.remove(listener)
    }

    fun addListener(listener: (AHighEcpmDramaA) -> Unit) {
        listeners.add(listener)
    }

    /**
     * The JVM name keeps this getter from clashing with the getValidCaches() function, whose
     * signature would otherwise be identical.
     */
    @get:JvmName("validCacheSet")
    val validCaches: Set<ValidCache>
        get() = getValidCaches()

    fun getValidCaches(): Set<ValidCache> {
        // A sorted set, so ValidCache must be comparable, and entries that compare equal across
        // position ids are kept once.
        val result = sortedSetOf<ValidCache>()
        ads.forEach {
            // Asks the provider for each position id, passing 6 as the second argument; if no id
            // has entries, the result is empty.
            val validCaches = ComponentManager.getInstance().getAdProvider()
                .getValidCaches(it.positionId, 6)
            if (validCaches.isNotEmpty()) {
                result.addAll(validCaches)
            }
        }
        return result
    }
}

/*
 * Turns a freshly fetched drama list into one summary for the first configured heat type and hands
 * it to the caller. When invoked, it measures the time since startElapsedRealtime. It then builds
 * the summary on the background executor from the DataCenter ad config and DataCenter.buildList.
 * The result is posted back to the main thread for the callback.
 */
package com.syvetor.drama.datacenter

import android.os.SystemClock
import unnamed.BackgroundExecutor
import unnamed.DramaItem
import unnamed.DramaSummary
import unnamed.MainThreadRunner
import unnamed.StringDecoder

class AllDramaListByFirstHeatTypeCallback(
    private val startElapsedRealtime: Long,
    private val center: DataCenter,
    private val callback: (List<DramaSummary>) -> Unit
) : (List<DramaItem>) -> Unit {
    override fun invoke(it: List<DramaItem>) {
        StringDecoder.decode(byteArrayOf(),
            byteArrayOf())
        // time spent since the request started
        val costMessage = StringDecoder.decode(byteArrayOf(),
            byteArrayOf()) + (SystemClock.elapsedRealtime() - startElapsedRealtime)

        BackgroundExecutor.getInstance().execute {
            val result: MutableList<DramaSummary> = mutableListOf()

            // If the ad config or its type configs are null, or the configs are empty, result
            // stays empty and the callback still receives an empty list.
            center.getAdConfig()?.let { b ->
                b.dramaTypeConfigs?.let { configs ->
                    if (configs.isNotEmpty()) {
                        // Only the first type config is used; any later ones are ignored.
                        val typeConfig = configs[0]
                        result.add(
                            DramaSummary().apply {
                                type = typeConfig.type
                                typeName = typeConfig.typeName
                                // Excluded ids, special index configs and the whole fetched list
                                // are passed through, so filtering and placement happen inside
                                // DataCenter.buildList.
                                dramaItems = center.buildList(
                                    typeConfig.excludeIds,
                                    typeConfig.type,
                                    typeConfig.typeName,
                                    typeConfig.specialIdxConfigs,
                                    it,
                                )
                            }
                        )
                    }
                }
            }
            MainThreadRunner.post {
                StringDecoder.decode(byteArrayOf(),
                    byteArrayOf())
                val totalCostMessage = StringDecoder.decode(byteArrayOf(),
                    byteArrayOf()) + (SystemClock.elapsedRealtime() - startElapsedRealtime)
                // Runs on the main thread, after the background build has finished.
                callback(result)
            }
        }
    }
}

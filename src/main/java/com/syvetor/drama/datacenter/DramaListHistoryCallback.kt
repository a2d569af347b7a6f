/*
 * Merges viewing history from DataCenter into freshly fetched items on the background executor,
 * then posts the merged list to the main thread. Each history record is matched by dramaId against
 * hots. Records without a match are skipped.
 */
package com.syvetor.drama.datacenter

import unnamed.BackgroundExecutor
import unnamed.DramaItem
import unnamed.MainThreadRunner

class DramaListHistoryCallback(
    private val center: DataCenter,
    private val callback: (List<DramaItem>) -> Unit
) : (List<DramaItem>) -> Unit {
    override fun invoke(hots: List<DramaItem>) {
        BackgroundExecutor.getInstance().execute(
            Runnable {
                val items: MutableList<DramaItem> = ArrayList()
                val history = center.getItemList()
                // A null history delivers an empty list.
                if (history != null) {
                    for (record in history) {
                        val item: DramaItem =
                            center.findItemById(record.dramaId, hots) ?: continue
                        // The matched item takes its last view number, time, unlocked and finished
                        // episodes and view order from the history record.
                        item.gzdpDrama.current = record.lastViewNo
                        item.lastViewNo = record.lastViewNo
                        item.lastViewTime = record.lastViewTime
                        item.unlockEpisodes = record.unLockEpisodes
                        item.finishedEpisodes = record.finishEpisodes
                        item.viewOrder = record.viewOrder
                        items.add(item)
                        // Stops after eight matched items; order follows the history list, not
                        // hots.
                        if (items.size >= 8) break
                    }
                }
                MainThreadRunner.post(
                    Runnable { callback(items) })
            }
        )
    }
}

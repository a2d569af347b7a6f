/*
 * Keeps the items whose gzdpDrama title contains dramaName (case-sensitive). It adds them to
 * dramaItemResult, then posts that whole list to callback on the main thread.
 */
package com.syvetor.drama.datacenter

import unnamed.DramaItem
import unnamed.MainThreadExecutor

class SearchDramaResult(
    private val dramaName: String,
    private val dramaItemResult: MutableList<DramaItem>,
    private val callback: (List<DramaItem>) -> Unit,
) : ((List<DramaItem>) -> Unit) {

    override fun invoke(dramaItem: List<DramaItem>) {
        for (item in dramaItem) {
            val gzdpDrama = item.gzdpDrama
            if (gzdpDrama != null) {
                val name = gzdpDrama.title
                if (name.contains(dramaName)) {
                    // Matches accumulate across calls, because nothing here clears the list.
                    dramaItemResult.add(item)
                }
            }
        }
        MainThreadExecutor.post {
            callback.invoke(dramaItemResult)
        }
    }
}

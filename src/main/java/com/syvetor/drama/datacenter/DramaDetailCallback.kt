/*
 * Switches to the main thread, then gives successCallback the first fetched item, or null when the
 * list is null or empty.
 */
package com.syvetor.drama.datacenter

import unnamed.DramaItem
import unnamed.MainThreadRunner

class DramaDetailCallback(
    private val successCallback: (DramaItem?) -> Unit
) : (List<DramaItem>?) -> Unit {
    override fun invoke(data: List<DramaItem>?) {
        MainThreadRunner.post {
            if (data.isNullOrEmpty()) {
                successCallback(null)
                return@post
            }
            successCallback(data[0])
        }
    }
}

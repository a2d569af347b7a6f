/*
 * Ignores the Boolean result and posts the center's lotteryCount and baseCount, read on the main
 * thread, to callback.
 */
package com.syvetor.drama.datacenter

import unnamed.MainThreadExecutor

internal class UserMovieTicketCallback(
    private val callback: (Int, Int) -> Unit,
    private val center: DataCenter,
) : (Boolean) -> Unit {

    override fun invoke(info: Boolean) {
        MainThreadExecutor.post {
            callback.invoke(center.lotteryCount, center.baseCount)
        }
    }
}

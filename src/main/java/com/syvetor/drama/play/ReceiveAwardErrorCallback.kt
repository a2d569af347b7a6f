/*
 * Stateless singleton used as the failure branch of ReceiveAwardCallback's load.
 */
package com.syvetor.drama.play

object ReceiveAwardErrorCallback : (String) -> Unit{

    override fun invoke(message: String) {
        // Errors are ignored.
    }
}

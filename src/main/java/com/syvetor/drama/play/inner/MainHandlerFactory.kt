/*
 * Supplies a new Handler bound to the main looper on every call.
 */
package com.syvetor.drama.play.inner

import android.os.Handler
import android.os.Looper

/**
 * desc   : 主线程 Handler 工厂
 */
object MainHandlerFactory : () -> Handler {

    override fun invoke(): Handler {
        return Handler(Looper.getMainLooper())
    }
}

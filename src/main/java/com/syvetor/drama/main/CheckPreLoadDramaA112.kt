/*
 * On a true flag, makes four loadSingle calls on the ACompareLoadCenter singleton, each with a
 * freshly decoded key and the activity passed at construction. A false flag leaves it idle.
 */
package com.syvetor.drama.main

import android.app.Activity
import com.syvetor.drama.a.ACompareLoadCenter
import unnamed.Callback2
import unnamed.StringDecoder

class CheckPreLoadDramaA112(private val activity: Activity) : Callback2<Boolean, Int, Unit> {
    /**
     * The code argument is ignored, so only success decides the outcome.
     */
    override operator fun invoke(success: Boolean, code: Int) {
        if (success) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())

            // getInstance is looked up again for each call, so each of the four calls goes to the
            // instance returned at that moment, in top-to-bottom order.
            ACompareLoadCenter.getInstance().loadSingle(StringDecoder.decode(byteArrayOf(), byteArrayOf()), activity)
            ACompareLoadCenter.getInstance().loadSingle(StringDecoder.decode(byteArrayOf(), byteArrayOf()), activity)
            ACompareLoadCenter.getInstance().loadSingle(StringDecoder.decode(byteArrayOf(), byteArrayOf()), activity)
            ACompareLoadCenter.getInstance().loadSingle(StringDecoder.decode(byteArrayOf(), byteArrayOf()), activity)
        }
    }

}

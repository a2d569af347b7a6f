/*
 * A one-argument variant: a true flag leads to a single loadSingle call on the ACompareLoadCenter
 * singleton with a decoded key and the held activity. A false flag does nothing.
 */
package com.syvetor.drama.main

import android.app.Activity
import com.syvetor.drama.a.ACompareLoadCenter
import unnamed.Callback1
import unnamed.StringDecoder

class CheckPreLoadDramaA115(private val activity: Activity) : Callback1<Boolean, Unit> {

    override operator fun invoke(success: Boolean) {
        if (success) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            ACompareLoadCenter.getInstance().loadSingle(StringDecoder.decode(byteArrayOf(), byteArrayOf()), activity)
        }
    }
}

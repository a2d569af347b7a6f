/*
 * When the boolean result is true, shows the CPOnSPage screen for the held activity with
 * UserGroupStrings.reportKey and then asks ACompareLoadCenter to load a single item. A false
 * result does nothing.
 */
package com.syvetor.drama.play

import android.app.Activity

import com.syvetor.drama.a.ACompareLoadCenter
import com.syvetor.drama.a.style.CPOnSPage

import unnamed.StringDecoder
import unnamed.UserGroupStrings

class PreLoadUnLockSuccessAdCallback(private val activity: Activity) : (Boolean) -> Unit{

    override fun invoke(truesuccess: Boolean) {
        if (truesuccess) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            val reportKey = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + UserGroupStrings.reportKey
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            CPOnSPage.show(activity, UserGroupStrings.reportKey)

            // This runs after the page is shown and reuses the activity given at construction.
            ACompareLoadCenter.instance.loadSingle(StringDecoder.decode(byteArrayOf(), byteArrayOf()), activity)
        }
    }
}

/*
 * Takes an integer status code and shows the CPOnSPage screen with UserGroupStrings.reportPath
 * only when the code is 5 or 6. Every other code, including zero and negatives, is ignored.
 */
package com.syvetor.drama.play

import android.app.Activity

import com.syvetor.drama.a.style.CPOnSPage

import unnamed.StringDecoder
import unnamed.UserGroupStrings

class PreloadAOnPauseCodeCallback(private val activity: Activity) : (Int) -> Unit{

    override fun invoke(code: Int) {
        if (code ==
                5 || code == 6) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            val reportPath =
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + UserGroupStrings.reportPath
            CPOnSPage.show(activity, UserGroupStrings.reportPath)

        }
    }
}

/*
 * Takes one of two follow-up paths based on the success flag, and never reads the code argument.
 * On success it makes one loadSingle call, launches CPOnSPage with the report name from
 * UserGroupStrings, and schedules a delayed block. That block records an activity event and calls
 * preLoadSwitchAd. On failure it schedules only that delayed block, with a shorter delay.
 */
package com.syvetor.drama.main

import android.app.Activity
import com.syvetor.drama.a.ACompareLoadCenter
import com.syvetor.drama.a.style.CPOnSPage
import com.syvetor.drama.util.TabSwitchUtil
import unnamed.ActivityEvents
import unnamed.Callback2
import unnamed.MainThreadExecutor
import unnamed.StringDecoder
import unnamed.UserGroupStrings

class CheckPreLoadDramaA114(private val activity: Activity) : Callback2<Boolean, Int, Unit> {
    override operator fun invoke(success: Boolean, code: Int) {
        if (success) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())

            val key = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + UserGroupStrings.instance.getReportName()

            ACompareLoadCenter.getInstance().loadSingle(StringDecoder.decode(byteArrayOf(), byteArrayOf()), activity)
            CPOnSPage.launch(activity, UserGroupStrings.instance.getReportName())
            // The delay is 30 * 1000L = 30000, ten times the 3000 used on failure, so after
            // success the event and preload run later. The lambda captures the activity, which
            // stays referenced until the block runs.
            MainThreadExecutor.postDelayed({
                ActivityEvents.record(activity, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                TabSwitchUtil.getInstance().preLoadSwitchAd(activity)
            }, 30 * 1000L)
        } else {
            MainThreadExecutor.postDelayed({
                ActivityEvents.record(activity, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                TabSwitchUtil.getInstance().preLoadSwitchAd(activity)
            }, 3 * 1000L)
        }
    }

}

/*
 * Sets the top margin of the arrow image and the top episode label from loop information. Both get
 * dp16, or dp62 only when hasLoop is true and loopCount is exactly 2; for example hasLoop true
 * with loopCount 3 still gives dp16. Each change is posted to the view's own queue and followed by
 * requestLayout.
 */
package com.syvetor.drama.play.inner

import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import unnamed.BooleanIntFunction

class InnerDramaPlayFragmentLazyFetchData3Lambda(
    val fragment: InnerDramaPlayFragment,
) : Lambda<Unit>(2), BooleanIntFunction<Boolean, Int, Unit> {
    override operator fun invoke(hasLoop: Boolean, loopCount: Int) {
        // A Ref is used so both posted runnables read the same chosen margin.
        val i = Ref.IntRef()
        i.element = fragment.dp16
        if (hasLoop && loopCount == 2) {
            i.element = fragment.dp62
        }
        val view: ImageView? = fragment.getIvArrow()
        view?.post(Runnable {
            val layoutParams: ViewGroup.LayoutParams? = view.getLayoutParams()
            (layoutParams as FrameLayout.LayoutParams).topMargin = i.element
            view.requestLayout()
        })

        val view2: TextView? = fragment.getTopDramaEpisode()
        view2?.post(Runnable {
            val layoutParams: ViewGroup.LayoutParams? = view2.getLayoutParams()
            (layoutParams as FrameLayout.LayoutParams).topMargin = i.element
            view2.requestLayout()
        })
    }
}

package com.syvetor.drama.play.csj

import android.widget.FrameLayout

import unnamed.Callback2

class CSJDramaPlayFragmentMarginListener(private val fragment: CSJDramaPlayFragment) : Callback2<Boolean, Int, Unit> {
    override fun invoke(p1: Boolean, p2: Int) {
        var margin = fragment.dp16
        if (p1 && p2 == 2) {
            margin = fragment.dp62
        }
        fragment.ivArrow?.apply {
            post {
                (layoutParams as FrameLayout.LayoutParams).topMargin = margin
                requestLayout()
            }
        }
        fragment.topDramaEpisode?.apply {
            post {
                (layoutParams as FrameLayout.LayoutParams).topMargin = margin
                requestLayout()
            }
        }
    }
}

/*
 * Moves the fragment's arrow and episode header down from the top when a version flag is reported.
 * The callback receives whether a version exists and which one it is, then sets both views' top
 * margins.
 */
package com.syvetor.drama.play.csj

import android.widget.FrameLayout

import unnamed.Callback2

class CSJDramaPlayFragmentMarginListener(private val fragment: CSJDramaPlayFragment) : Callback2<Boolean, Int, Unit> {
    override fun invoke(hasVersion: Boolean, version: Int) {
        var margin = fragment.dp16
        // Only version 2 with hasVersion true selects dp62. Every other combination keeps dp16.
        if (hasVersion && version == 2) {
            margin = fragment.dp62
        }
        fragment.ivArrow?.apply {
            // The change runs inside post, which defers it to the view's UI thread. The cast
            // assumes the parent is a FrameLayout.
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

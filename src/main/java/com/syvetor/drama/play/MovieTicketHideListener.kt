/*
 * When the animation it listens to ends, this listener detaches itself from the movie-ticket
 * panel. It then schedules the panel to slide down out of view after two seconds and resumes the
 * red-packet scan.
 */
package com.syvetor.drama.play

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class MovieTicketHideListener(private val dramaActivity: DramaPlayActivity) :
    AnimatorListenerAdapter() {

    private fun hideMovieTicketView(dramaPlayActivity: DramaPlayActivity) {
        dramaPlayActivity.flUseMovieTicket.animate()
            .translationY(dramaPlayActivity.flUseMovieTicket.height.toFloat()).setDuration(300L)
            .start()
    }

    override fun onAnimationEnd(animation: Animator?) {
        super.onAnimationEnd(animation)
        dramaActivity.flUseMovieTicket.animate().setListener(null)
        dramaActivity.flUseMovieTicket.animate().cancel()

        // With no handler attached, no hide is scheduled, but the scan still resumes.
        if (dramaActivity.flUseMovieTicket.handler != null) {
            // Removing the previous hide runnable first leaves only one pending hide, so a
            // repeated animation restarts the two-second delay.
            dramaActivity.flUseMovieTicketHideRunnable?.let {
                dramaActivity.flUseMovieTicket.handler.removeCallbacks(it)
            }
            val runnable = Runnable {
                hideMovieTicketView(dramaActivity)
            }
            dramaActivity.flUseMovieTicketHideRunnable = runnable
            dramaActivity.flUseMovieTicket.handler.postDelayed(runnable, 2000L)
        }

        dramaActivity.resumeScanRedPacked()
    }
}

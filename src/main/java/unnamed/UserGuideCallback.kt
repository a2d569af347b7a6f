package unnamed

/** Runs when the first-run guide is left. */
fun interface UserGuideCallback {
    fun onGuideFinished()
}

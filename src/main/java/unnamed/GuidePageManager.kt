package unnamed

import android.app.Application

/**
 * Set-up of the first-run guide: the app and the guide's key, built once at start-up; start() begins the guide
 * that the main page then shows (GuideViewFragment).
 */
object GuidePageManager {

    private var application: Application? = null
    private var key: String? = null

    /** True once a built guide was started in this run. */
    var isStarted: Boolean = false
        private set

    class Builder(private val application: Application) {
        private var key: String? = null

        fun setKey(key: String?): Builder {
            this.key = key
            return this
        }

        fun build() {
            GuidePageManager.application = application
            GuidePageManager.key = key
        }
    }

    fun start() {
        isStarted = application != null
    }
}

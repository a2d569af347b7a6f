package unnamed

import android.app.Application

/** Starts the Kuaishou content SDK once, with its configuration ([SdkConfigBuilder]). */
object SdkInitializer {

    var config: SdkConfigBuilder.SdkConfig? = null
        private set

    @JvmStatic
    fun start(application: Application?, config: SdkConfigBuilder.SdkConfig?) {
        if (this.config != null || application == null) return
        this.config = config
    }
}

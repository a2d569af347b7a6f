package unnamed

/** Builds the start configuration of the Kuaishou content SDK ([SdkInitializer]). */
class SdkConfigBuilder private constructor() {

    companion object {
        @JvmStatic
        fun create() = SdkConfigBuilder()
    }

    private var debug = false

    fun debug(debug: Boolean): SdkConfigBuilder {
        this.debug = debug
        return this
    }

    fun build(): SdkConfig = SdkConfig(debug)

    class SdkConfig(val debug: Boolean)
}

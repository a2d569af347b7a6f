package unnamed

/** Whether the content SDKs are started with the app: the build's feature switch ([FeatureSwitch]). */
class FeatureConfig private constructor() {

    companion object {
        private val INSTANCE = FeatureConfig()

        @JvmStatic
        fun getInstance() = INSTANCE
    }

    val enable: Boolean
        get() = FeatureSwitch.getInstance().isEnabled
}

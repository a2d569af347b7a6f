package unnamed

object AppConfig {
    @JvmField
    val CONFIG_VALUE: String = i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf())

    // the product id that the content positions report
    @JvmField
    val PRD_ID: String = i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf())

    // the configured launch count when none is stored: the value release builds use (AppConstants6.CONFIG_VALUE_10)
    @JvmField
    val DEFAULT_LAUNCH_COUNT: Int = AppConstants6.CONFIG_VALUE_10


}

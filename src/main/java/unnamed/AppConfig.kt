package unnamed

object AppConfig {
    @JvmField
    val CONFIG_VALUE: String = i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf())

    // the product id that the content positions report
    @JvmField
    val PRD_ID: String = i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf())

    // the launch count a debug build uses when none is set: the release value
    @JvmField
    val DEFAULT_LAUNCH_COUNT: Int = AppConstants6.CONFIG_VALUE_10


}

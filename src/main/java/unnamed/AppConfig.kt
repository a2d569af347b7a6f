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

    // an activity whose class name holds this keyword asks ACTIVITY_CHECKER_CLASS whether it is left out of the hot start
    @JvmField
    val ACTIVITY_NAME_KEYWORD: String = i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf())

    @JvmField
    val ACTIVITY_CHECKER_CLASS: String = i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf())

    // back from the background after this long (ms) when the server sets no interval: the hot-start page opens
    // (the first commit has no value; 30 s chosen)
    const val DEFAULT_RELAUNCH_INTERVAL: Long = 30_000L

    @JvmField
    val PRODUCT_ID: String = i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf())

    @JvmField
    val PRODUCT_NAME: String = i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf())

    @JvmField
    val APP_FLAVOR: String = i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf())

    // the region code of the home servers
    @JvmField
    val DEFAULT_REGION: String = i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf())

    @JvmField
    val APP_DIR_NAME: String = i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf())
}

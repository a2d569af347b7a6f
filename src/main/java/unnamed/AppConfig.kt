package unnamed

object AppConfig {
    @JvmField
    val CONFIG_VALUE: String = i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf())


}

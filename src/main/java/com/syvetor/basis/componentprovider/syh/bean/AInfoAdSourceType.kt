package com.syvetor.basis.componentprovider.syh.bean

/** The kind of ad an ad source delivered. */
enum class AInfoAdSourceType(@JvmField val type: Int) {
    OTHER(0), REWARD_VIDEO(1), FULL_VIDEO(2), FEED(3), INTERACTION(4), SPLASH(5), BANNER(6), NOTIFICATION(7), ERROR(-1)
}

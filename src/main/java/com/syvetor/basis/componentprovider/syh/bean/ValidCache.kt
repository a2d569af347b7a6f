package com.syvetor.basis.componentprovider.syh.bean

/**
 * One cached ad of the ad pool: its id, its eCPM and the value it pays; sorted highest eCPM first.
 */
class ValidCache(
    @JvmField var id: String = "",
    @JvmField var ecpm: Double = 0.0,
    @JvmField var value: Double = 0.0
) : Comparable<ValidCache> {
    override fun compareTo(other: ValidCache): Int {
        val byEcpm = other.ecpm.compareTo(ecpm)
        return if (byEcpm != 0) byEcpm else id.compareTo(other.id)
    }

    override fun toString(): String = "$id:$ecpm"
}

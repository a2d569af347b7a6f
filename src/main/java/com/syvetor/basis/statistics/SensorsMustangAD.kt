package com.syvetor.basis.statistics

/**
 * Sensors events about the ads a loader served (its info, its source, its position). The ad layer is not in
 * this build, so a loader carries no ad info and nothing is tracked.
 */
class SensorsMustangAD private constructor() {

    companion object {
        private val instance = SensorsMustangAD()

        fun getInstance(): SensorsMustangAD = instance
    }

    fun trackAdInfo(adLoader: Any?) {}

    fun trackAdSource(adLoader: Any?) {}

    fun trackAdPosition(adLoader: Any?, position: String?) {}
}

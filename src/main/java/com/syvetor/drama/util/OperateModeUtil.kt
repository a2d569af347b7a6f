/*
 * Resolves the app's operate mode once, keeps it in companion state, and answers mode questions
 * either from that cache or through callbacks. getOperateMode is the core. A resolved mode is
 * passed back through MainThreadRunner; otherwise the mode string is loaded from DataCenter,
 * mapped to a MODE constant by substring match or by membership, stored, and passed to the
 * callback. The synchronous checks read currentMode directly and return false until a lookup has
 * finished. The two numbered lottery checks skip the cache and ask DataCenter for the version on
 * every call.
 */
package com.syvetor.drama.util

import com.syvetor.drama.datacenter.DataCenter

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

import unnamed.MainThreadRunner
import unnamed.StringDecoder

class OperateModeUtil {

    companion object {
        const val MODE_DEFAULT = 1
        const val MODE_SECOND = 2
        const val MODE_THIRD = 3
        const val MODE_FOURTH = 4
        const val MODE_FIFTH = 5
        private const val MODE_NONE = 0
        /**
         * 0 (MODE_NONE) means the mode is still unresolved. The value lives in the companion, so
         * every OperateModeUtil instance shares it.
         */
        private var currentMode: Int = 0

        fun getInstance(): OperateModeUtil {
            return SingletonHolder.getInstance()
        }

        val instance: OperateModeUtil
            @JvmName("instance") get() = SingletonHolder.getInstance()
    }

    fun isOperateModeDefault(): Boolean = currentMode == MODE_DEFAULT
    fun isOperateModeWeakNetEarn(callback: (Boolean) -> Unit) {
        getOperateMode { mode ->
            callback(mode == MODE_FIFTH)
        }
    }

    fun isWeakNetEarnMode(): Boolean = currentMode == MODE_FIFTH
    /**
     * When the version is null, the callback is never invoked; otherwise it receives true only for
     * version 2.
     */
    fun isOperateModeLotteryAndLevelWithdraw1(callback: (Boolean) -> Unit){
        DataCenter.getInstance().checkLotteryAndLevelWithdrawVersion {
            it ?: return@checkLotteryAndLevelWithdrawVersion
            callback(it == 2)
        }
    }

    /**
     * Same pattern as the check above, but true only for version 3, and a null version still drops
     * the callback.
     */
    fun isOperateModeLotteryAndLevelWithdraw2(callback: (Boolean) -> Unit){
        DataCenter.getInstance().checkLotteryAndLevelWithdrawVersion {
            it ?: return@checkLotteryAndLevelWithdrawVersion
            callback(it == 3)
        }
    }

    fun isOperateModeLotteryAndLevelWithdraw(callback: (Boolean) -> Unit) {
        getOperateMode { mode ->
            callback(mode == MODE_FOURTH)
        }
    }

    /**
     * Synchronous, so it returns false before getOperateMode has resolved a mode, even if
     * DataCenter is active.
     */
    fun isOperateModeWithdrawFlagged(): Boolean = currentMode == MODE_FOURTH && DataCenter.getInstance().isActive

    fun isOperateModeBigCashBack(callback: (Boolean) -> Unit) {
        getOperateMode { mode ->
            callback(mode == MODE_THIRD)
        }
    }

    fun isBigCashbackTryOutMode(callback: (Boolean) -> Unit) {
        getOperateMode { mode ->
            callback(mode == MODE_THIRD)
        }
    }

    fun isOperateModeVIP(callback: (Boolean) -> Unit) {
        getOperateMode { mode ->
            callback(mode == MODE_SECOND)
        }
    }

    fun isWeakNetEarnModeValue(mode: Int): Boolean = mode == MODE_FIFTH

    // The weak-net-earn mode shows no movie tickets
    fun isTicketEnabled(mode: Int): Boolean = mode != MODE_FIFTH

    /**
     * Several calls made before the first lookup finishes each start their own load, and the last
     * one to finish sets the cached value.
     */
    fun getOperateMode(callback: (Int) -> Unit) {
        // The mode is cached after the first lookup
        if (currentMode != MODE_NONE) {
            MainThreadRunner.runOnMainThread({
                callback(currentMode)
            }, false)
            return
        }

        DataCenter.getInstance().loadOperateMode { modeStr ->
            MainThreadRunner.runOnMainThread({
                // An empty or null mode string falls back on membership: members get MODE_SECOND
                // and everyone else gets MODE_DEFAULT.
                if (modeStr.isNullOrEmpty()) {
                    DataCenter.getInstance().isMemberUser { isMember ->
                        if (isMember) {
                            currentMode = MODE_SECOND
                            callback(MODE_SECOND)
                        } else {
                            currentMode = MODE_DEFAULT
                            callback(MODE_DEFAULT)
                        }
                    }
                } else {
                    // The substring checks run in order, so a string that contains several markers
                    // resolves to the first match, such as MODE_THIRD ahead of MODE_FOURTH.
                    // Strings with no marker become MODE_DEFAULT.
                    when {
                        modeStr.contains(StringDecoder.decode(byteArrayOf(), byteArrayOf())) -> {
                            currentMode = MODE_THIRD
                            callback(MODE_THIRD)
                        }
                        modeStr.contains(StringDecoder.decode(byteArrayOf(), byteArrayOf())) -> {
                            currentMode = MODE_FOURTH
                            callback(MODE_FOURTH)
                        }
                        modeStr.contains(StringDecoder.decode(byteArrayOf(), byteArrayOf())) -> {
                            currentMode = MODE_FIFTH
                            callback(MODE_FIFTH)
                        }
                        else -> {
                            currentMode = MODE_DEFAULT
                            callback(MODE_DEFAULT)
                        }
                    }
                }
            }, false)
        }
    }

    /**
     * SOURCE retention means the annotation is dropped at compile time and has no effect at
     * runtime.
     */
    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.TYPE)
    annotation class OperateMode

    /**
     * Holds the one instance that both getInstance and the instance property return, and creates
     * it when the holder is first accessed.
     */
    object SingletonHolder {
        private val instance = OperateModeUtil()
        fun getInstance(): OperateModeUtil = instance
    }

}

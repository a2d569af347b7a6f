package com.syvetor.drama.play

/**
 * Answer of DataCenter.checkLotteryAndLevelWithdrawVersion for the balance view: with a lottery-and-level withdraw
 * version set the new balance look is shown, without one the old look.
 */
interface CheckLotteryAndLevelCallback : (Int?) -> Unit {
    fun showNewBalance()

    fun showOldBalance()

    override fun invoke(version: Int?) {
        if ((version ?: 0) > 0) showNewBalance() else showOldBalance()
    }
}

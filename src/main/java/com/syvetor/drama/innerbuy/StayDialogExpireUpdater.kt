/*
 * Passes expire-time text to DramaInnerBuyFragment's stayDialog; does nothing while that dialog is
 * null.
 */
package com.syvetor.drama.innerbuy

class StayDialogExpireUpdater(
    private val fragment: DramaInnerBuyFragment
) : (String) -> Unit {
    override fun invoke(expireTimeText: String) {
        fragment.stayDialog?.setExpireTime(expireTimeText)
    }
}

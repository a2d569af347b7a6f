/*
 * Passes expire-time text to DramaInnerBuyFragmentB's stayDialog; does nothing while that dialog
 * is null.
 */
package com.syvetor.drama.innerbuy

class StayDialogExpireUpdaterB(
    private val fragment: DramaInnerBuyFragmentB
) : (String) -> Unit {
    override fun invoke(expireTimeText: String) {
        fragment.stayDialog?.setExpireTime(expireTimeText)
    }
}

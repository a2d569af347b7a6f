/*
 * Passes expire-time text to the fragment's dramaInnerPlayStayDialog; does nothing while it is
 * null.
 */
package com.syvetor.drama.innerbuy

class PlayStayDialogExpireUpdaterB(
    private val fragment: DramaInnerBuyFragmentB
) : (String) -> Unit {
    override fun invoke(expireTimeText: String) {
        fragment.dramaInnerPlayStayDialog?.setExpireTime(expireTimeText)
    }
}

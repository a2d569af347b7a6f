/*
 * Replaces the tip view's drama items with a newly loaded list, then calls the view's data handler
 * with the source type and the view's drama list.
 */
package com.syvetor.drama.view

import unnamed.DramaItem

internal class DramaListLoadedHandler(
    private val tipView: NewUserTipView,
    private val sourceType: Int
) :
    Function1<List<DramaItem>, Unit> {

    override fun invoke(dramaList: List<DramaItem>) {
        // Clearing before adding makes the stored items match this load exactly, with no entries
        // left from an earlier one.
        NewUserTipView.getDramaItems(tipView).clear()
        NewUserTipView.getDramaItems(tipView).addAll(dramaList)
        NewUserTipView.handleData(
            tipView,
            sourceType,
            NewUserTipView.getDramaList(tipView)
        )
    }
}

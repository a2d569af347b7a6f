/*
 * Appends the home tab to a list that the caller owns, choosing the fragment from an integer: 2
 * gives DramaHomeFragmentB and any other value gives DramaHomeFragment. Both kinds of entry
 * receive the same title, colours and icons and are marked as loaded. Each call appends one more
 * entry, so two calls add the tab twice.
 */
package com.syvetor.drama.main

import android.graphics.Color
import com.syvetor.drama.R
import com.syvetor.drama.home.DramaHomeFragment
import com.syvetor.drama.home.DramaHomeFragmentB
import unnamed.FragmentState
import unnamed.StringDecoder

class RequestTabItemCallback(tabList: MutableList<FragmentState>) : Function1<Int, Unit> {
    private val tabList = tabList

    override fun invoke(p1: Int) {
        if (p1 == 2) {
            tabList.add(FragmentState(DramaHomeFragmentB()).apply {
                title = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                isLoaded = true
                // offset and pages hold parsed colour ints, while position and count hold the ids
                // of the selected and unselected home icons. Color.parseColor throws
                // IllegalArgumentException when a string is not a recognised colour.
                offset = Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                pages = Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                position = R.drawable.drama_main_tab_icon_home_selected
                count = R.drawable.drama_main_tab_icon_home_unselected
            })
        } else {
            tabList.add(FragmentState(DramaHomeFragment()).apply {
                title = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                isLoaded = true
                offset = Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                pages = Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                position = R.drawable.drama_main_tab_icon_home_selected
                count = R.drawable.drama_main_tab_icon_home_unselected
            })
        }
    }
}

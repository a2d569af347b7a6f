/*
 * Builds the bottom navigation tabs for the main screen and hands them to the presenter's view.
 * The first tab depends on sourceType and the homeType argument. A sourceType of 2 gives the
 * DramaKSHomeFragment tab. Otherwise, homeType 5 gives DramaHomeFragmentB, 4 defers the home tab
 * to DataCenter, and any other value uses DramaHomeFragment. The fuli and mine tabs are then
 * appended, and the list goes to showTabPage. Each tab is a FragmentState whose title and two
 * colors come from decoded strings, and whose count and position hold the selected and unselected
 * icon drawables.
 */
package com.syvetor.drama.main

import android.graphics.Color
import com.syvetor.drama.R
import com.syvetor.drama.datacenter.DataCenter
import com.syvetor.drama.fuli.DramaFuliFragment
import com.syvetor.drama.home.DramaHomeFragment
import com.syvetor.drama.home.DramaHomeFragmentB
import com.syvetor.drama.home.kuaishou.DramaKSHomeFragment
import com.syvetor.drama.mine.DramaMineFragment
import unnamed.FragmentState
import unnamed.StringDecoder

/**
 * TabListBuilder.kt
 * 根据 sourceType 构建底部 Tab 列表
 */
class TabListBuilder(private val presenter: DramaMainPresenter, private val sourceType: Int) : (Int) -> Unit {
    override fun invoke(homeType: Int) {
                // Nothing is built when newUserView is null, so the view must be attached before
                // this runs.
                presenter.newUserView?.let {
                    val list: MutableList<FragmentState> = mutableListOf()
                    // sourceType takes priority: with sourceType 2, homeType is ignored entirely.
                    if (sourceType == 2) {
                        val ksTab = FragmentState(DramaKSHomeFragment())
                        ksTab.title = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        // isLoaded is set only on the home tab variants, never on the fuli or mine
                        // tabs.
                        ksTab.isLoaded = true
                        // Color.parseColor throws IllegalArgumentException on a string it cannot
                        // parse, which would abort the whole build before showTabPage.
                        ksTab.offset = Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                        ksTab.pages = Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                        // count holds the selected icon and position the unselected one, the same
                        // pairing used for every tab below.
                        ksTab.count = R.drawable.drama_main_tab_icon_home_selected
                        ksTab.position = R.drawable.drama_main_tab_icon_home_unselected
                        list.add(ksTab)
                    } else when (homeType) {
                        5 -> {
                            val bTab = FragmentState(DramaHomeFragmentB())
                            bTab.title = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                            bTab.isLoaded = true
                            bTab.offset = Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                            bTab.pages = Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                            bTab.count = R.drawable.drama_main_tab_icon_home_selected
                            bTab.position = R.drawable.drama_main_tab_icon_home_unselected
                            list.add(bTab)
                        }
                        // Nothing is added here synchronously. Unless HomeTabLoadCallback has
                        // already run, the list holds only fuli and mine, 2 items instead of 3,
                        // when showTabPage is called.
                        4 -> {
                            // 首页 Tab 由数据中心异步加载后补入 list
                            DataCenter.instance.loadTabs(HomeTabLoadCallback(list))
                        }
                        else -> {
                            val homeTab = FragmentState(DramaHomeFragment())
                            homeTab.title = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                            homeTab.isLoaded = true
                            homeTab.offset = Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                            homeTab.pages = Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                            homeTab.count = R.drawable.drama_main_tab_icon_home_selected
                            homeTab.position = R.drawable.drama_main_tab_icon_home_unselected
                            list.add(homeTab)
                        }
                    }

                    // The fuli and mine tabs are appended after whichever home tab was chosen, so
                    // their order is fixed at the end.
                    val fuliTab = FragmentState(DramaFuliFragment())
                    fuliTab.title = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    fuliTab.offset = Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                    fuliTab.pages = Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                    fuliTab.count = R.drawable.drama_main_tab_icon_tixian_selected
                    fuliTab.position = R.drawable.drama_main_tab_icon_tixian_unselected
                    list.add(fuliTab)

                    val mineTab = FragmentState(DramaMineFragment())
                    mineTab.title = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    mineTab.offset = Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                    mineTab.pages = Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                    mineTab.count = R.drawable.drama_main_tab_icon_mine_selected
                    mineTab.position = R.drawable.drama_main_tab_icon_mine_unselected
                    list.add(mineTab)

                    // The view receives the same list instance that HomeTabLoadCallback holds for
                    // the homeType 4 case.
                    it.showTabPage(list)
            }

    }
}

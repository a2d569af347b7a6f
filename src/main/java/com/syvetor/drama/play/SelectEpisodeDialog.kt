/*
 * Shows a bottom dialog that slides up and lists a drama's episodes in tabbed pages, letting the
 * user pick one or go to the ticket page. The companion functions build the dialog and show it at
 * once. init fills the header, the ticket area and the tabs. It groups the episodes into chunks,
 * each with its own page fragment, and TabPagerAdapter serves those pages to a ViewPager2 that is
 * linked to the TabLayout. Picking an episode, cancelling or tapping the ticket area ends in the
 * callbacks passed to the constructor.
 */
package com.syvetor.drama.play

import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.view.animation.AnimationSet
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.syvetor.basis.base.dialog.AnimationDialog
import com.syvetor.drama.R
import com.syvetor.drama.constant.DramaRouterPath
import com.syvetor.drama.datacenter.DataCenter
import com.syvetor.drama.util.OperateModeUtil
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.EventBus
import unnamed.AnimationHelper
import unnamed.DramaEvent
import unnamed.DramaInfo
import unnamed.DramaItem
import unnamed.Partitions
import unnamed.StringDecoder

/**
 * 选集弹窗
 */
class SelectEpisodeDialog(val activity: FragmentActivity,
                          val dramaItem: DramaItem,
                          var onEpisodeClickListener: (DramaItem.Episode?) -> Unit,
                          var onTicketContentClickListener: () -> Unit,
                          var onTabChangeClickListener: () -> Unit,
) : AnimationDialog(
    activity, R.style.drama_common_animation_dialog
) {

    /**
     * Links the tab strip to the pager. It is built and attached in init, after the pager already
     * has its adapter.
     */
    private var tabLayoutMediator: TabLayoutMediator? = null

    companion object {


        /**
         * Creates the dialog, shows it at once and returns it, so the caller can keep it and
         * dismiss it later.
         */
        fun showDialog(
            mActivity: FragmentActivity,
            dramaItem: DramaItem,
            onEpisodeClickListener: (DramaItem.Episode?) -> Unit,
            onTicketContentClickListener: () -> Unit,
            onTabChangeClickListener: () -> Unit
        ): SelectEpisodeDialog {
            return SelectEpisodeDialog(
                mActivity,
                dramaItem,
                onEpisodeClickListener,
                onTicketContentClickListener,
                onTabChangeClickListener
            ).also { it.show() }
        }

        // An unlocked episode is played by its number, a locked one goes to the unlock flow
        fun show(
            mActivity: FragmentActivity,
            dramaItem: DramaItem,
            onEpisodeSelected: (Int) -> Unit,
            onEpisodeLocked: (DramaItem.Episode) -> Unit,
            onDismiss: () -> Unit
        ): SelectEpisodeDialog {
            // onDismiss is passed as the ticket-click callback, and the tab-change callback does
            // nothing. A null episode, which a cancel sends, calls neither onEpisodeSelected nor
            // onEpisodeLocked.
            return showDialog(mActivity, dramaItem, { episode ->
                episode?.let { if (it.locked) onEpisodeLocked(it) else onEpisodeSelected(it.episodeIndex) }
            }, onDismiss, {})
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.gz_drama_detail_select_episode_dialog
    }

    override fun getInAnimation(): AnimationSet? {
        return AnimationHelper.createSlideUpAnimation(
            context
        )
    }

    override fun getOutAnimation(): AnimationSet? {
        return AnimationHelper.createSlideDownAnimation(
            context
        )
    }

    /**
     * Runs while the dialog is being set up, so every view lookup below expects the layout
     * returned by getLayoutResource.
     */
    override fun init() {
        // Sets the navigation bar color to white and hides the bar for this dialog's window only.
        window?.let {
            BarUtils.setNavBarColor(it, ContextCompat.getColor(it.context,R.color.color_ffffff))
            BarUtils.setNavBarVisibility(it,false)
        }
        val dramaTitle = findViewById<TextView>(R.id.drama_title)
        val tvTotal = findViewById<TextView>(R.id.drama_episode_total)
        val tvTicketCount = findViewById<TextView>(R.id.current_tickect_count)
        val tabLayout = findViewById<TabLayout>(R.id.tab_episode_layout)
        val viewPager = findViewById<ViewPager2>(R.id.tab_episode_view_pager)
        val group = findViewById<Group>(R.id.g_tickect)
        findViewById<TextView>(R.id.drama_mine_desc)?.text = StringDecoder.decode(byteArrayOf(),byteArrayOf())
        findViewById<TextView>(R.id.tv_more_tickect_desc)?.text = StringDecoder.decode(byteArrayOf(),byteArrayOf())

        dramaTitle?.text = dramaItem.gzdpDrama.title
        // For INACTIVE dramas the total comes first, then a decoded suffix. Otherwise a decoded
        // prefix comes first, then the total and 集.
        tvTotal?.text = if (dramaItem.gzdpDrama.status == DramaInfo.INACTIVE) "${dramaItem.gzdpDrama.total}${StringDecoder.decode(byteArrayOf(),byteArrayOf())}" else "${StringDecoder.decode(byteArrayOf(),byteArrayOf())}${dramaItem.gzdpDrama.total}集"
        // Order matters here. The dialog closes and the caller is told first, then DramaEvent(1)
        // goes out on EventBus. After that comes the route, whose path ends with this drama's
        // dramaId.
        findViewById<View>(R.id.ticket_content)?.setOnClickListener { view ->
            dismiss()
            onTicketContentClickListener()
            EventBus.getDefault().post(DramaEvent(1))
            DramaRouterPath.fuLiPage { routePrefix ->
                ARouter.getInstance().build(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                    .withString(
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                        routePrefix + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + dramaItem.gzdpDrama.dramaId
                    )
                    .withBoolean(StringDecoder.decode(byteArrayOf(), byteArrayOf()), true)
                    .navigation()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        // The ticket views in the group are hidden only when the operate mode is MODE_FIFTH.
        OperateModeUtil.getInstance().getOperateMode { mode: Int -> val showTicket = mode != OperateModeUtil.MODE_FIFTH
            group?.visibility = if (showTicket) View.VISIBLE else View.GONE
        }
        // The ticket count arrives asynchronously, and the label is updated whenever the callback
        // runs.
        DataCenter.getInstance().requestUserMovieTicket { ticketCount: Int?, _ ->
            tvTicketCount?.text = ticketCount.toString()
        }

        val episodes = dramaItem.episodes
        // Splits the episodes into groups with 21 as the size argument. Each group becomes one tab
        // and one page.
        val partition = Partitions.partition(episodes, 21)
        val tabItems = mutableListOf<EpisodeTab>()
        // A mutable holder, starting at 0, so that the mediator lambda and the posted block can
        // read the index counted in the loop below.
        var defaultTabPosition: Ref.IntRef = Ref.IntRef()
        val myIndex = dramaItem.gzdpDrama.current
        partition.forEachIndexed { index, it ->
            val maxIndex = it[it.size - 1].episodeIndex
            // A group with several episodes is titled with its first and last number, such as
            // "22-42". A group of one episode is titled with just that number, such as "50".
            val title = if (it.size > 1) "${it[0].episodeIndex}-${maxIndex}" else "${it[0].episodeIndex}"
            // Counts the groups that end before the current episode. For groups 1-21, 22-42 and
            // 43-50 with current 30, only the first one counts, so tab 1 (22-42) opens.
            if (maxIndex < myIndex) defaultTabPosition.element++
            val fragment = TabEpisodePageFragment().apply {
                val episodeList = mutableListOf<DramaItem.Episode>()
                episodeList.addAll(it)
                this.episodes = episodeList
                this.currentIndex = myIndex
                // Closes the dialog without its slide-out animation before passing the tapped
                // episode to the caller.
                this.onItemClickListener = { episode ->
                    dismissNoAnimation()
                    onEpisodeClickListener(episode)
                }
            }
            tabItems.add(EpisodeTab(title, fragment))
        }
        val tabPagerAdapter = TabPagerAdapter(activity, tabItems)
        if(viewPager != null) {
            viewPager.adapter = tabPagerAdapter
        }
        // The configuration lambda runs for each tab when the mediator fills the strip. It sets
        // the custom view first, because updateTabTextView reads views inside it.
        tabLayoutMediator = TabLayoutMediator(
            tabLayout!!,
            viewPager!!
        ) { tab, position ->
            tab.setCustomView(R.layout.gz_drama_detail_select_episode_tab)
            // The default tab is styled as selected here, because the selection listener is not
            // added yet.
            updateTabTextView(tab, position == defaultTabPosition.element)
            tab.text = tabItems[position].title
            tab.view.let {
                //Tab View的长按事件
                it.setOnLongClickListener {
                    return@setOnLongClickListener true
                }
                //Tab View的点击事件
                it.setOnClickListener {
                }
            }
        }
        tabLayoutMediator?.attach()
        // Posted so the jump to the default tab happens after the pager is set up. The listener is
        // added only after that jump.
        viewPager.post {
            viewPager.currentItem = defaultTabPosition.element
            tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    tab?.let {
                        // Selected tabs get bold text, their color and a visible underline.
                        // onTabUnselected undoes this.
                        updateTabTextView(it, true)
                    }
                    onTabChangeClickListener()
                    SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab)
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    tab?.let {
                        updateTabTextView(it, false)
                    }
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {
                }

            })
        }


        // Cancelling by back press or outside touch reports a null episode, which is different
        // from a tap on an episode.
        setOnCancelListener {
            onEpisodeClickListener(null)
        }
    }

    /**
     * Needs a custom view that contains android.R.id.text1 and under_line. When the tab is not
     * selected, the underline is made INVISIBLE rather than GONE, so it still takes up its layout
     * space.
     */
    private fun updateTabTextView(tab: TabLayout.Tab, isSelect: Boolean) {
        if (isSelect) {
            val text = tab.customView!!.findViewById<TextView>(android.R.id.text1)
            val underLine = tab.customView!!.findViewById<View>(
                R.id.under_line
            )
            text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
            text.setTextColor(Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf())))
            underLine.visibility = View.VISIBLE
        } else {
            val text = tab.customView!!.findViewById<TextView>(android.R.id.text1)
            val underLine = tab.customView!!.findViewById<View>(
                R.id.under_line
            )
            text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
            text.setTextColor(Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf())))
            underLine.visibility = View.INVISIBLE
        }
    }

    /**
     * Pairs a tab title with the page fragment built for that group.
     */
    class EpisodeTab(var title: String, var fragment: TabEpisodePageFragment) {

    }

    /**
     * Serves the fragments made in init. The page count always equals the number of tabs.
     */
    class TabPagerAdapter(
        fragmentActivity: FragmentActivity,
        var tabs: List<EpisodeTab>
    ) : FragmentStateAdapter(
        fragmentActivity
    ) {
        override fun getItemCount(): Int {
            return tabs.size
        }

        /**
         * Returns the instance already stored for this position, so each page keeps its episodes,
         * current index and click callback.
         */
        override fun createFragment(position: Int): TabEpisodePageFragment {
            return tabs[position].fragment
        }
    }
}

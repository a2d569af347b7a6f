/*
 * Tests of the review screen's video tabs. Each tab is opened by its ARouter route into a fresh
 * FragmentActivity, and the test checks what the tab puts in its container. MyVideoFragment's list
 * is driven through its ListVideoAdapter with hand-built VideoShowBean items, and a forced layout
 * gives it a bound holder to tap. VideoInitBean is written to a Parcel and read back. A
 * VideoViewHolder is bound by hand to two videos in turn, and its private finger animation is read
 * by reflection.
 */
package com.syvetor.drama.review

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Parcel
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.syvetor.drama.R
import com.syvetor.drama.video.ListVideoAdapter
import com.syvetor.drama.video.VideoInitBean
import com.syvetor.drama.video.VideoRecyclerView
import com.syvetor.drama.video.VideoShowBean
import com.syvetor.drama.video.VideoViewHolder
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class VideoTabTest {

    /**
     * Each call builds its own activity, so the two tabs in one test never share a fragment
     * manager. commitNow followed by idling the main looper lets the view and anything it posts
     * run before the test looks.
     */
    private fun open(path: String): Fragment {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = ARouter.getInstance().build(path).navigation() as Fragment
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        ShadowLooper.idleMainLooper()
        return fragment
    }

    // The review screen's short-video tab, by its route, shows the content SDK's draw-video feed; its twin
    // MyVideoFragment shows its own video list (whose videos the server sends, under a hidden API path)
    @Test
    fun videoTabsShowTheirFeeds() {
        val csj = open("/Drama/CSJVideoFragment")
        assertNotNull(csj.childFragmentManager.findFragmentById(R.id.container))

        val mine = open("/Drama/MyVideoFragment")
        assertTrue(mine.requireView().findViewById<ViewGroup>(R.id.container).getChildAt(0) is VideoRecyclerView)
    }

    // A tap on a video's answer is taken as its answer; the video's settings keep the skip-reward flag through a parcel
    @Test
    fun aTappedAnswerIsTakenAndTheSkipFlagSurvivesAParcel() {
        // The feed's first child is a ViewGroup, and its one RecyclerView child is picked out.
        // single() fails the test if there is none or more than one.
        val feed = open("/Drama/MyVideoFragment").requireView().findViewById<ViewGroup>(R.id.container).getChildAt(0) as ViewGroup
        val list = (0 until feed.childCount).map { feed.getChildAt(it) }.filterIsInstance<RecyclerView>().single()
        val video = VideoShowBean().apply {
            answerVos = listOf(VideoShowBean.AnswerVosBean().apply { isCorrect = true }, VideoShowBean.AnswerVosBean())
        }
        (list.adapter as ListVideoAdapter).setData(listOf(video))
        // Robolectric runs no layout pass by itself. Measuring and laying out at 1080x1920 makes
        // the list create and bind the holder at position 0; without it,
        // findViewHolderForAdapterPosition returns null.
        list.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1920, MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)

        (list.findViewHolderForAdapterPosition(0) as VideoViewHolder).answerOneRl.performClick()
        // answerOneRl is the row of the first answer, which is the one marked correct.
        assertTrue(video.isAlreadyAnswer && video.answerVos[0].isSelected)

        val parcel = Parcel.obtain()
        VideoInitBean().apply { isCanSkipReward = true }.writeToParcel(parcel, 0)
        // Reading must start at the beginning of the parcel, not where writing stopped.
        parcel.setDataPosition(0)
        assertTrue(VideoInitBean.CREATOR.createFromParcel(parcel).isCanSkipReward)
    }

    // A video holder that guided one video's right answer and is then bound to a video whose second answer is right
    // animates the second answer's guide finger
    @Test
    fun aReboundVideoHolderGuidesItsOwnRightAnswer() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        fun video(firstIsRight: Boolean) = VideoShowBean().apply {
            answerVos = listOf(VideoShowBean.AnswerVosBean().apply { isCorrect = firstIsRight },
                VideoShowBean.AnswerVosBean().apply { isCorrect = !firstIsRight })
        }
        val adapter = ListVideoAdapter(activity, null)
        adapter.setData(listOf(video(true)))
        // The holder is made and bound with no RecyclerView, so the same holder can be bound twice
        // in a row.
        val holder = adapter.onCreateViewHolder(FrameLayout(activity), ListVideoAdapter.VIEW_TYPE_VIDEO) as VideoViewHolder
        adapter.onBindViewHolder(holder, 0)
        holder.showGuideAnswer()
        holder.hideGuideAnswer()

        // The second video swaps which answer is right, so a finger left over from the first
        // binding would fail the check.
        adapter.setData(listOf(video(false)))
        adapter.onBindViewHolder(holder, 0)
        holder.showGuideAnswer()
        // fingerAnimatorSet is private, so it is read by reflection. The target of its first child
        // animation shows which finger view is moving.
        val finger = VideoViewHolder::class.java.getDeclaredField("fingerAnimatorSet").apply { isAccessible = true }.get(holder) as AnimatorSet
        assertSame(holder.answerTwoFingerIv, (finger.childAnimations[0] as ObjectAnimator).target)
        holder.hideGuideAnswer()
    }
}

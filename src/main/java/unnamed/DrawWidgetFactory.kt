package unnamed

import androidx.fragment.app.Fragment
import com.syvetor.drama.review.DrawAdListener

import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.DPWidgetDrawParams
import com.bytedance.sdk.dp.IDPWidget

class DrawWidgetFactory {

    // Holds the created draw widget and moves it one page back or forward.
    class DrawWidgetHolder : unnamed.PagerController.PageCallback {

        var fragment: Fragment? = null
        var widget: IDPWidget? = null
        var currentPage = -1

        override fun previousPage() {
            try {
                widget?.setCurrentPage(currentPage - 1)
            } catch (_: Exception) {
            }
        }

        override fun nextPage() {
            try {
                widget?.setCurrentPage(currentPage + 1)
            } catch (_: Exception) {
            }
        }


        override fun pause() {
        }

        override fun resume() {
        }
    }

    fun createWidget(
        enableRefresh: Boolean = true,
        progressBarStyle: Int = 2,
        pagerController: unnamed.PagerController,
    ): DrawWidgetHolder {
        val holder = DrawWidgetHolder()
        val widget = DPSdk.factory().createDraw(
            DPWidgetDrawParams.obtain()
                .enableRefresh(enableRefresh)
                .progressBarStyle(progressBarStyle)
                .drawContentType(1)
                .drawChannelType(1)
                .showGuide(false)
                .hideFollow(true)
                .hideChannelName(true)
                .hideClose(true, null)
                .listener(DrawEventListener(pagerController, holder))
                .adListener(DrawAdListener())
        )
        holder.widget = widget
        holder.fragment = widget?.fragment
        return holder
    }


}

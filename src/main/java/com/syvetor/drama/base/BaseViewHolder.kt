/*
 * Reports an exposure event once per bound item, and only when the item view is fully on screen.
 * Binding, resuming and stopping a scroll all route through trackModuleShow. trackModuleShow posts
 * the check to the item view and clears the flag once the event has been sent. The flag is set
 * again only when a different DramaItem is bound. The owner must set recyclerView, moduleName and
 * moduleOrder before the checks can pass.
 */
package com.syvetor.drama.base

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import unnamed.DramaItem
import unnamed.DramaTracker
import unnamed.StringDecoder

open class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
    val TAG = StringDecoder.decode(byteArrayOf(), byteArrayOf())

    /// 每一项，关联的漫剧
    var dramaItem: DramaItem? = null

    /// 标记：模块曝光埋点只上报一次
    private var callOnBindTrackModuleShow: Boolean = true

    /**
     * While this is null, checkViewInListVisible returns false, so no exposure is ever reported.
     */
    var recyclerView: RecyclerView? = null

    var moduleName: String? = null
    var moduleOrder: Int = 0

    /**
     * 页面重新展示，比如从别的Activity 返回了
     */
    open fun onResume() {
        trackModuleShow()
    }

    open fun onBind(dramaItem: DramaItem, position: Int) {
        // This compares by identity. Rebinding the same instance leaves an already cleared flag
        // alone, so there is no repeat report. A new instance arms the flag again.
        if (this.dramaItem !== dramaItem) callOnBindTrackModuleShow = true
        this.dramaItem = dramaItem
        trackModuleShow()
    }

    fun onScrollStop() {
        trackModuleShow()
    }

    fun trackModuleShow() {
        // Posting defers the checks to a later pass of the main thread's message queue, after work
        // already queued there, such as a pending layout pass.
        itemView.post {
            if (!callOnBindTrackModuleShow) {
                return@post
            }
            if (dramaItem == null) {
                return@post
            }
            if (!checkViewFullVisible()) {
                return@post
            }
            if (checkViewFullVisible()) {
                DramaTracker.trackEntry(
                    dramaItem!!,
                    moduleName,
                    moduleOrder
                )
            }

            // The flag is cleared only after a report, so a failed check keeps it armed for the
            // next resume, bind or scroll stop.
            callOnBindTrackModuleShow = false
        }
    }

    //判断ItemView是否完全展示
    fun checkViewFullVisible(): Boolean {
        if (!checkViewInListVisible()) {
            return false
        }

        val localRect = Rect()
        val visible = itemView.getLocalVisibleRect(localRect)
        val visibleText = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + visible
        if (visible) {
            localRect.height()
            val bottomText = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + localRect.bottom
            val itemViewHeight = itemView.measuredHeight
            val heightText = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + itemViewHeight
            // Full visibility means the visible rect reaches the view's bottom edge. For example,
            // a view 300 high needs localRect.bottom of 300. A view measured at zero never counts.
            if (itemViewHeight > 0 && localRect.bottom >= itemViewHeight) {
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                return true
            }
        }
        StringDecoder.decode(byteArrayOf(), byteArrayOf())

        return false
    }

    //判断ItemView是否在ViewList可见
    fun checkViewInListVisible(): Boolean {
        recyclerView ?: return false
        val layoutManager = recyclerView?.layoutManager
        // Other layout managers fall through and yield false.
        if (layoutManager is LinearLayoutManager) {
            val visibleItemStart = layoutManager.findFirstVisibleItemPosition()
            val visibleItemEnd = layoutManager.findLastVisibleItemPosition()
            val currentVisibleItem = layoutPosition
            val startText = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + visibleItemStart
            val endText = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + visibleItemEnd
            val currentText = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + currentVisibleItem

            // NO_POSITION occurs when the holder has no position in the current layout.
            if (currentVisibleItem == RecyclerView.NO_POSITION) {
                return false
            }

            var isMatched = false
            if (visibleItemEnd > currentVisibleItem) {
                isMatched = true
            } else if (currentVisibleItem >= visibleItemStart && currentVisibleItem <= visibleItemEnd) {
                isMatched = true
            }

            return isMatched
        }

        return false
    }
}

/*
 * Applies the same edge-pivoted scaling as InnerBuyViewPagerTransformer but with a gentler 0.9
 * minimum, so neighbouring pages stay nearly full size. The centred page is 1.0, pages at ±1 are
 * 0.9, and pages beyond stay at 0.9.
 */
package com.syvetor.drama.innerbuy

import android.view.View

import androidx.viewpager2.widget.ViewPager2

internal class InnerBuyViewPagerTransformerB : ViewPager2.PageTransformer {

    private val mMinScale = 0.9f
    private val mDefaultScale = 1f

    override fun transformPage(view: View, position: Float) {
        val offset = view.width

        //设置缩放中心
        view.pivotY = (view.height / 2).toFloat()
        view.pivotX = (offset / 2).toFloat()

        if (position < -1) { // [-Infinity,-1)
            //已经划出左边界，保持最小缩放
            view.scaleX = mMinScale
            view.scaleY = mMinScale
            view.pivotX = (offset.toFloat())
        } else if (position <= 1) { // [-1,1]
            if (position < 0) {
                // For example, position -0.5 gives 0.5 × 0.1 + 0.9 = 0.95.
                val scaleFactor: Float = (1 + position) * (mDefaultScale - mMinScale) + mMinScale
                view.scaleX = scaleFactor
                view.scaleY = scaleFactor
                //以右边缘为缩放中心
                view.pivotX = (offset.toFloat())
            } else {
                // For example, position 0.25 gives 0.75 × 0.1 + 0.9 = 0.975, and position 0 gives
                // 1.0.
                val scaleFactor: Float = (1 - position) * (mDefaultScale - mMinScale) + mMinScale
                view.scaleX = scaleFactor
                view.scaleY = scaleFactor
                //以左边缘为缩放中心
                view.pivotX = 0f
            }
        } else { // [1,+Infinity]
            //重用时缩放中心可能还在右边，所以需要归零
            view.pivotX = 0f
            view.scaleX = mMinScale
            view.scaleY = mMinScale
        }
    }

}

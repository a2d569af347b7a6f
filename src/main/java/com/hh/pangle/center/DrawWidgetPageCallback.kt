package com.hh.pangle.center

import unnamed.DrawWidgetFactory
import unnamed.PagerController

/** Moves the draw widget a page back or forward for the widget's host ([DrawWidgetFactory.DrawWidgetHolder]). */
class DrawWidgetPageCallback(private val widget: DrawWidgetFactory.DrawWidgetHolder) : PagerController.PageCallback {

    override fun previousPage() = widget.previousPage()

    override fun nextPage() = widget.nextPage()

    override fun pause() = widget.pause()

    override fun resume() = widget.resume()
}

package com.syvetor.drama.web

/**
 * An area of the float web page (dp, from the page's top left) where touches reach the page.
 */
class DisableTouchAreaBean {
    var x: Int = 0
    var y: Int = 0
    var w: Int = 0
    var h: Int = 0
}

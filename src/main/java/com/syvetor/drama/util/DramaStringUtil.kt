/*
 * Builds SpannableStrings whose character ranges become tappable links that open the drama detail
 * or withdraw page and report the tap to Sensors analytics. Each builder gets its full text and
 * link colors from StringDecoder, then puts three spans on every link range: a ClickableSpan
 * subclass that navigates, NoUnderlineSpan, and a ForegroundColorSpan. Link ranges are fixed
 * offsets in the first two builders and lengths of other decoded strings in the dual builder. If a
 * range runs past the text, setSpan throws IndexOutOfBoundsException, and Color.parseColor throws
 * IllegalArgumentException on a color string it cannot parse.
 */
package com.syvetor.drama.util

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.View

import com.syvetor.drama.constant.DramaRouterPath
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

import unnamed.StringDecoder

object DramaStringUtil {

    /**
     * Links characters 2 to 9 (end 10 is exclusive) to the drama detail page, so the decoded text
     * must be at least 10 characters long.
     */
    fun createLinkSpan(): SpannableString {
        val decode = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val spannableString = SpannableString(decode)
        spannableString.setSpan(FirstRouteLinkSpan(), 2, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // ClickableSpan's default draw state underlines the link, and this span turns that
        // underline off again for the same range.
        spannableString.setSpan(NoUnderlineSpan(), 2, 10, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(ForegroundColorSpan(Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))), 2, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannableString
    }

    /**
     * Builds two links: characters 2 to 9 go to the drama detail page and characters 11 to 18 go
     * to the withdraw page. Character 10 between them stays plain, and the text needs at least 19
     * characters.
     */
    fun createSplitLinkSpan(): SpannableString {
        val decode = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val spannableString = SpannableString(decode)
        spannableString.setSpan(FifthRouteLinkSpan(), 2, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(NoUnderlineSpan(), 2, 10, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(ForegroundColorSpan(Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))), 2, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        spannableString.setSpan(SecondRouteLinkSpan(), 11, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(NoUnderlineSpan(), 11, 19, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(ForegroundColorSpan(Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))), 11, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannableString
    }

    /**
     * Each link range comes from the lengths of other decoded strings. For example, a 4-character
     * prefix and a 9-character prefix-plus-link give the range 4 to 9. Each start must not exceed
     * its end, and each end must fit within the text.
     */
    fun createDualLinkSpan(): SpannableString {

        val text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val spannableString = SpannableString(text)

        // Link bounds are the lengths of the decoded leading texts
        val firstLinkStart = StringDecoder.decode(byteArrayOf(), byteArrayOf()).length
        val firstLinkEnd = StringDecoder.decode(byteArrayOf(), byteArrayOf()).length

        // The first range opens the drama detail page through FourthRouteLinkSpan.
        spannableString.setSpan(FourthRouteLinkSpan(), firstLinkStart, firstLinkEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(NoUnderlineSpan(), firstLinkStart, firstLinkEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(ForegroundColorSpan(Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))), firstLinkStart, firstLinkEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        val secondLinkStart = StringDecoder.decode(byteArrayOf(), byteArrayOf()).length
        val secondLinkEnd = StringDecoder.decode(byteArrayOf(), byteArrayOf()).length

        // The second range opens the withdraw page through ThirdRouteLinkSpan.
        spannableString.setSpan(ThirdRouteLinkSpan(), secondLinkStart, secondLinkEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(NoUnderlineSpan(), secondLinkStart, secondLinkEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(ForegroundColorSpan(Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))), secondLinkStart, secondLinkEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        return spannableString

    }



    /**
     * The span classes differ only in their destination, and each one navigates before it records
     * the click with trackViewOnClick.
     */
    class FirstRouteLinkSpan : ClickableSpan() {
        @SensorsDataInstrumented
        override fun onClick(view: View) {
            DramaRouterPath.jumpToDramaDetail()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    class SecondRouteLinkSpan : ClickableSpan() {
        @SensorsDataInstrumented
        override fun onClick(view: View) {
            DramaRouterPath.jumpToWithdrawPage()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    class ThirdRouteLinkSpan : ClickableSpan() {
        @SensorsDataInstrumented
        override fun onClick(view: View) {
            DramaRouterPath.jumpToWithdrawPage()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    class FourthRouteLinkSpan : ClickableSpan() {
        @SensorsDataInstrumented
        override fun onClick(view: View) {
            DramaRouterPath.jumpToDramaDetail()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    class FifthRouteLinkSpan : ClickableSpan() {
        @SensorsDataInstrumented
        override fun onClick(view: View) {
            DramaRouterPath.jumpToDramaDetail()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    /**
     * Draws the span in the paint's link color with no underline, and it has no click behavior of
     * its own.
     */
    class NoUnderlineSpan : UnderlineSpan() {
        override fun updateDrawState(ds: TextPaint) {
            ds.color = ds.linkColor
            ds.isUnderlineText = false
        }
    }
}

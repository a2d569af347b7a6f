/*
 * Transparent activity that shows one ad in a container sized from the screen, plus companion
 * helpers that launch it or build a controller without it. start keeps the caller's listener in a
 * companion field and launches the page with the position id as an extra and no transition. Once
 * the container is laid out, initView shrinks it, creates the controller, shows the ad when it
 * loads and forwards its events to the stored listener. The page finishes on close, load failure
 * or show failure, or when the content area is tapped after display. Because the listener is
 * static, a later start replaces it for the running page too.
 */
package com.syvetor.drama.a.style

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ScreenUtils
import com.syvetor.basis.base.activity.BaseTransparentActivity
import com.syvetor.drama.R
import com.syvetor.drama.util.UserGroupTestManager
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import unnamed.ActivityWindowHelper
import unnamed.AdController
import unnamed.AdListener
import unnamed.AdRequestBuilder
import unnamed.PayResult
import unnamed.StringDecoder

class CPOnSPage : BaseTransparentActivity() {

    companion object {

        /**
         * Key for reading the position id in initView; it must match the key start writes, or the
         * id arrives as null.
         */
        private val POSITION_ID: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())

        /**
         * Companion storage outlives the activity and holds the last listener passed to start.
         */
        private var aListenerAdapter: AdListener? = null

        fun start(context: Context, positionId: String, listener: AdListener?) {
            this.aListenerAdapter = listener
            context.startActivity(Intent(context, CPOnSPage::class.java).apply {
                putExtra(StringDecoder.decode(byteArrayOf(), byteArrayOf()), positionId)
            })
            // Skipped when the context does not resolve to an activity, so only an activity caller
            // gets the instant transition.
            ActivityUtils.getActivityByContext(context)?.overridePendingTransition(0, 0)
        }

        // the names its callers use: show = start (with a listener, or a task run once the page is done);
        // show without a listener and launch = preload
        fun show(context: Context, positionId: String, listener: AdListener?) = start(context, positionId, listener)

        /**
         * onDone runs once the page reports a close, a load failure or a show failure. A close
         * swallowed after the video finished does not trigger it.
         */
        fun show(context: Context, positionId: String, onDone: Runnable) = start(context, positionId, object : DramaListener() {
            override fun onAdClosed() = onDone.run()

            override fun onAdFailed(msg: String?) = onDone.run()

            override fun onAdShowFailed(result: PayResult?) = onDone.run()
        })

        fun show(context: Context, positionId: String) = preload(context, positionId)

        fun launch(context: Context, positionId: String) = preload(context, positionId)

        /**
         * Builds a controller for the position id without opening the page and calls onResume on
         * it without keeping a reference. The container is never attached or laid out; its bounds
         * are set directly. On a 1080 by 2400 screen outside the full-width group the bounds are
         * 831 wide and 1848 high, because 1080 times 0.77 truncates to 831 and 2400 times 0.77 is
         * 1848.
         */
        fun preload(context: Context, positionId: String) {
            val adRequestBuilder = AdRequestBuilder()
            adRequestBuilder.setContext(context)
            adRequestBuilder.setPositionId(positionId)
            val width =
                if (UserGroupTestManager.instance.isFullWidthGroup()) {
                    ScreenUtils.getScreenWidth()
                } else {
                    (ScreenUtils.getScreenWidth() * 0.77).toInt()
                }
            //设置广告容器的宽高
            val fl = FrameLayout(context)
            fl.setLeft(0)
            fl.setRight(width)
            fl.setTop(0)
            fl.setBottom((ScreenUtils.getScreenHeight() * 0.77).toInt());
            adRequestBuilder.setContainer(fl)
            AdController(adRequestBuilder).onResume()
        }
    }

    /**
     * Lazy, so the lookup runs only after the content view exists.
     */
    private val ivClose: View by lazy { findViewById(R.id.iv_close) }

    /**
     * Set when the video finishes; the next close event from the controller is then ignored once
     * and the flag is cleared.
     */
    private var callOnVideoFinish: Boolean = false

    private var dramaA: AdController? = null

    override fun layoutResID(): Int = R.layout.gz_cp_on_s_page

    override fun initBeforeContentView() {
        super.initBeforeContentView()
        ActivityWindowHelper.setupWindow(this)
        BarUtils.setNavBarColor(this, ContextCompat.getColor(this, R.color.color_000000))
    }

    override fun initView() {
        val fl = findViewById<ViewGroup>(R.id.fl_container)
        // The close icon stays hidden, still taking space, until onVideoFinished reveals it.
        ivClose.visibility = View.INVISIBLE
        // Posting waits until the container has been laid out; before that its width and height
        // read 0.
        fl.post {
            // For a 1080 by 2000 container outside the full-width group this gives 831 by 1540;
            // the full-width group keeps 1080 wide.
            val width = if (UserGroupTestManager.instance.isFullWidthGroup()) {
                fl.width
            } else {
                fl.width * 0.77
            }
            val height = fl.height * 0.77
            fl.layoutParams.width = width.toInt()
            fl.layoutParams.height = height.toInt()
            fl.requestLayout()
            val positionId = intent.getStringExtra(POSITION_ID)
            val adRequestBuilder = AdRequestBuilder()
            adRequestBuilder.setContext(this)
            adRequestBuilder.setPositionId(positionId)
            //设置广告容器
            adRequestBuilder.setContainer(fl)

            dramaA = AdController(adRequestBuilder)
            dramaA?.setListener(object : AdListener() {

                override fun onAdShowed() {
                    super.onAdShowed()
                    // The tap handler is installed only after the ad shows, so taps before that do
                    // nothing. A tap finishes the page, reports a close and then records the click
                    // for Sensors analytics.
                    baseContentMain.setOnClickListener {
                        //统计按钮点击
                        finish()
                        aListenerAdapter?.onAdClosed()
                        SensorsDataAutoTrackHelper.trackViewOnClick(it)
                    }
                    aListenerAdapter?.onAdShowed()
                }

                override fun onVideoFinished() {
                    super.onVideoFinished()
                    callOnVideoFinish = true
                    ivClose.visibility = View.VISIBLE
                    aListenerAdapter?.onVideoFinished()
                }

                override fun onAdClosed() {
                    super.onAdClosed()
                    // The close that follows a finished video is swallowed, so the page stays open
                    // and the listener is not told.
                    if (callOnVideoFinish) {
                        callOnVideoFinish = false
                        return
                    }
                    callOnVideoFinish = false
                    finish()
                    aListenerAdapter?.onAdClosed()
                }

                override fun onAdShowFailed(result: PayResult?) {
                    super.onAdShowFailed(result)
                    finish()
                    aListenerAdapter?.onAdShowFailed(result)
                }

                override fun onAdFailed(code: String?) {
                    super.onAdFailed(code)
                    finish()
                    aListenerAdapter?.onAdFailed(code)
                }

                // The ad is shown as soon as it loads, with this page as the host.
                override fun onAdLoaded() {
                    super.onAdLoaded()
                    dramaA?.show(this@CPOnSPage)
                }
            })
            (aListenerAdapter as? DramaListener)?.ad = dramaA
            dramaA?.showDefault()
        }
    }

    override fun backgroundColor(): Int = R.color.color_80000000

    override fun activityBackgroundColor(): Int = R.color.color_00000000

    /**
     * Empty on purpose in effect: the back key cannot dismiss the page.
     */
    override fun onBackPressed() {
    }

    /**
     * Every finish path, including those inside the ad callbacks, closes without an exit
     * animation.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
    }

    /**
     * Listener type that the page fills with its controller, plus a retry hook that does nothing
     * by default.
     */
    open class DramaListener : AdListener() {

        var ad: AdController? = null

        // the page asks to load the ad once more
        open fun onAdRetry() {}
    }

    /**
     * Adds nothing to DramaListener, so it gets the ad field and the retry hook.
     */
    open class InAListenerAdapter : DramaListener()
}

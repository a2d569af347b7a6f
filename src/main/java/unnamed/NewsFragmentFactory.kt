/*
 * Builds news fragments from the DPSdk factory, either a multi-tab feed or a single channel tab,
 * and wraps the SDK callbacks so that a ContentConfig travels with them. Each builder sends one
 * AnalyticsTracker event with the config after the fragment is obtained. NewsListenerWrapper
 * forwards news callbacks to its delegate, adding tracking on item clicks, a one-time event on the
 * first finished refresh, and a text share built from the extra data. AdListenerWrapper calls the
 * base class and then the delegate for most ad callbacks, and tracks shown ads with a source id
 * read from the extra data.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.DPWidgetNewsParams
import com.bytedance.sdk.dp.IDPAdListener
import com.bytedance.sdk.dp.IDPNativeData
import com.bytedance.sdk.dp.IDPNewsListener
import com.yao.guang.content.base.model.ContentConfig

/**
 * Factory for creating news/tabs fragments with proper configuration and tracking.
 */
class NewsFragmentFactory {

    /**
     * Only the news listener is wrapped here; the ad listener is a bare IDPAdListener, so ads
     * shown in this fragment send no onDPAdShow event from this code.
     */
    fun createNewsTabsFragment(config: ContentConfig): Fragment {
        val fragment = DPSdk.factory().createNewsTabs(
            DPWidgetNewsParams.obtain()
                .listener(NewsListenerWrapper(config, object : IDPNewsListener() {}))
                .adListener(object : IDPAdListener() {})
        ).getFragment()
        // Send a tracking event for this config
        AnalyticsTracker.event(i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf())).config(config).send()
        return fragment
    }

    /**
     * categoryId becomes the channel category. Unlike the tabs version, both listeners are wrapped
     * and receive the same config object, so ad shows in this fragment are tracked through
     * AdListenerWrapper.
     */
    fun createSingleTabFragment(categoryId: String, config: ContentConfig): Fragment {
        val fragment = DPSdk.factory().createNewsOneTab(
            DPWidgetNewsParams.obtain()
                .channelCategory(categoryId)
                .showRefreshAnim(true)
                .listener(NewsListenerWrapper(config, object : IDPNewsListener() {}))
                .adListener(AdListenerWrapper(config, object : IDPAdListener() {}))
        ).getFragment()
        // Send a tracking event for this config
        AnalyticsTracker.event(i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf())).config(config).send()
        return fragment
    }

    /**
     * The factory creates a new wrapper for each fragment, so the refreshPending flag and its
     * once-only event are kept per fragment.
     */
    class NewsListenerWrapper(
        var config: ContentConfig,
        var delegate: IDPNewsListener
    ) : IDPNewsListener() {

        /**
         * Starts true and is cleared by the first onDPRefreshFinish; nothing in this class sets it
         * back to true.
         */
        private var refreshPending = true

        /**
         * Reads two entries from extraData, casts both to String and passes them to
         * AppUtils.shareText. If extraData is null, sharing is skipped. A missing key or a
         * non-String value makes the cast throw, and that exception is caught and dropped. The
         * method returns true in every case and never calls the delegate.
         */
        override fun onDPNewsClickShare(extraData: Map<String, Any>?): Boolean {
            try {
                extraData?.let {
                    val url = it[i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf())]
                    AppUtils.shareText(it[i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf())] as String, url as String)
                }
            } catch (e: Exception) {
            }
            return true
        }

        /**
         * From here on, each callback passes its arguments and results straight to the delegate.
         * The exceptions are onDPNewsItemClick and onDPRefreshFinish, which do their tracking work
         * first.
         */
        override fun onDPNewsDetailEnter(extraData: Map<String, Any>?) {
            delegate.onDPNewsDetailEnter(extraData)
        }

        override fun onDPNewsDetailExit(extraData: Map<String, Any>?) {
            delegate.onDPNewsDetailExit(extraData)
        }

        override fun onDPNewsDetailExitOnce(extraData: Map<String, Any>?) {
            delegate.onDPNewsDetailExitOnce(extraData)
        }

        override fun onDPNewsDetailLoad() {
            delegate.onDPNewsDetailLoad()
        }

        override fun onDPNewsFavor(extraData: Map<String, Any>?, newsData: IDPNativeData?) {
            delegate.onDPNewsFavor(extraData, newsData)
        }

        override fun onDPNewsFilter(newsList: List<Map<String, Any>>?): List<Long>? {
            return delegate.onDPNewsFilter(newsList)
        }

        /**
         * The event is sent and the config is handed to ContentDurationTracker before forwarding,
         * so both have happened by the time the delegate sees the click.
         */
        override fun onDPNewsItemClick(extraData: Map<String, Any>?) {
            // Send a tracking event for this config
            AnalyticsTracker.event(i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf())).config(config).send()
            ContentDurationTracker.setConfig(config)
            delegate.onDPNewsItemClick(extraData)
        }

        override fun onDPNewsLike(extraData: Map<String, Any>?, newsData: IDPNativeData?) {
            delegate.onDPNewsLike(extraData, newsData)
        }

        override fun onDPNewsOtherA(extraData: Map<String, Any>?) {
            delegate.onDPNewsOtherA(extraData)
        }

        override fun onDPNewsOtherB(extraData: Map<String, Any>?) {
            delegate.onDPNewsOtherB(extraData)
        }

        override fun onDPNewsOtherC(extraData: Map<String, Any>?) {
            delegate.onDPNewsOtherC(extraData)
        }

        override fun onDPNewsOtherD(extraData: Map<String, Any>?) {
            delegate.onDPNewsOtherD(extraData)
        }

        override fun onDPNewsOtherE(extraData: Map<String, Any>?) {
            delegate.onDPNewsOtherE(extraData)
        }

        override fun onDPNewsScrollTop(extraData: Map<String, Any>?) {
            delegate.onDPNewsScrollTop(extraData)
        }

        override fun onDPNewsVideoDetailOrientation(extraData: Map<String, Any>?) {
            delegate.onDPNewsVideoDetailOrientation(extraData)
        }

        /**
         * For example, if a refresh finishes three times, the event is sent only on the first,
         * while the delegate is called all three times.
         */
        override fun onDPRefreshFinish() {
            if (refreshPending) {
                refreshPending = false
                // Tracked only once, on the first finished refresh
                AnalyticsTracker.event(i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf())).config(config).send()
            }
            delegate.onDPRefreshFinish()
        }

        override fun onDPRefreshStart() {
            delegate.onDPRefreshStart()
        }

        override fun onDPRelatedNewsClick(extraData: Map<String, Any>?) {
            delegate.onDPRelatedNewsClick(extraData)
        }

        override fun onDPStickView(context: Context, container: ViewGroup?): View? {
            return delegate.onDPStickView(context, container)
        }

        override fun onDPVideoContinue(extraData: Map<String, Any>?) {
            delegate.onDPVideoContinue(extraData)
        }

        override fun onDPVideoOver(extraData: Map<String, Any>?) {
            delegate.onDPVideoOver(extraData)
        }

        override fun onDPVideoPause(extraData: Map<String, Any>?) {
            delegate.onDPVideoPause(extraData)
        }

        override fun onDPVideoPlay(extraData: Map<String, Any>?) {
            delegate.onDPVideoPlay(extraData)
        }
    }

    /**
     * Each override calls super first and then the delegate. The exception is onDPAdRequest, which
     * calls only super.
     */
    class AdListenerWrapper(
        var config: ContentConfig,
        var delegate: IDPAdListener
    ) : IDPAdListener() {

        override fun onDPAdClicked(extraData: Map<String, Any>?) {
            super.onDPAdClicked(extraData)
            delegate.onDPAdClicked(extraData)
        }

        override fun onDPAdFillFail(extraData: Map<String, Any>?) {
            super.onDPAdFillFail(extraData)
            delegate.onDPAdFillFail(extraData)
            extraData?.let {
                i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf())
                val msg = i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf()) + it
            }
        }

        override fun onDPAdPlayComplete(extraData: Map<String, Any>?) {
            super.onDPAdPlayComplete(extraData)
            delegate.onDPAdPlayComplete(extraData)
        }

        override fun onDPAdPlayContinue(extraData: Map<String, Any>?) {
            super.onDPAdPlayContinue(extraData)
            delegate.onDPAdPlayContinue(extraData)
        }

        override fun onDPAdPlayPause(extraData: Map<String, Any>?) {
            super.onDPAdPlayPause(extraData)
            delegate.onDPAdPlayPause(extraData)
        }

        override fun onDPAdPlayStart(extraData: Map<String, Any>?) {
            super.onDPAdPlayStart(extraData)
            delegate.onDPAdPlayStart(extraData)
        }

        override fun onDPAdRequest(extraData: Map<String, Any>?) {
            super.onDPAdRequest(extraData)
            extraData?.let {
                i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf())
                val msg = i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf()) + it
            }
        }

        override fun onDPAdRequestFail(code: Int, msg: String?, extraData: Map<String, Any>?) {
            super.onDPAdRequestFail(code, msg, extraData)
            delegate.onDPAdRequestFail(code, msg, extraData)
            extraData?.let {
                i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf())
                val message = i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf()) + it +
                        i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf()) + code +
                        i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf()) + msg
            }
        }

        override fun onDPAdRequestSuccess(extraData: Map<String, Any>?) {
            super.onDPAdRequestSuccess(extraData)
            delegate.onDPAdRequestSuccess(extraData)
            extraData?.let {
                i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf())
                val msg = i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf()) + it
            }
        }

        /**
         * newConfig refers to the same object as config and is not a copy. Setting sourceId here
         * therefore changes the config that later events use. In the single-tab fragment, that
         * object is also the one the news wrapper sends on item clicks.
         */
        override fun onDPAdShow(extraData: Map<String, Any>?) {
            super.onDPAdShow(extraData)
            delegate.onDPAdShow(extraData)
            // Track the shown ad, taking its source id from the extra data when present
            val tracking = AnalyticsTracker.event(i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf()))
            val newConfig = config
            // Only a String value replaces sourceId. A null map, a missing key or a value of
            // another type leaves the current sourceId as it is, and the event is still sent.
            extraData?.get(i1ilill.li1llI1ll(byteArrayOf(), byteArrayOf()))?.let {
                if (it is String) newConfig.sourceId = it
            }
            tracking.config(newConfig).send()
        }
    }
}

/*
 * Builds an ad load request whose rate map depends on the withdrawGuideTest code, then submits it
 * to the shared ACompareLoadCenter. The request carries the tip view's host activity and a
 * ShowDramaRequestCallback. Codes 1004 and 1002 each add two rates. One rate is fixed at 1.0 and
 * the other is parsed from the config's rewardVideoEcpmDiscount string, at index 0 for 1004 and
 * index 1 for 1002. Any other code sends an empty rate map.
 */
package com.syvetor.drama.view

import com.syvetor.drama.a.ACompareLoadCenter
import unnamed.AppConfigResponse
import unnamed.DelimitedDoubleParser
import unnamed.StringDecoder

internal class ShowDramaLoadAction(
    private val tipView: NewUserTipView,
    private val withdrawGuideTest: Int
) : Function1<AppConfigResponse.AdConfig?, Unit> {

    override fun invoke(config: AppConfigResponse.AdConfig?) {
        val loadRequest = ACompareLoadCenter.LoadRequest()
        // LinkedHashMap keeps insertion order, so the fixed rate is iterated before the parsed
        // one.
        val rates: MutableMap<String, ACompareLoadCenter.LoadRequest.Rate> = LinkedHashMap()
        when (withdrawGuideTest) {
            1004 -> {
                rates[StringDecoder.decode(byteArrayOf(), byteArrayOf())] =
                    ACompareLoadCenter.LoadRequest.Rate().apply {
                        value = 1.0
                    }
                rates[StringDecoder.decode(byteArrayOf(), byteArrayOf())] =
                    ACompareLoadCenter.LoadRequest.Rate().apply {
                        // With a null config, null is passed to the parser, and the value that
                        // comes back is up to DelimitedDoubleParser.
                        value = DelimitedDoubleParser.instance.parseDoubleAt(
                            config?.rewardVideoEcpmDiscount,
                            0
                        )
                    }
                // The log text is built but never printed.
                val TAG = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                val logPrefix = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                val logMessage = "$logPrefix${DelimitedDoubleParser.instance.parseDoubleAt(
                    config?.rewardVideoEcpmDiscount,
                    0
                )}"
            }

            1002 -> {
                rates[StringDecoder.decode(byteArrayOf(), byteArrayOf())] =
                    ACompareLoadCenter.LoadRequest.Rate().apply {
                        value = 1.0
                    }
                rates[StringDecoder.decode(byteArrayOf(), byteArrayOf())] =
                    ACompareLoadCenter.LoadRequest.Rate().apply {
                        // This reads the same config field as the 1004 branch but at index 1, so
                        // the two codes take different entries of one delimited string.
                        value = DelimitedDoubleParser.instance.parseDoubleAt(
                            config?.rewardVideoEcpmDiscount,
                            1
                        )
                    }
                val TAG = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                val logPrefix = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                val logMessage = "$logPrefix${DelimitedDoubleParser.instance.parseDoubleAt(
                    config?.rewardVideoEcpmDiscount,
                    1
                )}"
            }
        }
        // The rates are assigned after the when, so an unmatched code still loads, only with no
        // rates.
        loadRequest.rates = rates
        loadRequest.activity = NewUserTipView.getHostActivity(tipView)
        // The callback keeps this same request so it can display and unregister it after loading.
        loadRequest.callback = ShowDramaRequestCallback(tipView, loadRequest)
        val manager = ACompareLoadCenter.instance
        manager.load(loadRequest)
    }
}

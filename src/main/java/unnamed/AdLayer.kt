package unnamed

import android.app.Activity
import com.syvetor.basis.componentprovider.AdComponents
import com.syvetor.basis.componentprovider.syh.bean.ValidCache
import com.yao.guang.adcore.ad.loader.AdLoader
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The app's ad component over the ad layer ([AdLoader]): hands out one [AdLayerManager] per request; the ads
 * loaded and not shown yet are the valid caches of their position, highest eCPM first.
 */
object AdLayer : AdComponents {

    private val loaded = CopyOnWriteArrayList<AdLayerManager>()

    /** The start-up switch AppInitializer builds (ads on only for the install-source group); AppBootstrap gets the same one. */
    var params: AdParams? = null
        private set

    override fun init(params: Any?) {
        this.params = params as? AdParams
    }

    override fun createAdManager(builder: Any?): AdManager2? =
        (builder as? AdRequestBuilder)?.let { AdLayerManager(it) }

    override fun getValidCaches(positionId: String?, count: Int): List<ValidCache> =
        loaded.filter { it.isReady && it.request.positionId == positionId }
            .mapNotNull { it.response }
            .map { ValidCache(it.id ?: "", it.ecpm, it.price) }
            .sorted()
            .take(count)

    internal fun onLoaded(manager: AdLayerManager) {
        if (!loaded.contains(manager)) loaded.add(manager)
    }

    internal fun onGone(manager: AdLayerManager) {
        loaded.remove(manager)
    }
}

/** Loads and shows the ad of one request through the ad layer; its events go to the request's listener. */
class AdLayerManager(request: AdRequestBuilder) : AdManager2(request) {

    private val events = object : AdLoader.AdListener {
        override fun onAdLoaded() = onLoaded()

        override fun onAdFailed(msg: String?) {
            setReady(false)
            response = AdResponse()
            AdLayer.onGone(this@AdLayerManager)
            request.listener?.onAdFail(msg)
        }

        override fun onAdShowed() {
            request.listener?.onAdShow()
        }

        override fun onRewardFinish() {
            request.listener?.onAdComplete()
        }

        override fun onAdClosed() {
            request.listener?.onAdClose()
        }
    }

    private val loader: AdLoader = AdLoader(request.positionId, events)

    private fun onLoaded() {
        val ad = loader.lI1IlIi1I()
        response = AdResponse().apply {
            id = request.positionId
            adId = request.positionId
            sourceId = request.positionId
            ecpm = loader.liilli1iI()
            price = ecpm
            adSize = loader.I1IIii()
            data = ad
            title = ad?.title
        }
        setReady(true)
        AdLayer.onLoaded(this)
        request.listener?.onAdReady()
    }

    // With ads switched off at start-up every load fails
    override fun load() = if (AdLayer.params?.adEnabled == false) events.onAdFailed(null) else loader.load()

    override fun preload() = load()

    override fun prepare() = load()

    override fun show(activity: Activity?) {
        attach(activity)
        if (!isReady) {
            request.listener?.onAdError(PayResult(-1, request.positionId))
            return
        }
        setReady(false)
        AdLayer.onGone(this)
        loader.show(activity)
    }

    override fun destroy() {
        AdLayer.onGone(this)
        super.destroy()
    }
}

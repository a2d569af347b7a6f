package unnamed

import com.syvetor.drama.web.DisableTouchAreaBean

/**
 * What a QuanWebView's page tells its owner: where touches go through, whether it takes the back key, and that it
 * has loaded.
 */
interface QuanWebCallback {
    fun onDisableTouchAreas(areaList: List<DisableTouchAreaBean>) {}

    fun enableOnBackPressed(enabled: Boolean) {}

    fun onPageLoaded() {}
}

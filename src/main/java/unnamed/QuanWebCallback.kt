package unnamed

import com.syvetor.drama.web.DisableTouchAreaBean

/**
 * What a QuanWebView's page tells its owner: where touches go through, and whether it takes the back key.
 */
interface QuanWebCallback {
    fun onDisableTouchAreas(areaList: List<DisableTouchAreaBean>) {}

    fun enableOnBackPressed(enabled: Boolean) {}
}

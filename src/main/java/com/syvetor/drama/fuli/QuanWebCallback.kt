package com.syvetor.drama.fuli

/**
 * The welfare page's callback for its web view: a loaded page is the welfare page loaded, which the tab-switch ad
 * waits for (DramaFuliFragment.whenFragmentLoaded); the rest are the defaults of [unnamed.QuanWebCallback].
 */
class QuanWebCallback : unnamed.QuanWebCallback {
    override fun onPageLoaded() = DramaFuliFragment.notifyFragmentLoaded()
}

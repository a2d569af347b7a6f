package com.hh.pangle.loader

import androidx.fragment.app.Fragment
import com.kwad.sdk.api.KsContentPage
import com.syvetor.basis.componentprovider.thridggsdk.drama.ks.GZKsContentPage

/** The app's view of a Kuaishou drama play page loaded on the loader's own tube page. */
class ContentPageHandle(private val page: KsContentPage?) : GZKsContentPage.PageHolder {
    override val fragment: Fragment?
        get() = page?.fragment
}

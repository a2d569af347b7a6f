package com.hh.pangle.loader

import androidx.fragment.app.Fragment
import com.kwad.sdk.api.KsContentPage
import com.syvetor.basis.componentprovider.thridggsdk.drama.ks.GZKsContentPage

/** The app's view of a Kuaishou drama play page: its fragment (none when the page could not be loaded). */
class ContentPageWrapper(private val page: KsContentPage?) : GZKsContentPage.PageHolder {
    override val fragment: Fragment?
        get() = page?.fragment
}

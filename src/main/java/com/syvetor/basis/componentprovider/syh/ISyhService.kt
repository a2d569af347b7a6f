package com.syvetor.basis.componentprovider.syh

import com.syvetor.basis.componentprovider.syh.bean.ValidCache

/** The ad-pool service: the valid cached ads of one ad position. */
interface ISyhService {
    fun getValidCaches(positionId: String?, count: Int): List<ValidCache>
}

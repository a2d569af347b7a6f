package com.syvetor.basis.componentprovider.syh.bean

/** Device ids of the MSA (mdid) SDK. */
class MdidInfoBean(var oaid: String? = null, var cdid: String? = null)

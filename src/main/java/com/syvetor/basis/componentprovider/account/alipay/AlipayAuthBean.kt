package com.syvetor.basis.componentprovider.account.alipay

/** The account ids an Alipay authorisation hands back. */
class AlipayAuthBean(@JvmField var aliOpenId: String?, @JvmField var aliUserId: String?)

package com.syvetor.basis.componentprovider.push

/** The push component (no push SDK in this build). */
interface IPushService

package com.syvetor.drama.main

/** The home tab added once the data center has loaded the tab type: the same callback as [RequestTabItemCallback]. */
typealias HomeTabLoadCallback = RequestTabItemCallback

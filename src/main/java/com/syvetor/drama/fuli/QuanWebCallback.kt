package com.syvetor.drama.fuli

/**
 * The welfare page's callback for its web view; the welfare page takes the defaults of [unnamed.QuanWebCallback].
 */
class QuanWebCallback : unnamed.QuanWebCallback

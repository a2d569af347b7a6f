package com.syvetor.web.view

import android.content.Context
import android.util.AttributeSet
import wendu.dsbridge.DWebView

/**
 * The web module's WebView: a DSBridge [DWebView] (JavaScript objects by namespace, evaluateJavascript(String)).
 */
open class BaseWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : DWebView(context, attrs)

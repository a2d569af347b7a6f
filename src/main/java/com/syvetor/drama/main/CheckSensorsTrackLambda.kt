/*
 * Callback that takes the current route name and reports an app start to AnalyticsReporter only
 * when that route equals the home route.
 */
package com.syvetor.drama.main

import com.syvetor.drama.constant.DramaRouterPath
import unnamed.AnalyticsReporter

internal object CheckSensorsTrackLambda : Function1<String, Unit> {
    override fun invoke(currentRouter: String) {
        if (currentRouter == DramaRouterPath.homeRoute) {
            AnalyticsReporter.reportAppStart()
        }
    }
}

package com.syvetor.basis.statistics

import com.android.volley.NoConnectionError
import com.android.volley.VolleyError
import org.json.JSONObject

/**
 * Reports a statistics code to the app's statistics server. The server's address is a hidden string, so
 * there is no server to reach here: every report fails as a network error and the caller's error path runs.
 */
class StatisticNetModel private constructor() {

    companion object {
        private val instance = StatisticNetModel()

        fun instance(): StatisticNetModel = instance
    }

    fun report(reportId: Int, onSuccess: (JSONObject?) -> Unit, onError: (VolleyError) -> Unit) {
        onError(NoConnectionError())
    }
}

/*
 * Sends each drama API call as one POST to the app server. Every public method names its API path
 * and a lambda that adds its fields to the device-info JSON object, and postRequest builds the
 * url, wraps the fields and queues a JsonPostRequest over HTTPS on RequestQueue2. Replies go to
 * the caller's success callback and failures to the error callback, and an exception thrown while
 * building a request ends up there too. Callers reach the single lazily made instance through
 * getInstance() or instance.
 */
package com.syvetor.drama.model

import com.alibaba.fastjson.JSON
import com.android.volley.Response
import com.android.volley.VolleyError
import org.json.JSONArray
import org.json.JSONObject
import unnamed.AppUtils
import unnamed.DebugConfig
import unnamed.DeviceInfoUtils
import unnamed.DramaQuery
import unnamed.JsonPostRequest
import unnamed.RequestQueue2
import unnamed.ResponseCallbacks
import unnamed.StringDecoder

/**
 * The drama API of the app server: every call is a POST of the device info plus its own fields
 * (same request stack as ApiService), the answer goes to the success or the error callback.
 */
class DramaNetModel private constructor() {

    companion object {
        /**
         * Kotlin's default lazy is synchronized, so the model is made only once, on first access
         * from any thread.
         */
        private val dramaNetModel: DramaNetModel by lazy { DramaNetModel() }

        fun getInstance(): DramaNetModel = dramaNetModel

        val instance: DramaNetModel
            @JvmName("instance") get() = dramaNetModel
    }

    /**
     * The host part of the url comes from StringDecoder.decode and is joined with each call's
     * apiPath by buildKeyWithSuffix, which also gets the debug flag.
     */
    private fun getServicePath(): String = StringDecoder.decode(byteArrayOf(), byteArrayOf())

    private fun postRequest(
        apiPath: String,
        fields: (JSONObject) -> Unit,
        success: Response.Listener<JSONObject>,
        error: Response.ErrorListener
    ) {
        // Order matters: the device defaults come first and the call's own fields after, so a
        // field with the same name replaces the default (JSONObject.put overwrites); only then is
        // the object wrapped and sent.
        try {
            val url = DeviceInfoUtils.buildKeyWithSuffix(apiPath, getServicePath(), DebugConfig.isDebug())
            val params = DeviceInfoUtils.getDeviceInfoWithDefaults(AppUtils.getApplication())
            fields(params)
            val request = JsonPostRequest(url, DeviceInfoUtils.wrapJson(params, DebugConfig.isDebug()), success, error)
            request.setUseHttps(true)
            RequestQueue2.addRequest(request)
        } catch (e: Exception) {
            // Any exception, such as a JSONException thrown by a fields lambda, is handed to the
            // error callback at once on the calling thread, before postRequest returns, instead of
            // being thrown.
            error.onErrorResponse(VolleyError(e))
        }
    }

    private fun post(
        apiPath: String,
        fields: (JSONObject) -> Unit,
        success: (JSONObject) -> Unit,
        error: (VolleyError) -> Unit
    ) {
        // Adapts the Kotlin lambdas to Volley's listener interfaces so the public calls can take
        // plain functions.
        postRequest(apiPath, fields, Response.Listener<JSONObject> { success(it) }, Response.ErrorListener { error(it) })
    }

    private fun key(): String = StringDecoder.decode(byteArrayOf(), byteArrayOf())

    fun requestIndexConfig(refresh: Boolean, success: (JSONObject) -> Unit, error: (VolleyError) -> Unit) {
        post(key(), { it.put(key(), refresh) }, success, error)
    }

    fun getHomeData(success: (JSONObject) -> Unit, error: (VolleyError) -> Unit) {
        post(key(), { }, success, error)
    }

    fun fetchEpisodeVideo(
        dramaId: Long,
        episodeNo: Int,
        unlocked: Int,
        sourceId: String,
        baseUrl: String,
        quality: Int,
        success: (JSONObject) -> Unit,
        error: (VolleyError) -> Unit
    ) {
        // Six fields are added in this order, each name taken from key().
        post(key(), {
            it.put(key(), dramaId)
            it.put(key(), episodeNo)
            it.put(key(), unlocked)
            it.put(key(), sourceId)
            it.put(key(), baseUrl)
            it.put(key(), quality)
        }, success, error)
    }

    fun requestUserInfo(query: DramaQuery, success: (JSONObject) -> Unit, error: (VolleyError) -> Unit) {
        // The query is turned into a string by fastjson, then parsed into an org.json object and
        // nested as a single field.
        post(key(), { it.put(key(), JSONObject(JSON.toJSONString(query))) }, success, error)
    }

    fun receiveAward(success: (JSONObject) -> Unit, error: (VolleyError) -> Unit) {
        post(key(), { }, success, error)
    }

    fun requestReceiveAward(ecpm: Double?, success: (JSONObject) -> Unit, error: (VolleyError) -> Unit) {
        // With no ecpm the field is left out rather than sent as null.
        post(key(), { if (ecpm != null) it.put(key(), ecpm) }, success, error)
    }

    fun getAwardTicketCount(success: (JSONObject) -> Unit, error: (VolleyError) -> Unit) {
        post(key(), { }, success, error)
    }

    fun requestAwardNames(recentItems: List<String>?, success: (JSONObject) -> Unit, error: (VolleyError) -> Unit) {
        // A null list is sent as an empty JSON array, so the field is always present.
        post(key(), { it.put(key(), JSONArray(recentItems ?: emptyList<String>())) }, success, error)
    }

    fun requestString(level: Int, phone: Int, price: Int, extra: String?, success: (JSONObject) -> Unit, error: (VolleyError) -> Unit) {
        post(key(), {
            it.put(key(), level)
            it.put(key(), phone)
            it.put(key(), price)
            // extra is only added when it is not null.
            if (extra != null) it.put(key(), extra)
        }, success, error)
    }

    fun requestUserState(success: (JSONObject) -> Unit, error: (VolleyError) -> Unit) {
        post(key(), { }, success, error)
    }

    fun withdraw(withdrawId: String?, amount: String?, success: (JSONObject) -> Unit, error: (VolleyError) -> Unit) {
        // On Android, JSONObject.put with a null value removes the name, so a null withdrawId or
        // amount is simply not sent.
        post(key(), {
            it.put(key(), withdrawId)
            it.put(key(), amount)
        }, success, error)
    }

    // The answer is not used
    fun reportStatus(level: Int) {
        // Both callbacks are empty, so a failed report is dropped without any notice.
        post(key(), { it.put(key(), level) }, { _: JSONObject -> }, { _: VolleyError -> })
    }

    fun uploadDramas(dramas: JSONArray, success: Response.Listener<JSONObject>, error: Response.ErrorListener) {
        // The Volley listeners are passed straight to postRequest, without going through the
        // lambda adapter in post.
        postRequest(key(), { it.put(key(), dramas) }, success, error)
    }

    fun requestVideoList(listener: ResponseCallbacks.ResponseListener<JSONObject>, errorListener: ResponseCallbacks.ErrorListener) {
        // Forwards to the ResponseCallbacks listeners, so those callers get the same reply and
        // error as the lambda-based calls.
        post(key(), { }, { response: JSONObject -> listener.onResponse(response) }, { e: VolleyError -> errorListener.onErrorResponse(e) })
    }
}

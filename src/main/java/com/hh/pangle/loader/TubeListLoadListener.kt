package com.hh.pangle.loader

import com.kwad.sdk.api.tube.request.KSTubeLoadListener
import com.kwad.sdk.api.tube.request.KSTubeResult
import unnamed.DramaDetail
import unnamed.StringDecoder

/**
 * 短剧列表加载结果回调监听器。
 *
 * 实现 [KSTubeLoadListener] 接口，将快手 SDK 的异步加载结果
 * 转换为 [List<DramaDetail>] 回调返回给调用方。
 *
 * @param callback 加载完成后的回调
 */
class TubeListLoadListener(
    val callback: ((List<DramaDetail>) -> Unit)?
) : KSTubeLoadListener {

    /**
     * 短剧列表加载失败回调，回调空列表。
     *
     * @param code 错误码
     * @param msg  错误信息
     */
    override fun onError(code: Int, msg: String) {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val text = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + code + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + msg
        callback?.invoke(ArrayList())
    }

    /**
     * 短剧列表加载成功回调。
     *
     * 遍历 [KSTubeResult.tubeList] 逐个转换为 [DramaDetail]，
     * 列表为 null 时回调空列表。
     *
     * @param data 快手返回的短剧列表结果
     */
    override fun onSuccess(data: KSTubeResult) {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val text = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + data
        data.tubeList?.let {
            callback?.invoke(it.mapNotNull { item -> DramaKSLoader.convertChannelData(item) })
        } ?: run {
            callback?.invoke(ArrayList())
        }
    }
}

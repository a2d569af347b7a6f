package com.hh.pangle.loader

import com.kwad.sdk.api.tube.request.KSTubeLoadListener
import com.kwad.sdk.api.tube.request.KSTubeResult
import unnamed.DramaDetail
import unnamed.StringDecoder

/**
 * 短剧频道加载监听器。
 *
 * 实现快手 SDK 的 [KSTubeLoadListener] 接口，
 * 用于接收短剧列表加载的成功/失败回调。
 */
class ChannelListLoadListener(
    val callback: ((List<DramaDetail>) -> Unit)?
) : KSTubeLoadListener {

    /**
     * 短剧加载失败回调，不通知调用方。
     *
     * @param code 错误码
     * @param msg  错误信息
     */
    override fun onError(code: Int, msg: String) {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val text = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + code + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + msg
    }

    /**
     * 短剧加载成功回调。
     *
     * 将 [KSTubeResult] 中的短剧数据转换为 [DramaDetail] 列表并回调。
     *
     * @param data 快手返回的短剧列表结果
     */
    override fun onSuccess(data: KSTubeResult) {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val text = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + data
        data.tubeList?.let {
            callback?.invoke(it.mapNotNull { item -> DramaKSLoader.convertChannelData(item) })
        }
    }
}

/*
 * Receives ad lifecycle callbacks for one container and slot, and passes each one on to the
 * container's listener after any bookkeeping. Load and failure callbacks first record an event
 * with AdReporter, keyed by the container id. Pre-show and close callbacks update the slot's
 * reward-video flag before passing the call on. The listener is read again from the container on
 * every callback and skipped when null.
 */
package unnamed

/**
 * 广告事件桥接器
 *
 * 实现 [AdListener2] 接口，将广告生命周期事件转发给 [AdContainer.listener]。
 *
 * 内部转发逻辑：
 * - 各回调通知下游监听器 [AdContainer.listener]
 * - [onAdLoaded] / [onAdFailed] 通过 [AdReporter] 记录事件
 * - [onAdClosed] / [onAdClose] 标记奖励视频已关闭
 * - [onAdPreShow] 标记奖励视频已展示
 */
class AdListenerBridge(
    /** 广告容器 */
    private val container: AdContainer,
    /** 所属广告位 */
    private val slot: AdSlotWrapper
) : AdListener2 {

    override fun onAdLoaded() {
        StringCipher.decrypt(byteArrayOf(), byteArrayOf())
        val message = StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + container.id +
                StringCipher.decrypt(byteArrayOf(), byteArrayOf())
        // The event is recorded before the listener is called and whether or not a listener is
        // set, so it is counted even when nobody is notified.
        AdReporter.getInstance().recordEvent(container.id)
        val listener = container.listener
        listener?.onAdLoaded()
    }

    override fun onAdFailed(error: String?) {
        StringCipher.decrypt(byteArrayOf(), byteArrayOf())
        val message = StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + container.id +
                StringCipher.decrypt(byteArrayOf(), byteArrayOf())
        AdReporter.getInstance().recordEvent(container.id)
        val listener = container.listener
        listener?.onAdFailed(error)
    }

    /**
     * Errors arriving here are neither passed on nor recorded; show-time errors reach the listener
     * only through onAdShowError.
     */
    override fun onAdError(error: AdError?) {}

    override fun onAdPreShow() {
        StringCipher.decrypt(byteArrayOf(), byteArrayOf())
        val message = StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + container.id +
                StringCipher.decrypt(byteArrayOf(), byteArrayOf())
        // The flag becomes true only when the slot's current source type is REWARD_VIDEO, and it
        // is set before the listener runs.
        AdSlotWrapper.applyRewardVideoShownFor(slot)
        val listener = container.listener
        listener?.onAdPreShow()
    }

    override fun onAdShowError(error: AdError?) {
        StringCipher.decrypt(byteArrayOf(), byteArrayOf())
        StringBuilder()
            .append(StringCipher.decrypt(byteArrayOf(), byteArrayOf()))
            .append(container.id)
            .append(StringCipher.decrypt(byteArrayOf(), byteArrayOf()))
            .append(if (error == null) "" else StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + error)
            .toString()
        val listener = container.listener
        if (listener != null) {
            // The AdError is copied into a PayResult; with a null error the message stays null and
            // the code falls back to 0.
            val r = PayResult()
            r.message = error?.message
            r.code = error?.code ?: 0
            listener.onAdShowError(r)
        }
    }

    override fun onAdShow() {
        val listener = container.listener
        listener?.onAdShow()
    }

    override fun onAdEvent(event: AdEventBean?) {
        val listener = container.listener
        // The event object is not passed on, so the listener only learns that some event occurred,
        // not which one.
        listener?.onAdEvent()
    }

    override fun onAdClicked() {
        val listener = container.listener
        listener?.onAdClicked()
    }

    override fun onAdClosed() {
        AdSlotWrapper.handleAdClosed(slot)
        val listener = container.listener
        listener?.onAdClosed()
    }

    /**
     * Unlike onAdClosed, this variant only clears the reward flag and does not notify the
     * listener.
     */
    override fun onAdClose() {
        AdSlotWrapper.handleAdClosed(slot)
    }

    override fun onAdReward() {
        val listener = container.listener
        listener?.onAdReward()
    }

    override fun onAdComplete() {
        val listener = container.listener
        listener?.onAdComplete()
    }

    override fun onSkippedVideo() {
        val listener = container.listener
        listener?.onSkippedVideo()
    }
}

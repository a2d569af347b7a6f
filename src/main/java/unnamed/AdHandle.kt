/*
 * Gives an ad slot alias methods over a small set of open hooks. prepare calls reset, show calls
 * start, close calls clear and destroy calls release, while load() reuses the activity kept by
 * attach. The listener lives in the container, so setListener replaces the container's listener. A
 * subclass overrides the hooks; by default load reports failure with the container id and isReady
 * is false.
 */
package unnamed

import android.app.Activity

/** One ad slot built from an [AdContainer]; an ad source's slot overrides the loading and showing. */
abstract class AdHandle(val container: AdContainer) {
    private var activity: Activity? = null

    abstract val info: AdResponse

    fun getAdContainer(): AdContainer = container

    fun getAdInfo(): AdResponse = info

    fun getResponse(): AdResponse = info

    fun getSource(): AdResponse = info

    fun setListener(listener: AdListener?) {
        container.listener = listener
    }

    fun attach(activity: Activity?) {
        this.activity = activity
        bindActivity(activity)
    }

    fun prepare() = reset()

    /**
     * Uses the activity from the last attach, which is null if attach was never called.
     */
    fun load() = load(activity)


    fun show() = start()

    /**
     * Attaching first lets bindActivity see the activity before start runs.
     */
    fun show(activity: Activity?) {
        attach(activity)
        start()
    }

    fun close() = clear()

    fun destroy() = release()

    open fun bindActivity(activity: Activity?) {}

    open fun load(activity: Activity?) {
        // The default load reports failure through the container's listener with the slot id.
        container.listener?.onAdFailed(container.id)
    }

    open fun loadWithContainer(activity: Activity?, adContainer: AdContainer) = load(activity)

    open fun loadAsync() {}

    open fun prepareShow() {}

    open fun pause() {}

    open fun isReady(): Boolean = false

    open fun start() {}

    open fun resume() {}

    open fun reset() {}

    open fun clear() {}

    open fun release() {}
}

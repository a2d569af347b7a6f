package unnamed

/** The float window's Activity callbacks (shows it again on the Activities it belongs to). */
typealias FloatLifecycleCallbacks = PopupLifecycleCallbacks

package unnamed

/** Same lifecycle interface as [BasePresenter]. */
typealias LifecyclePresenter = BasePresenter

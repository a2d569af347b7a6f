package unnamed

/** Options an ad source passes when it asks for an ad view. */
class AdViewOptions

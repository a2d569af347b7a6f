package unnamed

/** The short link the app was opened with: the main service opens its url instead of the main page. */
class ShortUrlInfo(var url: String? = null)

package unnamed

/** The drama a content widget plays is a [DramaInfo]. */
typealias GzDrama = DramaInfo

package unnamed

/** The play presenter's host is its [DramaPlayView]. */
typealias AdHost = DramaPlayView

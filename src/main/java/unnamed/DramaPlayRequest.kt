package unnamed

/** The Kuaishou drama picked on the tube page, as the player gets it: DataCenter keeps it for the KS play page. */
typealias DramaPlayRequest = DramaDetail

package unnamed

/** What a news or content page asks the content SDK for. */
class ContentParam {
    var contentPosId: String? = null
    var contentPosName: String? = null
    var channelIds: List<String>? = null
    var sessionId: String? = null
}

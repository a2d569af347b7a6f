package com.syvetor.drama.video

import androidx.annotation.Keep

/**
 * 动作
 */
@Keep
data class VideoActionBean (
    //视频来源
    var videoSource: String,
    //视频id
    var videoId: String,
    //问题来源
    var questionSource: String,

    var questionId: String,

    var videoOrder: Long,

    var hasAd: Boolean?
)

package com.syvetor.drama.model

/** A user comment shown on the inner-buy page: head picture, name, text and time. */
data class InnerBuyCommentBean(
    val headResId: Int,
    val name: String,
    val comment: String,
    val time: String
)

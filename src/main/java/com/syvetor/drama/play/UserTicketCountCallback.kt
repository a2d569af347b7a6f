/*
 * Fills the use-ticket text view with a description of the unlocked episodes. The text first names
 * the current episode. When user info lists more than one unlocked episode, that text is replaced,
 * either by a start-end range when the list spans exactly ticketCount episodes or by every listed
 * index in order.
 */
package com.syvetor.drama.play

import unnamed.DramaItem
import unnamed.StringDecoder
import unnamed.UserInfo2

/**
 * 用户解锁章节列表回调
 */
class UserTicketCountCallback(
    private val activity: DramaPlayActivity,
    private val episode: DramaItem.Episode,
    private val userInfo: UserInfo2?
) : (Int) -> Unit {
    override fun invoke(ticketCount: Int) {
        activity.tvFlUseMovieTicketLotteryAndLevelWithdrawUser.text =
            StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            ) + episode.episodeIndex + StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            )
        val currUnlockEpisodes = userInfo?.currUnlockEpisodes
        // A null list, an empty list or a single entry keeps the text that names the current
        // episode.
        if (!currUnlockEpisodes.isNullOrEmpty() && currUnlockEpisodes.size > 1) {
            val start = currUnlockEpisodes[0]
            val end = currUnlockEpisodes[currUnlockEpisodes.size - 1]
            // Only the first and last entries are compared, taken in the list's stored order. For
            // example, [3, 4, 5] with ticketCount 3 gives 5 - 3 = 2, which equals 3 - 1, so the
            // range 3-5 is shown.
            if (end - start == ticketCount - 1) {
                //连续解锁多集
                activity.tvFlUseMovieTicketLotteryAndLevelWithdrawUser.text =
                    StringDecoder.decode(
                        byteArrayOf(),
                        byteArrayOf()
                    ) + start + "-" + end + StringDecoder.decode(
                        byteArrayOf(),
                        byteArrayOf()
                    )
            } else {
                //非连续解锁
                var episodes = ""
                // Each unlocked index is appended in list order.
                for (i in currUnlockEpisodes) {
                    if (episodes != "") {
                        episodes += ""
                    }
                    episodes += "$i"
                }
                activity.tvFlUseMovieTicketLotteryAndLevelWithdrawUser.text =
                    StringDecoder.decode(
                        byteArrayOf(),
                        byteArrayOf()
                    ) + episodes + StringDecoder.decode(
                        byteArrayOf(),
                        byteArrayOf()
                    )
            }
        }
    }
}

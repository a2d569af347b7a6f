package unnamed

/** The ticket/balance bean is [UserInfo2]. */
typealias MovieTicketBalanceBean = UserInfo2

package unnamed

/** The "tickets received" dialogs (SuccessMovieTicketDramaDialog1/2/3/5) share [PermissionDialog]. */
typealias MovieTicketSuccessDialog = PermissionDialog

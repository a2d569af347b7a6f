/*
 * Turns a RecoverableSecurityException into the system consent screen. The static starter stores
 * the exception and the follow-up action in companion fields and launches this activity. onCreate
 * fires the exception's intent sender, and onActivityResult runs the action only on RESULT_OK,
 * then clears both fields.
 */
package com.syvetor.basis.saf

import android.app.Activity
import android.app.RecoverableSecurityException
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.annotation.RequiresApi

/**
 * A see-through activity that asks the user to allow a storage access (the system's recoverable-security
 * dialog) and runs the pending action once the user allowed it.
 */
class SAFTransActivity : Activity() {

    companion object {
        /**
         * Static state holds a single request, so a second start before the result replaces the
         * first pending action.
         */
        private var pendingAction: Runnable? = null
        private var pendingException: RecoverableSecurityException? = null
        private const val REQUEST_CODE = 1001

        @JvmStatic
        @RequiresApi(Build.VERSION_CODES.Q)
        fun startIntentSenderForResult(context: Context, exception: RecoverableSecurityException, onAllowed: Runnable) {
            pendingException = exception
            pendingAction = onAllowed
            // NEW_TASK lets the starter be called with a non-activity context.
            context.startActivity(Intent(context, SAFTransActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val exception = pendingException
        // RecoverableSecurityException exists only from Android Q, and without a stored exception
        // there is nothing to ask.
        if (exception == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            finish()
            return
        }
        startIntentSenderForResult(exception.userAction.actionIntent.intentSender, REQUEST_CODE, null, 0, 0, 0)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val action = pendingAction
        // Cleared before running, even on cancel, so an action runs at most once and never on a
        // later result.
        pendingAction = null
        pendingException = null
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) action?.run()
        finish()
    }
}

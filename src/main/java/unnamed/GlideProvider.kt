/*
 * Picks a Glide RequestManager; an Activity is swapped for its Application, so the requests follow
 * the application's lifecycle rather than that activity's.
 */
package unnamed

import android.app.Activity
import android.content.Context

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

object GlideProvider {

    fun requestManagerFor(context: Context): RequestManager {
        return if (context !is Activity) {
            Glide.with(context)
        } else {
            Glide.with(context.application)
        }
    }
}

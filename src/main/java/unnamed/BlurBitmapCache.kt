/*
 * Keeps downscaled, blurred copies of images that Glide loads into ImageViews, keyed by the hash
 * of each load key. loadInto starts a load; when the bitmap is ready, scheduleBlur hands it to
 * MainThreadRunner, and blurAndCache scales, blurs and stores it, then clears the key's pending
 * mark. showCached can only show a blur after that has finished.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView

import androidx.annotation.FloatRange

import com.blankj.utilcode.util.ImageUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

import kotlin.math.roundToInt

/**
 * radius is passed to the RenderScript blur and is annotated to (0, 25]; scale shrinks the bitmap
 * before blurring and is annotated to (0, 1].
 */
class BlurBitmapCache(
    @FloatRange(from = 0.0, fromInclusive = false, to = 25.0) val radius: Float, @FloatRange(
        from = 0.0, fromInclusive = false, to = 1.0
    ) val scale: Float
) {

    /**
     * Finished blurs are stored under String.hashCode of the key, so any key with the same hash
     * reads the same entry.
     */
    private val bitmapCache = LinkedHashMap<Int, Bitmap>()

    /**
     * Holds hashes of keys whose blur is scheduled but not yet stored, so a repeat load does not
     * queue a second blur.
     */
    private val pendingKeys = LinkedHashSet<Int>()

    val label = StringDecoder.decode(
        keyBytes = byteArrayOf(), cipherBytes = byteArrayOf()
    )

    /**
     * pendingKeys is left as is, so a blur that is already scheduled still stores its result after
     * this call.
     */
    fun clearCache() {
        bitmapCache.clear()
    }

    fun loadInto(context: Context, view: ImageView, key: String) {
        val requestListener = object : RequestListener<Bitmap> {
            override fun onResourceReady(
                resource: Bitmap?,
                model: Any?,
                target: Target<Bitmap>?,
                dataSource: DataSource?,
                isFirstResource: Boolean
            ): Boolean {
                resource?.let {
                    scheduleBlur(it, key)
                }
                // Returning false lets Glide still put the original bitmap into the view.
                return false
            }

            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Bitmap>?,
                isFirstResource: Boolean
            ): Boolean {
                return false
            }
        }
        Glide.with(context)
            .asBitmap()
            .load(key)
            .addListener(requestListener)
            .into(view)
    }

    fun scheduleBlur(bitmap: Bitmap, key: String) {
        val keyHashCode = key.hashCode()
        if (!pendingKeys.contains(keyHashCode)) {
            if (!bitmapCache.containsKey(keyHashCode)) {
                StringDecoder.decode(
                    keyBytes = byteArrayOf(), cipherBytes = byteArrayOf()
                ) + key
                // The key is marked before the runner call, so a repeat arrival of the same key is
                // ignored while its blur waits.
                pendingKeys.add(keyHashCode)
                MainThreadRunner.run {
                    blurAndCache(bitmap, this@BlurBitmapCache, key)
                }
            }
        } else {
            StringDecoder.decode(
                keyBytes = byteArrayOf(), cipherBytes = byteArrayOf()
            ) + key
        }
    }

    /**
     * The view is left unchanged when no blur is stored yet for this key's hash.
     */
    fun showCached(view: ImageView, key: String) {
        bitmapCache[key.hashCode()]?.also {
            view.setImageBitmap(it)
        }
    }

    companion object {

        /** Downscales the bitmap by the cache's scale, blurs it and stores the result under the key's hash. */
        private fun blurAndCache(bitmap: Bitmap, cache: BlurBitmapCache, key: String) {
            // Starts as the original, so if scaling throws, the full-size bitmap is blurred
            // instead.
            var originNotNull: Bitmap = bitmap
            try {
                // Sizes are rounded, so a 1000x600 bitmap at scale 0.25 becomes 250x150.
                originNotNull = Bitmap.createScaledBitmap(
                    bitmap,
                    (bitmap.width * cache.scale).roundToInt(),
                    (bitmap.height * cache.scale).roundToInt(),
                    false
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }

            ImageUtils.renderScriptBlur(originNotNull, cache.radius).also {
                // A null blur stores nothing, but the pending mark below is still removed, so a
                // later load can try again.
                if (it != null) {
                    cache.bitmapCache[key.hashCode()] = it
                }
            }
            StringDecoder.decode(
                keyBytes = byteArrayOf(), cipherBytes = byteArrayOf()
            ) + key
            cache.pendingKeys.remove(key.hashCode())
        }
    }

}

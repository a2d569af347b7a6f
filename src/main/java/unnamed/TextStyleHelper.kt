package unnamed

import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.widget.TextView

/**
 * Gradient text: the glyphs of a text view shade from [startColor] (top) to [endColor] (bottom).
 */
object TextStyleHelper {

    @JvmStatic
    fun applyStyle(textView: TextView?, startColor: String, endColor: String) {
        textView ?: return
        textView.paint.shader = LinearGradient(
            0f, 0f, 0f, textView.textSize,
            Color.parseColor(startColor), Color.parseColor(endColor), Shader.TileMode.CLAMP
        )
        textView.invalidate()
    }
}

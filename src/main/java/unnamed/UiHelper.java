/*
 * Two static UI helpers: one appends a suffix to a string under a marker condition, and one loads
 * a drawable sized to its intrinsic bounds.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class UiHelper {

    // 含有第一个标记且不含另外两个标记时，在末尾追加后缀
    public static String appendSuffixIfNeeded(String originalString) {
        // A null string throws here. Matching strings get the suffix once per call.
        if (originalString.contains(StringDecoder.decode(new byte[]{}, new byte[]{})) && !originalString.contains(StringDecoder.decode(new byte[]{}, new byte[]{})) && !originalString.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            return originalString + StringDecoder.decode(new byte[]{}, new byte[]{});
        } else {
            // 字符串不符合条件，返回原始字符串
            return originalString;
        }
    }


    // 获取 Drawable 并设置其边界
    public static Drawable loadDrawableWithBounds(Context context, int drawableResId) {
        Drawable drawable = context.getResources().getDrawable(drawableResId);
        // Drawables from resources have empty bounds until set. Without this, setCompoundDrawables
        // would draw nothing.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }

}

package unnamed;

import android.graphics.Color;

import androidx.annotation.ColorInt;

public class ColorUtils {
    public static int applyAlpha(@ColorInt int color, float alphaValue, boolean override) {
        // Let's calculate the new color's alpha value
        float alpha = override
            ? 0xFF * alphaValue // Use the new alpha directly
            : (((color >> 24) & 0x000000FF) * alphaValue); // Multiply the existing alpha

        // Now let's create and return the new modified color
        return (color & 0x00FFFFFF) | (((int) alpha) << 24);
    }

    public static int blendColors(@ColorInt int color1, @ColorInt int color2, float ratio) {
        // Interpolates from color1 towards color2, ratio limited to [0, 1]
        final float clampedRatio = MathHelper.clamp(ratio, 0.0F, 1.0F);

        int alpha1 = Color.alpha(color1);
        int a = (int) ((Color.alpha(color2) - alpha1) * clampedRatio) + alpha1;
        int red1 = Color.red(color1);
        int r = (int) ((Color.red(color2) - red1) * clampedRatio) + red1;
        int green1 = Color.green(color1);
        int g = (int) ((Color.green(color2) - green1) * clampedRatio) + green1;
        int blue1 = Color.blue(color1);
        int b = (int) ((Color.blue(color2) - blue1) * clampedRatio) + blue1;

        return Color.argb(a, r, g, b);
    }

    public static int setAlpha(@ColorInt int color, float amount) {
        return applyAlpha(color, amount, true);
    }

    public static String formatColor(@ColorInt int color) {
        return String.format(StringDecoder.decode(new byte[] {}, new byte[] {}), color);
    }
}

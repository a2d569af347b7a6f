/*
 * Holds display metrics in static fields and offers size conversions and bitmap helpers.
 * initDisplayMetrics, or initIfNeeded which runs it once, fills density, screen size and scale
 * factors against a 480×800 reference, then measures the full screen size by reflection and
 * derives orientationLevel from it. Until then the conversions use density 1 and scale 1. The
 * design size and smallest width are set separately by callers and are not touched by
 * initialization. The bitmap helpers crop to circles, mask one image by another's alpha and move
 * bitmaps to and from Base64.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;

public class DisplayAdapter {
    /**
     * -1 means unset; only setDesignWidthAndOrientation changes it, and getMinWidth returns it.
     */
    private static int smallestWidthDp = -1;

    public static int screenHeight;
    public static int minWidth;
    public static int minHeight;
    public static int screenWidth;
    private static int orientation = -1;
    private static int designHeight = -1;
    private static int designWidth = -1;
    /**
     * A default of 1 makes the dp conversions return their input until initialization runs.
     */
    public static float density = 1;
    public static int densityDpi;
    /**
     * 1 means no scaling, which scaleWidth and scaleHeight treat as pass-through.
     */
    private static float widthScale = 1;
    private static float heightScale = 1;
    private static boolean initialized;
    public static float scaledDensity;
    /**
     * Fallback in pixels, kept if ViewConfiguration cannot supply a scaled value.
     */
    public static int touchSlop = 15;

    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;

    public static void initDisplayMetrics(Context context) {
        // Returning here leaves initialized false, so a later initIfNeeded tries again.
        if (context == null || context.getResources() == null) return;
        initialized = true;
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        density = displayMetrics.density;
        scaledDensity = displayMetrics.scaledDensity;
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        densityDpi = displayMetrics.densityDpi;

        // These locals shadow the static design fields. For a 1080×1920 portrait screen the
        // reference is 480×800, giving widthScale 2.25 and heightScale 2.4; landscape swaps the
        // reference.
        boolean isLandscape = screenWidth > screenHeight;
        int designHeight = isLandscape ? 480 : 800;
        int designWidth = isLandscape ? 800 : 480;

        widthScale = (float) screenWidth / designWidth;
        heightScale = (float) screenHeight / designHeight;

        // Only Error is caught; an exception from ViewConfiguration would propagate to the caller.
        try {
            final ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
            if (viewConfiguration != null) {
                touchSlop = viewConfiguration.getScaledTouchSlop();
            }
        } catch (Error e) {
        }

        // Must follow the screenWidth and screenHeight assignments, since the offsets are measured
        // against them.
        measureRealScreenSize(context);
    }

    public static void setDesignSize(int width, int height) {
        designHeight = height;
        designWidth = width;
    }

    public static void setDesignWidthAndOrientation(int smallestWidth, int screenOrientation) {
        smallestWidthDp = smallestWidth;
        orientation = screenOrientation;
    }

    public static int getDesignWidth() {
        return designWidth;
    }

    public static int getDesignHeight() {
        return designHeight;
    }

    /**
     * With both design values still at -1 this returns false.
     */
    public static boolean isPortraitDesign() {
        return designWidth < designHeight;
    }

    public static int getMinWidth() {
        return smallestWidthDp;
    }

    public static int getOrientation() {
        return orientation;
    }

    /**
     * Multiplies the design width by a fraction and truncates: 0.5 with a design width of 720
     * gives 360, while an unset width of -1 gives a negative result.
     */
    public static int scaleByDesignWidth(float originalValue) {
        return (int) (designWidth * originalValue);
    }

    public static int scaleByDesignHeight(float originalValue) {
        return (int) (designHeight * originalValue);
    }

    /**
     * Rescales linearly: 100 at reference 360 to target 720 gives 200.
     */
    public static int scaleProportion(float originalSize, float referenceWidth, float targetWidth) {
        return (int) (originalSize * (targetWidth / referenceWidth));
    }

    /**
     * Adds 0.5 before truncating, which rounds to nearest for positive values: 10dp at density
     * 2.75 is 27.5, giving 28.
     */
    public static int dpToPx(float i) {
        return (int) (i * density + 0.5f);
    }

    /**
     * Same product but truncated: 10dp at density 2.75 gives 27.
     */
    public static int dpToPxTruncated(float dp) {
        return (int) (density * dp);
    }

    public static float dpToPxFloat(float dp) {
        return dp * density;
    }

    /**
     * Truncates: 100px at density 2.75 is 36.36, giving 36.
     */
    public static int pxToDp(float px) {
        return (int) (px / density);
    }

    /**
     * Rounds to nearest for positive values: 101px at density 2.75 is 36.73, giving 37.
     */
    public static int pxToDpRounded(float pxValue) {
        return (int) (pxValue / density + 0.5f);
    }

    /**
     * A scale of 0, which happens only when the screen width read was 0, or of 1 leaves the value
     * as is; otherwise 100 at scale 2.25 becomes 225.
     */
    public static int scaleWidth(int width) {
        if (widthScale == 0 || widthScale == 1) return width;
        return (int) (width * widthScale);
    }

    public static int scaleHeight(int height) {
        if (heightScale == 0 || heightScale == 1) return height;
        return (int) (height * heightScale);
    }

    /**
     * A call with a null context does not count as initialization, so the next call tries again.
     */
    public static void initIfNeeded(Context context) {
        if (initialized) return;
        initDisplayMetrics(context);
    }

    public static void applyStrokeSmall(TextView textView) {
        applyStroke(textView, 1);
    }

    public static void applyStrokeMedium(TextView textView) {
        applyStroke(textView, 2);
    }

    public static void applyStrokeLarge(TextView textView) {
        applyStroke(textView, 3);
    }

    public static void applyStrokeXLarge(TextView textView) {
        applyStroke(textView, 4);
    }

    /**
     * Negative widths are clamped to 0. FILL_AND_STROKE draws the outline over the fill,
     * thickening the glyphs by the stroke width in pixels.
     */
    public static void applyStroke(TextView textView, int s) {
        if (s < 0) {
            s = 0;
        }
        textView.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        textView.getPaint().setStrokeWidth(s);
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    /**
     * Cached after the first lookup, so later measurements skip Class.forName.
     */
    private static Class displayClass;
    private static Method sizeMethod;
    private static Method metricsMethod;
    private static int realWidth;
    private static int realHeight;
    private static int widthOffset;
    private static int heightOffset;
    /**
     * Holds MODE_ONE or MODE_TWO and is recomputed at the end of each measurement.
     */
    public static int orientationLevel;

    public static int getWidthOffset() {
        return widthOffset;
    }

    public static int getRealWidth() {
        return realWidth;
    }

    public static int getHeightOffset() {
        return heightOffset;
    }

    public static int getRealHeight() {
        return realHeight;
    }

    /**
     * Looks up a class and a method taking a Point by their decoded names and invokes it on the
     * default display to read the full screen size. It then stores how far that size exceeds the
     * DisplayMetrics size. Any exception, including one from a null WindowManager, falls back to
     * the DisplayMetrics size. Only heightOffset is reset there, so widthOffset keeps what an
     * earlier call stored.
     */
    private static void measureRealScreenSize(Context context) {
        if (context != null) {
            final WindowManager systemService = (WindowManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
            try {
                final Display defaultDisplay = systemService.getDefaultDisplay();
                if (displayClass == null) {
                    displayClass = Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
                final Point point = new Point();
                final Method realSizeMethod = displayClass.getMethod(StringDecoder.decode(new byte[]{}, new byte[]{}), Point.class);
                realSizeMethod.invoke(defaultDisplay, point);
                realWidth = point.x;
                realHeight = point.y;
                widthOffset = point.x - screenWidth;
                heightOffset = point.y - screenHeight;
            } catch (final Exception e) {
                // 反射失败时回退到 DisplayMetrics 的尺寸
                realWidth = screenWidth;
                realHeight = screenHeight;
                heightOffset = 0;
            }
        }
        // Runs even without a context, using whatever real and screen widths were stored before.
        orientationLevel = computeOrientation();
    }

    /**
     * 真实屏幕宽度大于可用宽度时返回 MODE_ONE，否则返回 MODE_TWO
     */
    public static int computeOrientation() {
        // A real width of 2340 against a usable width of 2210 gives MODE_ONE; equal widths give
        // MODE_TWO.
        if (realWidth > screenWidth) {
            return MODE_ONE;
        } else {
            return MODE_TWO;
        }
    }

    /**
     * 将图片转换为圆形
     *
     * @param bitmap 传入Bitmap对象
     */
    public static Bitmap toCircleBitmap(Bitmap bitmap) {
        // Crops to a square of the shorter side: a taller image keeps its top square and a wider
        // one its centred square. For 200×100, roundPx is 50 and the horizontal clip is 50, so
        // source (50,0,150,100) maps to a 100×100 output. Integer division means an odd side such
        // as 101 gives radius 50, leaving a one-pixel strip outside the circle.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float left = 0;
        float top = 0;
        float roundPx = 0;
        float right = 0;
        float bottom = 0;
        float dst_left = 0;
        float dst_top = 0;
        float dst_right = 0;
        float dst_bottom = 0;
        if (width <= height) {
            roundPx = width / 2;
            top = 0;
            bottom = width;
            left = 0;
            right = width;
            height = width;
            dst_left = 0;
            dst_top = 0;
            dst_right = width;
            dst_bottom = width;
        } else {
            roundPx = height / 2;
            float clip = (width - height) / 2;
            left = clip;
            right = width - clip;
            top = 0;
            bottom = height;
            width = height;
            dst_left = 0;
            dst_top = 0;
            dst_right = height;
            dst_bottom = height;
        }
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);//Bitmap设置为ARGB_8888保证这个Drawable的图片像素在全透明或者半透明时，能够显示以下的内容。
        Canvas canvas = new Canvas(output);
        final Paint paint = new Paint();
        final Rect src = new Rect((int) left, (int) top, (int) right, (int) bottom);
        final Rect dst = new Rect((int) dst_left, (int) dst_top, (int) dst_right, (int) dst_bottom);
        final RectF rectF = new RectF(dst);
        paint.setAntiAlias(true);
        // Clears to transparent so everything outside the circle stays empty.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        // 画圆
        canvas.drawCircle(roundPx, roundPx, roundPx, paint);
        // SRC_IN keeps the bitmap's pixels only where the opaque circle was drawn, so the circle's
        // own colour never shows.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // 把图片画上
        canvas.drawBitmap(bitmap, src, dst, paint);
        return output;
    }

    /**
     * 混合两个 drawable：用 mask 的形状裁剪 src，生成新的 BitmapDrawable。
     */
    public static BitmapDrawable combineDrawables(Context context, Drawable src, Drawable mask) {
        // Each drawable becomes a bitmap, and a BitmapDrawable's own bitmap is reused. A null mask
        // or any exception yields null, while a null src yields a fully transparent bitmap of the
        // mask's size.
        Bitmap srcBitmap = null;
        Bitmap maskBitmap = null;

        try {
            if (src != null) {
                srcBitmap = src instanceof BitmapDrawable ? ((BitmapDrawable) src).getBitmap() : drawableToBitmap(src);
            }

            if (mask != null) {
                maskBitmap = mask instanceof BitmapDrawable ? ((BitmapDrawable) mask).getBitmap() : drawableToBitmap(mask);
            }

            return maskBitmapWithOverlay(context, srcBitmap, maskBitmap);
        } catch (Exception e) {
        }
        return null;
    }


    /**
     * 用 mask 的形状裁剪 bitmap，生成新的 BitmapDrawable。
     */
    public static BitmapDrawable overlayDrawable(Context context, Bitmap bitmap, Drawable mask) {
        // Same as combineDrawables, but the lower image is already a bitmap.
        Bitmap maskBitmap = null;

        try {
            if (mask != null) {
                maskBitmap = mask instanceof BitmapDrawable ? ((BitmapDrawable) mask).getBitmap() : drawableToBitmap(mask);
            }

            return maskBitmapWithOverlay(context, bitmap, maskBitmap);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Ease-out cubic: progress is 1 − (1 − delta)³. A delta of 0.5 gives 0.875, so from 0 to 100
     * the result is 87.5; a delta of 0 returns start and a delta of 1 returns end.
     */
    public static float lerp(float start, float end, float delta) {
        float progress = 1 - delta;
        progress = (1 - progress * progress * progress);
        return start + progress * (end - start);
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }

        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        // Drawables without an intrinsic size report -1 here. createBitmap then throws
        // IllegalArgumentException, which is not caught here and reaches the caller.
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();

        Bitmap bitmap = null;
        try {
            // Opaque drawables use RGB_565, two bytes per pixel instead of four.
            Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
            bitmap = Bitmap.createBitmap(width, height, config);
        } catch (OutOfMemoryError e) {
            // bitmap is still null at this point, so running out of memory returns null.
            return bitmap;
        }
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 将 dest 居中裁剪并缩放到 src 的大小后绘制，再按 src 的 alpha 进行遮罩（DST_IN）。
     *
     * @param dest 下层bitmap
     * @param src  遮罩bitmap
     */
    public static BitmapDrawable maskBitmapWithOverlay(Context context, Bitmap dest, Bitmap src) {
        // The output has the mask's size. dest is centre-cropped to its shorter side and scaled to
        // the mask's height if wider, or to its width otherwise. It is drawn horizontally centred
        // and bottom-aligned when shorter than the mask, then kept only where the mask has alpha.
        // For a 300×200 dest and a 100×100 mask, dx is 50 and the 200×200 crop is scaled by 0.5
        // and drawn at (0,0).
        if (src == null){
            return null;
        }
        try {
            int sw = src.getWidth();
            int sh = src.getHeight();
            Bitmap bitmap = Bitmap.createBitmap(sw, sh, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            if (dest != null) {
                int dw = dest.getWidth();
                int dh = dest.getHeight();
                if (dw == 0 || dh == 0) {
                    return null;
                }
                Matrix matrix = new Matrix();
                float scale = 0f;
                int dx = 0;
                int dy = 0;

                // An odd difference leaves the crop one pixel longer: 301×200 crops to 201×200.
                if (dw > dh) {
                    dx = (dw - dh) / 2;
                    scale = (float) sh / (float) dh;
                } else {
                    dy = (dh - dw) / 2;
                    scale = (float) sw / (float) dw;
                }
                matrix.postScale(scale, scale);
                Bitmap bitmap1 = Bitmap.createBitmap(dest, dx, dy, dw - dx * 2, dh - dy * 2, matrix, true);

                // For a 100×150 mask and a 200×200 dest, the crop scales by 0.5 to 100×100 and is
                // drawn at top 50, left 0.
                int top = Math.max(0, sh - bitmap1.getHeight());
                int left = Math.max(0, (sw - bitmap1.getWidth()) / 2);
                if (!bitmap1.isRecycled()) {
                    canvas.drawBitmap(bitmap1, left, top, null);
                }
            }
            Paint paint = new Paint();
            // DST_IN keeps what was drawn, scaled by the mask's alpha, and erases it where the
            // mask is transparent.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            if (!src.isRecycled()) {
                canvas.drawBitmap(src, 0, 0, paint);
            }
            // Any exception, such as one from a null context, is swallowed and yields null.
            return new BitmapDrawable(context.getResources(), bitmap);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 图片转成base64字符串
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        // JPEG at quality 100 discards alpha, so transparent areas come back opaque, and
        // Base64.DEFAULT wraps the output with newlines. A null bitmap returns null.
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                // Closing a ByteArrayOutputStream has no effect, so toByteArray still works after
                // close and the second close in finally changes nothing.
                baos.flush();
                baos.close();

                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * base64转为bitmap
     */
    public static Bitmap decodeBase64Bitmap(String base64Data) {
        // Base64.decode throws IllegalArgumentException on malformed input, and decodeByteArray
        // returns null when the bytes are not a decodable image.
        byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}

/*
 * Static helpers that turn drawables and views into bitmaps and build simple colored drawables.
 * View capture draws onto one shared Canvas, guarded by a lock on that canvas. Cropping reuses the
 * capture and recycles the temporary bitmap only when it was freshly drawn. Bitmap allocation goes
 * through createBitmapSafely, which on OutOfMemoryError runs GC and retries a set number of times
 * before returning null. Failures mostly return null instead of throwing.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;

public class DrawableUtils {
    private static final String TAG = "";
    /**
     * Reused by captureViewBitmap to avoid allocating a Canvas for each capture. Callers must hold
     * its lock while it is pointed at a bitmap.
     */
    private static final Canvas sharedCanvas = new Canvas();

    /**
     * LightingColorFilter multiplies RGB by the first color and adds the second. With black as the
     * multiplier, every pixel's RGB becomes the given color while alpha is kept, so the drawable's
     * shape is filled with a flat tint. The filter is returned even when drawable is null.
     */
    public static ColorFilter applyColorFilter(Drawable drawable, @ColorInt int color) {
        LightingColorFilter filter = new LightingColorFilter(Color.argb(255, 0, 0, 0), color);
        if (drawable != null) drawable.setColorFilter(filter);
        return filter;
    }

    /**
     * Draws the resource at its intrinsic width and height into a new ARGB_8888 bitmap. It returns
     * null only when the drawable could not be loaded.
     */
    public static Bitmap createBitmapFromResource(Context myContext, @DrawableRes int resId) {
        Drawable drawable = getDrawableSafely(myContext, resId);
        if (drawable != null) {
            Bitmap bitmap = Bitmap.createBitmap(
                    drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888
            );
            Canvas sCa = new Canvas(bitmap);
            drawable.setBounds(0, 0, sCa.getWidth(), sCa.getHeight());
            drawable.draw(sCa);
            return bitmap;
        }
        return null;
    }

    /**
     * Radial gradient from center color to edge color. The radius is in pixels, and
     * positionX/positionY are fractions of the bounds (0.5, 0.5 is the middle).
     */
    @TargetApi(16)
    public static GradientDrawable createGradientDrawable(@ColorInt int center,
                                                          @ColorInt int edge,
                                                          int radius,
                                                          @FloatRange(from = 0.0, to = 1.0) float positionX,
                                                          @FloatRange(from = 0.0, to = 1.0) float positionY) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColors(new int[]{center, edge});
        gradientDrawable.setGradientType(GradientDrawable.RADIAL_GRADIENT);
        gradientDrawable.setGradientRadius(radius);
        gradientDrawable.setGradientCenter(positionX, positionY);
        return gradientDrawable;
    }

    /**
     * An ImageView holding a BitmapDrawable returns that drawable's own bitmap, not a copy, and
     * ignores scale. Any other view is drawn at its size times scale. Example: 400x300 at 0.5
     * gives 200x150. Returns null if even the retry allocation fails.
     */
    public static Bitmap captureViewBitmap(View view, float scale) {
        if (view instanceof ImageView) {
            Drawable drawable = ((ImageView) view).getDrawable();
            if (drawable != null && drawable instanceof BitmapDrawable) {
                return ((BitmapDrawable) drawable).getBitmap();
            }
        }
        // clearFocus runs before drawing, so focus state is not drawn into the capture.
        view.clearFocus();
        Bitmap getBitmap = createBitmapSafely(
                (int) (view.getWidth() * scale),
                (int) (view.getHeight() * scale),
                Bitmap.Config.ARGB_8888, 1
        );
        if (getBitmap != null) {
            synchronized (DrawableUtils.sharedCanvas) {
                Canvas sCa = DrawableUtils.sharedCanvas;
                sCa.setBitmap(getBitmap);
                sCa.save();
                // The bitmap gets a white fill first, so transparent parts of the view come out
                // white. save/restore undoes the scale, and setBitmap(null) releases the target so
                // the shared canvas holds no reference after the lock is released.
                sCa.drawColor(Color.WHITE);
                sCa.scale(scale, scale);
                view.draw(sCa);
                sCa.restore();
                sCa.setBitmap(null);
            }
        }
        return getBitmap;
    }

    /**
     * When radius is positive, fills an anti-aliased rounded rectangle of the color, leaving the
     * corners transparent. Otherwise fills the whole bitmap.
     */
    public static BitmapDrawable createRoundedDrawable(
            Resources resources, int width, int height, int radius, @ColorInt int bgColor) {
        Bitmap roundedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas sCa = new Canvas(roundedBitmap);
        if (bgColor == 0) bgColor = Color.TRANSPARENT;
        if (radius > 0) {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(bgColor);
            RectF bitmapRect = new RectF(0f, 0f, width, height);
            sCa.drawRoundRect(bitmapRect, radius, radius, paint);
        } else {
            sCa.drawColor(bgColor);
        }
        return new BitmapDrawable(resources, roundedBitmap);
    }

    /**
     * retryCount counts extra attempts: 1 means up to two allocations, with System.gc() before the
     * second. Returns null when all attempts run out of memory.
     */
    public static Bitmap createBitmapSafely(int width, int height, Bitmap.Config config, int retryCount) {
        try {
            return Bitmap.createBitmap(width, height, config);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            if (retryCount > 0) {
                System.gc();
                return createBitmapSafely(width, height, config, retryCount - 1);
            }
            return null;
        }
    }

    @Nullable
    public static Drawable getDrawableSafely(Context context, @DrawableRes int resId) {
        try {
            return AppCompatResources.getDrawable(context, resId);
        } catch (Exception e) {
            LogUtils.logError(TAG, StringDecoder.decode(new byte[] {}, new byte[] {}) + resId + StringDecoder.decode(new byte[] {}, new byte[] {}) + context.getResources().getResourceName(resId) + e.getMessage());
            return null;
        }
    }

    /**
     * Crops an unscaled capture by pixel margins on each side. Example: a 300x200 view with crops
     * 10, 20, 30, 40 gives a 260x140 bitmap copied from source rect (10, 20, 270, 160).
     */
    public static Bitmap captureViewCropped(View view, int leftCrop, int topCrop, int rightCrop, int bottomCrop) {
        Bitmap originalBitmap = captureView(view);
        if (originalBitmap == null) {
            return null;
        }
        Bitmap croppedBitmap = createBitmapSafely(
                view.getWidth() - rightCrop - leftCrop,
                view.getHeight() - topCrop - bottomCrop,
                Bitmap.Config.ARGB_8888,
                1
        );
        if (croppedBitmap == null) return null;
        Canvas canvas = new Canvas(croppedBitmap);
        Rect src = new Rect(leftCrop, topCrop, view.getWidth() - rightCrop, view.getHeight() - bottomCrop);
        Rect dst = new Rect(0, 0, view.getWidth() - rightCrop - leftCrop, view.getHeight() - topCrop - bottomCrop);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(originalBitmap, src, dst, null);
        // The capture is recycled only when captureViewBitmap drew it fresh. An ImageView's
        // BitmapDrawable bitmap is still shown by the view and must not be recycled.
        if (!(view instanceof ImageView && ((ImageView) view).getDrawable() instanceof BitmapDrawable)) {
            originalBitmap.recycle();
        }
        return croppedBitmap;
    }

    /**
     * BitmapDrawable gives its existing bitmap. Other drawables are drawn at intrinsic size, using
     * RGB_565 when opaque (half the memory, no alpha) and ARGB_8888 otherwise. Null, non-positive
     * sizes (for example, color drawables) and out of memory all give null.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) return null;
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int drawableWidth = drawable.getIntrinsicWidth();
        int drawableHeight = drawable.getIntrinsicHeight();
        if (drawableWidth > 0 && drawableHeight > 0) {
            try {
                Bitmap bitmap = Bitmap.createBitmap(
                        drawableWidth, drawableHeight,
                        drawable.getOpacity() != PixelFormat.OPAQUE
                                ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565
                );
                Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
                return bitmap;
            } catch (OutOfMemoryError oom) {
                oom.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public static Bitmap captureView(View view) {
        return captureViewBitmap(view, 1.0f);
    }

    /**
     * Stacks two solid layers. The top layer (index 1) is inset from the top edge when isTop, else
     * from the bottom, so a strip of inset pixels of the bottom color shows on that edge.
     */
    public static LayerDrawable createLayerDrawable(@ColorInt int bottomLayer, @ColorInt int topLayer, int inset, boolean isTop) {
        ShapeDrawable below = new ShapeDrawable();
        below.getPaint().setStyle(Paint.Style.FILL);
        below.getPaint().setColor(bottomLayer);
        ShapeDrawable above = new ShapeDrawable();
        above.getPaint().setStyle(Paint.Style.FILL);
        above.getPaint().setColor(topLayer);
        Drawable layers[] = {below, above};
        LayerDrawable layerDrawable = new LayerDrawable(layers);
        layerDrawable.setLayerInset(1, 0, isTop ? inset : 0, 0, isTop ? 0 : inset);
        return layerDrawable;
    }
}

/*
 * Static helpers that decode, downsample, rotate, crop, round and draw bitmaps, and resolve a
 * content Uri to a file path. decodeRotatedBitmap chains readPictureDegree,
 * decodeSampledBitmapFromFile and rotateBitmap. drawWithMode sends a BitmapDrawable to
 * drawStretched, drawFitCenter or drawTiled according to a MODE_ constant, and lets a
 * NinePatchDrawable draw itself. The drawing helpers take x, y, width and height as left, top,
 * right and bottom edges, so the area is (width - x) by (height - y). getPath hands off to
 * getPathKitKat on API 19 and up, which sorts the Uri by authority or scheme and queries through
 * getDataColumn.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class ImageUtils2 {
	/**
	 * Mode values read by drawWithMode; any other value draws nothing there.
	 */
	public static final int MODE_TILE = 0;
	public static final int MODE_STRETCH = 1;
	public static final int MODE_FIT = 2;

	/**
	 * Returns null if either file open throws IOException.
	 */
	public static Bitmap decodeSampledBitmapFromFile(String file, int reqWidth, int reqHeight) {
		try {
			File src = new File(file);
			// First decode with inJustDecodeBounds=true to check dimensions

			final BitmapFactory.Options options = new BitmapFactory.Options();
			// A bounds-only pass fills outWidth and outHeight without allocating pixels. The
			// stream is then opened again because this pass has consumed it.
			options.inJustDecodeBounds = true;
			try (FileInputStream in = new FileInputStream(src)) {
				BitmapFactory.decodeStream(in, null, options);
			}
			// Calculate inSampleSize
			int inSampleSize = 1;
			// Doubles the sample size while a further halving would keep both sides at or above
			// the request. Example: a 4000x3000 file with a 1000x700 request goes 1 to 2 to 4 and
			// stops, because 4000/4/2 = 500 < 1000, giving 1000x750.
			while (options.outWidth / inSampleSize / 2 >= reqWidth && options.outHeight / inSampleSize / 2 >= reqHeight) {

				inSampleSize *= 2;
			}
			// Decode bitmap with inSampleSize set
			final BitmapFactory.Options options2 = new BitmapFactory.Options();
			// A fresh Options object leaves inJustDecodeBounds false, so this pass decodes pixels.
			options2.inSampleSize = inSampleSize;

			try (FileInputStream in = new FileInputStream(src)) {
				return BitmapFactory.decodeStream(in, null, options2);
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;

		}
	}

	/**
	 * Scales the bitmap to cover the whole area, centres it, and clips the overflow. A null bitmap
	 * draws nothing.
	 */
	public static void drawCenterCrop(Canvas c, Bitmap b, int x, int y, int width, int height, Paint paint) {

		if (b == null)
			return;
		int bwidth = b.getWidth();
		int bheight = b.getHeight();
		int vwidth = width - x;
		int vheight = height - y;

		c.save();
		c.clipRect(x, y, width, height);
		// Compares aspect ratios by cross-multiplying. Example: a 100x100 area and a 200x100
		// bitmap give 10000 < 20000, so the height is matched at scale 1 and the translation is x
		// - 50.
		boolean widthIsConstrained = vwidth * bheight < vheight * bwidth;

		if (widthIsConstrained) {
			// Picture is wider than the area, match the area's height
			float scale = vheight / (float) bheight;
			// The offset is negative on the overflowing axis, which pushes equal amounts past each
			// clipped edge.
			c.translate(x + (vwidth - ((int) (bwidth * scale))) / 2, y + (vheight - ((int) (bheight * scale))) / 2);
			c.scale(scale, scale);
		} else {
			// Picture is taller than the area, match the area's width
			float scale = vwidth / (float) bwidth;
			c.translate(x + (vwidth - ((int) (bwidth * scale))) / 2, y + (vheight - ((int) (bheight * scale))) / 2);
			c.scale(scale, scale);
		}
		c.drawBitmap(b, 0, 0, paint);
		// Undoes the clip, translate and scale so the caller's canvas state is unchanged.
		c.restore();
	}

	/**
	 * Only BitmapDrawable and NinePatchDrawable are drawn. A null or recycled bitmap is skipped.
	 */
	public static void drawWithMode(Canvas c, Drawable b, int mode, int x, int y, int width, int height, Paint paint) {
		if (b instanceof BitmapDrawable) {
			Bitmap bitmap = ((BitmapDrawable) b).getBitmap();
			if (bitmap == null || bitmap.isRecycled()) {
				return;
			}

			switch (mode) {
				case MODE_STRETCH:
					drawStretched(c, bitmap, x, y, width, height, paint);
					break;
				case MODE_FIT:
					drawFitCenter(c, bitmap, x, y, width, height, paint);
					break;
				case MODE_TILE:
					drawTiled(c, bitmap, x, y, width, height, paint);
					break;
			}
		} else if (b instanceof NinePatchDrawable) {
			// setBounds takes right and bottom, which matches this class's convention.
			b.setBounds(x, y, width, height);
			b.draw(c);
		}

	}

	/**
	 * Scales by the larger of the two ratios so both sides cover the target, then crops the
	 * centre. A same-sized source is returned itself, not a copy.
	 */
	public static Bitmap scaleCenterCrop(Bitmap source, int newWidth, int newHeight) {

		if (source == null)
			return source;
		int sourceWidth = source.getWidth();
		int sourceHeight = source.getHeight();

		if (sourceWidth == newWidth && sourceHeight == newHeight)
			return source;
		Matrix m = new Matrix();

		// Example: 400x300 to 200x200 gives a height ratio of 0.667. The width is 266.7 >= 200, so
		// it is kept, and the crop starts at x = 33, y = 0.
		float scale = newHeight / (float) sourceHeight;
		if (sourceWidth * scale < newWidth) {
			scale = newWidth / (float) sourceWidth;
		}
		m.postScale(scale, scale);

		boolean heightScaledBigger = (sourceHeight * scale - newHeight) > 0;
		boolean widthScaledBigger = (sourceWidth * scale - newWidth) > 0;
		// When neither side overshoots, the scaled bitmap already has the target size and needs no
		// crop.
		if (!heightScaledBigger && !widthScaledBigger) {
			return Bitmap.createBitmap(source, 0, 0, sourceWidth, sourceHeight, m, true);
		}

		Bitmap scaledBitmap = Bitmap.createBitmap(source, 0, 0, sourceWidth, sourceHeight, m, true);

		float widthDelta = sourceWidth * scale - newWidth;
		float heightDelta = sourceHeight * scale - newHeight;

		int x = widthDelta > 0 ? ((int) widthDelta) / 2 : 0;
		int y = heightDelta > 0 ? ((int) heightDelta) / 2 : 0;
		return Bitmap.createBitmap(scaledBitmap, x, y, newWidth, newHeight);
	}


	/**
	 * Builds a newWidth x newHeight ARGB_8888 bitmap with rounded corners, filled from a centred
	 * source region that has the target's aspect ratio.
	 */
	public static Bitmap getRoundedCroppedBitmap(Bitmap sourceBitmap, float modifiedRadius, int newWidth, int newHeight) {
		if (sourceBitmap == null)
			return sourceBitmap;
		int sourceWidth = sourceBitmap.getWidth();
		int sourceHeight = sourceBitmap.getHeight();

		Rect sourceRect = new Rect(0, 0, sourceWidth, sourceHeight);
		// targetRect and sourceRect are the same object. The set call below therefore narrows the
		// source region that drawBitmap reads.
		Rect targetRect = sourceRect;
		// Check if we need to scale the source bitmap
		if (sourceWidth != newWidth || sourceHeight != newHeight) {
			// Find out the scale to apply from cope size to dest size
			float scale = newHeight / (float) sourceHeight;
			if (sourceWidth * scale < newWidth) {
				scale = newWidth / (float) sourceWidth;
			}

			boolean heightScaledBigger = (sourceHeight * scale - newHeight) > 0;
			boolean widthScaledBigger = (sourceWidth * scale - newWidth) > 0;
			if (heightScaledBigger || widthScaledBigger) {
				// Deltas are in source pixels. Example: 400x300 to 200x200 at scale 0.667 gives
				// widthDelta = 400 - 300 = 100, so the source becomes (50,0,350,300), a square
				// drawn into 200x200.
				float widthDelta = sourceWidth - newWidth / scale;
				float heightDelta = sourceHeight - newHeight / scale;

				int x = widthDelta > 0 ? ((int) widthDelta) / 2 : 0;
				int y = heightDelta > 0 ? ((int) heightDelta) / 2 : 0;
				targetRect.set(x , y , sourceWidth - x, sourceHeight -y);
			}
		}
		Bitmap targetBitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(targetBitmap);
		final Paint paint = new Paint();

		final Rect targetRect2 = new Rect(0, 0, targetBitmap.getWidth(), targetBitmap.getHeight());
		final RectF roundRect = new RectF(targetRect2);

		paint.setAntiAlias(true);
		// Clears to fully transparent. The opaque grey below only acts as a mask, because SRC_IN
		// replaces its colour.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xff424242);

		canvas.drawRoundRect(roundRect, modifiedRadius, modifiedRadius, paint);

		// SRC_IN keeps bitmap pixels only where the rounded rectangle has alpha, which cuts off
		// the corners.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(sourceBitmap, sourceRect, targetRect2, paint);

		return targetBitmap;

	}

	/**
	 * Same mask technique at the bitmap's own size. A null input returns null.
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float radius) {
		if (bitmap == null)
			return null;
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final Paint paint = new Paint();

		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);

		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);

		paint.setColor(0xff424242);

		canvas.drawRoundRect(rectF, radius, radius, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);

		return output;
	}

	/**
	 * Maps the EXIF orientation value to clockwise degrees. Normal, flipped or unknown values and
	 * an IOException all give 0. The result is also written to the log at error level.
	 */
	public static int readPictureDegree(String path) {
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			 int orientation = exifInterface.getAttributeInt(StringDecoder.decode(new byte[]{}, new byte[]{}), ExifInterface.ORIENTATION_NORMAL);

			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					degree = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					degree = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					degree = 270;
					break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		Log.e(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + degree);
		return degree;
	}

	/**
	 * Sampling uses the stored, unrotated size, so for 90 or 270 the requested width and height
	 * are matched against swapped sides. Any exception, including a null decode reaching
	 * rotateBitmap, returns null.
	 */
	public static Bitmap decodeRotatedBitmap(String file, int reqWidth, int reqHeight) {

		try {
			int degree = readPictureDegree(file);
			Bitmap bmp = decodeSampledBitmapFromFile(file, reqWidth, reqHeight);
			if (degree == 0)
				return bmp;
			else
				return rotateBitmap(degree, bmp);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}

	/**
	 * Returns a new bitmap. For 90 or 270 degrees, its width and height are those of the input
	 * swapped.
	 */
	public static Bitmap rotateBitmap(int degree, Bitmap bmp) {
		Matrix m = new Matrix();

		m.postRotate(degree);
		return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), m, true);
	}

	// 根据Uri获取图片绝对路径，解决Android4.4以上版本Uri转换
	public static String getPath(final Context context, final Uri uri) {

		final boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

		if (isKitKat) {
			// On API 19 and up, all resolution happens in getPathKitKat.
			return getPathKitKat(context, uri);
		}
		String imagePath = null;
		if (uri != null) {
			String uriString = uri.toString();
			if (uriString.substring(10, uriString.length()).startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
				return null;
			}
		}
		String[] projection = {};
		Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
		if (cursor != null) {
			cursor.moveToFirst();
			imagePath = cursor.getString(cursor.getColumnIndex(projection[0]));
			cursor.close();
		}
		return imagePath;
	}

	/**
	 * Document Uris are matched by authority against three providers. Other Uris are matched by
	 * scheme. Anything unmatched returns null.
	 */
	@TargetApi(19)
	public static String getPathKitKat(final Context context, final Uri uri) {

		final boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

		// DocumentProvider
		if (isKitKat && DocumentsContract.isDocumentUri(context, uri)) {
			if (isExternalStorageDocument(uri)) {
				final String docId = DocumentsContract.getDocumentId(uri);
				// The document id is split on a separator. The first part is the storage type and
				// the second is the relative path or media id.
				final String[] split = docId.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
				final String type = split[0];

				// Only one storage type is resolved. Other types fall through to the final null.
				if (StringDecoder.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(type)) {
					return Environment.getExternalStorageDirectory() + StringDecoder.decode(new byte[]{}, new byte[]{}) + split[1];
				}
			}
			else if (isIdDocument(uri)) {

				final String id = DocumentsContract.getDocumentId(uri);
				// Long.valueOf throws NumberFormatException if the document id is not numeric.
				final Uri contentUri = ContentUris.withAppendedId(Uri.parse(StringDecoder.decode(new byte[]{}, new byte[]{})), Long.valueOf(id));

				return getDataColumn(context, contentUri, null, null);
			}
			else if (isMediaDocument(uri)) {
				final String docId = DocumentsContract.getDocumentId(uri);
				final String[] split = docId.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
				final String type = split[0];

				Uri contentUri = null;
				// The type picks the images, video or audio collection. An unmatched type leaves
				// contentUri null.
				if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(type)) {
					contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				} else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(type)) {
					contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
				} else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(type)) {
					contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
				}

				StringDecoder.decode(new byte[]{}, new byte[]{});
				final String selection = StringDecoder.decode(new byte[]{}, new byte[]{});
				// The id is passed as a bound selection argument, not pasted into the selection
				// string.
				final String[] selectionArgs = new String[] { split[1] };

				return getDataColumn(context, contentUri, selection, selectionArgs);
			}
		}
		else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(uri.getScheme())) {

			// For this authority, the last path segment is itself returned as the path, with no
			// query.
			if (isLastSegmentPathUri(uri))
				return uri.getLastPathSegment();

			return getDataColumn(context, uri, null, null);
		}
		else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(uri.getScheme())) {
			// For this scheme, the Uri's own path is the file path.
			return uri.getPath();
		}

		return null;
	}

	/**
	 * Returns the named column from the first row, or null when the query yields no cursor or no
	 * rows. getColumnIndexOrThrow throws IllegalArgumentException if the column is absent. The
	 * finally block closes the cursor on every exit, including the early return.
	 */
	public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {

		Cursor cursor = null;
		StringDecoder.decode(new byte[]{}, new byte[]{});
		final String[] projection = {};

		try {
			cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
			if (cursor != null && cursor.moveToFirst()) {
				final int column_index = cursor.getColumnIndexOrThrow(StringDecoder.decode(new byte[]{}, new byte[]{}));
				return cursor.getString(column_index);
			}
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return null;
	}

	/**
	 * Each of these checks compares the authority with a fixed decoded name. A null authority
	 * gives false.
	 */
	public static boolean isExternalStorageDocument(Uri uri) {
		return StringDecoder.decode(new byte[]{}, new byte[]{}).equals(uri.getAuthority());
	}

	public static boolean isIdDocument(Uri uri) {
		return StringDecoder.decode(new byte[]{}, new byte[]{}).equals(uri.getAuthority());
	}

	public static boolean isMediaDocument(Uri uri) {
		return StringDecoder.decode(new byte[]{}, new byte[]{}).equals(uri.getAuthority());
	}

	public static boolean isLastSegmentPathUri(Uri uri) {
		return StringDecoder.decode(new byte[]{}, new byte[]{}).equals(uri.getAuthority());
	}

	/**
	 * Scales each axis on its own, so the aspect ratio is not kept. Example: a 50x20 bitmap in a
	 * 100x100 area gets ws = 2 and hs = 5.
	 */
	public static void drawStretched(Canvas c, Bitmap b, int x, int y, int width, int height, Paint paint) {

		float ws = (float) (width - x) / b.getWidth();
		float hs = (float) (height - y) / b.getHeight();

		c.save();
		c.translate(x, y);
		c.scale(ws, hs);
		c.drawBitmap(b, 0, 0, paint);

		c.restore();
	}

	/**
	 * Repeats the bitmap at its own size across the area. If the bitmap is larger than the area on
	 * either side, it is stretched instead.
	 */
	public static void drawTiled(Canvas c, Bitmap b, int x, int y, int width, int height, Paint paint) {

		float bwidth = b.getWidth();
		float bheight = b.getHeight();
		float vwidth = width - x;
		float vheight = height - y;

		if (bwidth > vwidth || bheight > vheight) {
			drawStretched(c, b, x, y, width, height, paint);
			return;
		}
		Rect outRect = new Rect(0, 0, (int) vwidth, (int) vheight);

		BitmapShader shader = new BitmapShader(b, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

		// The caller's shader is saved and put back so the Paint is left as it was.
		Shader prevShader = paint.getShader();
		paint.setShader(shader);
		c.save();
		// The shader is anchored to the canvas origin. Translating first makes the tiles start at
		// the area's top-left corner.
		c.translate(x, y);
		c.drawRect(outRect, paint);

		paint.setShader(prevShader);
		c.restore();
	}

	/**
	 * Shows the whole bitmap, centred. A bitmap that already fits is drawn at its own size and
	 * never enlarged. A larger one is scaled down to fit.
	 */
	public static void drawFitCenter(Canvas c, Bitmap b, int x, int y, int width, int height, Paint paint) {
		int bwidth = b.getWidth();
		int bheight = b.getHeight();
		int vwidth = width - x;
		int vheight = height - y;
		c.save();
		/*
		 * If the bitmap's dimensions smaller than the fit area, draw the bitmap in the center of fit area.
		 */
		if (bwidth <= vwidth && bheight <= vheight) {
			c.translate(x + (vwidth - bwidth) / 2, y + (vheight - bheight) / 2);
		} else if (vwidth * bheight > vheight * bwidth) {
			float scale = vheight / (float) bheight;
			c.translate(x + (vwidth - ((int) (bwidth * scale))) / 2, y + (vheight - ((int) (bheight * scale))) / 2);
			c.scale(scale, scale);
		} else {
			float scale = vwidth / (float) bwidth;
			c.translate(x + (vwidth - ((int) (bwidth * scale))) / 2, y + (vheight - ((int) (bheight * scale))) / 2);
			c.scale(scale, scale);
		}
		c.drawBitmap(b, 0, 0, paint);
		c.restore();
	}

	/**
	 * Combines one Drawable on top of the other.
	 * 
	 * @param actualDrawable
	 *            The base(background) drawable.
	 * @param secondDrawable
	 *            The second drawable which is drawable on top of the base drawable.
	 * @return The combined <code>Drawable</code>
	 */
	public static Drawable combineDrawables(Context context, Drawable actualDrawable, Drawable secondDrawable) {
		// secWidth and secHeight hold the base drawable's intrinsic size, which sets the result's
		// size. The overlay is drawn at its own intrinsic size from the top-left and is clipped by
		// the bitmap. A drawable without an intrinsic size reports -1, and createBitmap rejects
		// that.
		BitmapDrawable bmpWrapper = null;

		// Retrieve the height and width of the base drawable
		int secHeight = actualDrawable.getIntrinsicHeight();
		int secWidth = actualDrawable.getIntrinsicWidth();
		Bitmap secBitmap = Bitmap.createBitmap(secWidth, secHeight, Bitmap.Config.ARGB_8888);
		Canvas secCanvas = new Canvas(secBitmap);

		// Retrieve the height and width of the drawable to be drawn above the other
		int baseHeight = secondDrawable.getIntrinsicHeight();
		int baseWidth = secondDrawable.getIntrinsicWidth();

		actualDrawable.setBounds(0, 0, secWidth, secHeight);
		actualDrawable.draw(secCanvas);
		secondDrawable.setBounds(0, 0, baseWidth, baseHeight);
		secondDrawable.draw(secCanvas);

		// Convert the combined drawables into a drawable
		bmpWrapper = new BitmapDrawable(secBitmap);
		// Sets the bitmap's density to the display's so it is scaled like other resources.
		bmpWrapper.setTargetDensity((context.getResources().getDisplayMetrics()));

		return bmpWrapper;
	}

	/**
	 * Like combineDrawables, but the overlay sits at the top-right corner, inset 5 dp from the top
	 * and right edges.
	 */
	public static Drawable combineDrawablesWithOffset(Context context, Drawable actualDrawable, Drawable secondDrawable) {

		BitmapDrawable bmpWrapper = null;

		// Retrieve the height and width of the base drawable
		int secHeight = actualDrawable.getIntrinsicHeight();
		int secWidth = actualDrawable.getIntrinsicWidth();

		Bitmap secBitmap = Bitmap.createBitmap(secWidth, secHeight, Bitmap.Config.ARGB_8888);
		Canvas secCanvas = new Canvas(secBitmap);

		// Retrieve the height and width of the drawable to be drawn above the other
		int baseHeight = secondDrawable.getIntrinsicHeight();
		int baseWidth = secondDrawable.getIntrinsicWidth();

		actualDrawable.setBounds(0, 0, secWidth, secHeight);
		actualDrawable.draw(secCanvas);
		secCanvas.save();
		// The x offset is the base width minus the overlay width minus the inset, which puts the
		// overlay's right edge 5 dp inside.
		secCanvas.translate(secWidth - baseWidth - DisplayAdapter.dpToPx(5f), DisplayAdapter.dpToPx(5f));
		secondDrawable.setBounds(0, 0, baseWidth, baseHeight);
		secondDrawable.draw(secCanvas);
		// Restores the canvas so the translation affects only the overlay.
		secCanvas.restore();

		// Convert the combined drawables into a drawable
		bmpWrapper = new BitmapDrawable(secBitmap);
		bmpWrapper.setTargetDensity((context.getResources().getDisplayMetrics()));
		return bmpWrapper;
	}

	/**
	 * Maps a reqWidth x reqHeight content onto the area from (left, top) to (width, height),
	 * enlarged by 1%. preScale applies the scale before the translation. Example: a 100x50 request
	 * into (10,20)-(210,120) gives 2.02 on both axes, so the point (100,50) lands at (212,121).
	 */
	public static void setTransformMatrix(Matrix m, int reqWidth, int reqHeight, int left, int top, int width, int height) {
		m.setTranslate(left, top);
		m.preScale((float) ((width - left) * 1.01 / reqWidth), (float) ((height - top) * 1.01 / reqHeight));
	}
}

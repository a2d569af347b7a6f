/*
 * Looks up and creates rows in the device's shared Downloads and Images collections through
 * MediaStore, and is marked as requiring Android 10 (Q) or later. Each lookup runs a query on one
 * collection, reads the first column of the first row as the row id and appends it to that
 * collection's URI. The insert methods run the same lookup first and write a new row only when it
 * finds nothing. deleteDownload uses findDownloadUri to locate the row it removes, and every
 * method gets a fresh content resolver from the application held by AppUtils.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.annotation.RequiresApi;

@RequiresApi(api = Build.VERSION_CODES.Q)
public class MediaStoreHelper {
    /**
     * Base URI for every download query, insert and delete here; ids read from cursors are
     * appended to it.
     */
    private static final Uri downloadsUri =
            MediaStore.Downloads.EXTERNAL_CONTENT_URI;
    /**
     * Base URI for the image lookup and insert.
     */
    private static final Uri imagesUri =
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

    /**
     * Returns null when the resolver gives no cursor or the result has no rows; when several rows
     * match, only the first is used.
     */
    public static Uri findImageUri(String sessionId) {
        Uri resultUri = null;
        ContentResolver contentResolver =
            AppUtils.getApplication().getContentResolver();

        String projection[] = {};

        String selection = StringDecoder.decode(new byte[] {}, new byte[] {});

        Cursor cursor = contentResolver.query(
            imagesUri, projection, selection, new String[] {}, null);

        // moveToFirst is false for an empty result, so resultUri stays null. For a row whose first
        // column holds 42, the result is the images URI with /42 appended.
        if (cursor != null && cursor.moveToFirst()) {
            long id = cursor.getLong(0);
            resultUri = ContentUris.withAppendedId(
                imagesUri, id);

            StringDecoder.decode(new byte[] {}, new byte[] {});

            String message = StringDecoder.decode(new byte[] {}, new byte[] {}) + resultUri;
        }

        // The cursor is closed whether or not a row was found, and the URI built above stays
        // usable after the close because it carries only the id.
        if (cursor != null) {
            cursor.close();
        }

        return resultUri;
    }

    /**
     * Returns an existing row's URI when the lookup matches; otherwise it returns what
     * ContentResolver.insert gives back for the new row, which can be null if the provider refuses
     * the insert.
     */
    public static Uri insertDownloadUri(String sessionId, String dirName,
                                        String fileName, String mimeType) {
        Uri resultUri = null;
        ContentResolver contentResolver =
            AppUtils.getApplication().getContentResolver();

        String projection[] = {};

        String selection = StringDecoder.decode(new byte[] {}, new byte[] {});

        Cursor cursor = contentResolver.query(downloadsUri,
            projection, selection, new String[] {}, null);

        if (cursor != null && cursor.moveToFirst()) {
            long id = cursor.getLong(0);
            resultUri = ContentUris.withAppendedId(
                downloadsUri, id);

            StringDecoder.decode(new byte[] {}, new byte[] {});

            String message = StringDecoder.decode(new byte[] {}, new byte[] {}) + resultUri;
        }

        if (cursor != null) {
            cursor.close();
        }

        // On a match the method returns here, so the caller's directory, file name and MIME type
        // are not written to the existing row.
        if (resultUri != null) {
            return resultUri;
        }

        // Holds the session id, directory, file name and MIME type under keys decoded at runtime,
        // in that order.
        ContentValues values = new ContentValues();

        values.put(StringDecoder.decode(new byte[] {}, new byte[] {}), sessionId);
        values.put(StringDecoder.decode(new byte[] {}, new byte[] {}), dirName);
        values.put(StringDecoder.decode(new byte[] {}, new byte[] {}), fileName);
        values.put(StringDecoder.decode(new byte[] {}, new byte[] {}), mimeType);

        return contentResolver.insert(downloadsUri, values);
    }

    public static Uri findDownloadUri(String sessionId) {
        Uri resultUri = null;
        ContentResolver contentResolver =
            AppUtils.getApplication().getContentResolver();

        String projection[] = {};

        String selection = StringDecoder.decode(new byte[] {}, new byte[] {});

        Cursor cursor = contentResolver.query(downloadsUri,
            projection, selection, new String[] {}, null);

        if (cursor != null && cursor.moveToFirst()) {
            long id = cursor.getLong(0);
            resultUri = ContentUris.withAppendedId(
                downloadsUri, id);

            StringDecoder.decode(new byte[] {}, new byte[] {});
            String message = StringDecoder.decode(new byte[] {}, new byte[] {}) + resultUri;
        }

        if (cursor != null) {
            cursor.close();
        }

        return resultUri;
    }

    /**
     * Same lookup-then-insert flow as insertDownloadUri but on the images collection; the fourth
     * value is a fixed decoded string instead of a caller argument.
     */
    public static Uri insertImageUri(
        String sessionId, String dirName, String fileName) {
        Uri resultUri = null;
        ContentResolver contentResolver =
            AppUtils.getApplication().getContentResolver();

        String projection[] = {};

        String selection = StringDecoder.decode(new byte[] {}, new byte[] {});

        Cursor cursor = contentResolver.query(imagesUri,
            projection, selection, new String[] {}, null);

        if (cursor != null && cursor.moveToFirst()) {
            long id = cursor.getLong(0);
            resultUri = ContentUris.withAppendedId(
                imagesUri, id);

            StringDecoder.decode(new byte[] {}, new byte[] {});
            String message = StringDecoder.decode(new byte[] {}, new byte[] {}) + resultUri;
        }

        if (cursor != null) {
            cursor.close();
        }

        if (resultUri != null) {
            return resultUri;
        }

        ContentValues values = new ContentValues();

        values.put(StringDecoder.decode(new byte[] {}, new byte[] {}), sessionId);
        values.put(StringDecoder.decode(new byte[] {}, new byte[] {}), dirName);
        values.put(StringDecoder.decode(new byte[] {}, new byte[] {}), fileName);
        values.put(StringDecoder.decode(new byte[] {}, new byte[] {}),
            StringDecoder.decode(new byte[] {}, new byte[] {}));

        return contentResolver.insert(imagesUri, values);
    }

    /**
     * Does nothing when no download row is found; a delete on the id URI with a null where clause
     * targets only that row.
     */
    public static void deleteDownload(String sessionId) {
        ContentResolver contentResolver =
            AppUtils.getApplication().getContentResolver();

        Uri contentUri = findDownloadUri(sessionId);

        if (contentUri != null) {
            contentResolver.delete(contentUri, null, null);
        }
    }
}

package unnamed;

import android.os.Environment;

/** Where the app keeps its files on shared storage. */
public final class StoragePaths {

    /** Root of the shared storage. */
    public static final String baseDir = String.valueOf(Environment.getExternalStorageDirectory());

    /** The app's folder under the storage root (as a MediaStore relative path, under Documents). */
    public static final String rootDir = Environment.DIRECTORY_DOCUMENTS;

    private StoragePaths() {
    }
}

package unnamed;

import java.io.Closeable;
import java.io.IOException;

public final class StreamHelper {

    private StreamHelper() {
    }

    /** Closes a stream, ignoring a null one and any error while closing. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}

package unnamed;

import java.io.File;

/** Tells whether a download is already on disk (a non-empty file), so it need not be fetched again. */
public class FileExistenceTask {
    public boolean exists(File file) {
        return file != null && file.isFile() && file.length() > 0;
    }
}

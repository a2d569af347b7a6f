package unnamed;

public final class GlobalConstants {

    /** The app's folder on shared storage (a hidden string of the build). */
    public static final String APP_FOLDER_NAME = StringDecoder.decode(new byte[]{}, new byte[]{});

    private GlobalConstants() {
    }
}

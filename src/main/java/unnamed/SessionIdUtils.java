package unnamed;

import java.util.UUID;

public final class SessionIdUtils {

    private SessionIdUtils() {
    }

    /** A new random id for one play session. */
    public static String newSessionId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}

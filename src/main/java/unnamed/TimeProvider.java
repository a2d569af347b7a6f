package unnamed;

/** Current time for expiry checks, from {@link ServerClock}. */
public class TimeProvider {

    public static final TimeProvider instance = new TimeProvider();

    private TimeProvider() {
    }

    public long now() {
        return ServerClock.getInstance().currentMillis();
    }
}

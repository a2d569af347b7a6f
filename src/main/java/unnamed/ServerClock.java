package unnamed;

/** The clock the app dates its records with (the device clock). */
public class ServerClock {

    private static final ServerClock INSTANCE = new ServerClock();

    private ServerClock() {
    }

    public static ServerClock getInstance() {
        return INSTANCE;
    }

    public long currentMillis() {
        return System.currentTimeMillis();
    }

    public long currentTimeMillis() {
        return currentMillis();
    }

    public long getServerTime() {
        return currentMillis();
    }
}

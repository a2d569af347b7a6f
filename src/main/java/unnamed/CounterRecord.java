package unnamed;

/** A counter kept in {@link AppUsageStore}: today's and the total count, and when it was last raised. */
public class CounterRecord {
    public int todayCount;
    public int totalCount;
    public long lastTimestamp;
}

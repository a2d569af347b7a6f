package unnamed;

/** The daily statistics kept in {@link AppUsageStore}: today's and the total count, and when it was last raised. */
public class DailyStatsRecord {
    public int todayCount;
    public int totalCount;
    public long lastTimestamp;
}

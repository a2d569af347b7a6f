package unnamed;

/** The date helper under another name: see {@link DateUtils2}. */
public class DateUtils extends DateUtils2 {
    private DateUtils() {
    }
}

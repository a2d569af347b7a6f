package unnamed;

/** The date helper under another name: see {@link DateUtils3}. */
public class DateFormatter extends DateUtils3 {
    private DateFormatter() {
    }
}

package unnamed;

/** The application-context helper under another name: see {@link AppUtils2}. */
public class AppUtils extends AppUtils2 {
    private AppUtils() {
    }
}

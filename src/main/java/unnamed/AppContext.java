package unnamed;

/** The application-context helper under another name: see {@link AppUtils}. */
public class AppContext extends AppUtils {
    private AppContext() {
    }
}

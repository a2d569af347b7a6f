package unnamed;

/** The application-context helper under another name: see {@link AppUtils}. */
public class AppHolder extends AppUtils {
    private AppHolder() {
    }
}

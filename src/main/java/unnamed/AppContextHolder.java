package unnamed;

/** The application-context helper under another name: see {@link AppUtils}. */
public class AppContextHolder extends AppUtils {
    private AppContextHolder() {
    }
}

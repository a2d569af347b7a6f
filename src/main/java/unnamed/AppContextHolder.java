package unnamed;

/** The application-context helper under another name: see {@link AppUtils2}. */
public class AppContextHolder extends AppUtils2 {
    private AppContextHolder() {
    }
}

package unnamed;

/** The application-context helper under another name: see {@link AppUtils2}. */
public class AppHolder extends AppUtils2 {
    private AppHolder() {
    }
}

package unnamed;

/** The application-context helper under another name: see {@link AppUtils2}. */
public class AppContext extends AppUtils2 {
    private AppContext() {
    }
}

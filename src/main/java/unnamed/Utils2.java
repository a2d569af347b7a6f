package unnamed;

/** The application-context helper under another name: see {@link AppUtils2}. */
public class Utils2 extends AppUtils2 {
    private Utils2() {
    }
}

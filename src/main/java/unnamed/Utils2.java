package unnamed;

/** The application-context helper under another name: see {@link AppUtils}. */
public class Utils2 extends AppUtils {
    private Utils2() {
    }
}

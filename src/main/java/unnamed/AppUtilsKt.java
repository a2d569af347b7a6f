package unnamed;

/** The application-context helper under another name: see {@link AppUtils}. */
public class AppUtilsKt extends AppUtils {
    private AppUtilsKt() {
    }
}

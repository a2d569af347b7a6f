package unnamed;

/** The application-context helper under another name: see {@link AppUtils2}. */
public class AppUtilsKt extends AppUtils2 {
    private AppUtilsKt() {
    }
}

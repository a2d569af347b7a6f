package unnamed;

/** The application-context helper under another name: see {@link AppUtils}. */
public class App extends AppUtils {
    private App() {
    }
}

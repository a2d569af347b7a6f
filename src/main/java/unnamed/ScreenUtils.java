package unnamed;

/** The screen helper under another name: see {@link ScreenUtils2}. */
public class ScreenUtils extends ScreenUtils2 {

    private ScreenUtils() {
    }

    public static int getScreenHeight() {
        return getScreenHeight(ConfigHolder.get().getContext());
    }
}

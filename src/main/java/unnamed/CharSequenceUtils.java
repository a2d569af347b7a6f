package unnamed;

/** The blank-text check under another name: see {@link TextCheck}. */
public class CharSequenceUtils extends TextCheck {
    private CharSequenceUtils() {
    }
}

package unnamed;

public final class TitleFormatter {

    private TitleFormatter() {
    }

    /** The title cut to maxLength characters, with "..." when it was longer. */
    public static String ellipsize(String title, int maxLength) {
        if (title == null) {
            return "";
        }
        if (title.length() <= maxLength) {
            return title;
        }
        return title.substring(0, maxLength) + "...";
    }
}

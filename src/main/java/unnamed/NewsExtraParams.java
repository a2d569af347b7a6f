package unnamed;

/** Two extra text parameters of a news page request (the callers pass empty strings). */
public class NewsExtraParams {
    public final String first;
    public final String second;

    public NewsExtraParams(String first, String second) {
        this.first = first;
        this.second = second;
    }
}

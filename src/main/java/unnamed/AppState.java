package unnamed;

/** State handed to a FetchTask: the answer to give when the task has none of its own. */
public class AppState {
    public boolean result;
}

package unnamed;

/** A check the SDK runs before it starts: answers true/false through the callback. */
public interface FetchTask {
    void fetch(AppState appState, Callback callback);

    interface Callback {
        void onResult(boolean result);
    }
}

package unnamed;

/** Callback with one result value. */
public interface GuideCallback<T> {
    void onResult(T result);
}

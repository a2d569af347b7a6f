package unnamed;

/** Hands back one value when it is ready. */
public interface ResultCallback<T> {
    void onResult(T value);
}

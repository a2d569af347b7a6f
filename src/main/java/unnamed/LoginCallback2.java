package unnamed;

/** Result of loading the signed-in user. A failure reported as onError reaches onFailure. */
public interface LoginCallback2 {
    void onSuccess(UserInfo info);

    default void onError(String msg) {
        onFailure(msg);
    }

    default void onFailure(String msg) {}
}

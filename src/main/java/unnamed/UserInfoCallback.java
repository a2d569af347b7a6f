package unnamed;

/** Result of a user-info request. A failure reported as onError reaches onFailure. */
public interface UserInfoCallback {
    default void onSuccess(UserInfo3 info) {}

    default void onUserInfo(UserInfo info) {}

    default void onError(String msg) {
        onFailure(msg);
    }

    default void onFailure(String msg) {}

    default void onCancel() {}
}

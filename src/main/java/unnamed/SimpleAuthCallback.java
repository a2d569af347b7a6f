package unnamed;

/** {@link AuthCallback} that ignores every result; override what is needed. */
public class SimpleAuthCallback implements AuthCallback {
    @Override
    public void onCancel() {}

    @Override
    public void onResult(AlipayResult authResult) {}

    @Override
    public void onError(String error) {}
}

/*
 * Callback contract for an authorization flow, which reports a cancel, a result object or an error
 * message.
 */
package unnamed;

public interface AuthCallback {
    static final String TAG = StringDecoder.decode(new byte[] {}, new byte[] {});

    void onCancel();

    void onResult(AlipayResult authResult);

    void onError(String error);
}

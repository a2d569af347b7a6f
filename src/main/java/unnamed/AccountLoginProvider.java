/*
 * Declares Alipay sign-in and cancelling an authorisation, each of which reports to an
 * AlipayLoginCallback.
 */
package unnamed;

import android.content.Context;

/** Alipay account sign-in. */
public interface AccountLoginProvider {
    void loginAlipay(Context context, AlipayLoginCallback callback);

    void cancelAuth(Context context, AlipayLoginCallback callback);
}

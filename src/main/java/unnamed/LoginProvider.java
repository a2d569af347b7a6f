/*
 * Implementations run the sign-in for a given source and report through loginCallback.
 */
package unnamed;

import android.content.Context;

import com.syvetor.basis.componentprovider.account.other.LoginCallback;

/** WeChat sign-in. */
public interface LoginProvider {
    void loginWeixin(String source, Context context, LoginCallback loginCallback);
}

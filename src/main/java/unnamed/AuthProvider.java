package unnamed;

import android.content.Context;

/** Sign-in through an authorising platform. */
public interface AuthProvider {
    void loginByQuickAuth(Context context, AuthCallback callback);

    void loginWithPhone(Context context, AuthCallback callback);
}

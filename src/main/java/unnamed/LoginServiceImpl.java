/*
 * Singleton login service that checks preconditions and then hands login work to AlipayAuthHelper
 * or WeChatAuth. loginAlipay, loginWithPhone and loginByQuickAuth each resolve an Activity from
 * the Context, falling back to the top of ActivityStack. When neither exists they return without
 * calling the callback. loginWeixin checks a permission on the raw context, then goes through
 * loginByQuickAuth and maps its cancel and error to LoginCallback.onError.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ActivityUtils;
import com.syvetor.basis.componentprovider.account.other.LoginCallback;

public class LoginServiceImpl implements LoginProvider, AuthProvider, AccountLoginProvider {
    private LoginServiceImpl() {
    }

    /**
     * Holder idiom: the instance is created on first use, and the JVM's class initialization makes
     * that happen once.
     */
    public static class LoginServiceHolder {
        private static final LoginServiceImpl INSTANCE = new LoginServiceImpl();

        private LoginServiceHolder() {
        }

        public static LoginServiceImpl getInstance() {
            return INSTANCE;
        }
    }

    public static LoginServiceImpl getInstance() {
        return LoginServiceHolder.getInstance();
    }

    @Override
    public void loginAlipay(Context ctx, AlipayLoginCallback callback) {
        // A null context returns silently, so the callback never hears back.
        if (ctx == null) return;

        Activity activity = ActivityUtils.getActivityByContext(ctx);
        if (activity == null) {
            activity = ActivityStack.getInstance().getTopActivity();
            if (activity == null) return;
        }

        // When the gate fails, onError is called directly, so the callback must be non-null here
        // even though AlipayAuthHelper tolerates null.
        if (!AppUtils.isPermissionGrantedAgain()) {
            callback.onError(StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }

        AlipayAuthHelper.startAlipayAuth(activity, callback);
    }

    @Override
    public void cancelAuth(Context context, AlipayLoginCallback callback) {

    }

    @Override
    public void loginWithPhone(Context context, AuthCallback callback) {
        if (context == null) return;

        Activity activity = ActivityUtils.getActivityByContext(context);
        if (activity == null) {
            activity = ActivityStack.getInstance().getTopActivity();
            if (activity == null) return;
        }

        // This path has no permission gate and passes the callback straight to
        // WeChatAuth.deleteAuth.
        WeChatAuth.deleteAuth(activity, callback);
    }

    @Override
    public void loginWeixin(String source, Context context, @Nullable LoginCallback loginCallback) {
        // Without the permission nothing happens and loginCallback is never called. With it,
        // loginCallback first receives the WEIXIN style, before authorization runs.
        if (AppUtils.isPermissionGrantedFor(context)) {
            if (loginCallback != null) {
                loginCallback.onResult(LoginCallback.LOGIN_STYLE.WEIXIN);
            }

            loginByQuickAuth(context, new SimpleAuthCallback() {

                @Override
                public void onResult(AlipayResult result) {
                    // Success is left to SimpleAuthCallback's own handling, and loginCallback
                    // hears nothing more.
                    super.onResult(result);
                }

                @Override
                public void onCancel() {
                    super.onCancel();
                    if(loginCallback!=null){
                        loginCallback.onError();
                    }
                }

                @Override
                public void onError(String error) {
                    super.onError(error);
                    if(loginCallback!=null){
                        loginCallback.onError();
                    }
                }
            });
        }
    }

    @Override
    public void loginByQuickAuth(Context context, AuthCallback callback) {
        if (context == null) return;

        Activity activity = ActivityUtils.getActivityByContext(context);
        if (activity == null) {
            activity = ActivityStack.getInstance().getTopActivity();
            if (activity == null) return;
        }

        // The permission is checked again, this time against the resolved Activity, and failure
        // goes to onError.
        if (!AppUtils.isPermissionGrantedFor(activity)) {
            callback.onError(StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }

        WeChatAuth.fetchUserInfo(activity, callback);
    }
}

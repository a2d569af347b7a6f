/*
 * Runs an Alipay account authorization and reports the result to an AlipayLoginCallback. It first
 * asks AccountApi for an auth string and turns it from Base64 into compressed bytes, then into
 * UTF-8 text. That text goes to the Alipay SDK's AuthTask.authV2, and the result is wrapped in
 * ShareInfo. Its status and code decide between success, cancel and error. The callback may be
 * null, because every report goes through a helper that skips a null callback.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Base64;

import com.alipay.sdk.app.AuthTask;
import com.syvetor.basis.componentprovider.account.alipay.AlipayAuthBean;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONObject;

/**
 * 支付宝授权辅助类
 */
public class AlipayAuthHelper {

    /**
     * Decoded once at class load. The status and code read from ShareInfo are compared with these
     * constants to choose the outcome branch.
     */
    private static final String responseKey = StringDecoder.decode(new byte[]{}, new byte[]{});

    private static final String successStatus = StringDecoder.decode(new byte[]{}, new byte[]{});

    private static final String cancelStatus = StringDecoder.decode(new byte[]{}, new byte[]{});

    private static final String failStatus = StringDecoder.decode(new byte[]{}, new byte[]{});

    private static final String successCode = StringDecoder.decode(new byte[]{}, new byte[]{});

    private static final String resultMemo = StringDecoder.decode(new byte[]{}, new byte[]{});

    private static final String userIdKey = StringDecoder.decode(new byte[]{}, new byte[]{});

    private static final String authInfoKey = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * These three helpers all ignore a null callback, so callers may pass none.
     */
    private static void notifySuccess(AlipayLoginCallback callback, AlipayAuthBean result) {
        if (callback != null) {
            callback.onResult(result);
        }
    }

    private static void notifyError(AlipayLoginCallback callback, String message) {
        if (callback != null) {
            callback.onError(message);
        }
    }

    private static void notifyCancel(AlipayLoginCallback callback) {
        if (callback != null) {
            callback.onCancel();
        }
    }

    /**
     * 执行支付宝授权流程
     */
    public static void startAlipayAuth(Activity activity, AlipayLoginCallback loginCallback) {
        // Any exception raised inside this try is printed and then reported through the fixed
        // error message.
        try {
            // 发起请求
            AccountApi.getInstance().requestAuthInfo(response -> {
                // A response without the expected data object is an error, and the SDK is never
                // called.
                JSONObject dataObject = response.optJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (dataObject == null) {
                    notifyError(loginCallback, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    return;
                }

                String authInfo = dataObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                dataObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));

                // An empty auth string is an error before any decoding is tried.
                if (TextUtils.isEmpty(authInfo)) {
                    notifyError(loginCallback, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    return;
                }

                // Base64, then decompression, then UTF-8 text. This order reverses how the string
                // was packed, and malformed Base64 makes Base64.decode throw
                // IllegalArgumentException.
                byte[] bytes = Base64.decode(authInfo, Base64.DEFAULT);
                byte[] decompressed = ByteCompressor.decompress(bytes);
                String decodedInfo = new String(decompressed, StandardCharsets.UTF_8);

                // 发起授权
                Map<String, String> authResult = new AuthTask(activity).authV2(decodedInfo, true);
                // The status is read through getName and the code through getLink. Success needs
                // both to match.
                ShareInfo payResult = new ShareInfo(authResult, true);

                String resultStatus = payResult.getName();
                String resultCode = payResult.getLink();

                // Success needs the status to equal successStatus and the code to equal
                // resultMemo. Anything else falls through to cancel, fail or error checks on the
                // status alone.
                if (TextUtils.equals(resultStatus, successStatus) && TextUtils.equals(resultCode, resultMemo)) {
                    // 授权成功
                    if (TextUtils.isEmpty(payResult.getToken()) || TextUtils.isEmpty(payResult.getSource())) {
                        // Even when the status matches, a missing token or source is reported as
                        // an error rather than as an empty bean.
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                        notifyError(loginCallback, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    } else {
                        notifySuccess(loginCallback, new AlipayAuthBean(payResult.getToken(), payResult.getSource()));
                    }
                } else if (TextUtils.equals(resultStatus, cancelStatus)) {
                    // 用户取消授权
                    notifyCancel(loginCallback);
                } else if (TextUtils.equals(resultStatus, failStatus)) {
                    // 授权失败
                    notifyError(loginCallback, StringDecoder.decode(new byte[]{}, new byte[]{}));
                } else if (TextUtils.equals(resultCode, userIdKey)) {
                    // An unmatched status whose code equals userIdKey gets its own error message,
                    // and every other case gets the generic one.
                    notifyError(loginCallback, StringDecoder.decode(new byte[]{}, new byte[]{}));
                } else {
                    // 其它授权失败
                    notifyError(loginCallback, StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
            }, error -> {
                // The request's failure message is passed on as given and may be null.
                notifyError(loginCallback, error.getMessage());
            });
        } catch (Exception e) {
            e.printStackTrace();
            notifyError(loginCallback, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }
}

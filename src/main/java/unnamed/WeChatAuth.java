/*
 * Wraps the UMShareAPI social SDK's WeChat calls behind a single AuthCallback. deleteAuth removes
 * the stored WeChat authorization, and fetchUserInfo requests the user's profile. Each method
 * passes the SDK an anonymous UMAuthListener that turns the SDK's completion, error and cancel
 * events into onResult, onError or onCancel on the caller's callback. A null callback is allowed:
 * events are still received, but nothing is reported.
 */
package unnamed;

import android.app.Activity;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class WeChatAuth {

    /**
     * On success the callback gets onResult(null), because the SDK's result map is discarded.
     * Errors report only one fixed decoded message, with the action code and the Throwable left
     * out.
     */
    public static void deleteAuth(final Activity activity,
                                  final AuthCallback callback) {
        UMShareAPI.get(activity).deleteOauth(activity, SHARE_MEDIA.WEIXIN,
                new UMAuthListener() {
                    @Override
                    public void onStart(SHARE_MEDIA platform) {
                    }

                    @Override
                    public void onComplete(SHARE_MEDIA platform, int action,
                                           Map<String, String> data) {
                        if (callback != null) {
                            // The null argument means only that the call finished, since no data
                            // is returned.
                            callback.onResult(null);
                        }
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, int action,
                                        Throwable t) {
                        if (callback != null) {
                            callback.onError(StringDecoder.decode(new byte[] {}, new byte[] {}));
                        }
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform, int action) {
                        if (callback != null) {
                            callback.onCancel();
                        }
                    }
                });
    }

    /**
     * The profile comes back asynchronously: the callback is invoked from the listener after the
     * SDK call returns, not from this method.
     */
    public static void fetchUserInfo(final Activity activity,
                                     final AuthCallback callback) {

        UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.WEIXIN,
                new UMAuthListener() {

                    @Override
                    public void onStart(SHARE_MEDIA platform) {

                    }

                    @Override
                    public void onComplete(SHARE_MEDIA platform, int action,
                                           Map<String, String> data) {
                        if (callback != null) {
                            // A fresh result object is filled on every completion. Each field is
                            // looked up in the SDK's map under its own decoded key.
                            AlipayResult response = new AlipayResult();
                            // Map.get returns null for a key the map does not hold, so a missing
                            // entry leaves that field null rather than failing.
                            response.openId = data
                                    .get(StringDecoder.decode(new byte[] {}, new byte[] {}));
                            response.nickname = data
                                    .get(StringDecoder.decode(new byte[] {}, new byte[] {}));
                            response.gender = data
                                    .get(StringDecoder.decode(new byte[] {}, new byte[] {}));
                            response.province = data
                                    .get(StringDecoder.decode(new byte[] {}, new byte[] {}));
                            response.city = data
                                    .get(StringDecoder.decode(new byte[] {}, new byte[] {}));
                            response.country = data
                                    .get(StringDecoder.decode(new byte[] {}, new byte[] {}));
                            response.headImgUrl = data
                                    .get(StringDecoder.decode(new byte[] {}, new byte[] {}));
                            response.privilege = data
                                    .get(StringDecoder.decode(new byte[] {}, new byte[] {}));
                            response.unionId = data.get(StringDecoder.decode(new byte[] {}, new byte[] {}));
                            response.accessToken = data
                                    .get(StringDecoder.decode(new byte[] {}, new byte[] {}));
                            response.expiresIn = data
                                    .get(StringDecoder.decode(new byte[] {}, new byte[] {}));

                            // The object is delivered even when some fields are null; the caller
                            // has to check the fields it needs.
                            callback.onResult(response);
                        }
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, int action,
                                        Throwable t) {
                        // The message joins a decoded prefix, the SDK's action code, a decoded
                        // separator and the Throwable's message. When t is null, the last part is
                        // empty text, so the action code is still reported.
                        if (callback != null)
                            callback.onError(StringDecoder.decode(new byte[] {}, new byte[] {})
                                    + action
                                    + StringDecoder.decode(new byte[] {}, new byte[] {})
                                    + (t != null ? t.getMessage() : ""));
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform, int action) {
                        // Cancellation gives no detail beyond the event itself, and the action
                        // code is dropped.
                        if (callback != null)
                            callback.onCancel();
                    }
                });
    }
}

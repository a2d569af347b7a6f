/*
 * Bridges WeChat Pay through the WeChat Open SDK. startPay stores the caller's callback in the
 * PayManager singleton and sends a pay request; if the request cannot go out, it reports code 3
 * through PayManager's result holder and clears the callback. parseResponse maps a pay callback to
 * a code and message, and postPayResult posts them on the default EventBus.
 */
package unnamed;

import android.app.Activity;
import android.util.Pair;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WxPayHelper {
    /**
     * 将微信支付回调转换为结果码和提示信息
     *
     * @param baseResp 微信回调
     * @return 结果码（0 成功，1 取消，2 失败，3 其他）和提示信息
     */
    public static Pair<Integer, String> parseResponse(BaseResp baseResp) {
        // Code 3 and the default message stay unless the response is a pay command; e.g. errCode
        // -2 becomes code 1, while an unknown errCode keeps code 3.
        int code = 3;
        String message = StringDecoder.decode(new byte[]{}, new byte[]{});
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            switch (baseResp.errCode) {
                case -2:
                    code = 1;
                    message = StringDecoder.decode(new byte[]{}, new byte[]{});
                    break;
                case -1:
                    code = 2;
                    message = StringDecoder.decode(new byte[]{}, new byte[]{});
                    break;
                case 0:
                    code = 0;
                    message = StringDecoder.decode(new byte[]{}, new byte[]{});
                    break;
                default:
                    // A null or empty errStr falls back to a fixed message, so empty SDK text is
                    // never returned as is.
                    if (baseResp.errStr == null || "".equals(baseResp.errStr)) {
                        message = StringDecoder.decode(new byte[]{}, new byte[]{});
                    } else {
                        message = baseResp.errStr;
                    }
                    break;
            }
        }
        return Pair.create(code, message);
    }

    public static void postPayResult(int code, String msg) {
        PayResultEvent event = new PayResultEvent();
        event.code = code;
        event.message = msg;
        // Only subscribers registered for PayResultEvent on the default bus receive this.
        EventBus.getDefault().post(event);
    }

    /**
     * 开始微信支付
     *
     * @param activity 当前Activity
     * @param params   微信支付参数
     * @param callback 回调结果
     */
    public static void startPay(Activity activity, WxPayParams params, PayCallback callback) {
        // The API is created with the request's appId and with signature checking turned off.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, params.appId, false);
        int wxSdkVersion = api.getWXAppSupportAPI();
        // 微信版本需支持支付
        if (wxSdkVersion >= 570425345) {
            // The callback is stored before sending, and only when the reported API level meets
            // the threshold.
            PayManager.getInstance().setCallback(callback);
            PayReq request = new PayReq();
            request.appId = params.appId;
            request.partnerId = params.partnerId;
            request.prepayId = params.prepayId;
            request.packageValue = params.packageValue;
            request.nonceStr = params.nonceStr;
            request.timeStamp = params.timeStamp;
            request.sign = params.sign;
            if (!api.sendReq(request)) { // 调起微信支付失败
                // A false from sendReq means the request was not sent, so code 3 is reported at
                // once and the callback is dropped.
                PayManager.getInstance().getResult().setValue(Pair.create(3, StringDecoder.decode(new byte[]{},
                        new byte[]{})));
                PayManager.getInstance().setCallback(null);
            }
        } else {
            // Below the threshold the same code 3 report and cleared callback apply, plus a toast.
            PayManager.getInstance().getResult().setValue(Pair.create(3, StringDecoder.decode(new byte[]{},
                    new byte[]{})));
            PayManager.getInstance().setCallback(null);
            ToastUtils2.showToast(activity, StringDecoder.decode(new byte[]{},
                    new byte[]{}));
        }
    }
}

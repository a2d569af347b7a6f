// Stand-in for the Alipay sign-in task (com.alipay.sdk.app.AuthTask): no network, no Alipay app.
// authV2 always answers "not signed in": resultStatus 6001 (the user cancelled), empty result.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {

    public AuthTask(Activity activity) {
    }

    public Map<String, String> authV2(String authInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "not signed in");
        return result;
    }
}

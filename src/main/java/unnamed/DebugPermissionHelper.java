/*
 * Runs a single permission request through PermissionUtils and, when it is granted, opens a debug
 * menu whose DebugModel carries an InformationEdit item for the stored Activity. On denial it
 * shows a toast, and first an alert if any permission was denied forever. The static
 * detectSystemType maps the region code from DeviceInfoUtils to a label by comparing it against
 * fixed decoded values.
 */
package unnamed;

import android.app.Activity;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.syvetor.main.debug.InformationEdit;
import com.yao.guang.debugtools.model.DebugModel;

import java.util.List;

public class DebugPermissionHelper {

    private Activity activity;

    public DebugPermissionHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * The checks run in order and only the first match assigns a label; a region code that matches
     * none of them returns the initial default.
     */
    public static String detectSystemType() {
        String rom = DeviceInfoUtils.getRegionCode(true);
        String type = "";
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(rom)) {
            type = StringDecoder.decode(new byte[]{}, new byte[]{});
        } else if (AppConstants6.CONFIG_VALUE_48.equals(rom)) {
            type = StringDecoder.decode(new byte[]{}, new byte[]{});
        } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(rom)) {
            type = StringDecoder.decode(new byte[]{}, new byte[]{});
        } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(rom)) {
            type = StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        return type;
    }

    public void requestPermissions() {
        PermissionUtils permissionUtils = PermissionUtils.permission(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // The rationale hook re-requests at once, so the user is asked again and the request does
        // not simply end.
        permissionUtils.rationale((activity, request) -> {
            request.again(true);
        });

        permissionUtils.callback(new PermissionUtils.FullCallback() {
            @Override
            public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                // A permanent denial gets an alert first; the toast below is shown for any denial,
                // permanent or not.
                if (!permissionsDeniedForever.isEmpty()) {
                    AppUtils.showAlert(getActivity(DebugPermissionHelper.this), StringDecoder.decode(new byte[]{}, new byte[]{}), false);
                }
                ToastUtils2.showToast(getActivity(DebugPermissionHelper.this), StringDecoder.decode(new byte[]{}, new byte[]{}));
            }

            @Override
            public void onGranted(List<String> permissionsGranted) {
                // The menu factory and the model both receive the application context, while the
                // appended item gets the Activity held by this helper.
                DebugMenuFactory.create(AppUtils.getApplication())
                        .show(DebugModel.newDebugModel(AppUtils.getApplication(), StringDecoder.decode(new byte[]{}, new byte[]{}))
                                .appendItem(InformationEdit.createItem(getActivity(DebugPermissionHelper.this))))
                        .display();
            }
        });
        // This lambda's activity is the one PermissionUtils passes in, not the field; it is
        // switched to full screen.
        permissionUtils.theme(activity -> {
            ScreenUtils.setFullScreen(activity);
        });
        // The request starts only here, so every callback above must already be registered.
        permissionUtils.request();
    }

    /**
     * Static accessor that the anonymous callback uses to reach the outer instance's activity.
     */
    public static Activity getActivity(DebugPermissionHelper helper) {
        return helper.activity;
    }
}

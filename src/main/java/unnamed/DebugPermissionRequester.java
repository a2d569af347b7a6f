/*
 * Asks for a runtime permission and, once it is granted, opens a debug menu with two entries; on
 * denial it tells the user instead. The whole flow runs through PermissionUtils callbacks, so
 * nothing here blocks the calling activity.
 */
package unnamed;

import android.app.Activity;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.syvetor.main.debug.InformationDisplay;
import com.syvetor.main.debug.SdkInformationDisplay;
import com.yao.guang.debugtools.model.DebugModel;

import java.util.List;

public class DebugPermissionRequester {
    public static void requestDebugPermission(Activity activity) {
        // The rationale handler always answers again(true), so after a rationale the request is
        // sent again without asking the user first.
        PermissionUtils.permission(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .rationale((activity1, shouldRequest) -> shouldRequest.again(true))
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        DebugModel debugModel = InformationDisplay.createDebugModel(activity);
                        // The second menu entry's action opens the SDK information screen for the
                        // same activity.
                        DebugModel sdkInformation = DebugModel.newDebugModel(activity, StringDecoder.decode(new byte[]{}, new byte[]{}), () -> {
                            SdkInformationDisplay.show(activity);
                        });
                        DebugMenuFactory.create(AppUtils.getApplication())
                                .addModel(debugModel).addModel(sdkInformation).show();
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                        // Only permissions denied forever get the alert; the toast below is shown
                        // on every denial.
                        if (!permissionsDeniedForever.isEmpty()) {
                            AppUtils.showAlert(activity, StringDecoder.decode(new byte[]{}, new byte[]{}), false);
                        }
                        ToastUtils2.showToast(activity, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    }
                }).theme(ScreenUtils::setFullScreen).request();
    }
}

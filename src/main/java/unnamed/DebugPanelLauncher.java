/*
 * Asks for one runtime permission, named by a decoded string, and only when it is granted builds
 * and shows a debug menu from several debug models. The grant path gathers the models first, then
 * adds them to a builder in a fixed sequence and shows it once. The denial path only reports back
 * to the user. The permission request's own screen is themed full-screen.
 */
package unnamed;

import android.app.Activity;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.main.debug.DebugCreateJump;
import com.syvetor.main.debug.DebugCreateJumpAd;
import com.syvetor.main.debug.DebugCreateRoute;
import com.syvetor.main.debug.FunctionSwitch;
import com.syvetor.main.debug.InformationDisplay;
import com.syvetor.main.debug.InformationEdit;
import com.yao.guang.debugtools.model.DebugModel;

import java.util.List;

public class DebugPanelLauncher {
    public static void showDebugPanel(final Activity activity) {
        // Whenever a rationale is due, the request is repeated at once and no explanation is shown
        // first.
        PermissionUtils.permission(StringDecoder.decode(new byte[]{}, new byte[]{})).rationale((shouldRequest, request) -> {
            request.again(true);
        }).callback(new PermissionUtils.FullCallback() {
            @Override
            public void onGranted(List<String> permissionsGranted) {
                DebugModel topDebugModel = InformationDisplay.getDebugModel(activity);
                DebugModel filterDebugModel = new DebugCreateRoute().getDebugModel(activity);
                DebugModel noticeDebugModel = new DebugCreateJump().getDebugModel(activity);
                DebugModel advertiseDebugModel = new DebugCreateJumpAd().getDebugModel(activity);
                DebugModel editInfoDebugModel = InformationEdit.getDebugModel(activity);


                // The first model is built on the spot around the edit item; the rest follow in
                // the order of the addModel calls below.
                DebugMenuBuilder builder = DebugMenuFactory.create(AppUtils.getContext())
                        .addModel(DebugModel.newDebugModel(AppUtils.getContext(), StringDecoder.decode(new byte[]{}, new byte[]{}))
                                .appendItem(InformationEdit.createEditItem(activity))
                        )
                        .addModel(advertiseDebugModel)
                        .addModel(topDebugModel)
                        .addModel(filterDebugModel)
                        .addModel(noticeDebugModel)
                        .addModel(editInfoDebugModel)
                        .addModel(FunctionSwitch.getDebugModel())
                        ;

                // The component provider's model is optional, so it is appended last and only when
                // it exists.
                DebugModel componentDebugModel = ComponentManager.Companion.getInstance().getDebugProvider().getDebugModel();
                if (componentDebugModel != null) {
                    builder.addModel(componentDebugModel);
                }

                // Shown once, after every model has been added.
                builder.show();

            }

            @Override
            public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                // The alert appears only when some permission is denied for good; the toast
                // appears on every denial.
                if (!permissionsDeniedForever.isEmpty()) {
                    AppUtils.showAlert(activity, StringDecoder.decode(new byte[]{}, new byte[]{}), false);
                }

                ToastUtils2.showToast(activity, StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        }).theme(ScreenUtils::setFullScreen).request();
    }
}

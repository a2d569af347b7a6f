/*
 * Runs the runtime-permission flow for two storage permission groups, each with its own request
 * code. A request reports the group as already granted, gives the activity a rationale object, or
 * asks the system. handleStoragePermissionResult routes the system's answer by request code to the
 * granted, denied or never-ask-again callback. Rationale objects hold the activity weakly.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.syvetor.basis.permission.MustCheckPermissionActivity;

import java.lang.ref.WeakReference;

public final class StoragePermissionHelper2 {

    /**
     * These codes route results back, so they must stay distinct; as compile-time constants they
     * can serve as case labels.
     */
    private static final int storageRequestCode = 0;

    private static final int storageNotPhoneStateRequestCode = 1;

    /**
     * The getters return this array itself, so writing into it changes every later request.
     */
    private static final String[] storagePermissions = new String[]{};

    private static final String[] storageNotPhoneStatePermissions = new String[]{};

    private StoragePermissionHelper2() {
    }

    /**
     * All granted calls the group's check method. After a denial, a false rationale result counts
     * as never-ask-again and true as a plain denial. Unknown codes are ignored.
     */
    public static void handleStoragePermissionResult(@NonNull MustCheckPermissionActivity activity,
                                                     int requestCode,
                                                     int[] grantResults) {
        switch (requestCode) {
            case storageRequestCode:
                if (PermissionUtils2.isAllGranted(grantResults)) {
                    activity.checkStorageNeedPermission();
                } else {
                    if (!PermissionUtils2.shouldShowRationale(activity, getStoragePermissions())) {
                        activity.onStorageNeverAskAgain();
                    } else {
                        activity.onStorageDenied();
                    }
                }
                break;
            case storageNotPhoneStateRequestCode:
                if (PermissionUtils2.isAllGranted(grantResults)) {
                    activity.checkStorageNotPhoneStateNeedPermission();
                } else {
                    if (!PermissionUtils2.shouldShowRationale(activity, getStorageNotPhoneStatePermissions())) {
                        activity.onStorageNotPhoneStateNeverAskAgain();
                    } else {
                        activity.onStorageNotPhoneStateDenied();
                    }
                }
                break;
            default:
                // Do nothing
        }
    }

    public static String[] getStorageNotPhoneStatePermissions() {
        return storageNotPhoneStatePermissions;
    }

    /**
     * Already granted skips the dialog. A due rationale goes to the activity through
     * NotPhoneStateRationale; otherwise the system dialog answers with code 1.
     */
    public static void requestStorageNotPhoneStatePermission(
            @NonNull MustCheckPermissionActivity activity) {
        String[] permissions = getStorageNotPhoneStatePermissions();
        if (PermissionUtils2.isGranted(activity, permissions)) {
            activity.checkStorageNotPhoneStateNeedPermission();
        } else if (PermissionUtils2.shouldShowRationale(activity, permissions)) {
            activity.onStorageNotPhoneStateShowRationale(new NotPhoneStateRationale(activity));
        } else {
            ActivityCompat.requestPermissions(activity, permissions, storageNotPhoneStateRequestCode);
        }
    }

    /**
     * Same three-way flow as the other group, with StorageRationale and code 0.
     */
    public static void requestStoragePermission(@NonNull MustCheckPermissionActivity activity) {
        String[] permissions = getStoragePermissions();
        if (PermissionUtils2.isGranted(activity, permissions)) {
            activity.checkStorageNeedPermission();
        } else if (PermissionUtils2.shouldShowRationale(activity, permissions)) {
            activity.onStorageShowRationale(new StorageRationale(activity));
        } else {
            ActivityCompat.requestPermissions(activity, permissions, storageRequestCode);
        }
    }

    public static String[] getStoragePermissions() {
        return storagePermissions;
    }

    /**
     * Holds the activity weakly, so a pending rationale does not keep a finished activity alive;
     * both actions do nothing once it is gone.
     */
    public static final class NotPhoneStateRationale implements PermissionRationale {

        private final WeakReference<MustCheckPermissionActivity> activityRef;

        private NotPhoneStateRationale(@NonNull MustCheckPermissionActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void proceed() {
            MustCheckPermissionActivity activity = activityRef.get();
            if (null == activity) {
                return;
            }
            ActivityCompat.requestPermissions(activity,
                    StoragePermissionHelper2.getStorageNotPhoneStatePermissions(), storageNotPhoneStateRequestCode);
        }

        @Override
        public void cancel() {
            MustCheckPermissionActivity activity = activityRef.get();
            if (null == activity) {
                return;
            }
            // Cancelling counts as a plain denial, never as never-ask-again.
            activity.onStorageNotPhoneStateDenied();
        }
    }

    public static final class StorageRationale implements PermissionRationale {

        private final WeakReference<MustCheckPermissionActivity> activityRef;

        private StorageRationale(@NonNull MustCheckPermissionActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void proceed() {
            MustCheckPermissionActivity activity = activityRef.get();
            if (null == activity) {
                return;
            }
            ActivityCompat.requestPermissions(activity,
                    StoragePermissionHelper2.getStoragePermissions(), storageRequestCode);
        }

        @Override
        public void cancel() {
            MustCheckPermissionActivity activity = activityRef.get();
            if (null == activity) {
                return;
            }
            activity.onStorageDenied();
        }
    }


}

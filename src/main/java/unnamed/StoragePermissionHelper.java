/*
 * Drives two runtime-permission flows for DramaCheckPermissionActivity, each made of a permission
 * array and its own request code. A request method calls the activity's check callback when the
 * permissions are held, gives it a rationale object when a rationale should be shown, and
 * otherwise asks the system directly. The activity must pass its permission results to
 * onRequestPermissionsResult, which uses the request code to pick the flow and reports granted,
 * denied or never-ask-again back to the activity.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.syvetor.drama.permission.DramaCheckPermissionActivity;

import java.lang.ref.WeakReference;

public final class StoragePermissionHelper {

    /**
     * The two request codes must differ, because onRequestPermissionsResult tells the flows apart
     * by this value alone.
     */
    private static final int REQUEST_CODE_STORAGE = 0;

    private static final int REQUEST_CODE_STORAGE_NOT_PHONE_STATE = 1;

    private static final String[] storagePermissions = {};

    private static final String[] storageNotPhoneStatePermissions = {};

    private StoragePermissionHelper() {}

    /**
     * Codes other than the two defined here fall to the default branch and are ignored. After a
     * denial, a flow whose rationale should not be shown is reported as never-ask-again, and one
     * whose rationale should be shown as an ordinary denial.
     */
    public static void onRequestPermissionsResult(@NonNull DramaCheckPermissionActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_STORAGE:
                if (PermissionUtils2.verifyPermissions(grantResults)) {
                    activity.checkStorageNeedPermission();
                } else {
                    if (!PermissionUtils2.shouldShowRationale(activity, storagePermissions)) {
                        activity.onStorageNeverAskAgain();
                    } else {
                        activity.onStorageDenied();
                    }
                }
                break;
            case REQUEST_CODE_STORAGE_NOT_PHONE_STATE:
                if (PermissionUtils2.verifyPermissions(grantResults)) {
                    activity.checkStorageNotPhoneStateNeedPermission();
                } else {
                    if (!PermissionUtils2.shouldShowRationale(activity, storageNotPhoneStatePermissions)) {
                        activity.onStorageNotPhoneStateNeverAskAgain();
                    } else {
                        activity.onStorageNotPhoneStateDenied();
                    }
                }
                break;
            default:
                break;
        }
    }

    public static void requestStorageNotPhoneStatePermissions(@NonNull DramaCheckPermissionActivity activity) {
        if (PermissionUtils2.hasSelfPermissions(activity, storageNotPhoneStatePermissions)) {
            activity.checkStorageNotPhoneStateNeedPermission();
        } else {
            if (PermissionUtils2.shouldShowRationale(activity, storageNotPhoneStatePermissions)) {
                activity.onStorageNotPhoneStateShowRationale(new NotPhoneStateRationale(activity));
            } else {
                ActivityCompat.requestPermissions(activity, storageNotPhoneStatePermissions, REQUEST_CODE_STORAGE_NOT_PHONE_STATE);
            }
        }
    }

    public static void requestStoragePermissions(@NonNull DramaCheckPermissionActivity activity) {
        if (PermissionUtils2.hasSelfPermissions(activity, storagePermissions)) {
            activity.checkStorageNeedPermission();
        } else {
            if (PermissionUtils2.shouldShowRationale(activity, storagePermissions)) {
                activity.onStorageShowRationale(new StorageRationale(activity));
            } else {
                ActivityCompat.requestPermissions(activity, storagePermissions, REQUEST_CODE_STORAGE);
            }
        }
    }

    /**
     * Holds the activity only through a WeakReference, so a pending rationale does not keep a
     * finished activity from being collected; once it is gone, proceed and cancel do nothing.
     */
    public static final class NotPhoneStateRationale implements PermissionRationale {

        private final WeakReference<DramaCheckPermissionActivity> weakTarget;

        private NotPhoneStateRationale(@NonNull DramaCheckPermissionActivity target) {
            weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            DramaCheckPermissionActivity target = weakTarget.get();
            if (target == null) {
                return;
            }
            // Reuses the request code of the direct request, so the answer arrives in the same
            // branch of onRequestPermissionsResult.
            ActivityCompat.requestPermissions(target, storageNotPhoneStatePermissions, REQUEST_CODE_STORAGE_NOT_PHONE_STATE);
        }

        @Override
        public void cancel() {
            DramaCheckPermissionActivity target = weakTarget.get();
            if (target == null) {
                return;
            }
            target.onStorageNotPhoneStateDenied();
        }
    }

    /**
     * Same as NotPhoneStateRationale, but for the storage flow and its request code.
     */
    public static final class StorageRationale implements PermissionRationale {

        private final WeakReference<DramaCheckPermissionActivity> weakTarget;

        private StorageRationale(@NonNull DramaCheckPermissionActivity target) {
            weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            DramaCheckPermissionActivity target = weakTarget.get();
            if (target == null) {
                return;
            }
            ActivityCompat.requestPermissions(target, storagePermissions, REQUEST_CODE_STORAGE);
        }

        @Override
        public void cancel() {
            DramaCheckPermissionActivity target = weakTarget.get();
            if (target == null) {
                return;
            }
            // Cancelling counts as a plain denial, not never-ask-again.
            target.onStorageDenied();
        }
    }

    /**
     * Returns the shared array itself, not a copy, so writing into it changes what later requests
     * and rationale checks use.
     */
    public static String[] getStoragePermissions() {
        return storagePermissions;
    }

    public static String[] getStorageNotPhoneStatePermissions() {
        return storageNotPhoneStatePermissions;
    }
}

/*
 * An activity that asks for runtime storage permissions, plus phone-state permission in one
 * branch, and reports the outcome through a static callback. Callers check needRequestPermission,
 * then call requestPermission, which stores the callback and starts this activity. onCreate either
 * rejects at once, when a denial was saved in the last 24 hours, or shows the statement layout and
 * has StoragePermissionHelper request one of two permission sets. Results go to that helper, and
 * the annotated granted, denied and never-ask-again handlers each end in allowAndFinish or
 * rejectAndFinish. Those methods finish the activity first and only then notify the callback.
 */
package com.syvetor.drama.permission;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.syvetor.basis.permission.MustCheckPermissionActivity;
import com.syvetor.drama.R;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.RuntimePermissions;

import unnamed.ActivityOrientationFix;
import unnamed.AppUtils;
import unnamed.PermissionRationale;
import unnamed.PreferenceStore;
import unnamed.StringDecoder;
import unnamed.StoragePermissionHelper;
import unnamed.StageReporter;
import unnamed.AppPreferences;

/**
 * 权限管理
 */
@RuntimePermissions
public class DramaCheckPermissionActivity extends MustCheckPermissionActivity {
    /**
     * Static, so requestPermission can hand the callback to the activity instance it starts. It
     * stays set after the activity finishes, and the next requestPermission call replaces it.
     */
    public static PermissionCallback mDramaPermissionCallback;

    /**
     * 检测上次拒绝时间是否在1天内
     */
    private static boolean hasDenied() {
        // Reads the last denial time written by saveDenied. If nothing was ever saved it defaults
        // to 0, so the elapsed time is huge and the check below is false.
        long configMillis = PreferenceStore.openConfigStore(AppUtils.getApplication()).getLong(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
        // 24 * 60 * 60 * 1000 = 86,400,000 ms. For example, a denial two hours ago gives about
        // 7,200,000 ms, which is below the limit, so this returns true.
        return System.currentTimeMillis() - configMillis < 24 * 60 * 60 * 1000;
    }

    /**
     * 检测是否有存储和手机信息权限
     */
    public static boolean hasPermission(final Context context) {
        // Checks two permissions when isNotNeedImeiPermission is true and three otherwise. This
        // matches the two request branches in onCreate.
        if (isNotNeedImeiPermission()) {
            return PermissionUtils.isGranted(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        return PermissionUtils.isGranted(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * 检测手机状态信息权限
     */
    public static boolean hasPhoneStatePermission() {
        boolean phoneStatePermission = PermissionUtils.isGranted(StringDecoder.decode(new byte[]{}, new byte[]{}));
        StringDecoder.decode(new byte[]{}, new byte[]{});
        String message = StringDecoder.decode(new byte[]{}, new byte[]{}) + phoneStatePermission;
        return phoneStatePermission;
    }

    private static boolean isNotNeedImeiPermission() {
        // True on Android 10 (API 29, Q) or later, or when the stored preference value is not
        // valid. onCreate and hasPermission both use this result to pick the smaller permission
        // set.
        boolean needPhoneStatePermission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || !AppPreferences.getInstance().isStoredValueValid();
        if (needPhoneStatePermission) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        return needPhoneStatePermission;
    }

    /**
     * 检测存储权限
     */
    public static boolean hasStoragePermission() {
        boolean storagePermission =
                PermissionUtils.isGranted(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
        return storagePermission;
    }

    /**
     * 是否需要显示 权限申请窗口
     */
    public static boolean needRequestPermission(final Context context) {
        // Only true when a permission is still missing and there was no denial in the last day.
        // For example, a denial saved yesterday evening is still within 24 hours this morning, so
        // no dialog is shown.
        return !hasPermission(context) && !hasDenied();
    }

    /**
     * 发起权限申请
     *
     * @param callback 回调监听
     */
    public static void requestPermission(PermissionCallback callback) {
        // The callback must be stored before the activity starts, because onCreate may call
        // rejectAndFinish straight away.
        mDramaPermissionCallback = callback;
        Intent intent = new Intent(AppUtils.getApplication(), DramaCheckPermissionActivity.class);
        ActivityUtils.startActivity(intent);
    }

    /**
     * 保存点击拒绝时间
     */
    private static void saveDenied() {
        PreferenceStore prefsStore = PreferenceStore.openConfigStore(AppUtils.getApplication());
        // Saves the current time so that hasDenied suppresses the request for the next 24 hours.
        prefsStore.putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), System.currentTimeMillis());
        prefsStore.commitPending();
    }

    /**
     * finish runs before the callback, so the activity is already closing when onAllowed is
     * called.
     */
    public void allowAndFinish() {
        finish();
        if (mDramaPermissionCallback != null) {
            mDramaPermissionCallback.onAllowed();
        }
    }

    /**
     * The library calls this handler when all three permissions in the full set are granted. It
     * reports both stage flags as true.
     */
    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE})
    public void checkStorageNeedPermission() {
        StageReporter.reportStage2Gamma(true);
        StageReporter.reportStage2Branch(true);
        allowAndFinish();
    }

    /**
     * The granted handler for the storage-only set used when isNotNeedImeiPermission is true. Only
     * the storage stage is reported.
     */
    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void checkStorageNotPhoneStateNeedPermission() {
        StageReporter.reportStage2Gamma(true);
        allowAndFinish();
    }

    /**
     * Every exit path, allowed or rejected, goes through here, so stage 3 is reported once per
     * close. overridePendingTransition(0, 0) must follow super.finish() to remove the exit
     * animation.
     */
    @Override
    public void finish() {
        StageReporter.reportStage3(true);
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        ActivityOrientationFix.fixOrientation(this);
        super.onCreate(savedInstanceState);
        // hasDenied is checked before setContentView, so a recent denial closes the activity
        // without drawing the layout.
        if (hasDenied()) {
            // 点击拒绝一天内不再弹框
            rejectAndFinish();
        } else {
            setContentView(R.layout.gz_drama_permission_statement);
            TextView mTvTitle = findViewById(R.id.tv_title);
            mTvTitle.setText(StringDecoder.decode(new byte[]{}, new byte[]{}));
            TextView permissionStorage = findViewById(R.id.permission_storage);
            SpannableString spanStorage = new SpannableString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // Bolds the first 5 characters. SpannableString.setSpan throws if the text is shorter
            // than the end index, so the decoded text must be at least 5 characters long; the span
            // below needs 8.
            spanStorage.setSpan(
                    new StyleSpan(Typeface.BOLD),
                    0,
                    5,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
            );
            permissionStorage.setText(spanStorage);

            TextView permissionPhoneState = findViewById(R.id.permission_phonestate);
            SpannableString spanPhoneState = new SpannableString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            spanPhoneState.setSpan(
                    new StyleSpan(Typeface.BOLD),
                    0,
                    8,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
            );
            permissionPhoneState.setText(spanPhoneState);

            // True here means the phone-state row is hidden and only the storage pair is
            // requested. The handlers suffixed NotPhoneState then receive the result.
            if (isNotNeedImeiPermission()) {
                permissionPhoneState.setVisibility(View.GONE);
                StoragePermissionHelper.requestStorageNotPhoneStatePermissions(this);
                StageReporter.markStartTime();
            } else {
                // Requests the full three-permission set, and its result goes to the handlers
                // without that suffix.
                StoragePermissionHelper.requestStoragePermissions(this);
                StageReporter.markStartTime();
                StageReporter.reportStage50Fifth();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the request code and grant results to the helper, which picks the annotated
        // handler to run.
        StoragePermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @OnPermissionDenied({Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE})
    public void onStorageDenied() {
        // Only plain denials save the time. The never-ask-again handlers skip saveDenied, so
        // hasDenied does not suppress a later request after them.
        saveDenied();
        StageReporter.reportStage2Gamma(hasStoragePermission());
        StageReporter.reportStage2Branch(hasPhoneStatePermission());
        rejectAndFinish();
    }

    @OnNeverAskAgain({Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE})
    public void onStorageNeverAskAgain() {
        // Reports the live grant state of each group, because the user may have granted some
        // permissions and refused others.
        StageReporter.reportStage2Gamma(hasStoragePermission());
        StageReporter.reportStage2Branch(hasPhoneStatePermission());
        rejectAndFinish();
    }

    @OnPermissionDenied({Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void onStorageNotPhoneStateDenied() {
        // In the storage-only flow, storage is reported as false outright instead of being
        // re-checked.
        saveDenied();
        StageReporter.reportStage2Gamma(false);
        rejectAndFinish();
    }

    @OnNeverAskAgain({Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void onStorageNotPhoneStateNeverAskAgain() {
        StageReporter.reportStage2Gamma(false);
        rejectAndFinish();
    }

    /**
     * Proceeds straight away without showing any rationale UI, and so does the handler below.
     */
    @OnShowRationale({Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void onStorageNotPhoneStateShowRationale(final PermissionRationale request) {
        request.proceed();
    }

    @OnShowRationale({Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE})
    public void onStorageShowRationale(final PermissionRationale request) {
        request.proceed();
    }

    /**
     * Mirrors allowAndFinish. The callback's onRejected runs after finish has been requested.
     */
    public void rejectAndFinish() {
        finish();
        if (mDramaPermissionCallback != null) {
            mDramaPermissionCallback.onRejected();
        }
    }

    /**
     * Exactly one of these methods is called each time the activity finishes, and only if a
     * callback was set.
     */
    public interface PermissionCallback {
        void onRejected();

        void onAllowed();
    }
}

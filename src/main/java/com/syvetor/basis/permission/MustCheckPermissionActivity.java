package com.syvetor.basis.permission;

import androidx.appcompat.app.AppCompatActivity;

import unnamed.PermissionRationale;

/**
 * An activity that must hold the storage permissions: the storage permission helper calls back these steps.
 */
public abstract class MustCheckPermissionActivity extends AppCompatActivity {

    public abstract void checkStorageNeedPermission();

    public abstract void checkStorageNotPhoneStateNeedPermission();

    public abstract void onStorageDenied();

    public abstract void onStorageNeverAskAgain();

    public abstract void onStorageNotPhoneStateDenied();

    public abstract void onStorageNotPhoneStateNeverAskAgain();

    public abstract void onStorageNotPhoneStateShowRationale(PermissionRationale request);

    public abstract void onStorageShowRationale(PermissionRationale request);
}

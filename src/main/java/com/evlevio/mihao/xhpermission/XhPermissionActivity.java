/*
 * Base activity that lets subclasses ask for contacts or storage permission and get a callback.
 * Each request stores its callback in a per-group field. PermissionHelper then answers at once or
 * waits for onRequestPermissionsResult, which hands the result back. The package-private methods
 * forward to the stored callback and do nothing when none was set.
 */
package com.evlevio.mihao.xhpermission;

import android.support.v7.app.AppCompatActivity;

public class XhPermissionActivity extends AppCompatActivity {

    /**
     * Holds one pending callback per group; a second request overwrites the first, so only the
     * latest callback hears the result.
     */
    private PermissionCallback mContactHandler, mStorageHandler;

    public void requestContactPermission(PermissionCallback handler) {
        mContactHandler = handler;
        PermissionHelper.requestContactPermission(this);
    }

    public void requestStoragePermission(PermissionCallback handler) {
        mStorageHandler = handler;
        PermissionHelper.requestStoragePermission(this);
    }

    void requestContact() {
        if (mContactHandler != null) {
            mContactHandler.onGranted();
        }
    }

    void refuseContact() {
        if (mContactHandler != null) {
            mContactHandler.onRefused();
        }
    }

    void neveraskContact() {
        if (mContactHandler != null) {
            mContactHandler.onNeverAsk();
        }
    }

    void requestStorage() {
        if (mStorageHandler != null) {
            mStorageHandler.onGranted();
        }
    }

    void refuseStorage() {
        if (mStorageHandler != null) {
            mStorageHandler.onRefused();
        }
    }

    void neveraskStorage() {
        if (mStorageHandler != null) {
            mStorageHandler.onNeverAsk();
        }
    }

    /**
     * 最好在activity的onRequestPermissionsResult中处理权限
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.handlePermissionResult(this, requestCode, grantResults);
    }
}

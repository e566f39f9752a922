/*
 * Checks and requests the contacts and storage permission groups for XhPermissionActivity, then
 * routes the system's answer back to it. If every permission in a group is already held, success
 * is reported at once. Otherwise the system is asked with request code 0 for contacts or 1 for
 * storage. handlePermissionResult maps that same code back to its group and calls the activity's
 * granted, refused or never-ask method, which forwards to the stored callback.
 */
package com.evlevio.mihao.xhpermission;

import android.Manifest;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import helper.permission.PermissionUtil;

final class PermissionHelper {

    private static final String[] CONTACT_PERMISSIONS = {
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS,
    };

    private static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    static void requestContactPermission(XhPermissionActivity activity){
        if (PermissionUtil.hasSelfPermissions(activity, CONTACT_PERMISSIONS)) {
            activity.requestContact();
        } else {
            ActivityCompat.requestPermissions(activity,
                    CONTACT_PERMISSIONS, 0);
        }
    }

    static void requestStoragePermission(XhPermissionActivity activity) {
        if (PermissionUtil.hasSelfPermissions(activity, STORAGE_PERMISSIONS)) {
            activity.requestStorage();
        } else {
            // Permission is missing and must be requested.
            ActivityCompat.requestPermissions(activity,
                    STORAGE_PERMISSIONS, 1);
        }
    }

    static void handlePermissionResult(XhPermissionActivity activity, int requestCode, int[] grantResults) {
        // Request codes other than 0 and 1 fall through, and no callback runs.
        switch (requestCode){
            case 0:
                // When the target SDK is below M, the permissions actually held are checked
                // instead of grantResults, and any missing one counts as refused.
                if (PermissionUtil.getTargetSdkVersion(activity) < Build.VERSION_CODES.M && !PermissionUtil.hasSelfPermissions(activity, CONTACT_PERMISSIONS)){
                    activity.refuseContact();
                } else if (PermissionUtil.verifyPermissions(grantResults)) {
                    activity.requestContact();
                } else if (!PermissionUtil.shouldShowRationale(activity, CONTACT_PERMISSIONS)) {
                    activity.neveraskContact();
                } else {
                    activity.refuseContact();
                }
                break;
            case 1:
                if (PermissionUtil.getTargetSdkVersion(activity) < Build.VERSION_CODES.M && !PermissionUtil.hasSelfPermissions(activity, STORAGE_PERMISSIONS)){
                    activity.refuseStorage();
                } else if (PermissionUtil.verifyPermissions(grantResults)){
                    activity.requestStorage();
                } else if (!PermissionUtil.shouldShowRationale(activity, STORAGE_PERMISSIONS)){
                    activity.neveraskStorage();
                } else {
                    activity.refuseStorage();
                }
                break;
        }
    }

}

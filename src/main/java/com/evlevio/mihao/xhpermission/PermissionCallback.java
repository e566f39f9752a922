/*
 * Receives the outcome of one permission request; onNeverAsk is optional and does nothing by
 * default.
 */
package com.evlevio.mihao.xhpermission;

abstract public class PermissionCallback {

    abstract public void onGranted();

    // 可在此提示用户为何需要申请该权限 并推荐用户开启权限
    abstract public void onRefused();

    // 可在此推荐用户开启权限  并提供开启权限的按钮
    public void onNeverAsk() {

    }

}

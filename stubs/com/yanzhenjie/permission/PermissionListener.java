/*
 * Stand-in for com.yanzhenjie.permission.PermissionListener of the AndPermission library (not
 * served by Maven Central in the version the app was built with). Written from the app's calls.
 */
package com.yanzhenjie.permission;

import java.util.List;

/**
 * Result of a permission request made through AndPermission.
 */
public interface PermissionListener {

    /**
     * Every permission of the request was granted.
     */
    void onSucceed(int requestCode, List<String> grantedPermissions);

    /**
     * At least one permission was refused; the list holds the refused ones.
     */
    void onFailed(int requestCode, List<String> deniedPermissions);
}

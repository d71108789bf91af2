/*
 * Stand-in for com.yanzhenjie.permission.AndPermission of the AndPermission library (not served by
 * Maven Central in the version the app was built with). Written from the app's calls, over the
 * support library's ActivityCompat.
 */
package com.yanzhenjie.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission requests. A request goes out with with(activity)...send(); the answer comes
 * to the activity's onRequestPermissionsResult, which hands it to onRequestPermissionsResult here
 * together with the listener to tell.
 */
public class AndPermission {

    public static Request with(Activity activity) {
        return new Request(activity);
    }

    /**
     * Splits the answer into granted and refused permissions and tells the listener: onSucceed
     * when nothing was refused, else onFailed with the refused ones.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions,
                                                  int[] grantResults, PermissionListener listener) {
        List<String> granted = new ArrayList<String>();
        List<String> denied = new ArrayList<String>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            listener.onSucceed(requestCode, granted);
        } else {
            listener.onFailed(requestCode, denied);
        }
    }

    /**
     * True when one of the refused permissions may no longer be asked for, because the user chose
     * not to be asked again; only the app's settings page can grant it then.
     */
    public static boolean hasAlwaysDeniedPermission(Activity activity, List<String> deniedPermissions) {
        for (String permission : deniedPermissions) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A dialog that explains the refusal and offers to open the app's settings page, started for a
     * result with requestCode. Call show() on it.
     */
    public static AlertDialog defaultSettingDialog(final Activity activity, final int requestCode) {
        return new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setTitle("权限申请失败")
                .setMessage("您拒绝了我们必要的一些权限，请在设置中授权。")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivityForResult(intent, requestCode);
                    }
                })
                .setNegativeButton("取消", null)
                .create();
    }

    public static class Request {
        private final Activity mActivity;
        private int mRequestCode;
        private String[] mPermissions = new String[0];

        Request(Activity activity) {
            mActivity = activity;
        }

        public Request requestCode(int requestCode) {
            mRequestCode = requestCode;
            return this;
        }

        public Request permission(String... permissions) {
            mPermissions = permissions;
            return this;
        }

        /**
         * Asks the system. Permissions already held are answered as granted at once, so the
         * result always arrives through onRequestPermissionsResult.
         */
        public void send() {
            ActivityCompat.requestPermissions(mActivity, mPermissions, mRequestCode);
        }
    }
}

/*
 * Maps a request code to one runtime permission and runs the grant callback in one of two ways. If
 * the permission is already held, it runs at once. Otherwise it runs after the system dialog, once
 * the activity forwards its result. Codes with no mapping are ignored by both public methods.
 */
package net.fenriza.chengdutkt.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

/**
 * 运行时权限申请。请求码决定申请哪项权限：0 录音，4 相机，7 读存储，8 写存储。
 */
public class PermissionUtils {

    private static String getPermission(int requestCode) {
        switch (requestCode) {
            case 0:
                return Manifest.permission.RECORD_AUDIO;
            case 4:
                return Manifest.permission.CAMERA;
            case 7:
                return Manifest.permission.READ_EXTERNAL_STORAGE;
            case 8:
                return Manifest.permission.WRITE_EXTERNAL_STORAGE;
            default:
                // Any other request code has no permission, so both public methods return without
                // calling back.
                return null;
        }
    }

    public interface PermissionGrant {
        void onPermissionGranted(int requestCode);
    }

    /**
     * 已有权限时直接回调 grant，否则向系统申请，结果在 Activity 的 onRequestPermissionsResult 中交给
     * requestPermissionsResult
     */
    public static void requestPermission(Activity activity, int requestCode, PermissionGrant grant) {
        String permission = getPermission(requestCode);
        if (permission == null) {
            return;
        }
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            grant.onPermissionGranted(requestCode);
        } else {
            // The system answers asynchronously in the activity's onRequestPermissionsResult, with
            // this same request code.
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        }
    }

    public static void requestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                int[] grantResults, PermissionGrant grant) {
        if (getPermission(requestCode) == null) {
            return;
        }
        // Exactly one result is expected because one permission was asked for. An empty array is
        // treated as a refusal.
        if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            grant.onPermissionGranted(requestCode);
        } else {
            // On refusal only the toast is shown; the grant callback is not called.
            Toast.makeText(activity, "未获得权限，该功能无法使用", Toast.LENGTH_SHORT).show();
        }
    }
}

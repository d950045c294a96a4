/*
 * Asks the user for a set of runtime permissions and reports the outcome to the launching activity
 * as a result code. startActivityForResult packs the permissions into an intent extra. onCreate
 * checks them with PermissionsChecker and shows the system request only when at least one is
 * missing. onRequestPermissionsResult then turns the answers into PERMISSIONS_GRANTED or
 * PERMISSIONS_DENIED before finishing.
 */
package com.dorlara.construction.model.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

/**
 * 权限申请界面：申请调用者传入的权限，全部授予时以 PERMISSIONS_GRANTED 结束，
 * 否则以 PERMISSIONS_DENIED 结束。
 */
public class PermissionsActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {

    public static final int PERMISSIONS_GRANTED = 0; // 权限授予
    public static final int PERMISSIONS_DENIED = 1; // 权限拒绝

    private static final int PERMISSION_REQUEST_CODE = 0; // 系统权限申请的请求码
    private static final String EXTRA_PERMISSIONS = "com.dorlara.construction.extra_permissions"; // 权限参数

    /**
     * 启动权限申请界面，结果回到 activity 的 onActivityResult(requestCode, ...)
     */
    public static void startActivityForResult(Activity activity, int requestCode, String... permissions) {
        Intent intent = new Intent(activity, PermissionsActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        ActivityCompat.startActivityForResult(activity, intent, requestCode, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated screen keeps waiting for the request already made.
        if (savedInstanceState == null) {
            String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
            if (new PermissionsChecker(this).lacksPermissions(permissions)) {
                ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
            } else {
                // Nothing is missing, so the screen finishes at once without showing any dialog.
                finishWithResult(PERMISSIONS_GRANTED);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // One denied permission is enough to report PERMISSIONS_DENIED; for example, results
        // {GRANTED, DENIED} stop at the second entry.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                finishWithResult(PERMISSIONS_DENIED);
                return;
            }
        }
        finishWithResult(PERMISSIONS_GRANTED);
    }

    private void finishWithResult(int resultCode) {
        // The result is set before finish so that the caller's onActivityResult receives this
        // code.
        setResult(resultCode);
        finish();
    }
}

/*
 * Launch gate that sends the user to LoginActivity once all permissions are granted. onCreate
 * closes a copy that is not the task root. Otherwise it checks permissions and either navigates at
 * once or requests them. onRequestPermissionsResult then checks again and either navigates, or
 * shows a toast and closes.
 */
package com.telvodor.pda2.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.util.PermissionUtils;
import com.telvodor.pda2.library.utils.Logger;

public class StartActivity extends AppCompatActivity {

    private void navigateToLogin() {
        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        startActivity(intent);
        // finish removes this screen, so Back from the login screen does not return to it.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.log("activity_life_cycle", "onCreate --->StartActivity---" + hashCode());

        // 判断当前非根Activity
        if (!isTaskRoot()) {
            Logger.log("StartActivity", "不是根Activity，需要手动关闭");

            finish();
            return;
        } else
            Logger.log("StartActivity", "是根Activity，不处理");

        boolean isGranted = PermissionUtils.hasAllPermissions();
        if (!isGranted) {
            PermissionUtils.requestPermissions(this);
        } else {
            navigateToLogin();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Checks again through PermissionUtils rather than reading grantResults, so the outcome
        // does not depend on requestCode.
        boolean isGranted = PermissionUtils.hasAllPermissions();
        if (isGranted)
            navigateToLogin();
        else {
            PermissionUtils.showPermissionToast();

            finish();
        }
    }
}

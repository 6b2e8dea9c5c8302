package com.ixteno.cocnmtmedia;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lansatix.eraofwar.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry screen that requests the three permissions until all are granted or may no longer be asked,
 * then opens AppActivity.
 */
public class PermissionCheckerActivity extends Activity {

    private static final int REQUEST_PERMISSION = 100;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_checker);

        // Only permissions not yet granted are requested; an empty array means everything is held.
        String[] permissionNeeded = checkPermission(this, new String[]{
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.GET_ACCOUNTS

        });

        if (permissionNeeded.length > 0){
            ActivityCompat.requestPermissions(this, permissionNeeded, REQUEST_PERMISSION);
        } else {
            // With everything already granted, the screen stays two seconds before moving on.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startAppActivity();
                }
            }, 2000);
        }
    }

    /**
     * Returns the ungranted permissions in input order; an empty input gives an empty array.
     */
    private String[] checkPermission(Context context, String[] permissions){
        List<String> permissionNeeded = new ArrayList<>();
        if (permissions.length > 0){
            for (String permission: permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED){
                    permissionNeeded.add(permission);
                }
            }
        }

        return permissionNeeded.toArray(new String[0]);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Rechecks live state instead of reading grantResults and asks again while any is missing
        // and may still be asked, so a denial keeps the user here; once the system no longer asks
        // (never ask again, or a permission that it never grants), the app moves on.
        if (requestCode == REQUEST_PERMISSION){
            String[] permissionNeeded = checkPermission(this, new String[]{
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.GET_ACCOUNTS

            });

            boolean mayAskAgain = false;
            for (String permission: permissionNeeded) {
                mayAskAgain |= ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
            }
            if (mayAskAgain){
                ActivityCompat.requestPermissions(this, permissionNeeded, REQUEST_PERMISSION);
            } else {
                startAppActivity();
            }
        }
    }

    private void startAppActivity(){
        Intent intent = new Intent(this, AppActivity.class);
        // NEW_TASK with CLEAR_TASK drops this activity from the stack, so back never returns here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        // Must follow startActivity for the fade to apply to this transition.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}

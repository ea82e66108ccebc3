/*
 * Acts as a launch step that requests a fixed list of permissions, then hands off to MainActivity.
 * On API 23 and above it asks for all of them in one call and waits for the callback. On older
 * releases it moves on at once. Either path ends in StartMainActivity, which opens MainActivity
 * and closes this screen.
 */
package com.brarorio.hmts;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.widget.LinearLayout;

public class StartActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {

    private LinearLayout layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

           super.onCreate(savedInstanceState);

           layout = new LinearLayout(this); //创建layout
           layout.setOrientation(LinearLayout.VERTICAL); //设置layout的方向
           setContentView(layout); //设置layout作为Activity的根布局

        // Normal permissions in this list, such as INTERNET, are granted at install. The run-time
        // dialog covers only the dangerous ones.
        final String[] permissions = {
                Manifest.permission.READ_CONTACTS,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.INTERNET,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.RECEIVE_SMS,
                Manifest.permission.READ_SMS,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_SETTINGS,
                Manifest.permission.MODIFY_AUDIO_SETTINGS,
                Manifest.permission.WAKE_LOCK,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.VIBRATE,
                Manifest.permission.SYSTEM_ALERT_WINDOW,
                Manifest.permission.ACCESS_FINE_LOCATION
        };
        // The request is made on API 23 and above, where permissions are granted at run time. Below
        // that, MainActivity starts at once without asking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Request code 1 comes back to onRequestPermissionsResult, which does not compare it.
            ActivityCompat.requestPermissions(this, permissions, 1);
        }else{
            StartMainActivity();
        }
}

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Log.d("Permissions", "Permissions result");
        // Moves on whatever grantResults hold, so a denied permission still leads to MainActivity.
        StartMainActivity();
    }

    private void StartMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes this screen, so Back from MainActivity does not return to it.
        finish();
    }
}

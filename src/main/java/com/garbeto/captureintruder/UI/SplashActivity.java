/*
 * Entry screen. When the permission check passes and the stored "button_on" switch is set, it
 * starts CameraService in the foreground if the service is not already running. It then routes to
 * the password prompt or the first-run screen and finishes itself.
 */
package com.garbeto.captureintruder.UI;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.amplitude.api.Amplitude;
import com.garbeto.captureintruder.service.CameraService;
import com.garbeto.captureintruder.utility.Utility;

public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Amplitude.getInstance()
                .initialize(this, "YOUR_AMPLITUDE_API_KEY")
                .enableForegroundTracking(getApplication())
                .logEvent("Splash Screen");

        SharedPreferences isbutton = getApplicationContext().getSharedPreferences("IntruderButton", MODE_PRIVATE);
        // The service starts only when checkPermissions() returns an empty result and button_on is
        // true; a missing button_on key counts as off.
        if(checkPermissions().isEmpty() && isbutton.getBoolean("button_on",false)) {
            if (!Utility.isMyServiceRunning(this,CameraService.class)) {
                Intent intent = new Intent(this, CameraService.class);
                ContextCompat.startForegroundService(this, intent);
            }
        }
        launchHomeScreen();
    }
    private void launchHomeScreen() {

        SharedPreferences pref = getSharedPreferences("Intrudercappassword", MODE_PRIVATE);
        Class target;
        String name=pref.getString("apppassword","");

        // A password stored under "apppassword" in "Intrudercappassword" (the key ResetPassword
        // writes) sends the user to EnterAppPassword; otherwise the first-run StartScreen opens.
        if(name.equals("")){
            target = StartScreen.class;
        }else{
            target = EnterAppPassword.class;
        }

        Intent i = new Intent(this, target);
        // Clearing the task and calling finish() keeps the splash screen off the back stack.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        finish();
    }





}

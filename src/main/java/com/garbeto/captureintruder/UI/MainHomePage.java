package com.garbeto.captureintruder.UI;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.garbeto.captureintruder.R;
import com.garbeto.captureintruder.service.CameraService;
import com.garbeto.captureintruder.service.FirebaseService;
import com.garbeto.captureintruder.utility.CheckActivity;
import com.google.android.material.switchmaterial.SwitchMaterial;

import java.util.List;

public class MainHomePage extends CheckActivity {
    SwitchMaterial protection_switch;
    SharedPreferences pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_home_page);

        FirebaseService.registerStd();

        pref = getApplicationContext().getSharedPreferences("IntruderButton", MODE_PRIVATE);
        protection_switch = findViewById(R.id.protection_switch);
        protection_switch.setChecked(pref.getBoolean("button_on", false));
        protection_switch.setOnClickListener(view -> setProtection(protection_switch.isChecked()));

        findViewById(R.id.view_intruders_button).setOnClickListener(view -> startActivity(new Intent(this, ViewIntruders.class)));
        findViewById(R.id.settings_button).setOnClickListener(view -> startActivity(new Intent(this, SettingsActivity.class)));
    }

    // Protection goes on only once every permission is granted; until then they are asked for.
    void setProtection(boolean on) {
        List<String> missing = checkPermissions();
        if (on && !missing.isEmpty()) {
            protection_switch.setChecked(false);
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), 1);
            return;
        }
        pref.edit().putBoolean("button_on", on).commit();
        protection_switch.setChecked(on);
        Intent intent = new Intent(this, CameraService.class);
        if (on)
            ContextCompat.startForegroundService(this, intent);
        else
            stopService(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (checkPermissions().isEmpty())
            setProtection(true);
    }
}

package com.garbeto.captureintruder.receiver;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;

import com.garbeto.captureintruder.service.CameraService;

public class MyDeviceAdminReceiver extends DeviceAdminReceiver {

    @Override
    public void onEnabled(Context context, Intent intent) {
        setDeviceAdmin(context, true);
    }

    @Override
    public void onDisabled(Context context, Intent intent) {
        setDeviceAdmin(context, false);
    }

    // A wrong unlock attempt is handed to the running CameraService, which counts it.
    @Override
    public void onPasswordFailed(Context context, Intent intent) {
        if (context.getSharedPreferences("IntruderButton", Context.MODE_PRIVATE).getBoolean("button_on", false))
            context.startService(new Intent(context, CameraService.class).setAction(CameraService.ACTION_PASSWORD_FAILED));
    }

    private void setDeviceAdmin(Context context, boolean active) {
        context.getSharedPreferences("IntruderButton", Context.MODE_PRIVATE).edit().putBoolean("deviceadmin", active).commit();
    }
}

package com.garbeto.captureintruder;

import static com.garbeto.captureintruder.TestSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;

import com.garbeto.captureintruder.UI.MainHomePage;
import com.garbeto.captureintruder.receiver.MyDeviceAdminReceiver;
import com.garbeto.captureintruder.service.CameraService;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CaptureTest {
    private final File dir = new File(context().getFilesDir(), "IntruderCapure");
    private final SharedPreferences pref = prefs("IntruderButton");
    private final MyDeviceAdminReceiver receiver = new MyDeviceAdminReceiver();
    private CameraService service;

    @Before
    public void frontCamera() {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
    }

    private void startService() {
        pref.edit().putBoolean("button_on", true).commit();
        service = Robolectric.buildService(CameraService.class).create().get();
        dir.mkdirs();
    }

    // The event as the system sends it; failed attempts go through the device admin receiver.
    private void event(String action) {
        if (action.equals(DeviceAdminReceiver.ACTION_PASSWORD_FAILED)) {
            receiver.onReceive(context(), new Intent(action));
            service.onStartCommand(shadowOf(context()).getNextStartedService(), 0, 1);
        } else {
            context().sendBroadcast(new Intent(action));
        }
        idle();
    }

    // Photos written since the last call (taken away, so that each call counts afresh).
    private int photos() {
        File[] files = dir.listFiles();
        for (File file : files)
            assertTrue(file.getName().endsWith(".jpg") && file.delete());
        return files.length;
    }

    @Test
    public void protectionSwitchAsksForTheCameraThenStartsAndStopsTheService() {
        MainHomePage home = start(MainHomePage.class);
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("android_capture_intruder"));
        SwitchMaterial toggle = home.findViewById(R.id.protection_switch);
        click(home, R.id.protection_switch);
        assertFalse(toggle.isChecked());
        assertFalse(pref.getBoolean("button_on", false));
        assertArrayEquals(new String[]{Manifest.permission.CAMERA},
                shadowOf(home).getLastRequestedPermission().requestedPermissions);
        assertNull(shadowOf(context()).getNextStartedService());

        shadowOf(context()).grantPermissions(Manifest.permission.CAMERA);
        home.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{0});
        assertTrue(toggle.isChecked());
        assertTrue(pref.getBoolean("button_on", false));
        assertEquals(CameraService.class.getName(), shadowOf(context()).getNextStartedService().getComponent().getClassName());

        click(home, R.id.protection_switch);
        assertFalse(pref.getBoolean("button_on", true));
        assertEquals(CameraService.class.getName(), shadowOf(context()).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void eachModeCapturesOnItsOwnEventOnly() {
        startService();
        String[] events = {Intent.ACTION_SCREEN_ON, Intent.ACTION_USER_PRESENT, DeviceAdminReceiver.ACTION_PASSWORD_FAILED};
        String[] modes = {"INTERACTION", "SUCCESS", "FAIL"};
        for (int m = 0; m < modes.length; m++) {
            pref.edit().putString("detectionmode", modes[m]).commit();
            for (int e = 0; e < events.length; e++) {
                event(events[e]);
                assertEquals(modes[m] + " on " + events[e], e == m ? 1 : 0, photos());
            }
        }
    }

    @Test
    public void onlyTheChosenFailedAttemptIsCapturedUntilTheNextUnlock() {
        startService();
        pref.edit().putString("detectionmode", "FAIL").putBoolean("allattemptcapture", false)
                .putInt("maxfailedattemptcount", 2).commit();
        for (int round = 0; round < 2; round++) {
            event(DeviceAdminReceiver.ACTION_PASSWORD_FAILED);
            assertEquals(0, photos());
            event(DeviceAdminReceiver.ACTION_PASSWORD_FAILED);
            assertEquals(1, photos());
            event(DeviceAdminReceiver.ACTION_PASSWORD_FAILED);
            assertEquals(0, photos());
            event(Intent.ACTION_USER_PRESENT);
        }
    }

    @Test
    public void fullStoreTakesNoPhotoAndPostsTheNotice() throws Exception {
        startService();
        for (int i = 0; i < 10; i++)
            assertTrue(new File(dir, i + ".jpg").createNewFile());
        event(Intent.ACTION_SCREEN_ON);
        assertEquals(10, dir.listFiles().length);
        boolean posted = false;
        NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(manager).getAllNotifications())
            posted |= "Memory Management".equals(shadowOf(notification).getContentTitle());
        assertTrue(posted);

        pref.edit().putString("imagecount", "unlimited").commit();
        event(Intent.ACTION_SCREEN_ON);
        assertEquals(11, photos());
    }

    @Test
    public void receiverTracksDeviceAdminAndIgnoresFailuresWhileProtectionIsOff() {
        receiver.onReceive(context(), new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_ENABLED));
        assertTrue(pref.getBoolean("deviceadmin", false));
        receiver.onReceive(context(), new Intent(DeviceAdminReceiver.ACTION_PASSWORD_FAILED));
        assertNull(shadowOf(context()).getNextStartedService());
        receiver.onReceive(context(), new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_DISABLED));
        assertFalse(pref.getBoolean("deviceadmin", true));
    }
}

/*
 * Checks where SplashActivity sends the user and when it starts CameraService: with no stored
 * password it opens StartScreen, once a password is committed it opens EnterAppPassword. With
 * "button_on" set, CameraService starts only after the camera permission is granted.
 */
package com.garbeto.captureintruder;

import static com.garbeto.captureintruder.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.garbeto.captureintruder.UI.EnterAppPassword;
import com.garbeto.captureintruder.UI.SplashActivity;
import com.garbeto.captureintruder.UI.StartScreen;
import com.garbeto.captureintruder.service.CameraService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstRunOpensStartScreenAndLaterRunsAskForThePassword() {
        assertEquals(StartScreen.class.getName(), nextActivity(start(SplashActivity.class)));

        prefs("Intrudercappassword").edit().putString("apppassword", "1234").commit();
        assertEquals(EnterAppPassword.class.getName(), nextActivity(start(SplashActivity.class)));
    }

    @Test
    public void protectionOnStartsCameraServiceOnlyWithTheCamera() {
        Application app = context();
        prefs("IntruderButton").edit().putBoolean("button_on", true).commit();
        start(SplashActivity.class);
        // Without the camera permission, protection being on is not enough to start the service.
        assertNull(shadowOf(app).getNextStartedService());

        // Same preferences, and a new SplashActivity, so the permission is the only change.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        start(SplashActivity.class);
        assertEquals(CameraService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}

package com.garbeto.captureintruder;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amplitude.api.Amplitude;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app the way the launcher does, under Robolectric, and prints the screen it opens.
 * Run it with: mvn -B -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Amplitude.getInstance().setOffline(true);
        Intent launcher = TestSupport.context().getPackageManager().getLaunchIntentForPackage(TestSupport.context().getPackageName());
        Activity splash = build(launcher);
        Activity screen = build(shadowOf(splash).getNextStartedActivity());
        System.out.println(splash.getClass().getSimpleName() + " opened " + screen.getClass().getSimpleName() + ", which shows:");
        print(screen.getWindow().getDecorView());
    }

    private static Activity build(Intent intent) throws ClassNotFoundException {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0)
                System.out.println("  " + view.getClass().getSimpleName() + (view.isEnabled() ? "" : " (disabled)") + ": " + shown);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
        }
    }
}

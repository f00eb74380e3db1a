/*
 * Static helpers the tests share: each builds activities through Robolectric, and every helper
 * that can post work drains the main looper before returning, so callers can assert right away.
 */
package com.garbeto.captureintruder;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.amplitude.api.Amplitude;

import org.robolectric.Robolectric;

/** Shared setup: activities are built the way the system starts them, with analytics offline. */
public final class TestSupport {

    private TestSupport() {
    }

    public static <T extends Activity> T start(Class<T> activityClass) {
        return start(activityClass, new Intent(context(), activityClass));
    }

    public static <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        // Switched offline before the activity is built, so analytics logged during its startup is
        // not sent.
        Amplitude.getInstance().setOffline(true);
        // setup() drives the activity through create, start and resume, as when the system opens
        // it.
        T activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        idle();
        return activity;
    }

    public static Application context() {
        return RuntimeEnvironment.getApplication();
    }

    public static SharedPreferences prefs(String name) {
        return context().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Runs everything posted to the main looper, such as click handlers, listener callbacks and
     * dialogs.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The activity this one started last, or null; each call takes it off the list. */
    public static String nextActivity(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Null when nothing was started; otherwise only the class name is returned, so callers
        // compare with getName().
        return intent == null ? null : intent.getComponent().getClassName();
    }

    public static boolean visible(Activity activity, int id) {
        // Only VISIBLE counts; INVISIBLE and GONE both give false.
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }
}

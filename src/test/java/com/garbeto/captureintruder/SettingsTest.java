/*
 * Checks the settings screen, the purchase screen and the static Settings reads while the billing
 * and messaging stubs stand in for Google Play and Firebase. A test is unpaid unless it adds a
 * Purchase to BillingClient.PURCHASES before starting the activity, so each test controls whether
 * the app sees a subscription. Assertions read the "IntruderButton" preferences, the stored
 * subscription in TinyDB, the messaging topics, which pro rows are shown and which activity each
 * tap opens.
 */
package com.garbeto.captureintruder;

import static com.garbeto.captureintruder.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import androidx.appcompat.app.AlertDialog;
import com.garbeto.captureintruder.UI.ActivityInApp;
import com.garbeto.captureintruder.UI.Settings;
import com.garbeto.captureintruder.UI.SettingsActivity;
import com.garbeto.captureintruder.receiver.MyDeviceAdminReceiver;
import com.garbeto.captureintruder.utility.CheckActivity;
import com.garbeto.captureintruder.utility.TinyDB;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final SharedPreferences pref = prefs("IntruderButton");
    /**
     * The messaging stub hands back its own live set, so later checks see topics subscribed after
     * this field was read.
     */
    private final Set<String> topics = FirebaseMessaging.getInstance().getSubscribedTopics();

    @Before
    public void unpaid() {
        // PURCHASES is static and outlives a test; clearing it keeps a purchase added in one test
        // from making the next one paid.
        BillingClient.PURCHASES.clear();
    }

    private static void select(SettingsActivity settings, int spinner, int position) {
        ((Spinner) settings.findViewById(spinner)).setSelection(position);
        // Draining the main looper lets the spinner's selection handling finish before the caller
        // checks preferences or navigation.
        idle();
    }

    @Test
    public void freeUserIsResetAndSentToThePurchaseScreen() {
        // Seeds pro settings as a former subscriber would have them; the asserts below expect them
        // reverted, with "30" reset to "10".
        pref.edit().putBoolean("real_time_mode_pro", true).putBoolean("send_email_on_detection_pro", true)
                .putString("imagecount", "30").commit();
        SettingsActivity settings = start(SettingsActivity.class);
        assertEquals(CheckActivity.Subscription.None, new TinyDB(context()).getObject("subscription", CheckActivity.Subscription.class));
        assertFalse(pref.getBoolean("real_time_mode_pro", true) || pref.getBoolean("send_email_on_detection_pro", true));
        assertTrue(topics.contains("free_user"));
        assertTrue(visible(settings, R.id.realTime_image_Pro) && visible(settings, R.id.imagecount_image_Pro));
        assertFalse(visible(settings, R.id.real_time_pro_switch) || visible(settings, R.id.deletedaysspinner_RL));

        // For a free user, tapping a pro row opens the purchase screen instead of toggling it.
        click(settings, R.id.settingsRealTime);
        assertEquals(ActivityInApp.class.getName(), nextActivity(settings));
        // Choosing position 2 of the delete spinner also opens the purchase screen, and the
        // spinner falls back to position 0.
        select(settings, R.id.deletedaysspinner, 2);
        assertEquals(ActivityInApp.class.getName(), nextActivity(settings));
        assertEquals(0, ((Spinner) settings.findViewById(R.id.deletedaysspinner)).getSelectedItemPosition());
        assertEquals("10", pref.getString("imagecount", null));
    }

    @Test
    public void everyControlStoresItsPreference() {
        SettingsActivity settings = start(SettingsActivity.class);
        // Position 0 is FAIL mode, which is refused without device admin: a toast, "INTERACTION"
        // kept and the spinner set to position 2.
        select(settings, R.id.detection_spinner, 0);
        assertEquals("You must enable administrator access to use FAIL mode.", ShadowToast.getTextOfLatestToast());
        assertEquals("INTERACTION", pref.getString("detectionmode", null));
        assertEquals(2, ((Spinner) settings.findViewById(R.id.detection_spinner)).getSelectedItemPosition());
        click(settings, R.id.device_admin_switch);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent request = shadowOf(settings).getNextStartedActivity();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.getAction());
        assertEquals(new ComponentName(settings, MyDeviceAdminReceiver.class),
                request.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
        // The system request is not completed here, so the test writes the flag the screen checks
        // when FAIL is chosen again.
        pref.edit().putBoolean("deviceadmin", true).commit();
        select(settings, R.id.detection_spinner, 0);
        assertEquals("FAIL", pref.getString("detectionmode", null));
        assertEquals(settings.getString(R.string.detect_selectiontext1),
                ((TextView) settings.findViewById(R.id.detection_behaviour_description_tv)).getText().toString());

        assertFalse(visible(settings, R.id.maxattempt_linear_layout));
        // Tapping the row clears "allattemptcapture" and reveals the maximum-attempts row;
        // position 2 of its spinner stores 3.
        click(settings, R.id.attempt_linear_layout);
        assertFalse(pref.getBoolean("allattemptcapture", true));
        assertTrue(visible(settings, R.id.maxattempt_linear_layout));
        select(settings, R.id.failcountspinner, 2);
        assertEquals(3, pref.getInt("maxfailedattemptcount", 0));

        // The add button stays disabled while the text is not an email address.
        type(settings, R.id.mail_address_et, "not an address");
        assertFalse(settings.findViewById(R.id.mail_address_add_button).isEnabled());
        type(settings, R.id.mail_address_et, "owner@example.com");
        click(settings, R.id.mail_address_add_button);
        assertEquals("owner@example.com", pref.getString("mail_address", null));
    }

    @Test
    public void lifetimePurchaseUnlocksTheProRows() {
        // The stub derives the purchase token from the SKU, so acknowledging finds this purchase
        // by its token.
        Purchase lifetime = new Purchase(CheckActivity.ITEM_SKU_LIFETIME);
        BillingClient.PURCHASES.add(lifetime);
        SettingsActivity settings = start(SettingsActivity.class);
        assertTrue(CheckActivity.hasSubscription(context()) && CheckActivity.isLifeTime(context()));
        // Starting the settings screen acknowledged the lifetime purchase through the billing
        // stub.
        assertTrue(lifetime.isAcknowledged());
        assertFalse(topics.contains("free_user"));
        assertFalse(visible(settings, R.id.realTime_image_Pro));
        assertTrue(visible(settings, R.id.real_time_pro_switch) && visible(settings, R.id.deletedaysspinner_RL));

        click(settings, R.id.settingsRealTime);
        assertTrue(pref.getBoolean("real_time_mode_pro", false));
        // Position 3 of the delete spinner stores "unlimited" once the row is unlocked.
        select(settings, R.id.deletedaysspinner, 3);
        assertEquals("unlimited", pref.getString("imagecount", null));
    }

    @Test
    public void buyButtonStoresOnlyAPurchaseThatBillingReports() {
        ActivityInApp shop = start(ActivityInApp.class);
        // The billing stub ends every flow as cancelled with no purchases, so the screen toasts,
        // stores nothing and stays open.
        click(shop, R.id.buyButton);
        assertEquals("The purchase was not completed.", ShadowToast.getTextOfLatestToast());
        assertFalse(CheckActivity.hasSubscription(context()) || shop.isFinishing());

        BillingClient.PURCHASES.add(new Purchase(CheckActivity.ITEM_SKU_LIFETIME));
        // Calls the listener directly with an OK result to imitate a completed purchase; the
        // screen stores a lifetime subscription and finishes.
        shop.onPurchasesUpdated(new BillingResult(BillingClient.BillingResponseCode.OK), BillingClient.PURCHASES);
        assertTrue(CheckActivity.isLifeTime(context()) && shop.isFinishing());
    }

    @Test
    public void settingsReadsAreGatedBySubscription() {
        // With nothing stored, boot is on and gated reads are off; storing PRO under
        // SAVE_KEY_SUBSCRIPTION turns the gated reads on.
        assertTrue(Settings.isBoot(context()));
        assertFalse(Settings.hasSubscription(context()) || Settings.isRealTimeProtection(context()));
        new TinyDB(context()).putObject(Settings.SAVE_KEY_SUBSCRIPTION, Settings.Subscription.PRO);
        assertTrue(Settings.isRealTimeProtection(context()) && Settings.isAdvancedHeuristic(context()));
    }
}

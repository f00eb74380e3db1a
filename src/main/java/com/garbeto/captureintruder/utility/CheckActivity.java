/*
 * Decides whether the user has a paid plan and keeps stored state in line with it.
 * checkProfessional connects to Google Play Billing and runs checkSubs, which stores Lifetime or
 * None under the TinyDB key "subscription"; it then fires the caller's listener and closes the
 * connection. hasSubscription and isLifeTime read that stored value back, and hasSubscription
 * turns off the pro preferences whenever no paid plan is found. The Firebase free_user topic is
 * joined or left to match the result.
 */
package com.garbeto.captureintruder.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.garbeto.captureintruder.R;
import com.garbeto.captureintruder.UI.BaseActivity;
import com.garbeto.captureintruder.service.FirebaseService;

import java.util.ArrayList;
import java.util.List;

public class CheckActivity extends BaseActivity {

    /**
     * Set once in onCreate; it is not refreshed when checkProfessional later updates the stored
     * plan.
     */
    public boolean hasSubscription = false;
    public static String ITEM_SKU_LIFETIME = "com.garbeto.captureintruder.pro";
    /**
     * Shared no-op listener: acknowledgement results are ignored, so a failed acknowledgement is
     * not retried here.
     */
    private static final AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = billingResult -> {
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hasSubscription = hasSubscription(this);
    }

    public static boolean hasSubscription(Context context) {
        try {
            TinyDB tinydb = new TinyDB(context);
            Subscription mSubscription = (Subscription) tinydb.getObject("subscription", Subscription.class);
            // None counts as no plan; only Month, Year or Lifetime count as paid.
            boolean b = mSubscription == Subscription.Month || mSubscription == Subscription.Year || mSubscription == Subscription.Lifetime;

            // Reading has a side effect: each check that finds no plan resets the pro preferences,
            // while an exception returns false without resetting them.
            if (!b)
                disablepro_mode(context);

            return b;
        } catch (Exception ignore) {
        }
        return false;
    }

    private static void disablepro_mode(Context context) {
        SharedPreferences sharedpreferences = context.getSharedPreferences("IntruderButton", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putBoolean("real_time_mode_pro", false);
        editor.putBoolean("amount_of_captured_intruders_pro", false);
        editor.putBoolean("send_email_on_detection_pro", false);

        // The image count is stored as the string "10", not an int. commit writes synchronously,
        // so the reset is on disk before hasSubscription returns.
        editor.putString("imagecount", "10");
        editor.commit();
    }

    public static boolean isLifeTime(Context context) {
        // Goes through hasSubscription first, so a non-paid state also clears the pro preferences
        // before the second read.
        if (hasSubscription(context)) {
            try {
                TinyDB tinydb = new TinyDB(context);
                Subscription mSubscription = (Subscription) tinydb.getObject("subscription", Subscription.class);
                return mSubscription == Subscription.Lifetime;
            } catch (Exception ignore) {
            }
        }
        return false;
    }

    public static void checkProfessional(Context context, View.OnClickListener onClickListener) {
        try {

            final BillingClient mBillingClient = BillingClient.newBuilder(context).enablePendingPurchases().setListener((billingResult, list) -> { }).build();
            mBillingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {

                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        try {
                            checkSubs(context, mBillingClient);
                        } catch (Throwable ignore) {
                        }
                    }

                    // The listener acts as a completion callback with a null View. It runs after
                    // checkSubs, so it sees the updated stored plan, and it runs even when setup
                    // did not return OK.
                    if (onClickListener != null)
                        onClickListener.onClick(null);

                    mBillingClient.endConnection();
                }

                @Override
                public void onBillingServiceDisconnected() {
                    if (onClickListener != null)
                        onClickListener.onClick(null);

                    mBillingClient.endConnection();
                }
            });

        } catch (Throwable f) {
            // If the client cannot be built or started, the listener is still called, so callers
            // are not left waiting.
            if (onClickListener != null)
                onClickListener.onClick(null);
        }
    }


    // Collects owned SKUs, acknowledges pending ones and stores the resulting subscription state.
    private static void checkSubs(Context context, BillingClient mBillingClient) {
        TinyDB mTinyDb = new TinyDB(context);
        List<String> skus = new ArrayList<>();

        // queryPurchases returns results synchronously, so both lists are read before the plan is
        // decided. A non-OK or null result simply contributes no SKUs.
        Purchase.PurchasesResult queryPurchase = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
        if (queryPurchase.getResponseCode() == BillingClient.BillingResponseCode.OK && queryPurchase.getPurchasesList() != null) {
            for (int i = 0; i < queryPurchase.getPurchasesList().size(); i++) {
                Purchase mPur = queryPurchase.getPurchasesList().get(i);
                // Pending and other non-purchased states are skipped, so they neither count toward
                // Lifetime nor get acknowledged.
                if (mPur.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    skus.add(mPur.getSku());
                    if (!mPur.isAcknowledged()) {
                        AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(mPur.getPurchaseToken()).build();
                        mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
                    }
                }
            }
        }

        Purchase.PurchasesResult mSubscription = mBillingClient.queryPurchases(BillingClient.SkuType.SUBS);
        if (mSubscription.getResponseCode() == BillingClient.BillingResponseCode.OK && mSubscription.getPurchasesList() != null) {
            for (int i = 0; i < mSubscription.getPurchasesList().size(); i++) {
                Purchase mSub = mSubscription.getPurchasesList().get(i);

                if (mSub.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    skus.add(mSub.getSku());
                    if (!mSub.isAcknowledged()) {
                        AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(mSub.getPurchaseToken()).build();
                        mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
                    }
                }
            }
        }

        // Only the lifetime SKU sets a paid plan. For example, if SUBS holds some other SKU and
        // there is no lifetime item, None is stored and free_user is joined. The trial flag is
        // cleared only in the lifetime branch.
        if (skus.contains(ITEM_SKU_LIFETIME)) {
            mTinyDb.putObject("subscription", Subscription.Lifetime);
            mTinyDb.putBoolean("trial", false);
            FirebaseService.register("free_user", false);
        } else {
            mTinyDb.putObject("subscription",  Subscription.None);
            FirebaseService.register("free_user", true);
        }
    }

    public enum Subscription {
        /**
         * None uses 0 rather than a string resource, so getReadable on None does not name a
         * resource.
         */
        None(0), Month(R.string.month), Year(R.string.year), Lifetime(R.string.unlimited);

        private int readable;

        Subscription(int readable) {
            this.readable = readable;
        }

        public int getReadable() {
            return readable;
        }
    }


}

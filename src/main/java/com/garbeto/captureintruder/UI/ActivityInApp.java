package com.garbeto.captureintruder.UI;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsParams;
import com.garbeto.captureintruder.R;
import com.garbeto.captureintruder.utility.CheckActivity;

import java.util.Collections;
import java.util.List;

/** Offers the lifetime PRO item; a purchase is stored through CheckActivity.checkProfessional. */
public class ActivityInApp extends AppCompatActivity implements PurchasesUpdatedListener {
    private BillingClient billingClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_in_app);

        billingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build();
        findViewById(R.id.buyButton).setOnClickListener(view -> buy());
    }

    private void buy() {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    notBought();
                    return;
                }
                SkuDetailsParams params = SkuDetailsParams.newBuilder()
                        .setSkusList(Collections.singletonList(CheckActivity.ITEM_SKU_LIFETIME))
                        .setType(BillingClient.SkuType.INAPP).build();
                billingClient.querySkuDetailsAsync(params, (result, skuDetailsList) -> {
                    if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null && !skuDetailsList.isEmpty())
                        billingClient.launchBillingFlow(ActivityInApp.this, BillingFlowParams.newBuilder().setSkuDetails(skuDetailsList.get(0)).build());
                    else
                        notBought();
                });
            }

            @Override
            public void onBillingServiceDisconnected() {
                notBought();
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null)
            CheckActivity.checkProfessional(getApplicationContext(), view -> finish());
        else
            notBought();
    }

    private void notBought() {
        Toast.makeText(this, "The purchase was not completed.", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        billingClient.endConnection();
        super.onDestroy();
    }
}

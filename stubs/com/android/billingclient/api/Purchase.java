// Stand-in for Google Play Billing (billing 3 API), which needs the Play Store: only the members this app calls.
package com.android.billingclient.api;

import java.util.List;

public class Purchase {

    public static final class PurchaseState {
        public static final int PURCHASED = 1;
    }

    private final String sku;
    boolean acknowledged;

    public Purchase(String sku) {
        this.sku = sku;
    }

    /**
     * Always PURCHASED in this stub, whereas Play Billing reports each purchase's real state,
     * which may be pending.
     */
    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public String getSku() {
        return sku;
    }

    public String getPurchaseToken() {
        return "token:" + sku;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public static class PurchasesResult {
        private final BillingResult billingResult;
        private final List<Purchase> purchasesList;

        PurchasesResult(BillingResult billingResult, List<Purchase> purchasesList) {
            this.billingResult = billingResult;
            this.purchasesList = purchasesList;
        }

        public int getResponseCode() {
            return billingResult.getResponseCode();
        }

        public List<Purchase> getPurchasesList() {
            return purchasesList;
        }
    }
}

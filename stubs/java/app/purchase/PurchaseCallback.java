package app.purchase;

import android.app.Activity;

import app.billing.BillingWrapper;
import app.store.StoreClient;
import app.store.StoreProduct;

/**
 * Stand-in for the in-app purchase connector's buy step (the library is not served here): with the
 * product's details it opens the store's purchase flow; the flow's end is only logged, since no
 * purchase is ever made. The int argument is the library's own marker; nothing reads it.
 */
public final class PurchaseCallback {
    public final BillingWrapper service;
    public final Activity activity;

    public PurchaseCallback(BillingWrapper service, Activity activity, int marker) {
        this.service = service;
        this.activity = activity;
    }

    public void onProductDetails(StoreProduct product) {
        if (product == null) {
            service.log("buy. No product details, so no purchase flow was opened.");
            return;
        }
        ((StoreClient) service.billingClient).launchBillingFlow(activity, product, this);
    }

    public void onPurchasesUpdated(int responseCode) {
        service.log("Purchase flow ended unpaid (response code " + responseCode + ").");
    }
}

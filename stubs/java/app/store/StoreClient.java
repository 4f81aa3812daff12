package app.store;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import app.purchase.PurchaseCallback;
import app.query.QueryParams;
import app.request.ProductQueryRequest;
import app.tasks.PurchaseFlowListener;

/**
 * Stand-in for Play Billing's billing client (the library is not served here). Every answer comes
 * on the main looper. The store's catalogue is empty unless a test adds a product with
 * {@link #addProduct}; a purchase flow always ends unpaid, with the user cancelling it (response
 * code 1, as in Play Billing), so nothing is ever bought.
 */
public final class StoreClient {
    private static final Map<String, String> CATALOGUE = new LinkedHashMap<>();

    private boolean ready;

    /** Test hook: the store's catalogue offers this product at this formatted price. */
    public static void addProduct(String productId, String price) {
        CATALOGUE.put(productId, price);
    }

    /** Connects to the store; the client is ready, and onConnected runs, on the main looper. */
    public void startConnection(Runnable onConnected) {
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = true;
            onConnected.run();
        });
    }

    public boolean isReady() {
        return ready;
    }

    /** Answers with the catalogue's details of the queried products it offers. */
    public void queryProducts(ProductQueryRequest request, PurchaseFlowListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            ArrayList<StoreProduct> found = new ArrayList<>();
            for (Object entry : request.productList) {
                String productId = ((QueryParams) entry).productId;
                String price = CATALOGUE.get(productId);
                if (price != null) {
                    found.add(new StoreProduct(productId, price));
                }
            }
            listener.onProductDetailsResponse(found);
        });
    }

    /** Opens the purchase flow for the product; it ends with the user cancelling it. */
    public void launchBillingFlow(Activity activity, StoreProduct product, PurchaseCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onPurchasesUpdated(1));
    }
}

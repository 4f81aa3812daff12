package app.billing;

import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the in-app purchase connector's billing service (the library is not served here):
 * the store client, the product details fetched so far (product id to app.store.StoreProduct),
 * and the listeners that get the prices (app.media.ActivityHolder).
 */
public final class BillingWrapper {
    /** The app.store.StoreClient. */
    public Object billingClient;
    public Map productDetails = new LinkedHashMap();
    public ArrayList detailsListeners = new ArrayList();
    public ArrayList extraListeners = new ArrayList();

    public boolean isProductReady(String sku) {
        return productDetails.get(sku) != null;
    }

    public void log(String message) {
        Log.d("BillingWrapper", message);
    }
}

package app.iap;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.billing.BillingWrapper;
import app.products.ProductListBuilder;
import app.query.QueryParams;
import app.request.ProductQueryRequest;
import app.store.StoreClient;
import app.tasks.PurchaseFlowListener;

/**
 * Stand-in for the in-app purchase connector (the library is not served here). It connects its
 * store client and, once connected, asks the store for the given products; the prices of those
 * the store offers go to the purchase listeners (see PurchaseFlowListener).
 */
public final class BillingConnector {
    /** The app.billing.BillingWrapper. */
    public Object service;

    public BillingConnector(Context context, List<String> skus) {
        BillingWrapper wrapper = new BillingWrapper();
        StoreClient client = new StoreClient();
        wrapper.billingClient = client;
        service = wrapper;
        client.startConnection(() -> {
            wrapper.log("Billing service: connected");
            ArrayList products = new ArrayList();
            for (String sku : skus) {
                QueryParams params = new QueryParams(14, false);
                params.productId = sku;
                params.productType = "inapp";
                products.add(params.build());
            }
            ProductListBuilder builder = new ProductListBuilder(11, false);
            builder.setProductList(products);
            client.queryProducts(new ProductQueryRequest(builder), new PurchaseFlowListener(wrapper, null, null, 0));
        });
    }

    public void addPurchaseListener(Object listener) {
        ((BillingWrapper) service).detailsListeners.add(listener);
    }
}

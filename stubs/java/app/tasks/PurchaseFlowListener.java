package app.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import app.billing.BillingWrapper;
import app.dispatch.TaskRunnable;
import app.purchase.PurchaseCallback;
import app.store.StoreProduct;
import products.ResponseData;
import products.ResponseDetail;
import products.ResponseItem;

/**
 * Stand-in for the in-app purchase connector's answer to a product-details query (the library is
 * not served here). The details found are kept in the service. Kind 4 (the buy flow) then hands
 * the bought product's details to the purchase callback; any other kind (0, the connector's query
 * once connected) posts the prices to the purchase listeners on the main looper, through
 * TaskRunnable's price branch (product id to ResponseData).
 */
public final class PurchaseFlowListener {
    public final BillingWrapper service;
    public final PurchaseCallback callback;
    public final String sku;
    public final int kind;

    public PurchaseFlowListener(BillingWrapper service, PurchaseCallback callback, String sku, int kind) {
        this.service = service;
        this.callback = callback;
        this.sku = sku;
        this.kind = kind;
    }

    public void onProductDetailsResponse(List<StoreProduct> products) {
        for (StoreProduct product : products) {
            service.productDetails.put(product.productId, product);
        }
        if (kind == 4) {
            callback.onProductDetails((StoreProduct) service.productDetails.get(sku));
            return;
        }
        if (products.isEmpty()) {
            return;
        }
        LinkedHashMap prices = new LinkedHashMap();
        for (StoreProduct product : products) {
            ResponseDetail detail = new ResponseDetail();
            detail.price = product.price;
            ResponseItem item = new ResponseItem();
            item.details = new ArrayList();
            item.details.add(detail);
            ResponseData data = new ResponseData();
            data.items = new ArrayList();
            data.items.add(item);
            prices.put(product.productId, data);
        }
        new Handler(Looper.getMainLooper()).post(new TaskRunnable(service, prices, 11));
    }
}

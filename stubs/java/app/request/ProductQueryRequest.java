package app.request;

import com.google.android.gms.internal.play_billing.zzco;

import app.products.ProductListBuilder;

/**
 * Stand-in for Play Billing's product-details query (the library is not served here): the product
 * entries (built app.query.QueryParams) to look up.
 */
public final class ProductQueryRequest {
    public final zzco productList;

    public ProductQueryRequest(ProductListBuilder builder) {
        productList = builder.productList;
    }
}

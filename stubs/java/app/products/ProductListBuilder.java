package app.products;

import com.google.android.gms.internal.play_billing.zzco;

import java.util.List;

/**
 * Stand-in for Play Billing's builder of a product-details query (the library is not served here):
 * it holds the query's product list. The two constructor arguments are the library's own markers;
 * nothing reads them.
 */
public final class ProductListBuilder {
    public zzco productList;

    public ProductListBuilder(int marker, boolean flag) {
    }

    public void setProductList(List products) {
        productList = new zzco(products);
    }
}

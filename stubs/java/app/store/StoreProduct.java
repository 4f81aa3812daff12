package app.store;

/**
 * Stand-in for Play Billing's product details (the library is not served here): a product of the
 * store's catalogue and its formatted price.
 */
public final class StoreProduct {
    public final String productId;
    public final String price;

    public StoreProduct(String productId, String price) {
        this.productId = productId;
        this.price = price;
    }
}

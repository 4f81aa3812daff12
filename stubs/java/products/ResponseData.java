package products;

/**
 * Stand-in for the in-app purchase connector's product details as it hands them to its listeners
 * (the library is not served here): the product's offers.
 */
public final class ResponseData {
    /** ResponseItem elements. */
    public java.util.List items;
}

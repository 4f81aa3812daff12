package products;

/**
 * Stand-in for the in-app purchase connector's offer of a product (the library is not served
 * here): the offer's pricing phases.
 */
public final class ResponseItem {
    /** ResponseDetail elements. */
    public java.util.List details;
}

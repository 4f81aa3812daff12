package products;

/**
 * Stand-in for the in-app purchase connector's pricing phase of an offer (the library is not
 * served here): the formatted price.
 */
public final class ResponseDetail {
    public String price;
}

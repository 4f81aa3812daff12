package app.query;

/**
 * Stand-in for Play Billing's builder of one product of a product-details query (the library is
 * not served here). The two constructor arguments are the library's own markers; nothing reads
 * them.
 */
public final class QueryParams {
    public String productId;
    public String productType;

    public QueryParams(int marker, boolean flag) {
    }

    /** The built product entry: this entry, with its id and type as set. */
    public Object build() {
        // Unlike Play Billing's product builder, this one throws nothing when the id or type is
        // unset.
        return this;
    }
}

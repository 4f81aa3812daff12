package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK's ad request: a request with no targeting, made through
 * its builder.
 */
public class AdRequest {
    protected AdRequest(Builder builder) {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}

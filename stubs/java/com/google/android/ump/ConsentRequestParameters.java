package com.google.android.ump;

/**
 * Stand-in for the consent SDK's (Google UMP) request parameters: a request with no debug
 * settings, made through its builder.
 */
public final class ConsentRequestParameters {
    ConsentRequestParameters() {
    }

    public static final class Builder {
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}

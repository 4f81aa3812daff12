package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK's load error. The stand-in has no ad network, so every
 * load ends with code 3, the SDK's "no fill" code.
 */
public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}

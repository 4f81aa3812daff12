package com.google.android.gms.ads.initialization;

/**
 * Stand-in for the Google Mobile Ads SDK's initialisation status, handed to
 * {@link OnInitializationCompleteListener}; the stand-in has no adapters to report.
 */
public interface InitializationStatus {
}

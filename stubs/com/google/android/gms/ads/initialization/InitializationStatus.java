package com.google.android.gms.ads.initialization;

/** Stand-in for Google Mobile Ads' start-up status: nothing of it is read. */
public class InitializationStatus {
}

package com.google.android.gms.ads;

/** Stand-in for a Google Mobile Ads error: nothing of it is read. */
public class AdError {
}

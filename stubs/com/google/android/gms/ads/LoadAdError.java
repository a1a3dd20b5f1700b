package com.google.android.gms.ads;

/** Stand-in for a Google Mobile Ads load error: nothing of it is read. */
public class LoadAdError extends AdError {
}

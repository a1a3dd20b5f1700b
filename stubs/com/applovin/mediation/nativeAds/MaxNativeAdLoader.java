package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;

/**
 * Stand-in for AppLovin MAX's native ad loader (an ad service, not rebuilt): a load is answered
 * on the main looper, and one that fills is rendered into the given view and paid.
 */
public class MaxNativeAdLoader {
    private final String adUnitId;
    private MaxAdRevenueListener revenueListener;
    private MaxNativeAdListener nativeAdListener;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void setNativeAdListener(MaxNativeAdListener nativeAdListener) {
        this.nativeAdListener = nativeAdListener;
    }

    public void loadAd(final MaxNativeAdView nativeAdView) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                MaxAd ad = MaxAd.fill(adUnitId, MaxAdFormat.NATIVE);
                if (ad != null) {
                    nativeAdListener.onNativeAdLoaded(nativeAdView, ad);
                    // Throws here without a revenue listener; MAX does not need one.
                    revenueListener.onAdRevenuePaid(ad);
                } else {
                    nativeAdListener.onNativeAdLoadFailed(adUnitId, new MaxError());
                }
            }
        });
    }

    /**
     * Does nothing here; MAX releases the ad.
     */
    public void destroy(MaxAd ad) {
    }
}

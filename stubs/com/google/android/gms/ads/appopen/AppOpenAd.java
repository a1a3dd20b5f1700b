package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

import java.util.Arrays;

/**
 * Stand-in for Google Mobile Ads' app-open ad (an ad service, not rebuilt). A load fills unless
 * the unit id is empty or listed in system property "ads.nofill" (comma-separated) and is
 * answered on the main looper; a show is showed and counted at once and dismissed on the next
 * looper turn.
 */
public class AppOpenAd {
    private FullScreenContentCallback callback;

    public abstract static class AppOpenAdLoadCallback {
        public abstract void onAdLoaded(AppOpenAd appOpenAd);

        public abstract void onAdFailedToLoad(LoadAdError loadAdError);
    }

    public static void load(Context context, final String adUnitId, AdRequest request, final AppOpenAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adUnitId == null || adUnitId.isEmpty()
                        || Arrays.asList(System.getProperty("ads.nofill", "").split(",")).contains(adUnitId)) {
                    loadCallback.onAdFailedToLoad(new LoadAdError());
                } else {
                    loadCallback.onAdLoaded(new AppOpenAd());
                }
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        // Throws here when no callback is set; Google Mobile Ads makes it optional.
        callback.onAdShowedFullScreenContent();
        callback.onAdImpression();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onAdDismissedFullScreenContent();
            }
        });
    }
}

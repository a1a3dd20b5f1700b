/*
 * Loads and shows a Google Mobile Ads app-open ad, trying the ad unit IDs in Americano_ad_units in
 * order until one fills. Callers fill the public fields, including a non-empty Americano_ad_units,
 * and then call AmericanoLoadSplashAD. A successful load stores the ad, marks it ready, and shows
 * it at once if Americano_autoShow was set. A load failure moves to the next unit after a growing
 * delay, and after the last unit it wraps back to the first one following a five-minute pause.
 * Closing the ad, or failing to show it, reports a close to the listener and starts a new load, so
 * the cycle repeats.
 */
package com.pribenia.americano;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.concurrent.TimeUnit;

public class AmericanoSplashAdapter {

    public Activity Americano_mActivity;
    public Context Americano_mContext;
    public String[] Americano_ad_units;
    /**
     * Index into Americano_ad_units of the unit that the next load will request.
     */
    private int Americano_adIndex = 0;
    private AppOpenAd Americano_splashOpenAd;
    private boolean Americano_isReady = false;
    /**
     * Counts failures in a row across all units; only a successful load resets it, so wrapping to
     * the first unit does not.
     */
    private int Americano_splashRetryAttempt;
    public boolean Americano_autoShow = false;
    public AmericanoSplashListener Americano_splashListener;


    public void AmericanoLoadSplashAD() {
        AmericanoToolsManager.instance().AmericanoLogWithDebug("======", "LOADSplash");

        AdRequest request = new AdRequest.Builder().build();
        AppOpenAd.load(Americano_mContext, Americano_ad_units[Americano_adIndex], request, new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull AppOpenAd appOpenAd) {

                // Reset retry attempt
                Americano_splashRetryAttempt = 0;
                AmericanoToolsManager.instance().AmericanoLogWithDebug("=====AmericanoSplashAdapter", "onAdLoaded");
                Americano_isReady = true;
                Americano_splashOpenAd = appOpenAd;
                // The next load starts again from the first unit, so earlier units in the array
                // stay preferred.
                Americano_adIndex = 0;

                // The flag is cleared before showing, so one setting by a caller triggers only one
                // automatic show.
                if (Americano_autoShow) {
                    Americano_autoShow = false;
                    AmericanoShowSplashAd("launch");
                }

            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                Americano_splashRetryAttempt++;
                long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, Americano_splashRetryAttempt)));
                // Example with three units: the first failure moves the index to 1 and waits 2 s,
                // and the second moves it to 2 and waits 4 s. The third makes it 3, equal to the
                // length, so it wraps to 0 and the wait becomes 300,000 ms.
                Americano_adIndex++;
                if (Americano_adIndex == Americano_ad_units.length) {
                    Americano_adIndex = 0;
                    delayMillis = 5 * 60 * 1000;

                }

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AmericanoLoadSplashAD();
                    }
                }, delayMillis);
            }
        });
    }


    public Boolean AmericanoIsADReady() {
        return Americano_isReady;
    }

    /**
     * If no ad has loaded yet, Americano_splashOpenAd is null; the resulting exception is caught
     * and logged, and nothing is shown.
     */
    public void AmericanoShowSplashAd(String placement) {

        AmericanoToolsManager.instance().AmericanoLogWithDebug("=====AmericanoSplashAdapter", "showSplashAd");

        try {

            Americano_splashOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                @Override
                public void onAdDismissedFullScreenContent() {
                    if (Americano_splashListener != null) {
                        Americano_splashListener.AmericanoOnSplashAdClosed();
                    }

                    // Starts the next load so that another ad can be ready for a later call.
                    AmericanoLoadSplashAD();


                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    // Told as closed, so a screen waiting for the splash goes on.
                    if (Americano_splashListener != null) {
                        Americano_splashListener.AmericanoOnSplashAdClosed();
                    }
                    AmericanoLoadSplashAD();

                }

                @Override
                public void onAdShowedFullScreenContent() {


                }

                // The listener learns of a display at the impression, not in
                // onAdShowedFullScreenContent.
                @Override
                public void onAdImpression() {
                    if (Americano_splashListener != null) {
                        Americano_splashListener.AmericanoOnSplashAdDisplayed();
                    }

                }


                @Override
                public void onAdClicked() {

                }
            });


            Americano_splashOpenAd.show(Americano_mActivity);
            // Cleared after the show, so AmericanoIsADReady reports false until the next load
            // succeeds.
            Americano_isReady = false;
        } catch (Exception e) {
            AmericanoToolsManager.instance().AmericanoLogWithDebug("=====AmericanoSplashAdapter", "ShowError" + e.getLocalizedMessage());

        }


    }

}

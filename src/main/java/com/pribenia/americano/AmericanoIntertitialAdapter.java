/*
 * Drives one MAX interstitial: init creates it and registers this object for its load, display and
 * revenue callbacks, and the load method starts a fetch. A successful load stores the ad's revenue
 * as a price, which the getter exposes and which is cleared to 0 once the ad is shown. Failed
 * loads retry after a growing delay, and a close or a failed display starts the next load. Display
 * and close go to an optional listener, and paid revenue goes to the Firebase manager.
 */
package com.pribenia.americano;

import android.app.Activity;
import android.os.Handler;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;

import java.util.concurrent.TimeUnit;

/**
 * Wraps one MAX interstitial ad unit and forwards its callbacks; set the ad unit and activity
 * fields before calling the init method.
 */
public class AmericanoIntertitialAdapter extends Activity implements MaxAdListener, MaxAdRevenueListener {
    public AmericanoIntertitialListener Americano_intertitialListener;
    private MaxInterstitialAd Americano_interstitialAd;
    /**
     * Counts consecutive failed loads; a successful load resets it to 0.
     */
    private int Americano_interRetryAttempt;
    public String Americano_ad_unit;
    public Activity Americano_activity;
    /**
     * 0 means no loaded ad is on offer.
     */
    private double Americano_adPrice = 0;

    public void InitInterstitialAdapter() {
        Americano_interstitialAd = new MaxInterstitialAd(Americano_ad_unit, Americano_activity);
        Americano_interstitialAd.setListener(this);
        Americano_interstitialAd.setRevenueListener(this);
    }

    public void AmericanoLoadInterstitialAd() {
        AmericanoToolsManager.instance().AmericanoLogWithDebug("=========", "LOADINTER");
        Americano_interstitialAd.loadAd();
    }

    public void AmericanoShowIntertitialAd() {
        Americano_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Americano_interstitialAd.showAd();
                // Zeroed right after showing, so the shown ad reports no price until the next load
                // succeeds.
                Americano_adPrice = 0;
            }
        });
    }

    public double AmericanoGetADPrice() {
        return Americano_adPrice;
    }

    @Override
    public void onAdLoaded(final MaxAd ad) {
        AmericanoToolsManager.instance().AmericanoLogWithDebug("=========", "LOADINTERLoaded");
        Americano_adPrice = ad.getRevenue();
        // A loaded ad reporting 0 revenue gets 0.01, so a price of 0 keeps meaning nothing is
        // loaded.
        if (Americano_adPrice == 0) {
            Americano_adPrice = 0.01;
        }
        Americano_interRetryAttempt = 0;
    }

    @Override
    public void onAdLoadFailed(final String adUnitId, final MaxError error) {
        AmericanoToolsManager.instance().AmericanoLogWithDebug("=========", "LOADINTERFailed");
        // Retry with exponentially higher delays, up to a maximum delay of 64 seconds.
        Americano_interRetryAttempt++;
        // Example: the third failure waits 2^3 = 8 s; the seventh and every later one waits 2^6 =
        // 64 s.
        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, Americano_interRetryAttempt)));

        // The no-argument Handler posts to the looper of the thread delivering this callback.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AmericanoLoadInterstitialAd();
            }
        }, delayMillis);
    }

    @Override
    public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
        AmericanoLoadInterstitialAd();
    }

    @Override
    public void onAdDisplayed(final MaxAd ad) {
        if (Americano_intertitialListener != null) {
            Americano_intertitialListener.AmericanoOnIntertitialAdDisplayed();
        }
    }

    @Override
    public void onAdClicked(final MaxAd ad) {
    }

    @Override
    public void onAdHidden(final MaxAd ad) {
        if (Americano_intertitialListener != null) {
            Americano_intertitialListener.AmericanoOnIntertitialAdClosed();
        }
        // Reloads after a close so another ad can be ready for the next show.
        AmericanoLoadInterstitialAd();
    }

    @Override
    public void onAdRevenuePaid(final MaxAd ad) {
        AmericanoFirebaseManager.instance().AmericanoLogFirebaseRevenue(ad.getRevenue(), ad.getFormat().toString(), ad.getNetworkName(), ad.getAdUnitId());
    }
}

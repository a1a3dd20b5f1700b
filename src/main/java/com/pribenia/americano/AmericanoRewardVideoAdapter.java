/*
 * Wraps an AppLovin MAX rewarded ad for one ad unit and activity. Callers set the public fields,
 * call AmericanoInitRewardVideoAdapter, and then call AmericanoLoadRewardVideoAd. The SDK
 * callbacks below keep the cycle going: a failed load is retried after a growing delay, and a
 * closed or failed display starts the next load. Americano_adPrice also serves as a readiness
 * signal: it is nonzero once an ad has loaded and is cleared to zero when the ad is shown. Display
 * and close events go to the optional listener, and paid revenue is passed to the Firebase
 * manager.
 */
package com.pribenia.americano;

import android.app.Activity;
import android.os.Handler;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;

import java.util.concurrent.TimeUnit;

public class AmericanoRewardVideoAdapter extends Activity implements MaxRewardedAdListener, MaxAdRevenueListener {
    public AmericanoRewardVideoListener Americano_rewardVideoListener;
    private MaxRewardedAd Americano_rewardedAd;
    private int Americano_rewardRetryAttempt;
    public String Americano_ad_unit;
    public Activity Americano_activity;
    private double Americano_adPrice = 0;

    /**
     * Must run before any load or show, because the other methods use Americano_rewardedAd without
     * a null check; both listeners point back to this object.
     */
    public void AmericanoInitRewardVideoAdapter() {
        Americano_rewardedAd = MaxRewardedAd.getInstance(Americano_ad_unit, Americano_activity);
        Americano_rewardedAd.setListener(this);
        Americano_rewardedAd.setRevenueListener(this);
    }

    public void AmericanoLoadRewardVideoAd() {
        AmericanoToolsManager.instance().AmericanoLogWithDebug("=========", "LOADREWARD");
        Americano_rewardedAd.loadAd();
    }

    /**
     * The show is posted to the activity's UI thread, and the price is cleared right after so that
     * AmericanoGetADPrice reads zero until the next ad loads.
     */
    public void AmericanoShowRewardVideoAd() {
        Americano_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Americano_rewardedAd.showAd();
                Americano_adPrice = 0;
            }
        });
    }

    /**
     * Returns zero before the first load and after each show; otherwise returns the loaded ad's
     * revenue.
     */
    public double AmericanoGetADPrice() {
        return Americano_adPrice;
    }

    @Override
    public void onRewardedVideoCompleted(final MaxAd ad) {
        if (Americano_rewardVideoListener != null) {
            Americano_rewardVideoListener.AmericanoOnRewardVideoAdCompleted();
        }
    }

    @Override
    public void onAdLoaded(final MaxAd ad) {
        AmericanoToolsManager.instance().AmericanoLogWithDebug("=========", "LOADREWARDLoaded");
        // A revenue of zero is raised to 0.01 so a loaded ad is never mistaken for the zero that
        // means no ad is ready.
        Americano_adPrice = ad.getRevenue();
        if (Americano_adPrice == 0) {
            Americano_adPrice = 0.01;
        }
        // Reset retry attempt
        Americano_rewardRetryAttempt = 0;
    }

    @Override
    public void onAdLoadFailed(final String adUnitId, final MaxError error) {
        AmericanoToolsManager.instance().AmericanoLogWithDebug("=========", "LOADREWARDFailed");

        // Rewarded ad failed to load.
        // Retry with exponentially higher delays,
        // up to a maximum delay (in this case 64 seconds).

        Americano_rewardRetryAttempt++;
        // For example, the third failure in a row waits 2^3 = 8 s, and from the sixth failure on
        // the exponent stays at 6; the count returns to zero in onAdLoaded.
        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, Americano_rewardRetryAttempt)));

        // new Handler() binds to the looper of the thread running this callback, so the retry runs
        // on that thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AmericanoLoadRewardVideoAd();
            }
        }, delayMillis);
    }

    @Override
    public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
        AmericanoLoadRewardVideoAd();
    }

    @Override
    public void onAdDisplayed(final MaxAd ad) {
        if (Americano_rewardVideoListener != null) {
            Americano_rewardVideoListener.AmericanoOnRewardVideoAdDisplayed();
        }
    }

    @Override
    public void onRewardedVideoStarted(final MaxAd ad) {
    }

    @Override
    public void onAdClicked(final MaxAd ad) {
    }

    /**
     * The listener hears of the close first, and then the next ad is preloaded.
     */
    @Override
    public void onAdHidden(final MaxAd ad) {
        if (Americano_rewardVideoListener != null) {
            Americano_rewardVideoListener.AmericanoOnRewardVideoAdClosed();
        }
        AmericanoLoadRewardVideoAd();
    }

    @Override
    public void onUserRewarded(final MaxAd ad, final MaxReward reward) {
    }

    /**
     * Fires for each paid impression, separately from the reward callbacks.
     */
    @Override
    public void onAdRevenuePaid(final MaxAd ad) {
        double revenue = ad.getRevenue();
        String networkName = ad.getNetworkName();
        String adUnitId = ad.getAdUnitId();
        MaxAdFormat adFormat = ad.getFormat();
        AmericanoFirebaseManager.instance().AmericanoLogFirebaseRevenue(revenue, adFormat.toString(), networkName, adUnitId);
    }

}

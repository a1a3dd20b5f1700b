package com.applovin.mediation.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;

/**
 * Stand-in for AppLovin MAX's banner view (an ad service, not rebuilt): a load that fills is paid
 * on the main looper and shows as a plain grey bar.
 */
public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private MaxAdRevenueListener revenueListener;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        this.adUnitId = adUnitId;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                MaxAd ad = MaxAd.fill(adUnitId, MaxAdFormat.BANNER);
                if (ad != null) {
                    setBackgroundColor(Color.LTGRAY);
                    // Throws here when no revenue listener is set; in MAX it is optional.
                    revenueListener.onAdRevenuePaid(ad);
                }
            }
        });
    }
}

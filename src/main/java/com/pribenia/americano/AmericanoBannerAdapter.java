/*
 * Builds one MAX banner inside the activity's content root, 50 dp tall and pinned to the bottom
 * edge, and starts its load at once while keeping it hidden. Show and hide flip its visibility on
 * the UI thread and then tell the optional listener. Each revenue callback is passed to the
 * Firebase manager as an impression with its revenue.
 */
package com.pribenia.americano;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.ads.MaxAdView;

/**
 * Wraps one MAX banner view at the bottom of the activity content; it stays hidden until shown.
 */
public class AmericanoBannerAdapter implements MaxAdRevenueListener {
    /**
     * May stay null; both show and hide check it before calling back.
     */
    public AmericanoBannerListener Americano_bannerListener;
    public String Americano_ad_unit;
    public Activity Americano_activity;
    private MaxAdView Americano_adView;

    /**
     * Americano_activity and Americano_ad_unit must be set before this call; it adds the banner to
     * the content root and starts loading it.
     */
    public void AmericanoInitBannerAdapter() {
        Americano_adView = new MaxAdView(Americano_ad_unit, Americano_activity);
        Americano_adView.setRevenueListener(this);
        // 50 dp converted to pixels: at density 2.0 the banner is 100 px tall.
        int heightPx = (int) (50 * Americano_activity.getResources().getDisplayMetrics().density);
        // Bottom gravity in FrameLayout params lays the banner along the bottom of the content
        // root.
        Americano_adView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPx, Gravity.BOTTOM));
        Americano_adView.setVisibility(View.GONE);
        ViewGroup rootView = Americano_activity.findViewById(android.R.id.content);
        rootView.addView(Americano_adView);
        // The load starts while the view is GONE, so a loaded banner stays out of sight until the
        // show method runs.
        Americano_adView.loadAd();
    }

    public void AmericanoShowBannerView() {
        // View changes belong on the UI thread; called from that thread, runOnUiThread runs the
        // block at once, otherwise it is queued.
        Americano_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Americano_adView.setVisibility(View.VISIBLE);
                if (Americano_bannerListener != null) {
                    Americano_bannerListener.AmericanoOnBannerViewDisplayed();
                }
            }
        });
    }

    public void AmericanoHideBannerView() {
        Americano_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Americano_adView.setVisibility(View.GONE);
                if (Americano_bannerListener != null) {
                    Americano_bannerListener.AmericanoOnBannerViewAdClosed();
                }
            }
        });
    }

    @Override
    public void onAdRevenuePaid(final MaxAd ad) {
        AmericanoFirebaseManager.instance().AmericanoLogFirebaseRevenue(ad.getRevenue(), ad.getFormat().toString(), ad.getNetworkName(), ad.getAdUnitId());
    }
}

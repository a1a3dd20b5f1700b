/*
 * Shows a native ad from AppLovin MAX over the host Activity's content view, with a translucent
 * full-screen mask behind it. Americano_activity and Americano_ad_unit must be set before
 * AmericanoInitNativeAdapter, which builds one ad view from a layout binder, adds the mask and the
 * view to the root, and wires a loader. The loader listener keeps the latest ad and its revenue
 * and retries failed loads with growing delays. Showing makes both views visible and sets up the
 * close button; hiding takes them out of view, loads the next ad and notifies the listener.
 */
package com.pribenia.americano;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;

import java.util.concurrent.TimeUnit;

/**
 * All views and the loader use Americano_activity; this object itself serves as the loader's
 * revenue listener.
 */
public class AmericanoNativeAdapter extends Activity implements MaxAdRevenueListener {

    public Activity Americano_activity;
    public String Americano_ad_unit;
    /**
     * Number of consecutive failed loads; it is reset to 0 on success and sets the retry delay.
     */
    private int Americano_nativeRetryAttempt;
    private MaxNativeAdLoader Americano_nativeAdLoader;
    private MaxAd Americano_nativeAd;
    private MaxNativeAdView Americano_nativeAdView;
    public AmericanoNativeListener Americano_nativeListener;
    private View maskView;
    private Button closeBtn;
    private Animation animation;
    /**
     * Revenue of the ad that is ready to show; it is set back to 0 whenever an ad is displayed.
     */
    private double Americano_adPrice = 0;

    public void AmericanoInitNativeAdapter(){

        animation = AnimationUtils.loadAnimation(Americano_activity, R.anim.alpha_animation);
        MaxNativeAdViewBinder Americano_nativeAdViewBinder = new MaxNativeAdViewBinder.Builder( R.layout.native_custom_ad_view )
                .setTitleTextViewId( R.id.title_text_view )
                .setBodyTextViewId( R.id.body_text_view )
                .setAdvertiserTextViewId( R.id.advertiser_text_view )
                .setIconImageViewId( R.id.icon_image_view )
                .setMediaContentViewGroupId( R.id.media_view_container )
                .setOptionsContentViewGroupId( R.id.options_view )
                .setStarRatingContentViewGroupId( R.id.star_rating_view )
                .setCallToActionButtonId( R.id.cta_button )
                .build();

        //设置广告视图
        Americano_nativeAdView = new MaxNativeAdView(Americano_nativeAdViewBinder,Americano_activity);
        Americano_nativeAdView.setVisibility(View.GONE);
        maskView = new View(Americano_activity);
        final ViewGroup.LayoutParams maskParams=new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        maskView.setBackgroundColor(Color.argb(100,0,0,0));
        maskView.setVisibility(View.GONE);
        maskView.setLayoutParams(maskParams);
        ViewGroup rootView = Americano_activity.findViewById(android.R.id.content);
        // The mask is added before the ad view, so the ad is drawn above it.
        rootView.addView(maskView);
        rootView.addView(Americano_nativeAdView);
        Americano_nativeAdLoader = new MaxNativeAdLoader( Americano_ad_unit, Americano_activity);
        Americano_nativeAdLoader.setRevenueListener(this);
        //监听广告状态
        Americano_nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad)
            {
                // Destroys the previously loaded ad before keeping the new one, so the loader
                // holds only one at a time.
                if ( Americano_nativeAd != null ) {
                    Americano_nativeAdLoader.destroy( Americano_nativeAd );
                }
                // Save ad for cleanup.
                Americano_nativeRetryAttempt = 0;
                Americano_nativeAd = ad;
                Americano_adPrice = Americano_nativeAd.getRevenue();
                // A reported revenue of 0 is replaced with 0.02, so 0 from AmericanoGetADPrice
                // means no ad has loaded since the last show.
                if(Americano_adPrice == 0)Americano_adPrice = 0.02;
            }
                //加载广告失败
            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {
                AmericanoToolsManager.instance().AmericanoLogWithDebug("=========","LOADNativeFailed");
                // Retry with exponential backoff, capped at 64 seconds.
                Americano_nativeRetryAttempt++;
                // Example: attempt 1 waits 2 s, attempt 3 waits 8 s, and attempt 6 or any later
                // one waits 64 s.
                long delayMillis = TimeUnit.SECONDS.toMillis( (long) Math.pow( 2, Math.min( 6, Americano_nativeRetryAttempt ) ) );

                // This Handler posts to the looper of the thread that runs this callback.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        AmericanoLoadNativeAdView();
                    }
                }, delayMillis);

            }

            @Override
            public void onNativeAdClicked(final MaxAd ad) {
                // Optional click callback
            }

            @Override
            public void onNativeAdExpired(final MaxAd ad) {
            }
        });
    }
    /**
     * Requires AmericanoInitNativeAdapter first; every load renders into the single shared ad
     * view.
     */
    public void AmericanoLoadNativeAdView(){
        Americano_nativeAdLoader.loadAd( Americano_nativeAdView );
    }

    public double AmericanoGetADPrice(){
        return Americano_adPrice;
    }

    /**
     * Runs on the UI thread; setting the price to 0 marks the ad on screen as used.
     */
    public void AmericanoShowNativeAd(){
        Americano_activity.runOnUiThread( new Runnable()
        {
            @Override
            public void run()
            {
                Americano_nativeAdView.setVisibility(View.VISIBLE);
                maskView.setVisibility(View.VISIBLE);
                Americano_adPrice = 0;
                // The close button is looked up in this adapter's own ad view, and a click on it
                // hides this adapter's ad.
                closeBtn = Americano_nativeAdView.findViewById(R.id.closeBtn);
                closeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AmericanoHideNativeAd(v);
                    }
                });
                closeBtn.startAnimation(animation);
                if(Americano_nativeListener != null){
                    Americano_nativeListener.AmericanoOnNativeAdDisplayed();
                }

            }
        } );
    }
    /**
     * The view argument is not used. Hiding also starts loading the next ad into the same view.
     */
    public void AmericanoHideNativeAd(final View adview){
        Americano_activity.runOnUiThread( new Runnable()
        {
            @Override
            public void run()
            {
                if(Americano_nativeAdView != null)
                    Americano_nativeAdView.setVisibility(View.GONE);
                maskView.setVisibility(View.GONE);
                AmericanoLoadNativeAdView();
                if(Americano_nativeListener != null){
                    Americano_nativeListener.AmericanoOnNativeAdClosed();
                }

            }
        } );
    }

    /**
     * Forwards the paid revenue, ad format, network name and ad unit id to
     * AmericanoFirebaseManager.
     */
    @Override
    public void onAdRevenuePaid(MaxAd ad) {
        // Miscellaneous data
        double revenue = ad.getRevenue();
        String networkName = ad.getNetworkName();
        String adUnitId = ad.getAdUnitId();
        MaxAdFormat adFormat = ad.getFormat(); // The ad format of the ad

        AmericanoFirebaseManager.instance().AmericanoLogFirebaseRevenue(revenue,adFormat.toString(),networkName,adUnitId);


    }
}

/*
 * Coordinates ad display for a game host. A single shared instance starts the Google mobile ads
 * and AppLovin SDKs, builds paired interstitial, native and rewarded adapters plus one banner
 * adapter and one splash adapter, and reports their lifecycle events to Unity through reflection.
 * AmericanoInit must run before any interstitial, native, reward or banner method, because those
 * methods dereference the adapters it creates without a null check. Splash unit ids come from a
 * JSON file fetched after Google ads initialization; the other unit ids come from manifest
 * meta-data. Within each pair, the adapter reporting the higher price is shown, and "showing"
 * flags set by display callbacks and cleared by close callbacks block overlapping shows.
 */
package com.pribenia.americano;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements all five listener interfaces, so every adapter reports back to this one object, and
 * the flags below are shared across those callbacks.
 */
public class AmericanoMediationManager extends Activity implements AmericanoIntertitialListener, AmericanoRewardVideoListener, AmericanoBannerListener, AmericanoSplashListener, AmericanoNativeListener {

    /**
     * Created on the first getInstance call. The private constructor means every caller shares
     * this object, including the splash adapter whose listener is set inside the storage callback.
     */
    private static AmericanoMediationManager instance;

    private Activity Americano_activity;
    private Context Americano_mContext;

    /**
     * Covers both interstitial and native shows, because the native display and close callbacks
     * set and clear it too. The interstitial readiness checks return false while it is set.
     */
    private boolean Americano_isInterShow = false;
    private boolean Americano_isRewardShow = false;
    private boolean Americano_isSplashShow = false;

    /**
     * Minimum gap in milliseconds between splash displays, measured from the time recorded in
     * AmericanoOnSplashAdDisplayed. For example, a display at 100000 ms blocks any new splash
     * until the clock passes 120000 ms.
     */
    private long Americano_mSplashADInterval = 20000;
    private long Americano_mSplashLastADTime = 0;

    /**
     * AmericanoShowSplashADWithLifeTime treats zero as its first call and skips it. A prior
     * AmericanoShowSplashADWithUnity call increments this count, so a later lifetime call is not
     * skipped.
     */
    private long Americano_sessionLaunchCnt = 0;
    /**
     * Makes the Unity launch-splash logic run at most once per process.
     */
    private boolean Americano_isLaunchSplash = false;

    /**
     * Set when the RAM reading is exactly "2GB" or "1GB"; in that case only the first adapter of
     * each pair is loaded.
     */
    private boolean Americano_is2GDevice = false;
    /**
     * Stays null until the fetched config yields at least one unit id, so every splash method
     * checks it for null.
     */
    private AmericanoSplashAdapter Americano_splashAdapter;
    /**
     * Each pair shares one unit id; loading both lets the show methods pick the higher price.
     */
    private AmericanoIntertitialAdapter Americano_intertitialAdapter1;
    private AmericanoIntertitialAdapter Americano_intertitialAdapter2;
    private AmericanoNativeAdapter Americano_nativeAdapter1;
    private AmericanoNativeAdapter Americano_nativeAdapter2;
    private AmericanoRewardVideoAdapter Americano_rewardVideoAdapter1;
    private AmericanoRewardVideoAdapter Americano_rewardVideoAdapter2;
    private AmericanoBannerAdapter Americano_bannerAdapter;


    private AmericanoMediationManager() {}

    public static AmericanoMediationManager getInstance() {
        if (instance == null) {
            instance = new AmericanoMediationManager();
        }

        return instance;
    }

    /**
     * Returns without sending when obj or msg is empty, or when the UnityPlayer class is absent or
     * the call throws, so this manager also runs outside a Unity host. invoke takes a null target
     * because UnitySendMessage is static.
     */
    private void AmericanoSendUnityMsg(String obj, String msg, String param1) {
        if (obj.length() == 0 || msg.length() == 0) {
            return;
        }

        try {
            Class.forName("com.unity3d.player.UnityPlayer").getMethod("UnitySendMessage", String.class, String.class, String.class).invoke(null, obj, msg, param1);
        } catch (Exception e) {

        }
    }

    /**
     * Steps run in this order: store the activity and context, detect low RAM, start Google ads
     * initialization (which later loads the splash config asynchronously), read manifest ids,
     * build every adapter, then start AppLovin. The adapters exist before the AppLovin callback
     * calls the load methods that use them.
     */
    public void AmericanoInit(Context context, Activity activity, ADInitListener initListener) {
        Americano_activity = activity;
        Americano_mContext = context;

        String Americano_max_ram = AmericanoToolsManager.instance().AmericanoGetTotalRam();
        if (Americano_max_ram.equals("2GB") || Americano_max_ram.equals("1GB")) {
            Americano_is2GDevice = true; //stop pre cache ad
        }

        // The splash adapter is built only at the end of this callback chain. If initialization or
        // the file load fails, it stays null, since onLoadFailure does nothing.
        MobileAds.initialize(
                context,
                new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {
                        /*
                        * get ad units here
                        */
                        AmericanoFirebaseManager.instance().AmericanoGetStorageFireWithFilePath(true, 0, "game_config", "json", new AmericanoFirebaseManager.StorageLoadListener() {
                            @Override
                            public void onLoadSuccess(String file_path) {
                                // Returns an empty array when the file can't be read or lacks
                                // splash_units; no splash adapter is built in that case.
                                String[] ads = AmericanoLoadADConfigFromPath(file_path);
                                if (ads.length > 0) {
                                    Americano_splashAdapter = new AmericanoSplashAdapter();
                                    Americano_splashAdapter.Americano_ad_units = ads;
                                    Americano_splashAdapter.Americano_mContext = context;
                                    Americano_splashAdapter.Americano_mActivity = activity;
                                    Americano_splashAdapter.Americano_splashListener = AmericanoMediationManager.getInstance();
                                    AmericanoLoadSplashAD();
                                }
                            }

                            @Override
                            public void onLoadFailure(String error) {

                            }
                        });

                    }
                }
        );

        // These ids keep their initial values if the meta-data lookup throws. Bundle.getString
        // returns null for a missing key, and that null is what the adapter then receives.
        String Americano_INTERSTITIAL_ID = "";
        String Americano_NATIVE_ID = "";
        String Americano_REWARDED_ID = "";
        String Americano_BANNER_ID = "";

        // A null metaData bundle makes the getString calls throw a NullPointerException, which is
        // caught here and leaves the ids unchanged.
        try {
            ApplicationInfo ai = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;


            Americano_INTERSTITIAL_ID = bundle.getString("Americano_INTERSTITIAL_ID");
            Americano_REWARDED_ID = bundle.getString("Americano_REWARDED_ID");
            Americano_BANNER_ID = bundle.getString("Americano_BANNER_ID");
            Americano_NATIVE_ID = bundle.getString("Americano_NATIVE_ID");

        } catch (Exception e) {

        }

        // Each adapter gets its activity, unit id and this object as listener before its init
        // call, which may rely on them.
        Americano_intertitialAdapter1 = new AmericanoIntertitialAdapter();
        Americano_intertitialAdapter1.Americano_activity = activity;
        Americano_intertitialAdapter1.Americano_ad_unit = Americano_INTERSTITIAL_ID;
        Americano_intertitialAdapter1.Americano_intertitialListener = this;
        Americano_intertitialAdapter1.InitInterstitialAdapter();

        Americano_intertitialAdapter2 = new AmericanoIntertitialAdapter();
        Americano_intertitialAdapter2.Americano_activity = activity;
        Americano_intertitialAdapter2.Americano_ad_unit = Americano_INTERSTITIAL_ID;
        Americano_intertitialAdapter2.Americano_intertitialListener = this;
        Americano_intertitialAdapter2.InitInterstitialAdapter();


        Americano_nativeAdapter1 = new AmericanoNativeAdapter();
        Americano_nativeAdapter1.Americano_activity = activity;
        Americano_nativeAdapter1.Americano_ad_unit = Americano_NATIVE_ID;
        Americano_nativeAdapter1.Americano_nativeListener = this;
        Americano_nativeAdapter1.AmericanoInitNativeAdapter();

        Americano_nativeAdapter2 = new AmericanoNativeAdapter();
        Americano_nativeAdapter2.Americano_activity = activity;
        Americano_nativeAdapter2.Americano_ad_unit = Americano_NATIVE_ID;
        Americano_nativeAdapter2.Americano_nativeListener = this;
        Americano_nativeAdapter2.AmericanoInitNativeAdapter();

        Americano_rewardVideoAdapter1 = new AmericanoRewardVideoAdapter();
        Americano_rewardVideoAdapter1.Americano_activity = activity;
        Americano_rewardVideoAdapter1.Americano_ad_unit = Americano_REWARDED_ID;
        Americano_rewardVideoAdapter1.Americano_rewardVideoListener = this;
        Americano_rewardVideoAdapter1.AmericanoInitRewardVideoAdapter();

        Americano_rewardVideoAdapter2 = new AmericanoRewardVideoAdapter();
        Americano_rewardVideoAdapter2.Americano_activity = activity;
        Americano_rewardVideoAdapter2.Americano_ad_unit = Americano_REWARDED_ID;
        Americano_rewardVideoAdapter2.Americano_rewardVideoListener = this;
        Americano_rewardVideoAdapter2.AmericanoInitRewardVideoAdapter();

        // The banner is only initialized here; it appears when AmericanoShowBannerView is called.
        Americano_bannerAdapter = new AmericanoBannerAdapter();
        Americano_bannerAdapter.Americano_ad_unit = Americano_BANNER_ID;
        Americano_bannerAdapter.Americano_activity = activity;
        Americano_bannerAdapter.Americano_bannerListener = this;
        Americano_bannerAdapter.AmericanoInitBannerAdapter();

        AppLovinSdk.getInstance(context).setMediationProvider("max");
        AppLovinSdk.initializeSdk(context, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                // Success is reported before any load is started, from within AppLovin's
                // initialization callback.
                initListener.onAdInitSuccess();
                AmericanoLoadRewardAd();
                AmericanoLoadInterstitialAd();
                AmericanoLoadNativeAd();
            }
        });
    }

    public interface ADInitListener {
        void onAdInitSuccess();
    }

    /**
     * On low-RAM devices the second adapter is never asked to load.
     */
    private void AmericanoLoadInterstitialAd() {
        Americano_intertitialAdapter1.AmericanoLoadInterstitialAd();
        if (!Americano_is2GDevice) {
            Americano_intertitialAdapter2.AmericanoLoadInterstitialAd();
        }
    }

    private void AmericanoLoadNativeAd() {
        Americano_nativeAdapter1.AmericanoLoadNativeAdView();
        if (!Americano_is2GDevice) {
            Americano_nativeAdapter2.AmericanoLoadNativeAdView();
        }
    }

    /**
     * Asks both adapters to hide the view, whichever one is displaying it.
     */
    public void AmericanohideNativeAd(View view) {
        Americano_nativeAdapter1.AmericanoHideNativeAd(view);
        Americano_nativeAdapter2.AmericanoHideNativeAd(view);
    }

    /**
     * Native ads count as interstitial inventory: any positive price among the four adapters gives
     * true. For example, prices 0, 0, 0 and 0.3 give true, while all zeros give false.
     */
    public boolean AmericanoIsIntertitialADReady(String scene) {
        if (!Americano_isInterShow) {
            if (Americano_intertitialAdapter1.AmericanoGetADPrice() > 0 || Americano_intertitialAdapter2.AmericanoGetADPrice() > 0
                    || Americano_nativeAdapter1.AmericanoGetADPrice() > 0 || Americano_nativeAdapter2.AmericanoGetADPrice() > 0
            ) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same price test as AmericanoIsIntertitialADReady, but it first logs inter_should_show with
     * the scene. Nothing is logged while an interstitial or native ad is showing.
     */
    public boolean AmericanoIsIntertitialADReadyLog(String scene) {
        if (!Americano_isInterShow) {
            try {
                JSONObject eventJson = new JSONObject();
                eventJson.put("scene", scene);
                AmericanoFirebaseManager.instance().AmericanoLogFirebaseEvent("inter_should_show", eventJson.toString());
            } catch (Exception e) {

            }
            if (Americano_intertitialAdapter1.AmericanoGetADPrice() > 0 || Americano_intertitialAdapter2.AmericanoGetADPrice() > 0
                    || Americano_nativeAdapter1.AmericanoGetADPrice() > 0 || Americano_nativeAdapter2.AmericanoGetADPrice() > 0
            ) {
                return true;
            }
        }
        return false;
    }

    /**
     * Readiness is checked through the logging variant, so every attempt logs inter_should_show.
     * The choice of adapter is made later on the UI thread, using the prices at that moment.
     */
    public void AmericanoShowInterstitialUnity(final String scene) {
        if (AmericanoIsIntertitialADReadyLog(scene)) {
            Americano_activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject eventJson = new JSONObject();
                        eventJson.put("scene", scene);
                        AmericanoFirebaseManager.instance().AmericanoLogFirebaseEvent("inter_show", eventJson.toString());
                    } catch (Exception e) {

                    }
                    // A native ad wins only if its price is strictly above both interstitials. On a
                    // tie the interstitials are preferred, and between equal natives native1. For
                    // example, native1 = 0.5 and inter1 = 0.5 shows inter1, and inter1 = inter2
                    // shows inter1.
                    if (Americano_nativeAdapter1.AmericanoGetADPrice() > Americano_intertitialAdapter1.AmericanoGetADPrice()
                            && Americano_nativeAdapter1.AmericanoGetADPrice() > Americano_intertitialAdapter2.AmericanoGetADPrice()
                            && Americano_nativeAdapter1.AmericanoGetADPrice() >= Americano_nativeAdapter2.AmericanoGetADPrice()
                    ) {
                        Americano_nativeAdapter1.AmericanoShowNativeAd();
                    } else if (Americano_nativeAdapter2.AmericanoGetADPrice() > Americano_intertitialAdapter1.AmericanoGetADPrice()
                            && Americano_nativeAdapter2.AmericanoGetADPrice() > Americano_intertitialAdapter2.AmericanoGetADPrice()
                            && Americano_nativeAdapter2.AmericanoGetADPrice() > Americano_nativeAdapter1.AmericanoGetADPrice()
                    ) {
                        Americano_nativeAdapter2.AmericanoShowNativeAd();
                    } else if (Americano_intertitialAdapter1.AmericanoGetADPrice() >= Americano_intertitialAdapter2.AmericanoGetADPrice()) {
                        Americano_intertitialAdapter1.AmericanoShowIntertitialAd();
                    } else {
                        Americano_intertitialAdapter2.AmericanoShowIntertitialAd();
                    }
                }
            });
        }
    }

    /**
     * Native and interstitial closes send the same Unity message, so Unity sees a single
     * interstitial kind. System.gc only requests a collection after the full-screen ad.
     */
    @Override
    public void AmericanoOnIntertitialAdClosed() {
        Americano_isInterShow = false;
        AmericanoFirebaseManager.instance().AmericanoLogFirebaseEvent("inter_close", null);
        System.gc();
        AmericanoSendUnityMsg("AmericanoADManager", "AmericanoCallback", "Americano_INTERSTITIAL_CLOSE");
    }

    @Override
    public void AmericanoOnIntertitialAdDisplayed() {
        // The flag is set on display, not at the show call. Readiness checks made between the show
        // call and this callback can still return true.
        Americano_isInterShow = true;
        AmericanoSendUnityMsg("AmericanoADManager", "AmericanoCallback", "Americano_INTERSTITIAL_OPEN");
    }

    /**
     * Mirrors AmericanoOnIntertitialAdClosed, including the shared event name and Unity message.
     */
    @Override
    public void AmericanoOnNativeAdClosed() {
        Americano_isInterShow = false;
        AmericanoFirebaseManager.instance().AmericanoLogFirebaseEvent("inter_close", null);
        System.gc();
        AmericanoSendUnityMsg("AmericanoADManager", "AmericanoCallback", "Americano_INTERSTITIAL_CLOSE");
    }

    @Override
    public void AmericanoOnNativeAdDisplayed() {
        Americano_isInterShow = true;
        AmericanoSendUnityMsg("AmericanoADManager", "AmericanoCallback", "Americano_INTERSTITIAL_OPEN");
    }


    private void AmericanoLoadRewardAd() {
        Americano_rewardVideoAdapter1.AmericanoLoadRewardVideoAd();
        if (!Americano_is2GDevice) {
            Americano_rewardVideoAdapter2.AmericanoLoadRewardVideoAd();
        }
    }

    /**
     * Unlike the interstitial check, this ignores Americano_isRewardShow and logs
     * reward_should_show on every call.
     */
    public boolean AmericanoIsRewardADReady(String scene) {
        try {
            JSONObject eventJson = new JSONObject();
            eventJson.put("scene", scene);
            AmericanoFirebaseManager.instance().AmericanoLogFirebaseEvent("reward_should_show", eventJson.toString());
        } catch (Exception e) {

        }
        if (Americano_rewardVideoAdapter1.AmericanoGetADPrice() > 0 || Americano_rewardVideoAdapter2.AmericanoGetADPrice() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Gated only by Americano_isRewardShow, not by readiness. Adapter1 is shown only if its price
     * is strictly higher; equal prices, both zero included, show adapter2. For example, 0.5 and
     * 0.5 shows adapter2. reward_show is logged after the show call, whatever its outcome.
     */
    public void AmericanoShowRewardAdUnity(final String scene) {
        if (!Americano_isRewardShow) {
            Americano_activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if (Americano_rewardVideoAdapter1.AmericanoGetADPrice() > Americano_rewardVideoAdapter2.AmericanoGetADPrice()) {
                        Americano_rewardVideoAdapter1.AmericanoShowRewardVideoAd();
                    } else {
                        Americano_rewardVideoAdapter2.AmericanoShowRewardVideoAd();
                    }

                    try {
                        JSONObject eventJson = new JSONObject();
                        eventJson.put("scene", scene);
                        AmericanoFirebaseManager.instance().AmericanoLogFirebaseEvent("reward_show", eventJson.toString());
                    } catch (Exception e) {

                    }
                }
            });
        }
    }

    @Override
    public void AmericanoOnRewardVideoAdClosed() {
        Americano_isRewardShow = false;
        System.gc();
        AmericanoSendUnityMsg("AmericanoADManager", "AmericanoCallback", "Americano_REWARD_CLOSE");
    }

    @Override
    public void AmericanoOnRewardVideoAdDisplayed() {
        Americano_isRewardShow = true;
        AmericanoSendUnityMsg("AmericanoADManager", "AmericanoCallback", "Americano_REWARD_OPEN");
    }

    /**
     * Completion also clears the flag, so a new reward show is allowed before the close callback
     * arrives.
     */
    @Override
    public void AmericanoOnRewardVideoAdCompleted() {
        Americano_isRewardShow = false;
        AmericanoSendUnityMsg("AmericanoADManager", "AmericanoCallback", "Americano_REWARD_COMPLETE");
    }

    public void AmericanoShowBannerView() {
        Americano_bannerAdapter.AmericanoShowBannerView();
    }

    public void AmericanoHideBannerView() {
        Americano_bannerAdapter.AmericanoHideBannerView();
    }

    /**
     * Only logs banner_show; banner display changes no state here.
     */
    @Override
    public void AmericanoOnBannerViewDisplayed() {
        try {
            AmericanoFirebaseManager.instance().AmericanoLogFirebaseEvent("banner_show", null);
        } catch (Exception e) {

        }
    }

    @Override
    public void AmericanoOnBannerViewAdClosed() {
        //no op
    }

    /**
     * Requires that no splash is showing, that more than 20000 ms have passed since the last
     * display, and that an adapter exists and reports ready. Because the last time starts at 0,
     * the interval test passes on the first call, since the current epoch time is far above 20000.
     */
    public boolean AmericanoIsSplashADReady() {
        if (!Americano_isSplashShow && System.currentTimeMillis() - Americano_mSplashLastADTime > Americano_mSplashADInterval) {
            if (Americano_splashAdapter != null
                    && Americano_splashAdapter.AmericanoIsADReady()
            ) {
                return true;
            }
        }
        return false;
    }


    /**
     * Only the first call per process does more than count. On the very first launch, when the
     * stored "launch" value is 0, it records 1 and shows nothing. On later launches it shows the
     * ad if ready; otherwise it sets the adapter's Americano_autoShow flag.
     */
    public void AmericanoShowSplashADWithUnity(String scene) {
        if (Americano_splashAdapter != null) {
            Americano_sessionLaunchCnt++;
            if (!Americano_isLaunchSplash) {
                Americano_isLaunchSplash = true;
                // Stored in the private "data" preferences, so the value persists across launches.
                // commit writes synchronously before the method continues.
                SharedPreferences prefs = Americano_activity.getSharedPreferences("data", Context.MODE_PRIVATE);
                final int launch = prefs.getInt("launch", 0);
                if (launch == 0) {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putInt("launch", 1);
                    editor.commit();
                } else {
                    if (AmericanoIsSplashADReady()) {
                        try {
                            JSONObject eventJson = new JSONObject();
                            eventJson.put("scene", scene);
                            AmericanoFirebaseManager.instance().AmericanoLogFirebaseEvent("splash_show", eventJson.toString());
                        } catch (Exception e) {

                        }
                        Americano_splashAdapter.AmericanoShowSplashAd(scene);
                    } else {
                        Americano_splashAdapter.Americano_autoShow = true;
                    }
                }
            }
        }
    }

    /**
     * Clears the Americano_autoShow flag that the not-ready branch of
     * AmericanoShowSplashADWithUnity may have set.
     */
    public void AmericanoCancelSplashADWithUnity(){
        if (Americano_splashAdapter != null) {
            Americano_splashAdapter.Americano_autoShow = false;
        }
    }


    /**
     * When no Unity launch splash has counted first, this skips its first call per process. It
     * never shows a splash while an interstitial, native or reward ad is showing.
     */
    public void AmericanoShowSplashADWithLifeTime(String scene) {
        if (Americano_splashAdapter != null) {
            AmericanoToolsManager.instance().AmericanoLogWithDebug("=====AmericanoFirebase", "showSplashADWithLifeTime");
            if (Americano_sessionLaunchCnt == 0) {
                Americano_sessionLaunchCnt++;
                return;
            }
            if (!Americano_isInterShow && !Americano_isRewardShow && AmericanoIsSplashADReady()) {
                Americano_splashAdapter.AmericanoShowSplashAd(scene);
            }
        }
    }

    /**
     * Called only after Americano_splashAdapter has been assigned in the storage callback.
     */
    private void AmericanoLoadSplashAD() {
        Americano_splashAdapter.AmericanoLoadSplashAD();
    }

    @Override
    public void AmericanoOnSplashAdClosed() {
        Americano_isSplashShow = false;
        System.gc();
        AmericanoSendUnityMsg("AmericanoADManager", "AmericanoCallback", "Americano_SPLASH_CLOSE");
    }

    /**
     * Records the display time that the 20000 ms interval in AmericanoIsSplashADReady is measured
     * from.
     */
    @Override
    public void AmericanoOnSplashAdDisplayed() {
        Americano_isSplashShow = true;
        Americano_mSplashLastADTime = System.currentTimeMillis();
        AmericanoSendUnityMsg("AmericanoADManager", "AmericanoCallback", "Americano_SPLASH_OPEN");
    }

    /**
     * Reads the whole file into a buffer sized by available(), decodes it with the platform
     * default charset, and parses it as JSON. For example, splash_units "a*b*c" yields three ids
     * and "a" yields one. A missing file, an IO error or a JSON error returns the empty array.
     */
    public String[] AmericanoLoadADConfigFromPath(String file_path) {
        String[] units = {};

        try {
            FileInputStream fin = new FileInputStream(file_path);
            byte[] buffer = new byte[fin.available()];
            fin.read(buffer);
            String text = new String(buffer);
            fin.close();
            JSONObject configJson = new JSONObject(text);
            String Americano_unit_ids = configJson.getString("splash_units");
            // split takes a regular expression and * is a quantifier there, so it is escaped to
            // split on a literal asterisk.
            units = Americano_unit_ids.split("\\*");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return units;
    }

}

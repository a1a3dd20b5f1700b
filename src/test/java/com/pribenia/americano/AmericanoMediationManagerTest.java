/*
 * Exercises the ad mediation manager the way the game drives it: the music manager starts
 * Firebase, the mediation singleton is built and initialised, and show and readiness calls are
 * made while the main looper is idled or moved through virtual time. System properties steer the
 * ad loads: "ads.nofill" names units whose loads fail and "ads.revenue.<unit>" sets a unit's
 * revenue. Outcomes are read from logged messages to Unity's AmericanoADManager object, from
 * Firebase Analytics events, from debug lines tagged "=========", and from the views in the
 * activity's content root.
 */
package com.pribenia.americano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AmericanoMediationManagerTest extends AmericanoTestBase {
    /**
     * Last words of the Unity messages for an interstitial opening and closing.
     */
    private static final String OPEN = "Americano_INTERSTITIAL_OPEN";
    private static final String CLOSE = "Americano_INTERSTITIAL_CLOSE";
    private AmericanoMediationManager manager;
    /**
     * Set by the completion callback handed to the manager's init.
     */
    private boolean initialized;

    @Before
    public void setUpSplashUnits() throws Exception {
        // Two splash units joined by "*"; the fallback tests expect splash-a to be tried before
        // splash-b.
        put("game_config.json", "{\"splash_units\":\"splash-a*splash-b\"}");
        // The host's clock starts near 0, inside the 20 s that must pass before any splash.
        advance(20_000);
    }

    /** As the game does: the music manager starts Firebase, then the ads start and load. */
    private void startAds() {
        // Must come first: the music manager's init starts the Firebase manager that events and
        // revenue logs go through.
        AmericanoMusicManager.instance().AmericanoInitMusicManager(activity);
        manager = AmericanoMediationManager.getInstance();
        manager.AmericanoInit(activity, activity, () -> initialized = true);
        // Runs whatever init posted to the main looper, so loads have finished before the test
        // asserts.
        idle();
    }

    /** The last word of each message to Unity's AmericanoADManager object. */
    private static List<String> adMessages() {
        List<String> messages = new ArrayList<>();
        for (String message : logs("Unity")) {
            if (message.startsWith("AmericanoADManager AmericanoCallback ")) {
                // Example: "AmericanoADManager AmericanoCallback Americano_REWARD_OPEN" gives
                // "Americano_REWARD_OPEN".
                messages.add(message.substring(message.lastIndexOf(' ') + 1));
            }
        }
        return messages;
    }

    private static List<String> events(String prefix) {
        List<String> found = new ArrayList<>();
        for (String message : logs("FirebaseAnalytics")) {
            // This is a prefix match, so any event whose name starts with the prefix is counted.
            if (message.startsWith("event " + prefix)) {
                found.add(message);
            }
        }
        return found;
    }

    private static List<String> impressions(String format) {
        // Matches the format string the revenue log writes, such as ad_format=INTERSTITIAL or
        // ad_format=REWARDED.
        return events("ad_impression").stream().filter(event -> event.contains("ad_format=" + format)).collect(Collectors.toList());
    }

    private <T extends View> List<T> contentViews(Class<T> type) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        List<T> views = new ArrayList<>();
        // Only direct children of the content root are checked; the banner and the native overlays
        // are added there.
        for (int i = 0; i < content.getChildCount(); i++) {
            if (type.isInstance(content.getChildAt(i))) {
                views.add(type.cast(content.getChildAt(i)));
            }
        }
        return views;
    }

    @Test
    public void startUpPreloadsEveryFormatAndTheSplash() {
        startAds();
        assertTrue(initialized);
        assertTrue(manager.AmericanoIsIntertitialADReady("start"));
        assertTrue(manager.AmericanoIsRewardADReady("start"));
        assertTrue(manager.AmericanoIsSplashADReady());
    }

    @Test
    public void interstitialIsShownAndReportsOpenAndClose() {
        // With the native unit failing, the show call has only the interstitial to show.
        System.setProperty("ads.nofill", "sample-native");
        startAds();
        manager.AmericanoShowInterstitialUnity("level");
        idle();
        assertEquals(List.of(OPEN, CLOSE), adMessages());
        // Expects one each of the should-show, show and close events, and one interstitial
        // impression.
        assertEquals(1, events("inter_should_show").size());
        assertEquals(1, events("inter_show").size());
        assertEquals(1, events("inter_close").size());
        assertEquals(1, impressions("INTERSTITIAL").size());
    }

    @Test
    public void adsAreShownOnTheUiThreadWhenUnitysThreadBuiltTheManager() throws Exception {
        // Unity's thread has a looper that never runs, as the game loop holds it.
        Thread unity = new Thread(() -> {
            Looper.prepare();
            // Builds the singleton here first, so startAds reuses the instance created on this
            // thread.
            AmericanoMediationManager.getInstance();
        });
        unity.start();
        // Joining ensures the instance exists before the main thread asks for it.
        unity.join();
        System.setProperty("ads.nofill", "sample-native");
        startAds();
        manager.AmericanoShowInterstitialUnity("level");
        idle();
        manager.AmericanoShowRewardAdUnity("revive");
        idle();
        // Both formats still deliver their callbacks in order.
        assertEquals(List.of(OPEN, CLOSE, "Americano_REWARD_OPEN", "Americano_REWARD_COMPLETE", "Americano_REWARD_CLOSE"), adMessages());
    }

    @Test
    public void nativeOverlayIsShownAboveItsMaskUntilHidden() {
        startAds();
        // With every format loaded, this show call puts up a native overlay rather than the
        // interstitial.
        manager.AmericanoShowInterstitialUnity("level");
        idle();
        List<MaxNativeAdView> overlays = contentViews(MaxNativeAdView.class);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The mask is the child just before the first overlay in the content root.
        View mask = content.getChildAt(content.indexOfChild(overlays.get(0)) - 1);
        assertEquals(View.VISIBLE, overlays.get(0).getVisibility());
        assertEquals(View.VISIBLE, mask.getVisibility());
        // Only one of the two native overlays is up.
        assertEquals(View.GONE, overlays.get(1).getVisibility());
        assertFalse(manager.AmericanoIsIntertitialADReady("level"));

        // Hides whatever native overlay is up, taking null as its argument.
        manager.AmericanohideNativeAd(null);
        idle();
        assertEquals(View.GONE, overlays.get(0).getVisibility());
        assertEquals(View.GONE, mask.getVisibility());
        assertEquals(OPEN, adMessages().get(0));
        assertTrue(adMessages().contains(CLOSE));
        // Readiness for the placement returns once the overlay is hidden and the looper has run.
        assertTrue(manager.AmericanoIsIntertitialADReady("level"));
    }

    @Test
    public void eachNativeOverlayClosesThroughItsOwnCloseButton() {
        startAds();
        manager.AmericanoShowInterstitialUnity("first");
        idle();
        List<MaxNativeAdView> overlays = contentViews(MaxNativeAdView.class);
        // The first adapter's next load fails, so the second adapter has the higher price.
        System.setProperty("ads.nofill", "sample-native");
        // Clicks the first overlay's own close button, found by R.id.closeBtn inside it.
        overlays.get(0).findViewById(R.id.closeBtn).performClick();
        idle();
        assertEquals(View.GONE, overlays.get(0).getVisibility());

        manager.AmericanoShowInterstitialUnity("second");
        idle();
        assertEquals(View.VISIBLE, overlays.get(1).getVisibility());
        overlays.get(1).findViewById(R.id.closeBtn).performClick();
        idle();
        assertEquals(View.GONE, overlays.get(1).getVisibility());
        // Two full open and close pairs, one for each overlay.
        assertEquals(List.of(OPEN, CLOSE, OPEN, CLOSE), adMessages());
    }

    @Test
    public void priceTieBetweenNativeAndInterstitialShowsTheInterstitial() {
        // The test treats 0.02 as equal to the native price; on that tie every overlay stays
        // hidden and one interstitial impression is logged.
        System.setProperty("ads.revenue.sample-interstitial", "0.02");
        startAds();
        manager.AmericanoShowInterstitialUnity("level");
        idle();
        for (MaxNativeAdView overlay : contentViews(MaxNativeAdView.class)) {
            assertEquals(View.GONE, overlay.getVisibility());
        }
        assertEquals(1, impressions("INTERSTITIAL").size());
    }

    @Test
    public void rewardedOpensCompletesAndCloses() {
        startAds();
        // Readiness is asked for a placement name the setup never used.
        assertTrue(manager.AmericanoIsRewardADReady("revive"));
        manager.AmericanoShowRewardAdUnity("revive");
        idle();
        // Completion arrives between open and close.
        assertEquals(List.of("Americano_REWARD_OPEN", "Americano_REWARD_COMPLETE", "Americano_REWARD_CLOSE"), adMessages());
        // One should-show and one show event for the single display.
        assertEquals(1, events("reward_should_show").size());
        assertEquals(1, events("reward_show").size());
    }

    @Test
    public void failedLoadsAreRetriedWithDoublingDelaysUpToSixtyFourSeconds() {
        // Every interstitial, rewarded and native unit fails to load.
        System.setProperty("ads.nofill", "sample-interstitial,sample-rewarded,sample-native");
        startAds();
        // Both adapters of each format fail at 0, 2, 6, 14, 30, 62 and 126 s, then 64 s apart.
        advance(189_000);
        List<String> attempts = logs("=========");
        // Seven failures for each of two adapters make 14 per format.
        assertEquals(14, Collections.frequency(attempts, "LOADINTERFailed"));
        assertEquals(14, Collections.frequency(attempts, "LOADREWARDFailed"));
        assertEquals(14, Collections.frequency(attempts, "LOADNativeFailed"));
        // The next failures fall due at 190 s, inside these extra 2 s, so each count reaches 16.
        advance(2_000);
        attempts = logs("=========");
        assertEquals(16, Collections.frequency(attempts, "LOADINTERFailed"));
        assertEquals(16, Collections.frequency(attempts, "LOADREWARDFailed"));
        assertEquals(16, Collections.frequency(attempts, "LOADNativeFailed"));
    }

    @Test
    public void bannerIsHiddenUntilShown() {
        startAds();
        MaxAdView banner = contentViews(MaxAdView.class).get(0);
        assertEquals(View.GONE, banner.getVisibility());
        // The test runs on the UI thread, so runOnUiThread applies the change at once and no idle
        // is needed.
        manager.AmericanoShowBannerView();
        assertEquals(View.VISIBLE, banner.getVisibility());
        // Showing logs one banner_show event; hiding is checked only through visibility.
        assertEquals(1, events("banner_show").size());
        manager.AmericanoHideBannerView();
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void firstLaunchShowsNoSplashAndLaterSplashesKeepTwentySecondsApart() {
        startAds();
        // On the first launch no splash is posted, and the launch count in the "data" preferences
        // becomes 1.
        manager.AmericanoShowSplashADWithUnity("launch");
        idle();
        assertEquals(List.of(), adMessages());
        assertEquals(1, activity.getSharedPreferences("data", 0).getInt("launch", 0));

        // From the second request on, a splash opens and closes.
        manager.AmericanoShowSplashADWithLifeTime("resume");
        idle();
        assertEquals(List.of("Americano_SPLASH_OPEN", "Americano_SPLASH_CLOSE"), adMessages());
        // At 19 s after that splash the next one is not ready; just past 20 s it is.
        advance(19_000);
        assertFalse(manager.AmericanoIsSplashADReady());
        advance(1_001);
        assertTrue(manager.AmericanoIsSplashADReady());
    }

    @Test
    public void splashFallsBackToTheNextUnitAndIsShownOnceItLoads() {
        // A stored launch count of 1 makes this a later launch, so a splash may show.
        activity.getSharedPreferences("data", 0).edit().putInt("launch", 1).commit();
        System.setProperty("ads.nofill", "splash-a");
        startAds();
        manager.AmericanoShowSplashADWithUnity("launch");
        idle();
        // splash-a failed, so nothing is shown yet.
        assertEquals(List.of(), adMessages());
        advance(2_000);
        // Within 2 s the next unit has loaded and the pending request is served.
        assertEquals(List.of("Americano_SPLASH_OPEN", "Americano_SPLASH_CLOSE"), adMessages());
    }

    @Test
    public void cancelledSplashIsNotShownWhenItLoads() {
        activity.getSharedPreferences("data", 0).edit().putInt("launch", 1).commit();
        System.setProperty("ads.nofill", "splash-a");
        startAds();
        manager.AmericanoShowSplashADWithUnity("launch");
        // Cancelled before the looper runs, so the later load shows nothing, yet the splash stays
        // ready.
        manager.AmericanoCancelSplashADWithUnity();
        advance(2_000);
        assertEquals(List.of(), adMessages());
        assertTrue(manager.AmericanoIsSplashADReady());
    }

    @Test
    public void splashStartsAgainFromTheFirstUnitFiveMinutesAfterTheLastFails() {
        System.setProperty("ads.nofill", "splash-a,splash-b");
        startAds();
        // Both units fail within these 3 s, and after that loads are allowed to fill again.
        advance(3_000);
        System.clearProperty("ads.nofill");
        advance(297_000);
        // At 300 s nothing is ready, because the five-minute wait counts from the last failure,
        // which came after the start.
        assertFalse(manager.AmericanoIsSplashADReady());
        advance(3_000);
        // By 303 s the new attempt from splash-a has loaded.
        assertTrue(manager.AmericanoIsSplashADReady());
    }

    @Test
    public void everyPaidImpressionIsLoggedWithItsRevenue() {
        System.setProperty("ads.revenue.sample-rewarded", "0.5");
        startAds();
        manager.AmericanoShowRewardAdUnity("revive");
        idle();
        List<String> rewarded = impressions("REWARDED");
        assertEquals(1, rewarded.size());
        // The logged value is the unit's revenue, and the unit name is the MAX ad unit id.
        assertTrue(rewarded.get(0).contains("value=0.5"));
        assertTrue(rewarded.get(0).contains("ad_unit_name=sample-rewarded"));
    }
}

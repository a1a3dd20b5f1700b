package com.applovin.mediation;

import java.util.Arrays;

/**
 * Stand-in for a loaded AppLovin MAX ad. A load fills unless the unit id is empty or listed in
 * system property "ads.nofill" (comma-separated); revenue is system property
 * "ads.revenue.<unit id>", else 0.
 */
public class MaxAd {
    private final String adUnitId;
    private final MaxAdFormat format;
    private final double revenue;

    private MaxAd(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
        this.revenue = Double.parseDouble(System.getProperty("ads.revenue." + adUnitId, "0"));
    }

    /** The ad a load of this unit gets, or null when it does not fill. */
    public static MaxAd fill(String adUnitId, MaxAdFormat format) {
        if (adUnitId == null || adUnitId.isEmpty()
                || Arrays.asList(System.getProperty("ads.nofill", "").split(",")).contains(adUnitId)) {
            return null;
        }
        return new MaxAd(adUnitId, format);
    }

    public double getRevenue() {
        return revenue;
    }

    public String getNetworkName() {
        // Fixed here; a real MAX ad names the network that served it.
        return "AppLovin";
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public MaxAdFormat getFormat() {
        return format;
    }
}

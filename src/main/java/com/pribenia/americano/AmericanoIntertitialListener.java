/*
 * Callbacks an interstitial adapter fires when its ad is displayed and closed.
 */
package com.pribenia.americano;

public interface AmericanoIntertitialListener {
    void AmericanoOnIntertitialAdClosed();

    void AmericanoOnIntertitialAdDisplayed();
}

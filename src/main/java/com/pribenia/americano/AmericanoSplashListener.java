/*
 * Callbacks reporting that a splash ad was displayed or closed.
 */
package com.pribenia.americano;

public interface AmericanoSplashListener {
    void AmericanoOnSplashAdClosed();

    void AmericanoOnSplashAdDisplayed();
}

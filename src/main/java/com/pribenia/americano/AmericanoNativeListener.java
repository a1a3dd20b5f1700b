/*
 * Callbacks reporting that a native ad was displayed or closed.
 */
package com.pribenia.americano;

public interface AmericanoNativeListener {
    void AmericanoOnNativeAdClosed();

    void AmericanoOnNativeAdDisplayed();
}

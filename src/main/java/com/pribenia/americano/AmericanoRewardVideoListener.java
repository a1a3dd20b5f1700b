/*
 * Callbacks reporting a rewarded video's display, completion and close.
 */
package com.pribenia.americano;

public interface AmericanoRewardVideoListener {
    void AmericanoOnRewardVideoAdClosed();

    void AmericanoOnRewardVideoAdDisplayed();

    void AmericanoOnRewardVideoAdCompleted();
}

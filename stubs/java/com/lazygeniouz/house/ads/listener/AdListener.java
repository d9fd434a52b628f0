// Stand-in for the house ads library's listener.
package com.lazygeniouz.house.ads.listener;

public interface AdListener {
    void onAdLoaded();

    void onAdLoadFailed(Exception exception);

    void onAdShown();

    void onAdClosed();

    void onApplicationLeft();
}

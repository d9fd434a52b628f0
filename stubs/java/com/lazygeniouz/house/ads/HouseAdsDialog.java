// Stand-in for the house ads service (an ad service is not rebuilt): loadAds() fetches nothing and
// answers "loaded" through the listener on the main thread, after the caller has set it; showAd()
// shows a plain dialog in place of the ad card.
package com.lazygeniouz.house.ads;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lazygeniouz.house.ads.listener.AdListener;

public class HouseAdsDialog {

    private final Context context;
    private final String url;
    private AdListener listener;

    public HouseAdsDialog(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    public void hideIfAppInstalled(boolean hide) {
    }

    public void setCardCorners(int corners) {
    }

    public void setCtaCorner(int corner) {
    }

    public void setForceLoadFresh(boolean fresh) {
    }

    public void showHeaderIfAvailable(boolean show) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAds() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null)
                listener.onAdLoaded();
        });
    }

    public void showAd() {
        new AlertDialog.Builder(context)
                .setMessage("Ad: " + url)
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(dialog -> {
                    if (listener != null)
                        listener.onAdClosed();
                })
                .show();
        if (listener != null)
            listener.onAdShown();
    }
}

// Stand-in for the ad SDK (not shipped here): only what this project calls.
// A load answers at once: it fails for an empty unit id, else the ad is ready until shown.
package com.bytedance.msdk.api.v2.ad.interstitial;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;

public class GMInterstitialAd {
    private final String adUnitId;
    private boolean ready;
    private GMInterstitialAdListener listener;

    public GMInterstitialAd(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(GMInterstitialAdLoadCallback callback) {
        if (adUnitId == null || adUnitId.isEmpty()) {
            callback.onInterstitialLoadFail(new AdError(40001, "no ad unit id"));
            return;
        }
        ready = true;
        callback.onInterstitialLoad();
    }

    public boolean isReady() {
        return ready;
    }

    public void setAdInterstitialListener(GMInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        // Here a show always succeeds, while the real SDK may report onInterstitialShowFail.
        ready = false;
        listener.onInterstitialShow();
    }

    public void destroy() {
        ready = false;
    }
}

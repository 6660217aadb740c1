// Stand-in for the ad SDK (not shipped here): only what this project calls.
// A load answers at once: it fails for an empty unit id, else the ad is ready (loaded, then cached) until shown.
package com.bytedance.msdk.api.v2.ad.interstitialFull;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;

public class GMInterstitialFullAd {
    private final String adUnitId;
    private boolean ready;
    private GMInterstitialFullAdListener listener;

    public GMInterstitialFullAd(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(GMInterstitialFullAdLoadCallback callback) {
        if (adUnitId == null || adUnitId.isEmpty()) {
            callback.onInterstitialFullLoadFail(new AdError(40001, "no ad unit id"));
            return;
        }
        ready = true;
        callback.onInterstitialFullAdLoad();
        callback.onInterstitialFullCached();
    }

    public boolean isReady() {
        return ready;
    }

    public void setAdInterstitialFullListener(GMInterstitialFullAdListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        // Shows here never fail or fire video callbacks, unlike the real SDK.
        ready = false;
        listener.onInterstitialFullShow();
    }

    public void destroy() {
        ready = false;
    }
}

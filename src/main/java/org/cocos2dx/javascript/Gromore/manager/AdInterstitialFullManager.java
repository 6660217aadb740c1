/*
 * Holds at most one full-screen interstitial ad at a time. loadAdWithCallback destroys any ad
 * held, creates a new one for the given unit id and starts its load; the results go to the
 * callback fixed at construction. Callers take the ad from getGMInterstitialFullAd to set its
 * listener and show it. The print methods log with the unit id of the last load.
 */
package org.cocos2dx.javascript.Gromore.manager;

import android.app.Activity;
import android.util.Log;

import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdLoadCallback;

/**
 * Loads one full-screen interstitial ad for a unit id and hands the load result to the given callback.
 */
public class AdInterstitialFullManager {
    private static final String TAG = "AdInterstitialFullManager";
    private final Activity mActivity;
    private final GMInterstitialFullAdLoadCallback mLoadCallback;
    private GMInterstitialFullAd mInterstitialFullAd;
    private String mAdUnitId;

    public AdInterstitialFullManager(Activity activity, GMInterstitialFullAdLoadCallback loadCallback) {
        mActivity = activity;
        mLoadCallback = loadCallback;
    }

    // Drops the previous ad, then loads a new one
    public void loadAdWithCallback(String adUnitId) {
        // Destroying first means the earlier ad is never left alive once its replacement exists;
        // on the first call the field is null and destroy does nothing.
        destroy();
        mAdUnitId = adUnitId;
        // A new ad object for each load, so isReady reflects only this load and not an earlier
        // one.
        mInterstitialFullAd = new GMInterstitialFullAd(mActivity, adUnitId);
        mInterstitialFullAd.loadAd(mLoadCallback);
    }

    public GMInterstitialFullAd getGMInterstitialFullAd() {
        // Null before the first load and after destroy, so callers must check before showing.
        return mInterstitialFullAd;
    }

    public void printLoadAdInfo() {
        Log.d(TAG, "unit " + mAdUnitId + " loaded an ad");
    }

    public void printLoadFailAdnInfo() {
        // Success or failure comes from isReady at the moment of logging, not from the callback.
        // With no ad held, or after the ad was shown or destroyed, it logs failed.
        Log.d(TAG, "unit " + mAdUnitId + " load " + (mInterstitialFullAd != null && mInterstitialFullAd.isReady() ? "succeeded" : "failed"));
    }

    public void printSHowAdInfo() {
        Log.d(TAG, "unit " + mAdUnitId + " shows its ad");
    }

    public void destroy() {
        if (mInterstitialFullAd != null) {
            mInterstitialFullAd.destroy();
            // Clearing the field makes a second destroy do nothing and makes the getter return
            // null until the next load.
            mInterstitialFullAd = null;
        }
    }
}

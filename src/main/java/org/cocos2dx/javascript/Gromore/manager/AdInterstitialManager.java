/*
 * Holds at most one interstitial ad at a time. Each loadAdWithCallback destroys the ad held and
 * builds a fresh one for the unit id, whose load results go to the callback given at construction.
 * The ad is reached through getInterstitialAd to attach a listener and show it. The log helpers
 * name the unit id of the most recent load.
 */
package org.cocos2dx.javascript.Gromore.manager;

import android.app.Activity;
import android.util.Log;

import com.bytedance.msdk.api.v2.ad.interstitial.GMInterstitialAd;
import com.bytedance.msdk.api.v2.ad.interstitial.GMInterstitialAdLoadCallback;

/**
 * Loads one interstitial ad for a unit id and hands the load result to the given callback.
 */
public class AdInterstitialManager {
    private static final String TAG = "AdInterstitialManager";
    private final Activity mActivity;
    private final GMInterstitialAdLoadCallback mLoadCallback;
    private GMInterstitialAd mInterstitialAd;
    private String mAdUnitId;

    public AdInterstitialManager(Activity activity, GMInterstitialAdLoadCallback loadCallback) {
        mActivity = activity;
        mLoadCallback = loadCallback;
    }

    // Drops the previous ad, then loads a new one
    public void loadAdWithCallback(String adUnitId) {
        // On the first call there is no ad yet and destroy does nothing; later calls release the
        // old ad before the field is overwritten.
        destroy();
        mAdUnitId = adUnitId;
        mInterstitialAd = new GMInterstitialAd(mActivity, adUnitId);
        mInterstitialAd.loadAd(mLoadCallback);
    }

    public GMInterstitialAd getInterstitialAd() {
        // Returns null until a load has started and again after destroy.
        return mInterstitialAd;
    }

    public void printLoadAdInfo() {
        Log.d(TAG, "unit " + mAdUnitId + " loaded an ad");
    }

    public void printLoadFailAdnInfo() {
        // This reads isReady now, so an ad that was already shown or destroyed, or no ad at all,
        // is logged as failed.
        Log.d(TAG, "unit " + mAdUnitId + " load " + (mInterstitialAd != null && mInterstitialAd.isReady() ? "succeeded" : "failed"));
    }

    public void printShowAdInfo() {
        Log.d(TAG, "unit " + mAdUnitId + " shows its ad");
    }

    public void destroy() {
        if (mInterstitialAd != null) {
            mInterstitialAd.destroy();
            // Nulling the field means a repeated destroy does nothing.
            mInterstitialAd = null;
        }
    }
}

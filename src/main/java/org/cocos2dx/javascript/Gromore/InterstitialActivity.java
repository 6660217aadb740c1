/*
 * Loads one interstitial ad through a manager object and shows it as soon as loading succeeds.
 * init builds the lifecycle listener, creates the manager with a load callback, then requests an
 * ad for the configured unit. The load callback calls show, which attaches the listener and
 * displays the ad on the shared activity. The static flags are shared between the callbacks and
 * show: mLoadSuccess marks a loaded, not yet shown ad, and mIsLoadedAndShow decides whether a
 * successful load triggers display.
 */
package org.cocos2dx.javascript.Gromore;

import android.util.Log;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.interstitial.GMInterstitialAdListener;
import com.bytedance.msdk.api.v2.ad.interstitial.GMInterstitialAdLoadCallback;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.Gromore.manager.AdInterstitialManager;

public class InterstitialActivity {
    /**
     * Built by initListener and attached to the ad only at display time, so it must exist before
     * show runs.
     */
    private static GMInterstitialAdListener interstitialListener;
    private static AdInterstitialManager mAdInterstitialManager;
    private static final String TAG = "插屏广告";
    private static boolean mLoadSuccess;
    private static boolean mIsLoadedAndShow;

    //广告初始化
    public static void init() {
        Log.d(TAG, "init");
        // The listener and loader are created before the load request, so the load callback finds
        // both in place.
        initListener();
        initAdLoader();
        // Reset before loading so a success left from an earlier round cannot let show display an
        // ad that has not loaded yet.
        mLoadSuccess = false;
        mIsLoadedAndShow = true;//加载完成后是否立即展示
        if(mAdInterstitialManager != null){
            mAdInterstitialManager.loadAdWithCallback(AppConfig.interstitial_unit_id);
        }
    }

    /**
     * 创建插屏广告加载类实例
     */
    public static void initAdLoader() {
        mAdInterstitialManager = new AdInterstitialManager(AppActivity._activity, new GMInterstitialAdLoadCallback() {
            @Override
            public void onInterstitialLoad() {
                Log.e(TAG, "load interaction ad success ! ");
                // Set before calling show, since show returns without displaying anything while
                // this flag is false.
                mLoadSuccess = true;
                if(mIsLoadedAndShow){
                    show();
                }
                if (mAdInterstitialManager != null) {
                    mAdInterstitialManager.printLoadAdInfo();
                }

            }

            @Override
            public void onInterstitialLoadFail(AdError adError) {
                mLoadSuccess = false;
                Log.e(TAG, "load interaction ad error : " + adError.code + ", " + adError.message);
                mAdInterstitialManager.printLoadFailAdnInfo();

            }

        });
    }

    //设置广告事件监听，以接收广告生命周期回调
    public static void initListener() {
        interstitialListener = new GMInterstitialAdListener() {

            @Override
            public void onAdLeftApplication() {
                Log.d(TAG, "onAdLeftApplication");
            }

            @Override
            public void onAdOpened() {
                Log.d(TAG, "onAdOpened");
            }

            @Override
            public void onInterstitialAdClick() {
                Log.d(TAG, "onInterstitialAdClick");
            }

            @Override
            public void onInterstitialClosed() {
                Log.d(TAG, "onInterstitialClosed");
            }

            @Override
            public void onInterstitialShow() {
                // Cleared once the ad is shown or fails to show, so it is not shown twice; only
                // init starts another load.
                mLoadSuccess = false;
                Log.d(TAG, "onInterstitialShow");
            }

            @Override
            public void onInterstitialShowFail(AdError adError) {
                mLoadSuccess = false;
                Log.d(TAG, "onInterstitialShowFail");
            }
        };
    }

    //广告展示前请使用isReady接口进行判断，确保可以成功展示
    private static void show() {
        // Three guards in sequence: a reported load success, a manager holding an ad object, and
        // the ad reporting ready; if any fails, nothing is shown and no retry is made.
        if (mLoadSuccess) {
            if (mAdInterstitialManager != null && mAdInterstitialManager.getInterstitialAd() != null) {
                if (mAdInterstitialManager.getInterstitialAd().isReady()) {
                    //展示广告
                    mAdInterstitialManager.getInterstitialAd().setAdInterstitialListener(interstitialListener);
                    mAdInterstitialManager.getInterstitialAd().showAd(AppActivity._activity);
                    mAdInterstitialManager.printShowAdInfo();
                }
            }
        }
    }

    /**
     * Releases the manager's ad, if a manager was created.
     */
    protected void Destroy() {
        if (mAdInterstitialManager != null) {
            mAdInterstitialManager.destroy();
        }
    }
}

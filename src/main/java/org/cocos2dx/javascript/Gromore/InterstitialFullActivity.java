/*
 * Loads a full-screen interstitial ad through a manager object and displays it once the ad's
 * material has been cached. init builds the listener, then the manager, then calls showAd, which
 * starts the load for the configured unit. The loader's cached callback calls showInterFullAd,
 * which attaches the listener and shows the ad on the shared activity. The static flags are shared
 * between these callbacks: mLoadSuccess marks a loaded, unshown ad, and mIsLoadedAndShow decides
 * whether caching triggers display.
 */
package org.cocos2dx.javascript.Gromore;

import android.util.Log;

import androidx.annotation.NonNull;

import com.bytedance.msdk.adapter.util.Logger;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdListener;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdLoadCallback;

import java.util.Map;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.Gromore.manager.AdInterstitialFullManager;

public class InterstitialFullActivity {
    private static final String TAG = "全屏插屏广告";
    private static AdInterstitialFullManager mAdInterstitialFullManager;
    private static boolean mLoadSuccess;//只有在返回loadsuccess回调以后，展示插屏全屏广告，才能播放出来
    /**
     * Set true by showAd and never cleared in this class, so every cached ad is shown
     * automatically.
     */
    private static boolean mIsLoadedAndShow;
    private static GMInterstitialFullAdListener mGMInterstitialFullAdListener;

    //广告初始化
    public static void init() {
        // Order matters: showAd calls the manager without a null check, so initAdLoader must run
        // before it, and the listener must exist before an ad can be shown.
        initListener();
        initAdLoader();
        showAd();
    }

    public static void initAdLoader() {
        //创建插全屏广告加载类实例
        mAdInterstitialFullManager = new AdInterstitialFullManager(AppActivity._activity, new GMInterstitialFullAdLoadCallback() {
            @Override
            public void onInterstitialFullAdLoad() {
                // A load alone displays nothing; display waits for onInterstitialFullCached below.
                // Load info and failed-network info are both printed here for logging.
                mLoadSuccess = true;
                mAdInterstitialFullManager.printLoadAdInfo();
                mAdInterstitialFullManager.printLoadFailAdnInfo();
            }

            @Override
            public void onInterstitialFullCached() {
                // Display starts here rather than on load, so the ad is shown only after its
                // material is cached.
                mLoadSuccess = true;
                if (mIsLoadedAndShow) {
                    showInterFullAd();
                }

            }

            @Override
            public void onInterstitialFullLoadFail(@NonNull AdError adError) {
                // No retry is made on failure; another call to showAd starts a new load.
                mLoadSuccess = false;
                Log.e(TAG, "load interaction ad error : " + adError.code + ", " + adError.message);
                mAdInterstitialFullManager.printLoadFailAdnInfo();
            }
        });
    }

    //设置广告事件监听，以接收广告生命周期回调
    public static void initListener() {
        mGMInterstitialFullAdListener = new GMInterstitialFullAdListener() {
            @Override
            public void onAdLeftApplication() {
                Log.d(TAG, "onAdLeftApplication");
            }

            @Override
            public void onAdOpened() {
                Log.d(TAG, "onAdOpened");
            }


            //插屏广告全屏视频点击回调
            @Override
            public void onInterstitialFullClick() {
                Log.d(TAG, "onInterstitialFullClick");
            }

            //插屏广告全屏视频关闭回调
            @Override
            public void onInterstitialFullClosed() {
                Log.d(TAG, "onInterstitialFullClosed");
            }

            //插屏广告全屏视频展示回调
            @Override
            public void onInterstitialFullShow() {
                Log.d(TAG, "onInterstitialFullShow");
            }

            //插屏广告全屏视频展示失败回调
            @Override
            public void onInterstitialFullShowFail(@NonNull AdError adError) {
                Log.d(TAG, "onInterstitialFullShowFail");
            }

            //插屏广告全屏视频奖励验证回调
            @Override
            public void onRewardVerify(@NonNull RewardItem rewardItem) {
                // Custom data may be absent; when present, its "adnName" entry selects extra
                // logging, and only the "gdt" case logs the transaction id.
                Map<String, Object> customMap = rewardItem.getCustomData();
                if (customMap != null) {
                    String adnName = (String)customMap.get("adnName");
                    switch (adnName) {
                        case "gdt":
                            Logger.d(TAG, "rewardItem gdt: " + customMap.get("transId"));
                            break;
                        default:
                            break;
                    }
                }
                Log.d(TAG, "onRewardVerify");
            }

            //插屏广告全屏视频跳过回调
            @Override
            public void onSkippedVideo() {
                Log.d(TAG, "onSkippedVideo");
            }

            //插屏广告全屏视频素材播放完成回调
            @Override
            public void onVideoComplete() {
                Log.d(TAG, "onVideoComplete");
            }

            //插屏广告全屏视频错误回调
            @Override
            public void onVideoError() {
                Log.d(TAG, "onVideoError");
            }

        };


    }

    public static void showAd() {
        // Flags are reset before the request so a stale success from an earlier ad cannot lead to
        // a display before the new one loads.
        mLoadSuccess = false;
        mIsLoadedAndShow = true;
        mAdInterstitialFullManager.loadAdWithCallback(AppConfig.interstitial_full_unit_id);
    }

    //广告展示前请使用isReady接口进行判断，确保可以成功展示
    private static void showInterFullAd() {
        // Shows only if a load was reported, the manager holds an ad object and that ad reports
        // ready; otherwise the call returns silently.
        if (mLoadSuccess) {
            if (mAdInterstitialFullManager != null && mAdInterstitialFullManager.getGMInterstitialFullAd() != null) {
                if (mAdInterstitialFullManager.getGMInterstitialFullAd().isReady()) {

                    //展示广告
                    mAdInterstitialFullManager.getGMInterstitialFullAd().setAdInterstitialFullListener(mGMInterstitialFullAdListener);
                    mAdInterstitialFullManager.getGMInterstitialFullAd().showAd(AppActivity._activity);
                    mAdInterstitialFullManager.printSHowAdInfo();
                    // Cleared after showing so the same ad cannot be displayed again until a new
                    // load succeeds.
                    mLoadSuccess = false;
                }
            }
        }
    }

    /**
     * Releases the manager's ad, if a manager was created.
     */
    protected void Destroy() {
        if (mAdInterstitialFullManager != null) {
            mAdInterstitialFullManager.destroy();
        }
    }
}

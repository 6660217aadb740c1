package org.cocos2dx.javascript;

import android.content.Intent;

import b.f.b.a.g.c_2;

import com.lanralix.yqhy.wxapi.WXEntryActivity;

import org.cocos2dx.javascript.Gromore.AppConfig;
import org.cocos2dx.javascript.Gromore.InterstitialActivity;
import org.cocos2dx.javascript.Gromore.InterstitialFullActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import standin.StandInServer;

/**
 * The start, not a test: Robolectric hosts the app, and this class does what WeChat and the game's
 * scripts would, against the stand-in servers. The log, with each cc.MGSdk script, goes to stdout.
 * Run: mvn -q test -Dtest=GameHost
 */
@RunWith(RobolectricTestRunner.class)
public class GameHost {
    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        StandInServer server = new StandInServer();
        AppConfig.game_server_url = server.url();
        AppConfig.wechat_api_url = server.url();
        Robolectric.buildActivity(AppActivity.class).setup();
        InterstitialActivity.init();
        InterstitialFullActivity.init();
        Intent signIn = new Intent().putExtra(c_2.EXTRA_ERR_CODE, 0).putExtra(c_2.EXTRA_CODE, "host-code");
        Robolectric.buildActivity(WXEntryActivity.class, signIn).create();
        WXEntryActivity.fetchGameConfig();
        WXEntryActivity.uploadEcpmRecord(WXEntryActivity.userId, "30000", "30000", "interstitial");
        WXEntryActivity.withdrawMoney(10, 1);
        WXEntryActivity.queryWithdrawalRecords();
        server.stop();
    }
}

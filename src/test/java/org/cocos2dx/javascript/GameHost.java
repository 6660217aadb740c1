package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import com.lanralix.yqhy.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.cocos2dx.javascript.Gromore.AppConfig;
import org.cocos2dx.javascript.Gromore.InterstitialActivity;
import org.cocos2dx.javascript.Gromore.InterstitialFullActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import standin.StandInServer;

/**
 * The start, not a test: Robolectric hosts the app, and this class does what WeChat and the game's
 * scripts would, against the stand-in servers. The log, with each cc.MGSdk script, goes to stdout.
 * Run: mvn -q test -Dtest=GameHost
 */
@RunWith(RobolectricTestRunner.class)
public class GameHost {
    // Opens WXEntryActivity with the intent that WeChat would send it, carrying the given message
    public static WXEntryActivity openFromWeChat(Bundle message) {
        Application app = RuntimeEnvironment.getApplication();
        // WeChat's own messages carry this token, and the SDK looks for it when it handles the
        // intent.
        message.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp";
        args.bundle = message;
        // Robolectric only records the started activity, so it is read back and built by hand.
        MMessageActV2.send(app, args);
        // Only create() runs, so onCreate alone handles the message and the activity is never
        // resumed.
        return Robolectric.buildActivity(WXEntryActivity.class, shadowOf(app).getNextStartedActivity()).create().get();
    }

    /**
     * The server turns the code into openid "o_" + code, so equal codes mean the same user.
     */
    public static WXEntryActivity signIn(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        Bundle message = new Bundle();
        // The reply travels as Bundle extras, the way WeChat sends it.
        resp.toBundle(message);
        return openFromWeChat(message);
    }

    @Test
    public void run() throws Exception {
        // This must come first, so every log line, each script included, reaches stdout.
        ShadowLog.stream = System.out;
        StandInServer server = new StandInServer();
        AppConfig.game_server_url = server.url();
        AppConfig.wechat_api_url = server.url();
        // The servers are set before the activity starts, and the activity starts before any
        // sign-in.
        Robolectric.buildActivity(AppActivity.class).setup();
        InterstitialActivity.init();
        InterstitialFullActivity.init();
        signIn(BaseResp.ErrCode.ERR_OK, "host-code");
        WXEntryActivity.fetchGameConfig();
        // The server credits 30000 / 1000 * 0.5 = 15, so the withdrawal of 10 below succeeds and
        // leaves 5.
        WXEntryActivity.uploadEcpmRecord(WXEntryActivity.userId, "30000", "30000", "interstitial");
        WXEntryActivity.withdrawMoney(10, 1);
        WXEntryActivity.queryWithdrawalRecords();
        server.stop();
    }
}

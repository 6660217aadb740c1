package com.lanralix.yqhy.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.LaunchFromWX;

import java.util.List;
import java.util.stream.Collectors;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.GameHost;
import org.cocos2dx.javascript.Gromore.AppConfig;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    private StandInServer server;

    @Before
    public void launch() throws Exception {
        server = new StandInServer();
        // These AppConfig fields are static, so every test must set them before signing in; the
        // next @Before overwrites them with its own server's port.
        AppConfig.game_server_url = server.url();
        AppConfig.wechat_api_url = server.url();
        // AppActivity is created first because its onCreate fills WXEntryActivity.wxApi, through
        // which the sign-ins below deliver WeChat's results.
        Robolectric.buildActivity(AppActivity.class).setup();
    }

    @After
    public void stop() {
        server.stop();
    }

    private static WXEntryActivity signIn(int errCode) {
        return GameHost.signIn(errCode, "c1");
    }

    // Signs in a new user, who then earns 15 from one ad
    private static void signInWithMoney() {
        signIn(BaseResp.ErrCode.ERR_OK);
        WXEntryActivity.uploadEcpmRecord(WXEntryActivity.userId, "30000", "30000", "ad");
        // Clearing the log leaves the caller's assertions only the scripts that come after this
        // setup.
        ShadowLog.clear();
    }

    private static List<String> scripts() {
        return ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    @Test
    public void newUserIsRegisteredThenSaved() {
        assertTrue(signIn(BaseResp.ErrCode.ERR_OK).isFinishing());
        assertEquals(List.of("cc.MGSdk.SaveWXUserData(\"1\",\"0\",\"0\",\"0.5\")",
                "cc.MGSdk.SaveWXUserInfo(\"" + server.url() + "/head/o_c1\",\"player o_c1\",\"o_c1\")"), scripts());
    }

    @Test
    public void knownUserGetsItsMoneyFromTheServer() {
        signInWithMoney();
        // The second sign-in with code c1 finds the user created by signInWithMoney, so the saved
        // money is 15, not 0.
        signIn(BaseResp.ErrCode.ERR_OK);
        assertEquals(List.of("cc.MGSdk.SaveWXUserData(\"1\",\"15\",\"0\",\"0.5\")",
                "cc.MGSdk.SaveWXUserInfo(\"" + server.url() + "/head/o_c1\",\"player o_c1\",\"o_c1\")"), scripts());
    }

    @Test
    public void cancelledOrDeniedSignInToastsAndFinishes() {
        assertTrue(signIn(BaseResp.ErrCode.ERR_USER_CANCEL).isFinishing());
        assertEquals("取消登录", ShadowToast.getTextOfLatestToast());
        assertTrue(signIn(BaseResp.ErrCode.ERR_AUTH_DENIED).isFinishing());
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        // A LaunchFromWX request rather than an auth response; only a toast is expected, and none
        // of the three cases sends a script.
        Bundle request = new Bundle();
        new LaunchFromWX.Req().toBundle(request);
        GameHost.openFromWeChat(request);
        assertEquals("回调了", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(), scripts());
    }

    @Test
    public void gameConfigReachesTheGame() {
        WXEntryActivity.fetchGameConfig();
        assertEquals(List.of("cc.MGSdk.SaveGameConfig(50,1,\"service_wx\",\"" + server.url() + "/qq\",\"1.0.0\",\"" + server.url() + "/game.apk\")"), scripts());
    }

    @Test
    public void revenueRecordRaisesMoneyOfKnownUsersOnly() {
        signIn(BaseResp.ErrCode.ERR_OK);
        // A description this long takes more than one RSA block
        WXEntryActivity.uploadEcpmRecord(WXEntryActivity.userId, "30000", "30000", "ad ".repeat(200));
        WXEntryActivity.uploadEcpmRecord("999", "30000", "30000", "ad");
        assertEquals(List.of("cc.MGSdk.UpdatePlayerMoney(15)", "cc.MGSdk.ShowGameTips(\"服务器返回未知code101\")"),
                scripts().subList(2, 4));
    }

    @Test
    public void withdrawalSpendsMoneyAndIsRefusedWhenShort() {
        signInWithMoney();
        WXEntryActivity.withdrawMoney(10, 1);
        WXEntryActivity.withdrawMoney(10, 1);
        // With 15 in hand, the first withdrawal of 10 leaves 5 and two of the three withdrawals.
        // The second asks for 10 of 5 and is refused with code 102, so no second money update is
        // expected.
        assertEquals(List.of("cc.MGSdk.UpdatePlayerMoney(5)", "cc.MGSdk.ShowGameTips(\"提现成功！剩余可提现次数：2\")",
                "cc.MGSdk.ShowGameTips(\"提现失败：102\")"), scripts());
    }

    @Test
    public void withdrawalRecordsAreShownToKnownUsers() {
        signInWithMoney();
        WXEntryActivity.withdrawMoney(10, 2);
        ShadowLog.clear();
        WXEntryActivity.queryWithdrawalRecords();
        WXEntryActivity.userId = "999";
        WXEntryActivity.queryWithdrawalRecords();
        // The records are JSON placed inside a quoted script argument, so their quotes appear
        // escaped.
        assertTrue(scripts().get(0).startsWith("cc.MGSdk.ShowRecordPanel(\"[{\\\"withdrawalMoney\\\":10,\\\"channel\\\":2,"));
        assertEquals("cc.MGSdk.ShowGameTips(\"提现失败：101unknown user\")", scripts().get(1));
    }
}

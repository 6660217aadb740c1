/*
 * Completes a WeChat login and relays a game backend's results into the Cocos2d-x JavaScript
 * layer. WeChat's reply reaches onResp, which chains three WeChat API calls: token exchange, token
 * check and user info. It stores their results in static fields and then calls fetchUser, which
 * either registers the openId with the game server or loads the existing account. The other
 * backend calls each build a JSON body with a millisecond timestamp, RSA-encrypt it and post it as
 * Base64 text; fetchGameConfig is a plain GET. Server results are handed to the game by building a
 * cc.MGSdk call string and evaluating it on the GL thread.
 */
package com.lanralix.yqhy.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Date;

import okhttp3.Call;
import okhttp3.MediaType;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.Gromore.AppConfig;
import org.cocos2dx.javascript.RSAUtils;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private final String className = getClass().getSimpleName();
    /**
     * Shared WeChat API handle that onCreate uses to dispatch the launching intent. It is not
     * assigned in this class; if it is null, the failure in onCreate is caught and neither onReq
     * nor onResp runs.
     */
    public static IWXAPI wxApi;
    /**
     * The one-time code from the SendAuth response. It is set in onResp and used only to build the
     * token-exchange URL.
     */
    public static String authCode;
    /**
     * accessToken and openId come from the token-exchange response and feed the check and userinfo
     * URLs. openId is also sent to the game server as wxId.
     */
    public static String accessToken;
    public static String openId;
    /**
     * nickName and headImgUrl are filled from the userinfo response before fetchUser runs. The
     * fetchUser callbacks read them back from these fields.
     */
    public static String nickName;
    public static String headImgUrl;
    /**
     * Server-assigned id, set when registerAdUser or fetchUser succeeds. withdrawMoney and
     * queryWithdrawalRecords put it into their bodies, so they depend on a prior login.
     */
    public static String userId;

    // Escapes a value for use inside a double-quoted JavaScript string literal.
    private static String escapeJs(String value) {
        // A null input comes back as null, which string concatenation in the callers turns into
        // the text null inside quotes.
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first so the backslashes added for quotes and line breaks are
        // not doubled again; for example a"b becomes a\"b.
        return value.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * Posts an ecpm record for the given user together with the device IP and ID. On a 200 reply
     * it pushes the returned userMoney into the game.
     */
    public static void uploadEcpmRecord(String userId, String ecpmTotal, String ecpmAd, String ecpmDesc) {
        JSONObject jsonObject = new JSONObject();
        String userIp = "";
        String userDeviceId = "";
        // The IP and device ID lookups are guarded, so a failure leaves them as empty strings and
        // the upload still goes ahead.
        try {
            userIp = AppActivity._activity.GetIp();
            userDeviceId = AppActivity._activity.GetDeviceId();
        }catch (Exception e) {
            e.printStackTrace();
        }

        try {
            jsonObject.put("userId", userId);
            jsonObject.put("ecpmTotal", ecpmTotal);
            jsonObject.put("ecpmAd", ecpmAd);
            jsonObject.put("ecpmDesc", ecpmDesc);
            jsonObject.put("userIp", userIp);
            jsonObject.put("userDeviceId", userDeviceId);
            // Epoch milliseconds from Date.getTime, sent as a JSON number.
            jsonObject.put("timestamp", new Date().getTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // The payload is RSA-encrypted and sent as a Base64 string body
            byte[] encryptedData = RSAUtils.publicEncrypt(jsonObject.toString().getBytes());
            // The request runs asynchronously, so this method returns before any reply. The outer
            // catch covers only encryption and request building.
            OkHttpUtils.postString().url(AppConfig.game_server_url + "/api/record/addEcpmRecord").content(Base64.encodeToString(encryptedData, Base64.DEFAULT)).mediaType(MediaType.parse("application/json; charset=utf-8")).build().execute(new StringCallback() {
                public void onError(Call call, Exception e) {
                    e.printStackTrace();
                }
                public void onResponse(String ecpmRes) {
                    try {
                        JSONObject jsonObj = new JSONObject(ecpmRes);
                        // A missing or non-numeric code makes getInt throw; the catch below only
                        // prints it, so the game gets no tip.
                        Integer code = jsonObj.getInt("code");
                        if (code == 200) {
                            // data is read as a string and parsed again into an object before
                            // userMoney is taken from it.
                            JSONObject dataObj = new JSONObject(jsonObj.getString("data"));
                            updatePlayerMoney(dataObj.getInt("userMoney"));
                        } else {
                            showGameTips("服务器返回未知code" + code);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            });
        } catch (Exception ex){
            ex.printStackTrace();
        }
    }
    /**
     * Fetches the game configuration with an unencrypted GET and forwards six fields to
     * saveGameConfig on a 200 reply.
     */
    public static void fetchGameConfig() {
        try {
            OkHttpUtils.get().url(AppConfig.game_server_url + "/api/config/getGameConfig").build().execute(new StringCallback() {
                public void onError(Call call, Exception e) {
                    e.printStackTrace();
                    showGameTips("获取游戏配置失败：" + e.getMessage());
                }

                public void onResponse(String configRes) {
                    try {
                        JSONObject res = new JSONObject(configRes);
                        Integer code = res.getInt("code");
                        if (code == 200) {
                            JSONObject dataRes = new JSONObject(res.getString("data"));
                            // All six keys are required; if any is missing, getInt or getString
                            // throws, nothing is saved and the error is only printed.
                            saveGameConfig(dataRes.getInt("gameUserDividends"), dataRes.getInt("gameType"), dataRes.getString("gameCustomerWechat"), dataRes.getString("gameQqUrl"), dataRes.getString("gameVersion"), dataRes.getString("gameApkUrl"));
                        } else {
                            showGameTips("服务器返回未知code" + code);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Posts the stored userId with a timestamp and, on a 200 reply, hands the raw data text to
     * showRecordPanel.
     */
    public static void queryWithdrawalRecords() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", userId);
            jsonObject.put("timestamp", new Date().getTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            byte[] encryptedData = RSAUtils.publicEncrypt(jsonObject.toString().getBytes());
            Log.d("sendMoney", Base64.encodeToString(encryptedData, Base64.DEFAULT));
            OkHttpUtils.postString().url(AppConfig.game_server_url + "/api/user/userWithdrawalRecord").content(Base64.encodeToString(encryptedData, Base64.DEFAULT)).mediaType(MediaType.parse("application/json; charset=utf-8")).build().execute(new StringCallback() {
                public void onError(Call call, Exception e) {
                    e.printStackTrace();
                    showGameTips("查询提现记录失败：" + e.getMessage());
                }

                public void onResponse(String wdrRes) {
                    try {
                        JSONObject res = new JSONObject(wdrRes);
                        Integer code = res.getInt("code");
                        if (code == 200) {
                            // data is passed on as text without parsing; showRecordPanel escapes
                            // it for the script.
                            showRecordPanel(res.getString("data"));
                        } else {
                            // The reply's message is read here too; if it is absent, getString
                            // throws and the catch below shows the no-records tip instead.
                            showGameTips("提现失败：" + code +  res.getString("message"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any exception in handling the reply, including a missing key, ends in
                        // this tip.
                        showGameTips("暂无提现记录~");
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }
    /**
     * Registers a new user under the given openId with device details. The server's userId is
     * stored and default account data is sent to the game.
     */
    public static void registerAdUser(String nickName, String openId) {
        // These three lookups are not guarded, so an exception from any of them leaves the method
        // before a request is built.
        String deviceInfo = AppActivity._activity.GetDeviceId();
        String androidVersion = AppActivity._activity.GetDeviceModel();
        String userIp = AppActivity._activity.GetIp();
        JSONObject jsonObject = new JSONObject();
        // Null text fields become empty strings before going into the body; openId is put as
        // given.
        if (nickName == null) {
            nickName = "";
        }
        // Defaults the shared userId to an empty string until a successful reply below replaces
        // it.
        if (userId == null) {
            userId = "";
        }
        if (userIp == null) {
            userIp = "";
        }
        if (deviceInfo == null) {
            deviceInfo = "";
        }
        if (androidVersion == null) {
            androidVersion = "";
        }
        try {
            jsonObject.put("userName", nickName);
            jsonObject.put("wxId", openId);
            jsonObject.put("userIp", userIp);
            jsonObject.put("userDeviceId", deviceInfo);
            jsonObject.put("userDeviceInfo", androidVersion);
            jsonObject.put("timestamp", new Date().getTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            byte[] encryptedData = RSAUtils.publicEncrypt(jsonObject.toString().getBytes());
            OkHttpUtils.postString().url(AppConfig.game_server_url + "/api/user/adUser").content(Base64.encodeToString(encryptedData, Base64.DEFAULT)).mediaType(MediaType.parse("application/json; charset=utf-8")).build().execute(new StringCallback() {
                public void onError(Call call, Exception e) {
                    e.printStackTrace();
                    showGameTips("登录失败：" + e.getMessage());
                }

                public void onResponse(String registerRes) {
                    try {
                        JSONObject jsonObj = new JSONObject(registerRes);
                        int code = jsonObj.getInt("code");
                        // Only a 200 reply is handled; any other code ends the callback silently.
                        if (code == 200) {
                            JSONObject dataObj = new JSONObject(jsonObj.getString("data"));
                            userId = dataObj.getString("userId");
                            // A new account starts in the game with money "0", type "0" and
                            // proportion "0.5".
                            saveWxUserData(userId, "0", "0", "0.5");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showGameTips("登录失败：" + e.getMessage());
                    }
                }

            });
        } catch (Exception ex){
            ex.printStackTrace();
        }
    }
    /**
     * The two integers are inlined as JavaScript numbers and the four strings are escaped and
     * quoted. For example, dividends 3 and type 1 give
     * cc.MGSdk.SaveGameConfig(3,1,"…","…","…","…").
     */
    public static void saveGameConfig(final Integer gameUserDividends, final Integer gameType, final String gameCustomerWechat, final String gameQqUrl, final String gameVersion, final String gameApkUrl) {
        final String scriptContent = "cc.MGSdk.SaveGameConfig(" + gameUserDividends + "," + gameType + "," + '"' + escapeJs(gameCustomerWechat) + '"' + "," + '"' + escapeJs(gameQqUrl) + '"' + "," + '"' + escapeJs(gameVersion) + '"' + "," + '"' + escapeJs(gameApkUrl) + '"' + ")";
        // The script is queued to the Cocos2d-x GL thread instead of being evaluated on the
        // calling thread, which here is a network callback.
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(scriptContent);
            }
        });
    }
    /**
     * Sends all four values as quoted strings, money included, so the game receives text rather
     * than numbers.
     */
    public static void saveWxUserData(final String userId, final String userMoney, final String userType, final String userProportion) {
        final String scriptContent = "cc.MGSdk.SaveWXUserData(" + '"' + escapeJs(userId) + '"' + "," + '"' + escapeJs(userMoney) + '"' + "," + '"' + escapeJs(userType) + '"' + "," + '"' + escapeJs(userProportion) + '"' + ")";
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(scriptContent);
            }
        });
    }
    /**
     * The third argument is quoted as given; fetchUser passes the openId in this position.
     */
    public static void saveWxUserInfo(final String headImgUrl, final String nickName, final String userId) {
        final String scriptContent = "cc.MGSdk.SaveWXUserInfo(" + '"' + escapeJs(headImgUrl) + '"' + "," + '"' + escapeJs(nickName) + '"' + "," + '"' + escapeJs(userId) + '"' + ")";
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(scriptContent);
            }
        });
    }
    /**
     * Shows a text message in the game; the text goes through escapeJs so quotes and line breaks
     * cannot end the literal early.
     */
    public static void showGameTips(final String tips) {
        final String scriptContent = "cc.MGSdk.ShowGameTips(" + '"' + escapeJs(tips) + '"' + ")";
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(scriptContent);
            }
        });
    }
    /**
     * Embeds JSON text as a JavaScript string literal for the game to parse; for example {"a":1}
     * becomes "{\"a\":1}".
     */
    public static void showRecordPanel(String json) {
        // Escapes only backslashes and then double quotes, in that order, so the added backslashes
        // are not doubled.
        String newJson = json.replace("\\", "\\\\").replace("\"", "\\\"");
        final String scriptContent = "cc.MGSdk.ShowRecordPanel(" + '"' + newJson + '"' + ")";
        Log.d("content", scriptContent);
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(scriptContent);
            }
        });
    }
    /**
     * Requests a withdrawal of the given amount through the given channel. Both are sent as JSON
     * numbers alongside the stored userId.
     */
    public static void withdrawMoney(Integer withdrawalMoney, Integer channel) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", userId);
            jsonObject.put("withdrawalMoney", withdrawalMoney);
            jsonObject.put("channel", channel);
            jsonObject.put("timestamp", new Date().getTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            byte[] encryptedData = RSAUtils.publicEncrypt(jsonObject.toString().getBytes());
            Log.d("sendMoney", Base64.encodeToString(encryptedData, Base64.DEFAULT));
            OkHttpUtils.postString().url(AppConfig.game_server_url + "/api/user/userWithdrawal").content(Base64.encodeToString(encryptedData, Base64.DEFAULT)).mediaType(MediaType.parse("application/json; charset=utf-8")).build().execute(new StringCallback() {
                public void onError(Call call, Exception e) {
                    e.printStackTrace();
                    showGameTips("提现失败：" + e.getMessage());
                }

                public void onResponse(String withdrawRes) {
                    try {
                        JSONObject res = new JSONObject(withdrawRes);
                        Integer code = res.getInt("code");
                        if (code == 200) {
                            JSONObject dataRes= new JSONObject(res.getString("data"));
                            Integer userMoney = dataRes.getInt("userMoney");
                            // The new balance reaches the game before the tip showing the
                            // remaining withdrawal count from adTotalReady.
                            updatePlayerMoney(userMoney);
                            showGameTips("提现成功！剩余可提现次数：" + dataRes.getInt("adTotalReady"));
                        } else {
                            // A non-200 reply shows only the numeric code; any message in the
                            // reply is not read.
                            showGameTips("提现失败：" + code);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Asks the game server whether this openId has an account. Code 101 leads to registration and
     * 200 loads the existing account data.
     */
    public static void fetchUser(String openId) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Unlike the other requests, wxId and timestamp are both sent as strings; a null
            // openId becomes the text null.
            jsonObject.put("wxId", String.valueOf(openId));
            jsonObject.put("timestamp", String.valueOf(new Date().getTime()));
            byte[] encryptedData = RSAUtils.publicEncrypt(jsonObject.toString().getBytes());
            Log.d("APP", Base64.encodeToString(encryptedData, Base64.DEFAULT));
            OkHttpUtils.postString().url(AppConfig.game_server_url + "/api/user/getUser").content(Base64.encodeToString(encryptedData, Base64.DEFAULT)).mediaType(MediaType.parse("application/json; charset=utf-8")).build().execute(new StringCallback() {
                public void onError(Call call, Exception e) {
                    showGameTips("登录失败：" + e.getMessage());
                    e.printStackTrace();
                }

                public void onResponse(String loginRes) {
                    try {
                        JSONObject res = new JSONObject(loginRes);
                        int code = res.getInt("code");
                        // 101: the user is not registered yet
                        if (code == 101) {
                            // Registration runs asynchronously, so the SaveWXUserInfo call below
                            // reaches the game before the new userId is known.
                            WXEntryActivity.registerAdUser(WXEntryActivity.nickName, WXEntryActivity.openId);
                            WXEntryActivity.saveWxUserInfo(WXEntryActivity.headImgUrl, WXEntryActivity.nickName, WXEntryActivity.openId);
                        } else if (code == 200) {
                            JSONObject dataRes = new JSONObject(res.getString("data"));
                            WXEntryActivity.userId = dataRes.getString("userId");
                            String userProportion = dataRes.getString("userProportion");
                            // The existing account's id, money, type and proportion are sent to
                            // the game as text.
                            WXEntryActivity.saveWxUserData(WXEntryActivity.userId, dataRes.getString("userMoney"), dataRes.getString("userType"), userProportion);
                            WXEntryActivity.saveWxUserInfo(WXEntryActivity.headImgUrl, WXEntryActivity.nickName, WXEntryActivity.openId);
                        } else {
                            showGameTips("未知code" + code);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showGameTips("登录失败：" + e.getMessage());
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * The amount is inlined as a JavaScript number; a null Integer becomes the literal null in the
     * script.
     */
    public static void updatePlayerMoney(Integer money) {
        final String scriptContent = "cc.MGSdk.UpdatePlayerMoney(" + money + ")";
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(scriptContent);
            }
        });
    }

    /**
     * Requests coming from WeChat are only acknowledged with a toast.
     */
    public void onReq(BaseReq baseReq) {
        Toast.makeText(this, "回调了", Toast.LENGTH_SHORT).show();
    }
    // Handles the WeChat login result: exchanges the code for a token, checks it, then loads the user profile
    public void onResp(BaseResp baseResp) {
        // Only denial, cancellation and success are handled; any other errCode falls straight
        // through to finish.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                Toast.makeText(this, "登录失败", Toast.LENGTH_SHORT).show();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Toast.makeText(this, "取消登录", Toast.LENGTH_SHORT).show();
                break;
            case BaseResp.ErrCode.ERR_OK:
                // The cast assumes a SendAuth response; any other response type would throw here.
                authCode = ((SendAuth.Resp) baseResp).code;
                Toast.makeText(this, "授权成功", Toast.LENGTH_SHORT).show();
                // Builds the OAuth token-exchange request from authCode; its reply supplies
                // access_token and openid.
                String reqUrl = AppConfig.wechat_api_url + "/sns/oauth2/access_token?appid=YOUR_WECHAT_APP_ID&secret=YOUR_WECHAT_APP_SECRET&code=" + authCode + "&grant_type=authorization_code";
                // Each step starts the next request inside its success callback, so token
                // exchange, token check, userinfo and fetchUser run strictly in that order.
                OkHttpUtils.get().url(reqUrl).build().execute(new StringCallback() {
                    public void onError(Call call, Exception e) { showGameTips("登录失败：" + e.getMessage()); }
                    public void onResponse(String loginRes) {
                        try {
                            JSONObject jsonObject = new JSONObject(loginRes);
                            WXEntryActivity.accessToken = jsonObject.getString("access_token");
                            WXEntryActivity.openId = jsonObject.getString("openid");
                            String authUrl = AppConfig.wechat_api_url + "/sns/auth?access_token=" + WXEntryActivity.accessToken + "&openid=" + WXEntryActivity.openId;
                            OkHttpUtils.get().url(authUrl).build().execute(new StringCallback() {
                                public void onError(Call call, Exception e) { showGameTips("登录失败：" + e.getMessage()); }
                                public void onResponse(String authRes) {
                                    try {
                                        JSONObject authObj = new JSONObject(authRes);
                                        // Only an errcode of 0 continues the chain; any other
                                        // value ends it without a tip.
                                        if (authObj.getInt("errcode") == 0) {
                                            String infoUrl = AppConfig.wechat_api_url + "/sns/userinfo?access_token=" + WXEntryActivity.accessToken + "&openid=" + WXEntryActivity.openId + "&lang=zh_CN";
                                            OkHttpUtils.get().url(infoUrl).build().execute(new StringCallback() {
                                                public void onError(Call call, Exception e) { showGameTips("登录失败：" + e.getMessage()); }
                                                public void onResponse(String infoRes) {
                                                    try {
                                                        JSONObject infoObj = new JSONObject(infoRes);
                                                        WXEntryActivity.nickName = infoObj.getString("nickname");
                                                        WXEntryActivity.headImgUrl = infoObj.getString("headimgurl");
                                                        // fetchUser's callback reads nickName and headImgUrl
                                                        // from the static fields, so both must be set before
                                                        // this call.
                                                        WXEntryActivity.fetchUser(WXEntryActivity.openId);
                                                    } catch (JSONException e) {
                                                        showGameTips("登录失败：" + e.getMessage());
                                                    }
                                                }
                                            });
                                        }
                                    } catch (JSONException e) {
                                        showGameTips("登录失败：" + e.getMessage());
                                    }
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showGameTips("登录失败：" + e.getMessage());
                        }
                    }
                });
                break;
        }
        // The activity closes right after dispatch while the request chain continues. The
        // callbacks touch only static state and the GL thread, never this activity.
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("tt", "wxEntryActivity onCreate");
        try {
            // Passes the launching intent to the WeChat handle, which calls back onReq or onResp
            // on this activity.
            wxApi.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

package org.cocos2dx.javascript.Gromore;

/**
 * These are mutable statics that tests reassign, so a test must restore any value it changes.
 */
public class AppConfig {
    //广告位id
    public static String interstitial_unit_id = "947793385";
    public static String interstitial_full_unit_id = "947793386";

    // Settings: where the game server and the WeChat API are. A run may point them elsewhere.
    public static String game_server_url = "http://203.0.113.10:8080";
    public static String wechat_api_url = "https://api.weixin.qq.com";
}

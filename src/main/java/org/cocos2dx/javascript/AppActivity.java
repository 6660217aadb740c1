/*
 * The game's main activity. When it is created it stores itself in the static _activity and puts a
 * WeChat API object for this context into WXEntryActivity.wxApi. It also has three getters: the
 * device's IPv4 address, its Android ID, and its model with the Android release.
 */
package org.cocos2dx.javascript;

import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.lanralix.yqhy.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {
    public static AppActivity _activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // _activity is set only after super.onCreate, so it is null until the first onCreate runs;
        // a later onCreate replaces it with the newest instance.
        _activity = this;
        // WXEntryActivity hands WeChat's results to this API object
        WXEntryActivity.wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
    }

    // The device's first IPv4 address that is not a loopback one, or "" when it has none
    public String GetIp() {
        try {
            // Interfaces and their addresses are checked in the order the system lists them, so
            // with several networks up that order decides which address wins.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while listing ends the scan and falls through to the empty string.
            e.printStackTrace();
        }
        return "";
    }

    public String GetDeviceId() {
        // ANDROID_ID comes from Settings.Secure; on Android 8 and later it differs per app signing
        // key and per user.
        return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String GetDeviceModel() {
        // Example: model "Pixel 7" with release "14" gives "Pixel 7 Android 14".
        return Build.MODEL + " Android " + Build.VERSION.RELEASE;
    }
}

// Stand-in for the Cocos2d-x engine (not shipped here): only what this project calls.
// There are no game scripts here: a script sent to them is logged under TAG.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "Cocos2dxJavascriptJavaBridge";

    public static void evalString(String script) {
        Log.d(TAG, script);
    }
}

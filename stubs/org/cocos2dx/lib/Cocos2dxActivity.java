// Stand-in for the Cocos2d-x engine (not shipped here): only what this project calls.
// The engine's activity; here a plain Activity with no GL view.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
}

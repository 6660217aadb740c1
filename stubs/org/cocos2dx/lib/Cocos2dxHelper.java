// Stand-in for the Cocos2d-x engine (not shipped here): only what this project calls.
// There is no GL thread here: a task runs at once.
package org.cocos2dx.lib;

public class Cocos2dxHelper {
    public static void runOnGLThread(Runnable task) {
        task.run();
    }
}

/*
 * Robolectric tests for the init methods of InterstitialActivity and InterstitialFullActivity, run
 * against the ad SDK stubs, whose loads answer at once. They check the messages those classes log
 * under their tags. One test empties the unit ids to force a load failure.
 */
package org.cocos2dx.javascript.Gromore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {
    @Before
    public void launch() {
        // Every test starts from a created AppActivity before any ad init runs.
        Robolectric.buildActivity(AppActivity.class).setup();
    }

    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    @Test
    public void interstitialIsShownOnceLoaded() {
        InterstitialActivity.init();
        // A stub load with a non-empty unit id succeeds at once, so the show is expected to be
        // logged before init returns.
        assertTrue(logs("插屏广告").contains("onInterstitialShow"));
    }

    @Test
    public void fullScreenInterstitialIsShownOnceCached() {
        InterstitialFullActivity.init();
        // The full-screen stub reports load and cached in the same call, so the show is expected
        // within init as well.
        assertTrue(logs("全屏插屏广告").contains("onInterstitialFullShow"));
    }

    @Test
    public void adsWithoutUnitIdFailToLoadAndShowNothing() {
        String unitId = AppConfig.interstitial_unit_id;
        String fullUnitId = AppConfig.interstitial_full_unit_id;
        // An empty unit id makes both stubs fail with 40001. The ids are restored in finally
        // because AppConfig fields are static and other tests read them.
        AppConfig.interstitial_unit_id = "";
        AppConfig.interstitial_full_unit_id = "";
        try {
            InterstitialActivity.init();
            InterstitialFullActivity.init();
        } finally {
            AppConfig.interstitial_unit_id = unitId;
            AppConfig.interstitial_full_unit_id = fullUnitId;
        }
        // The plain interstitial logs init before the error, the full-screen one only the error;
        // neither list contains a show.
        assertEquals(List.of("init", "load interaction ad error : 40001, no ad unit id"), logs("插屏广告"));
        assertEquals(List.of("load interaction ad error : 40001, no ad unit id"), logs("全屏插屏广告"));
    }
}

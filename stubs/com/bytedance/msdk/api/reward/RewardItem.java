// Stand-in for the ad SDK (not shipped here): only what this project calls.
package com.bytedance.msdk.api.reward;

import java.util.Map;

public interface RewardItem {
    Map<String, Object> getCustomData();
}

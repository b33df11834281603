// Stand-in for the LevelPlay ad SDK's rewarded ad listener.
package com.unity3d.mediation.rewarded;

import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.LevelPlayAdListener;

public interface LevelPlayRewardedAdListener extends LevelPlayAdListener {
	void onAdRewarded(LevelPlayReward reward, LevelPlayAdInfo adInfo);
}

// Stand-in for the LevelPlay ad SDK's rewarded ad: a show rewards the user before the ad closes.
package com.unity3d.mediation.rewarded;

import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.LevelPlayFullscreenAd;

public class LevelPlayRewardedAd extends LevelPlayFullscreenAd<LevelPlayRewardedAdListener> {
	public LevelPlayRewardedAd(String adUnitId) {
		super(adUnitId, "rewarded");
	}

	@Override
	protected void onShown(LevelPlayAdInfo adInfo) {
		listener.onAdRewarded(new LevelPlayReward(), adInfo);
	}
}

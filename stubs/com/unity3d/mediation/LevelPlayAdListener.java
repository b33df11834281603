// Stand-in for the events that the LevelPlay ad SDK's rewarded and interstitial listeners share.
package com.unity3d.mediation;

public interface LevelPlayAdListener {
	void onAdLoaded(LevelPlayAdInfo adInfo);

	void onAdLoadFailed(LevelPlayAdError error);

	void onAdDisplayed(LevelPlayAdInfo adInfo);

	void onAdDisplayFailed(LevelPlayAdError error, LevelPlayAdInfo adInfo);

	void onAdClicked(LevelPlayAdInfo adInfo);

	void onAdClosed(LevelPlayAdInfo adInfo);
}

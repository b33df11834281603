// Stand-in for the LevelPlay ad SDK's interstitial ad.
package com.unity3d.mediation.interstitial;

import com.unity3d.mediation.LevelPlayFullscreenAd;

public class LevelPlayInterstitialAd extends LevelPlayFullscreenAd<LevelPlayInterstitialAdListener> {
	public LevelPlayInterstitialAd(String adUnitId) {
		super(adUnitId, "interstitial");
	}
}

// Stand-in for what the LevelPlay ad SDK's rewarded and interstitial ads share: a load always fills
// the ad, and a show uses it up, reporting one impression with no revenue (no auction runs here).
package com.unity3d.mediation;

import android.app.Activity;
import android.util.Log;

import com.unity3d.mediation.impression.LevelPlayImpressionData;
import com.unity3d.mediation.impression.LevelPlayImpressionDataListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public abstract class LevelPlayFullscreenAd<L extends LevelPlayAdListener> {
	/** The capped placements: empty unless a test or the example fills it. */
	public static final Set<String> cappedPlacements = new HashSet<>();

	private final String adUnitId;
	private final String adFormat;
	private boolean ready;
	protected L listener;

	protected LevelPlayFullscreenAd(String adUnitId, String adFormat) {
		this.adUnitId = adUnitId;
		this.adFormat = adFormat;
	}

	public static boolean isPlacementCapped(String placementName) {
		return cappedPlacements.contains(placementName);
	}

	public void setListener(L listener) {
		this.listener = listener;
	}

	public boolean isAdReady() {
		return ready;
	}

	public void loadAd() {
		ready = true;
		listener.onAdLoaded(new LevelPlayAdInfo());
	}

	public void showAd(Activity activity) {
		showAd(activity, "DefaultPlacement");
	}

	public void showAd(Activity activity, String placementName) {
		Log.d("LevelPlay", "showAd " + adUnitId + " at " + placementName);
		ready = false;
		LevelPlayAdInfo adInfo = new LevelPlayAdInfo();
		listener.onAdDisplayed(adInfo);
		LevelPlayImpressionData impression = new LevelPlayImpressionData("LevelPlay", adFormat, adUnitId, null);
		for (LevelPlayImpressionDataListener impressionListener : new ArrayList<>(LevelPlay.impressionDataListeners)) {
			impressionListener.onImpressionSuccess(impression);
		}
		onShown(adInfo);
		listener.onAdClosed(adInfo);
	}

	/** What the ad does between its impression and its close. */
	protected void onShown(LevelPlayAdInfo adInfo) {
	}
}

// Stand-in for the LevelPlay ad SDK, an ad service, not rebuilt: no ad network, auction or server.
// Init succeeds for any non-empty app key.
package com.unity3d.mediation;

import android.content.Context;
import android.util.Log;

import com.unity3d.mediation.impression.LevelPlayImpressionDataListener;

import java.util.ArrayList;
import java.util.List;

public class LevelPlay {
	/** Each listener added, handed every impression of a shown ad. */
	public static final List<LevelPlayImpressionDataListener> impressionDataListeners = new ArrayList<>();

	public static void init(Context context, LevelPlayInitRequest initRequest, LevelPlayInitListener listener) {
		if (initRequest.appKey == null || initRequest.appKey.isEmpty()) {
			listener.onInitFailed(new LevelPlayInitError("The app key is empty"));
		} else {
			listener.onInitSuccess(new LevelPlayConfiguration());
		}
	}

	public static void setConsent(boolean hasConsent) {
		Log.d("LevelPlay", "setConsent " + hasConsent);
	}

	public static void validateIntegration(Context context) {
		Log.d("LevelPlay", "validateIntegration " + context.getPackageName());
	}

	public static void addImpressionDataListener(LevelPlayImpressionDataListener listener) {
		impressionDataListeners.add(listener);
	}
}

// Stand-in for Firebase Analytics, an analytics service: nothing is sent; each call logs what it
// got under the tag FirebaseAnalytics, so a run shows every event and consent.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.Map;

public class FirebaseAnalytics {
	private static final String TAG = "FirebaseAnalytics";

	public enum ConsentType { AD_STORAGE, ANALYTICS_STORAGE, AD_USER_DATA, AD_PERSONALIZATION }

	public enum ConsentStatus { GRANTED, DENIED }

	public static class Param {
		public static final String CURRENCY = "currency";
		public static final String VALUE = "value";
	}

	public static FirebaseAnalytics getInstance(Context context) {
		return new FirebaseAnalytics();
	}

	public void setConsent(Map<ConsentType, ConsentStatus> consentSettings) {
		Log.d(TAG, "setConsent " + consentSettings);
	}

	public void logEvent(String name, Bundle params) {
		Log.d(TAG, "logEvent " + name + " " + params);
	}
}

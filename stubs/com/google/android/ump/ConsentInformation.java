// Stand-in for Google's User Messaging Platform consent state, kept in the context's
// SharedPreferences so that a returning user is remembered. An update always succeeds.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class ConsentInformation {
	public enum PrivacyOptionsRequirementStatus { NOT_REQUIRED, REQUIRED }

	public interface OnConsentInfoUpdateSuccessListener {
		void onConsentInfoUpdateSuccess();
	}

	public interface OnConsentInfoUpdateFailureListener {
		void onConsentInfoUpdateFailure(FormError formError);
	}

	private static final String AGREED = "agreed";
	private static final String REQUIRED = "required";
	private final SharedPreferences preferences;

	ConsentInformation(Context context) {
		preferences = context.getSharedPreferences("user_messaging_platform", Context.MODE_PRIVATE);
	}

	/** Marks consent as required until the user has answered a form. */
	public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
			OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
		preferences.edit().putBoolean(REQUIRED, !preferences.contains(AGREED)).apply();
		onSuccess.onConsentInfoUpdateSuccess();
	}

	public boolean canRequestAds() {
		return preferences.getBoolean(AGREED, false);
	}

	/** Once a form was answered, the user may change the answer in the privacy options form. */
	public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
		return preferences.contains(AGREED) ? PrivacyOptionsRequirementStatus.REQUIRED
				: PrivacyOptionsRequirementStatus.NOT_REQUIRED;
	}

	boolean isConsentRequired() {
		return preferences.getBoolean(REQUIRED, false);
	}

	void answer(boolean agrees) {
		preferences.edit().putBoolean(AGREED, agrees).putBoolean(REQUIRED, false).apply();
	}
}

// Stand-in for Google's User Messaging Platform, a consent service, not rebuilt: no form is shown;
// userAgrees stands in for the user's answer to a form, and the answer is stored.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

public class UserMessagingPlatform {
	/** The user's answer to every form shown: agrees, unless a test or the example sets it. */
	public static boolean userAgrees = true;

	public interface OnConsentFormDismissedListener {
		void onConsentFormDismissed(FormError formError);
	}

	public static ConsentInformation getConsentInformation(Context context) {
		return new ConsentInformation(context);
	}

	public static void loadAndShowConsentFormIfRequired(Activity activity, OnConsentFormDismissedListener listener) {
		ConsentInformation consentInformation = getConsentInformation(activity);
		if (consentInformation.isConsentRequired()) {
			consentInformation.answer(userAgrees);
		}
		listener.onConsentFormDismissed(null);
	}

	public static void showPrivacyOptionsForm(Activity activity, OnConsentFormDismissedListener listener) {
		ConsentInformation consentInformation = getConsentInformation(activity);
		if (consentInformation.getPrivacyOptionsRequirementStatus()
				!= ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED) {
			listener.onConsentFormDismissed(new FormError(FormError.ErrorCode.INVALID_OPERATION,
					"Privacy options form is not required"));
			return;
		}
		consentInformation.answer(userAgrees);
		listener.onConsentFormDismissed(null);
	}
}

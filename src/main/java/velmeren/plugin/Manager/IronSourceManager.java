/*
 * Connects a Corona activity to LevelPlay ad mediation: it gathers Google UMP consent, starts the
 * SDK at most once, builds rewarded and interstitial ad objects, and passes their events to a Lua
 * callback. Control runs from initWithGoogleCPM through the consent request to initOnce, then
 * init; init's success listener creates the ad objects that the load and show methods need. Until
 * that has happened, load calls return and show calls do nothing. Shared state lives in the
 * DataManager singleton (log tag, Firebase analytics, callback ref), and every event leaves
 * through CallbackManager via sendEvent or sendEventWithAdapter.
 */
package velmeren.plugin.Manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaRuntimeTaskDispatcher;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.analytics.FirebaseAnalytics.ConsentStatus;
import com.google.firebase.analytics.FirebaseAnalytics.ConsentType;
import com.unity3d.mediation.LevelPlay;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.LevelPlayConfiguration;
import com.unity3d.mediation.LevelPlayInitError;
import com.unity3d.mediation.LevelPlayInitListener;
import com.unity3d.mediation.LevelPlayInitRequest;
import com.unity3d.mediation.impression.LevelPlayImpressionData;
import com.unity3d.mediation.impression.LevelPlayImpressionDataListener;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAdListener;
import com.unity3d.mediation.rewarded.LevelPlayReward;
import com.unity3d.mediation.rewarded.LevelPlayRewardedAd;
import com.unity3d.mediation.rewarded.LevelPlayRewardedAdListener;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class IronSourceManager implements LevelPlayRewardedAdListener {
	/**
	 * Used for consent requests, for showing ads and for callback dispatch, and compared by
	 * identity in the lifecycle callbacks.
	 */
	private CoronaActivity mActivity;
	private Context mContext;
	private CoronaRuntimeTaskDispatcher mDispatcher;
	private LevelPlayRewardedAd mRewardedAd;
	private LevelPlayInterstitialAd mInterstitialAd;
	private ISInterstitialListener mInterstitialListener;
	private String mRewardedAdUnitId;
	private String mInterstitialAdUnitId;
	/**
	 * Set by initOnce so that init runs at most once, even though initWithGoogleCPM can reach
	 * initOnce both from the consent callback and from its own synchronous check.
	 */
	private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);
	/**
	 * Fetched lazily by several methods, so it may still be null until one of them runs.
	 */
	private ConsentInformation consentInformation;

	/**
	 * Maps canRequestAds() to a single status and applies it to all four Firebase consent types;
	 * for example, false sets all four to DENIED. Nothing is sent when DataManager or its
	 * analytics instance is null.
	 */
	public void updateConsentFirebase() {

		if(consentInformation == null){
			consentInformation = UserMessagingPlatform.getConsentInformation(mActivity);
		}

		ConsentStatus value = consentInformation.canRequestAds()
				? ConsentStatus.GRANTED
				: ConsentStatus.DENIED;

		if (DataManager.getInstance() != null && DataManager.getInstance().firebaseAnalytics != null) {
			EnumMap<ConsentType, ConsentStatus> consentMap = new EnumMap<>(
					ConsentType.class);
			consentMap.put(ConsentType.ANALYTICS_STORAGE, value);
			consentMap.put(ConsentType.AD_STORAGE, value);
			consentMap.put(ConsentType.AD_USER_DATA, value);
			consentMap.put(ConsentType.AD_PERSONALIZATION, value);

			DataManager.getInstance().firebaseAnalytics.setConsent(consentMap);
		}
	}

	private ISImpressionDataListener mImpressionDataListener;
	/**
	 * Forwards each LevelPlay impression to Firebase Analytics, building one Bundle from the
	 * impression's network, format, unit name and revenue.
	 */
	public class ISImpressionDataListener implements LevelPlayImpressionDataListener {
		boolean reportFirebaseAdImpressionEvent;
		public ISImpressionDataListener(boolean reportFirebaseAdImpressionEvent){
			this.reportFirebaseAdImpressionEvent = reportFirebaseAdImpressionEvent;
		}

		@Override
		public void onImpressionSuccess(LevelPlayImpressionData impressionData) {
			Log.d(DataManager.getInstance().applicationTag, "Ironsource - onImpressionSuccess " + impressionData);

			if (impressionData != null) {
				Bundle params = new Bundle();
				if (DataManager.getInstance().firebaseAnalytics != null) {
					params.putString("ad_platform", "ironSource");
					params.putString("ad_source", impressionData.getAdNetwork());
					params.putString("ad_format", impressionData.getAdFormat());
					params.putString("ad_unit_name", impressionData.getMediationAdUnitName());
					// Currency is fixed to USD, and VALUE falls back to 0.0 when the impression
					// has no revenue, so the parameter is always present.
					params.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
					params.putDouble(FirebaseAnalytics.Param.VALUE, impressionData.getRevenue() != null ? impressionData.getRevenue() : 0.0);
					// ad_impression is logged only when the constructor flag is true, while
					// rv_ad_revenue is logged for every impression once analytics exists.
					if (reportFirebaseAdImpressionEvent){
						DataManager.getInstance().firebaseAnalytics.logEvent("ad_impression", params);
					}
					DataManager.getInstance().firebaseAnalytics.logEvent("rv_ad_revenue", params);
				}
			}
		}
	}

	/**
	 * Registers application-wide lifecycle callbacks that forward resume and pause of mActivity to
	 * DataManager's isManager rather than to this instance directly.
	 */
	public IronSourceManager(CoronaActivity activity, Context context, CoronaRuntimeTaskDispatcher dispatcher) {

		this.mActivity = activity;
		this.mContext = context;
		this.mDispatcher = dispatcher;

		// Set activity lifecycle callbacks.
		Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

			@Override
			public void onActivityStarted(Activity activity) {}

			@Override
			public void onActivityResumed(Activity activity) {
				// The callbacks fire for every activity in the application, so any activity other
				// than the Corona one is ignored.
				if (activity != mActivity)
					return;

				// Returning here lets the callbacks fire safely before DataManager or its
				// isManager has been set up.
				if (DataManager.getInstance() == null || DataManager.getInstance().isManager == null){
					return;
				}

				DataManager.getInstance().isManager.onResume(activity);
			}

			@Override
			public void onActivityPaused(Activity activity) {
				if (activity != mActivity)
					return;

				if (DataManager.getInstance() == null || DataManager.getInstance().isManager == null){
					return;
				}

				DataManager.getInstance().isManager.onPause(activity);
			}

			@Override
			public void onActivityStopped(Activity activity) {}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

			@Override
			public void onActivityDestroyed(Activity activity) {}
		};

		activity.getApplication().registerActivityLifecycleCallbacks(callbacks);
	}

	public void setHasUserConsent(boolean hasUserConsent){
		LevelPlay.setConsent(hasUserConsent);
	}

	/**
	 * True only after init has created the rewarded ad and a load has completed.
	 */
	public boolean isLoaded() {
		return mRewardedAd != null && mRewardedAd.isAdReady();
	}

	/**
	 * A null or empty placement shows the default placement; a capped placement only logs a
	 * warning. In neither the capped case nor the not-ready case is any event sent to the
	 * callback.
	 */
	public void showRewardedAd(String placementName) {
		if (isLoaded()) {
			if (placementName != null && placementName.length() > 0) {
				if (LevelPlayRewardedAd.isPlacementCapped(placementName)) {
					Log.w(DataManager.getInstance().applicationTag, "Rewarded video placement is capped: " + placementName);
				} else {
					mRewardedAd.showAd(mActivity, placementName);
				}
			} else {
				mRewardedAd.showAd(mActivity);
			}
		} else {
			Log.w(DataManager.getInstance().applicationTag, "Trying to show rewarded ad, which is not loaded yet. Do nothing.");
		}
	}

	/**
	 * Before init has created mRewardedAd this returns without loading. The warning appears only
	 * when the unit id is missing, so a call made before initialization finishes returns silently.
	 */
	public void loadRewardedVideo() {
		if (mRewardedAd == null) {
			if (mRewardedAdUnitId == null || mRewardedAdUnitId.length() == 0) {
				Log.w(DataManager.getInstance().applicationTag, "Cannot load rewarded video: RewardedAdUnitId is missing");
			}
			return;
		}

		mRewardedAd.loadAd();
	}

	/**
	 * Same guard as loadRewardedVideo. init never loads the interstitial itself, so a caller must
	 * invoke this after the ironSourceInitialized event.
	 */
	public void loadInterstitial() {
		if (mInterstitialAd == null) {
			if (mInterstitialAdUnitId == null || mInterstitialAdUnitId.length() == 0) {
				Log.w(DataManager.getInstance().applicationTag, "Cannot load interstitial: InterstitialAdUnitId is missing");
			}
			return;
		}

		mInterstitialAd.loadAd();
	}

	public boolean isInterstitialReady() {
		return mInterstitialAd != null && mInterstitialAd.isAdReady();
	}

	/**
	 * Unlike showRewardedAd, a not-ready interstitial returns without logging.
	 */
	public void showInterstitial(String placementName) {
		if (!isInterstitialReady()) {
			return;
		}

		if (placementName != null && placementName.length() > 0) {
			if (LevelPlayInterstitialAd.isPlacementCapped(placementName)) {
				Log.w(DataManager.getInstance().applicationTag, "Interstitial placement is capped: " + placementName);
			} else {
				mInterstitialAd.showAd(mActivity, placementName);
			}
		} else {
			mInterstitialAd.showAd(mActivity);
		}
	}

	public void ValidateIntegration() {
		LevelPlay.validateIntegration(mActivity);
	}

	/**
	 * Replaces the stored listener with a new one and adds it to LevelPlay.
	 */
	public void initImpressionDataReporter(boolean reportFirebaseAdImpressionEvent){
		mImpressionDataListener = new ISImpressionDataListener(reportFirebaseAdImpressionEvent);
		LevelPlay.addImpressionDataListener(mImpressionDataListener);
	}

	/**
	 * Starts a UMP consent update, shows the form when required, and starts LevelPlay once ads may
	 * be requested. The two paths into initOnce share the atomic flag, so a returning user can be
	 * initialized immediately while a first-time user is initialized after the form.
	 */
	public void initWithGoogleCPM(String appKey, String rewardedVideoCPMSetAdUnitId,
			String interstitialCPMSetAdUnitId, String... adTypes) {
		ConsentRequestParameters params = new ConsentRequestParameters
				.Builder()
				.build();

		consentInformation = UserMessagingPlatform.getConsentInformation(mActivity);
		consentInformation.requestConsentInfoUpdate(
				mActivity,
				params,
				() -> {
					// The form is shown only if the updated consent status requires it; otherwise
					// the callback runs straight away.
					UserMessagingPlatform.loadAndShowConsentFormIfRequired(
						mActivity,
						loadAndShowError -> {
						  // Consent has been gathered or not required to gather.
							if (loadAndShowError != null) {
								Log.w(DataManager.getInstance().applicationTag, String.format("%s: %s",
										loadAndShowError.getErrorCode(),
										loadAndShowError.getMessage()));
							}

						  // Consent has been gathered. Request ads.
							if (consentInformation.canRequestAds()) {
								this.initOnce(
										appKey,
										rewardedVideoCPMSetAdUnitId,
										interstitialCPMSetAdUnitId,
										adTypes);
							}

							// Runs whether or not ads may be requested, so Firebase also receives
							// DENIED when consent is lacking.
							updateConsentFirebase();
					});
				},
				(requestConsentError) -> {
					// A failed update only logs the error; initialization can still happen through
					// the synchronous check below.
					Log.w(DataManager.getInstance().applicationTag, String.format("%s: %s",
							requestConsentError.getErrorCode(),
							requestConsentError.getMessage()));
				});

		// UMP reports canRequestAds from consent stored in an earlier session, so this can start
		// LevelPlay before the update callback arrives.
		if (consentInformation.canRequestAds()) {
			this.initOnce(
				appKey,
				rewardedVideoCPMSetAdUnitId,
				interstitialCPMSetAdUnitId,
				adTypes);
		}
	}

	private void initOnce(String appKey, String rewardedVideoCPMSetAdUnitId,
			String interstitialCPMSetAdUnitId, String... adTypes){
		// getAndSet returns the previous value, so only the first caller sees false and continues.
		if (isMobileAdsInitializeCalled.getAndSet(true)) {
			return;
		}
		this.init(appKey, rewardedVideoCPMSetAdUnitId, interstitialCPMSetAdUnitId, adTypes);
	}

	/**
	 * Public, so calling it directly skips both the consent flow and the once-only flag.
	 */
	public void init(String appKey, String rewardedVideoCPMSetAdUnitId,
		String interstitialCPMSetAdUnitId, String... adTypes) {

		// The list is used only for contains checks against the exact strings REWARDED_VIDEO and
		// INTERSTITIAL; any other value is ignored.
		final List<String> adTypeList = new ArrayList<>();
		for (int i = 0; i < adTypes.length; i++) {
			adTypeList.add(adTypes[i]);
		}

		// Stored before LevelPlay.init so that the load methods can report a missing id even if
		// initialization never succeeds.
		mRewardedAdUnitId = rewardedVideoCPMSetAdUnitId;
		mInterstitialAdUnitId = interstitialCPMSetAdUnitId;

 		LevelPlayInitRequest initRequest = new LevelPlayInitRequest.Builder(appKey)
 				.build();
 		LevelPlay.init(mActivity, initRequest, new LevelPlayInitListener() {
 			@Override
 			public void onInitSuccess(@NonNull LevelPlayConfiguration configuration) {

 				// Initialise rewarded video, if required
 				if(adTypeList.contains("REWARDED_VIDEO")) {
 					// An empty id is treated like null, and no rewarded object is created.
 					if (mRewardedAdUnitId != null && mRewardedAdUnitId.length() > 0) {
 						// Create LevelPlayRewardedAd instance
 						mRewardedAd = new LevelPlayRewardedAd(mRewardedAdUnitId);
 						// Set your ad listener
 						mRewardedAd.setListener(IronSourceManager.this);

						// The first rewarded load starts as soon as the object exists.
						loadRewardedVideo();
 					} else {
 						Log.w(DataManager.getInstance().applicationTag, "Rewarded video requested but RewardedAdUnitId is missing");
 					}
 				}

 				// Initialise interstitial, if required
 				if(adTypeList.contains("INTERSTITIAL")){

					if(mInterstitialAdUnitId != null && mInterstitialAdUnitId.length() > 0) {
						// Create interstitial ad instance
						mInterstitialAd = new LevelPlayInterstitialAd(mInterstitialAdUnitId);
						// Only the listener is attached here; loading is left to loadInterstitial.
						mInterstitialListener = new ISInterstitialListener(IronSourceManager.this);
						mInterstitialAd.setListener(mInterstitialListener);

					} else {
						Log.w(DataManager.getInstance().applicationTag, "Interstitial requested but InterstitialAdUnitId is missing");
					}
 				}

 				// Sent after both ad types are handled; the second payload element reports
 				// isLoaded() at this moment.
 				sendEvent("ironSourceInitialized");
 			}

 			@Override
			public void onInitFailed(@NonNull LevelPlayInitError error) {
 				Log.e(DataManager.getInstance().applicationTag, "LevelPlay initialization failed: " + error);
 				// Sent with the same two-element payload, whose readiness flag is false because no
 				// rewarded ad was created.
 				sendEvent("ironSourceInitializationFailed");
 			}
		});
	}

	/**
	 * Only logs; invoked through the lifecycle callbacks when DataManager.isManager refers to this
	 * instance.
	 */
	public void onResume(Activity activity) {
		Log.d(DataManager.getInstance().applicationTag, "Ironsource - onResume");
	}

	public void onPause(Activity activity) {
		Log.d(DataManager.getInstance().applicationTag, "Ironsource - onPause");
	}

	/**
	 * The payload is [phase, "true" or "false"], where the flag is always rewarded readiness; for
	 * example, onInterstitialAdReady still carries isLoaded() of the rewarded ad.
	 */
	private void sendEvent(String phase) {
		List<String> data = new ArrayList<String>();
		data.add(phase);
		data.add(isLoaded() ? "true" : "false");

		CallbackManager.getInstance().runCallbackFunc(mActivity, DataManager
				.getInstance().adMobVideoCallbackRef, data, true);
	}

	/**
	 * Sends only the phase, without a readiness flag, to the same callback ref as sendEvent.
	 */
	private void sendEventWithAdapter(String phase) {
		List<String> data = new ArrayList<String>();
		data.add(phase);

		CallbackManager.getInstance().runCallbackFunc(mActivity, DataManager
				.getInstance().adMobVideoCallbackRef, data, true);
	}

	/**
	 * After the privacy options form closes or fails, the current consent is pushed to Firebase.
	 */
	public void showGoogleCMPConsentForm(){
		UserMessagingPlatform.showPrivacyOptionsForm(
			mActivity,
			showAndLoadError -> {
			  if (showAndLoadError != null) {
				Log.d(DataManager.getInstance().applicationTag, "showPrivacyOptionsForm failed " +
						showAndLoadError.getMessage());

			  }

				updateConsentFirebase();
			}
		);
	}

	/**
	 * Returns true only for REQUIRED, so a status that has not yet been updated yields false.
	 */
	public boolean isGoogleCMPPrivacyOptionsRequired(){

		if(consentInformation == null){
			consentInformation = UserMessagingPlatform.getConsentInformation(mActivity);
		}

		return
			consentInformation.getPrivacyOptionsRequirementStatus() ==
					ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
	}

	/* RewardedVideo implemented methods */

	@Override
	public void onAdLoaded(LevelPlayAdInfo adInfo) {
		Log.d(DataManager.getInstance().applicationTag, "Rewarded video ad loaded");
		// Sent after the load finishes, so the payload flag is normally true here.
		sendEvent("onRewardedVideoAdLoaded");
	}

	@Override
	public void onAdLoadFailed(LevelPlayAdError levelPlayAdError) {
		Log.d(DataManager.getInstance().applicationTag, "Rewarded video failed to load " + levelPlayAdError
				.getErrorMessage());
		// The failed rewarded ad is not reloaded here; a new load must come from the caller or
		// from a later close.
		sendEvent("onRewardedVideoAdLoadFailed");
	}

	@Override
	public void onAdDisplayed(LevelPlayAdInfo adInfo) {
		Log.d(DataManager.getInstance().applicationTag, "Rewarded video started");
		// Fires when the rewarded ad is displayed; playback events beyond this are not forwarded.
		sendEvent("onRewardedVideoStarted");
	}

	/**
	 * Clicks are not forwarded to the callback.
	 */
	@Override
	public void onAdClicked(LevelPlayAdInfo adInfo) {

	}

	@Override
	public void onAdDisplayFailed(LevelPlayAdError levelPlayAdError, LevelPlayAdInfo adInfo) {

		Log.d(DataManager.getInstance().applicationTag, "Display rewarded ad failed " + levelPlayAdError.getErrorMessage());

		// No reload is attempted after a display failure.
		sendEvent("onRewardedVideoAdFailedToDisplay");
	}

	@Override
	public void onAdRewarded(@NonNull LevelPlayReward levelPlayReward, @NonNull LevelPlayAdInfo adInfo) {

		Log.d(DataManager.getInstance().applicationTag, "Reward based video ad rewarded");
 		// The reward event carries no readiness flag and does not pass the reward amount or type
 		// on.
 		sendEventWithAdapter("onRewarded");
	}

	@Override
	public void onAdClosed(@NonNull LevelPlayAdInfo adInfo) {
		// The close event is sent before the next load starts, so a follow-up ready event can
		// arrive later as onRewardedVideoAdLoaded.
		sendEventWithAdapter("onRewardedVideoAdClosed");

		// Load a new rewarded ad.
		loadRewardedVideo();
	}

	/* Interstitial implemented methods */
	public class ISInterstitialListener implements LevelPlayInterstitialAdListener {

		/**
		 * Holds the manager whose sendEvent helpers relay the interstitial events.
		 */
		IronSourceManager mDelegate;

		public ISInterstitialListener(IronSourceManager delegate) {
			this.mDelegate = delegate;
		}

		@Override
		public void onAdLoaded(LevelPlayAdInfo levelPlayAdInfo) {
			Log.d(DataManager.getInstance().applicationTag, "Ironsource - onInterstitialAdReady");
			// As with the other interstitial events, the payload flag reflects rewarded readiness,
			// not interstitial readiness.
			mDelegate.sendEvent("onInterstitialAdReady");
		}

		@Override
		public void onAdLoadFailed(LevelPlayAdError levelPlayAdError) {
			Log.e(DataManager.getInstance().applicationTag, "Ironsource - onInterstitialAdLoadFailed " + levelPlayAdError);
			mDelegate.sendEvent("onInterstitialAdLoadFailed");
		}

		@Override
		public void onAdDisplayed(LevelPlayAdInfo levelPlayAdInfo) {
			Log.d(DataManager.getInstance().applicationTag, "Ironsource - onInterstitialAdOpened");
			mDelegate.sendEvent("onInterstitialAdOpened");
			// A single display callback produces two events, opened then showSucceeded, in that
			// order.
			Log.d(DataManager.getInstance().applicationTag, "Ironsource - onInterstitialAdShowSucceeded");
			mDelegate.sendEvent("onInterstitialAdShowSucceeded");
		}

		@Override
		public void onAdDisplayFailed(LevelPlayAdError levelPlayAdError, LevelPlayAdInfo levelPlayAdInfo) {
			Log.e(DataManager.getInstance().applicationTag, "Ironsource - onInterstitialAdShowFailed " + levelPlayAdError);
			// No reload follows a display failure.
			mDelegate.sendEvent("onInterstitialAdShowFailed");
		}

		@Override
		public void onAdClicked(LevelPlayAdInfo levelPlayAdInfo) {

		}

		@Override
		public void onAdClosed(LevelPlayAdInfo levelPlayAdInfo) {
			Log.d(DataManager.getInstance().applicationTag, "Ironsource - onInterstitialAdClosed");
			// Unlike the rewarded close, no reload follows; the next interstitial needs another
			// loadInterstitial call.
			mDelegate.sendEventWithAdapter("onInterstitialAdClosed");
		}
	}
}

/*
 * Drives the plug-in only through Lua calls on the library table left by Example.require, with a
 * listener that records each event's arguments as one space-separated string. Results are read
 * from three places: those event strings, the values the library functions return, and the log
 * lines that ShadowLog gathers per tag. setUp clears the stubs' static state before each test,
 * because statics outlive one test. Consent answers stay in the activity's SharedPreferences, so a
 * second require on the same controller meets a returning user.
 */
package plugin.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static plugin.library.Example.call;

import com.ansca.corona.CoronaActivity;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.analytics.FirebaseAnalytics.ConsentType;
import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;
import com.unity3d.mediation.LevelPlay;
import com.unity3d.mediation.LevelPlayFullscreenAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;
import java.util.stream.Collectors;

import velmeren.plugin.Manager.DataManager;

/** Each job of the plug-in, called from Lua through LuaLoader with a listener that records events. */
@RunWith(RobolectricTestRunner.class)
public class LuaLoaderTest {
	private final List<String> events = new ArrayList<>();
	private final JavaFunction listener = lua -> {
		events.add(Example.event(lua));
		return 0;
	};
	private ActivityController<CoronaActivity> controller;
	private LuaState L;

	@Before
	public void setUp() {
		// These static collections would otherwise carry impression listeners and caps from
		// earlier tests into this one.
		LevelPlay.impressionDataListeners.clear();
		LevelPlayFullscreenAd.cappedPlacements.clear();
		UserMessagingPlatform.userAgrees = true;
		// setup() runs onCreate, where the activity stub publishes itself to CoronaEnvironment;
		// LuaLoader reads it from there, so require must come after.
		controller = Robolectric.buildActivity(CoronaActivity.class).setup();
		L = Example.require(controller.get());
	}

	/**
	 * Argument positions match LuaLoader.init: 1 listener, 2 app key, 3 rewarded unit, 4
	 * interstitial unit, then the ad types from 5 on.
	 */
	private void init(String function, String appKey, String... adTypes) {
		List<Object> args = new ArrayList<>(List.of(listener, appKey, "rv-unit", "is-unit"));
		args.addAll(List.of(adTypes));
		call(L, function, args.toArray());
	}

	private static List<String> logs(String tag) {
		return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
	}

	/**
	 * With no line under the tag, get(-1) throws IndexOutOfBoundsException and the test fails.
	 */
	private static String lastLog(String tag) {
		List<String> logs = logs(tag);
		return logs.get(logs.size() - 1);
	}

	/**
	 * Expects every consent type with one status, in enum declaration order, e.g. "setConsent
	 * {AD_STORAGE=GRANTED, ANALYTICS_STORAGE=GRANTED, ...}", so it matches only a map that prints
	 * in that order.
	 */
	private static String consent(String status) {
		StringJoiner consent = new StringJoiner(", ", "setConsent {", "}");
		for (ConsentType type : ConsentType.values()) {
			consent.add(type + "=" + status);
		}
		return consent.toString();
	}

	/** Shows a rewarded ad after setting up the impression reporter; returns what Firebase got. */
	private List<String> firebaseLogsOfAShownAd(boolean reportFirebaseAdImpressionEvent) {
		init("init", "app-key", "REWARDED_VIDEO");
		call(L, "initImpressionDataReporter", reportFirebaseAdImpressionEvent);
		// No placement argument is pushed, so toString(1) hands the manager null.
		call(L, "showRewardedAd");
		return logs("FirebaseAnalytics");
	}

	@Test
	public void initCreatesTheAdsAndLoadsTheRewardedOne() {
		init("init", "app-key", "REWARDED_VIDEO", "INTERSTITIAL");
		assertEquals(List.of("onRewardedVideoAdLoaded true", "ironSourceInitialized true"), events);
		assertFalse(call(L, "isInterstitialReady"));

		events.clear();
		// An empty app key makes the LevelPlay stub call onInitFailed, so only the failure event
		// arrives.
		init("init", "", "REWARDED_VIDEO");
		assertEquals(List.of("ironSourceInitializationFailed true"), events);
	}

	@Test
	public void rewardedAdShowsRewardsAndReloads() {
		init("init", "app-key", "REWARDED_VIDEO");
		events.clear();
		call(L, "showRewardedAd", "Home");
		assertEquals(List.of("onRewardedVideoStarted false", "onRewarded", "onRewardedVideoAdClosed",
				"onRewardedVideoAdLoaded true"), events);
		// The close event is followed by a reload, which is why the ad counts as loaded again
		// after being shown.
		assertTrue(call(L, "isLoaded"));
	}

	@Test
	public void interstitialLoadsAndShows() {
		init("init", "app-key", "INTERSTITIAL");
		call(L, "loadInterstitial");
		assertTrue(call(L, "isInterstitialReady"));
		call(L, "showInterstitial", "Home");
		assertEquals(List.of("ironSourceInitialized false", "onInterstitialAdReady false",
				"onInterstitialAdOpened false", "onInterstitialAdShowSucceeded false", "onInterstitialAdClosed"), events);
		// Showing uses the ad up, and nothing reloads it, unlike the rewarded case.
		assertFalse(call(L, "isInterstitialReady"));
	}

	@Test
	public void firstRunGathersConsentThenStartsLevelPlay() {
		init("initWithGoogleCPM", "app-key", "REWARDED_VIDEO");
		assertEquals(List.of("onRewardedVideoAdLoaded true", "ironSourceInitialized true"), events);
		assertEquals(List.of(consent("GRANTED")), logs("FirebaseAnalytics"));
	}

	@Test
	public void privacyOptionsFormUpdatesFirebaseConsent() {
		// No answer is stored yet, so the stub reports privacy options as not required until a
		// consent form has been answered.
		assertFalse(call(L, "isGoogleCMPPrivacyOptionsRequired"));
		init("initWithGoogleCPM", "app-key");
		assertTrue(call(L, "isGoogleCMPPrivacyOptionsRequired"));

		UserMessagingPlatform.userAgrees = false;
		call(L, "showGoogleCMPConsentForm");
		assertEquals(consent("DENIED"), lastLog("FirebaseAnalytics"));
	}

	@Test
	public void impressionReporterLogsImpressionAndRevenue() {
		// The stub's impression carries null revenue, so the revenue event reports value=0.0.
		List<String> logged = firebaseLogsOfAShownAd(true);
		assertEquals(2, logged.size());
		assertTrue(logged.get(0).startsWith("logEvent ad_impression "));
		assertTrue(logged.get(1).startsWith("logEvent rv_ad_revenue "));
		for (String params : List.of("ad_source=LevelPlay", "ad_format=rewarded", "ad_unit_name=rv-unit", "value=0.0")) {
			assertTrue(params, logged.get(1).contains(params));
		}
	}

	@Test
	public void consentAndValidationReachLevelPlay() {
		call(L, "setHasUserConsent", true);
		call(L, "validateIntegration");
		// validateIntegration logs the package name, which under Robolectric is
		// org.robolectric.default.
		assertEquals(List.of("setConsent true", "validateIntegration org.robolectric.default"), logs("LevelPlay"));
	}

	@Test
	public void resumeAndPauseReachTheManager() {
		controller.pause().resume();
		List<String> logged = logs(DataManager.getInstance().applicationTag);
		assertEquals(List.of("Ironsource - onPause", "Ironsource - onResume"), logged);
	}

	@Test
	public void returningUserStartsLevelPlayOnce() {
		init("initWithGoogleCPM", "app-key");
		// A second require builds a new manager, but the stored agreement means no consent form is
		// shown again.
		L = Example.require(controller.get());
		events.clear();
		init("initWithGoogleCPM", "app-key");
		assertEquals(List.of("ironSourceInitialized false"), events);
	}

	@Test
	public void declinedConsentDeniesFirebaseAndStartsNothing() {
		// Asking for the privacy form before any answer makes the stub return an error, yet
		// Firebase still gets all types DENIED.
		UserMessagingPlatform.userAgrees = false;
		call(L, "showGoogleCMPConsentForm");
		assertTrue(logs(DataManager.getInstance().applicationTag).contains(
				"showPrivacyOptionsForm failed Privacy options form is not required"));
		assertEquals(consent("DENIED"), lastLog("FirebaseAnalytics"));

		init("initWithGoogleCPM", "app-key", "REWARDED_VIDEO");
		// canRequestAds is false after a refusal, so LevelPlay is not started and no event
		// arrives.
		assertEquals(List.of(), events);
		assertEquals(List.of(consent("DENIED"), consent("DENIED")), logs("FirebaseAnalytics"));
	}

	@Test
	public void missingIdsAndInexactTypesCreateNoAd() {
		// An empty rewarded id and a nil interstitial id (read as null) each log a missing-id line
		// instead of creating an ad.
		call(L, "init", listener, "app-key", "", null, "REWARDED_VIDEO", "INTERSTITIAL");
		call(L, "loadInterstitial");
		// Type names are matched case-sensitively, so these create no ad, and the loads below add
		// no log line under the plug-in tag.
		init("init", "app-key", "rewarded_video", "Interstitial");
		call(L, "loadRewardedVideo");
		call(L, "loadInterstitial");
		assertEquals(List.of("ironSourceInitialized false", "ironSourceInitialized false"), events);
		assertEquals(List.of("Rewarded video requested but RewardedAdUnitId is missing",
				"Interstitial requested but InterstitialAdUnitId is missing",
				"Cannot load interstitial: InterstitialAdUnitId is missing"),
				logs(DataManager.getInstance().applicationTag));
	}

	@Test
	public void onlyAReadyAdAtAnUncappedPlacementShows() {
		init("init", "app-key", "INTERSTITIAL");
		call(L, "showRewardedAd", "Home");
		call(L, "showInterstitial", "Home");
		assertEquals("Trying to show rewarded ad, which is not loaded yet. Do nothing.",
				lastLog(DataManager.getInstance().applicationTag));

		init("init", "app-key", "REWARDED_VIDEO", "INTERSTITIAL");
		call(L, "loadInterstitial");
		LevelPlayFullscreenAd.cappedPlacements.add("Capped");
		events.clear();
		call(L, "showRewardedAd", "Capped");
		call(L, "showInterstitial", "Capped");
		assertEquals(List.of(), events);
		assertTrue(logs(DataManager.getInstance().applicationTag).containsAll(List.of(
				"Rewarded video placement is capped: Capped", "Interstitial placement is capped: Capped")));

		// An empty placement makes the manager call showAd without a name, so the stub uses
		// DefaultPlacement.
		call(L, "showRewardedAd", "");
		assertEquals("onRewardedVideoStarted false", events.get(0));
		assertEquals("showAd rv-unit at DefaultPlacement", lastLog("LevelPlay"));
	}

	@Test
	public void withoutTheImpressionFlagOnlyRevenueIsLogged() {
		List<String> logged = firebaseLogsOfAShownAd(false);
		assertEquals(1, logged.size());
		assertTrue(logged.get(0), logged.get(0).startsWith("logEvent rv_ad_revenue ") && logged.get(0).contains("value=0.0"));
	}
}

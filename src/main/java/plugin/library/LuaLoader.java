/*
 * Builds the Lua library that require "plugin.library" returns and routes each of its functions to
 * the ad manager. invoke stores a new IronSourceManager and a FirebaseAnalytics instance in the
 * DataManager singleton, then registers the named functions. Every registered function looks the
 * manager up through DataManager when it is called, so invoke must run before any of them, and a
 * later invoke replaces the manager they reach. Lua arguments are read by position, starting at
 * stack index 1.
 */
package plugin.library;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaLua;
import com.ansca.corona.CoronaRuntimeTaskDispatcher;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

import velmeren.plugin.Manager.DataManager;
import velmeren.plugin.Manager.IronSourceManager;

/**
 * Created by the engine for require "plugin.library": sets up the manager and registers the
 * library's Lua functions.
 */
public class LuaLoader implements JavaFunction {
	@Override
	public int invoke(LuaState L) {
		CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
		// A new manager is built on each invoke, with a task dispatcher wrapping this LuaState,
		// and it replaces whatever manager DataManager held before.
		DataManager.getInstance().isManager = new IronSourceManager(activity, activity.getApplicationContext(),
				new CoronaRuntimeTaskDispatcher(L));
		DataManager.getInstance().firebaseAnalytics = FirebaseAnalytics.getInstance(activity);

		L.register("plugin.library", new NamedJavaFunction[] {
			function("init", lua -> init(lua, false)),
			function("initWithGoogleCPM", lua -> init(lua, true)),
			function("loadRewardedVideo", lua -> { manager().loadRewardedVideo(); return 0; }),
			function("showRewardedAd", lua -> { manager().showRewardedAd(lua.toString(1)); return 0; }),
			function("isLoaded", lua -> { lua.pushBoolean(manager().isLoaded()); return 1; }),
			function("loadInterstitial", lua -> { manager().loadInterstitial(); return 0; }),
			function("showInterstitial", lua -> { manager().showInterstitial(lua.toString(1)); return 0; }),
			function("isInterstitialReady", lua -> { lua.pushBoolean(manager().isInterstitialReady()); return 1; }),
			function("setHasUserConsent", lua -> { manager().setHasUserConsent(lua.toBoolean(1)); return 0; }),
			function("validateIntegration", lua -> { manager().ValidateIntegration(); return 0; }),
			function("initImpressionDataReporter", lua -> { manager().initImpressionDataReporter(lua.toBoolean(1)); return 0; }),
			function("updateConsentFirebase", lua -> { manager().updateConsentFirebase(); return 0; }),
			function("isGoogleCMPPrivacyOptionsRequired", lua -> {
				lua.pushBoolean(manager().isGoogleCMPPrivacyOptionsRequired());
				return 1;
			}),
			function("showGoogleCMPConsentForm", lua -> { manager().showGoogleCMPConsentForm(); return 0; }),
		});
		// The one result is the module table that register left on top of the stack.
		return 1;
	}

	private static IronSourceManager manager() {
		return DataManager.getInstance().isManager;
	}

	// init(listener, appKey, rewardedAdUnitId, interstitialAdUnitId, adType, ...)
	private static int init(LuaState L, boolean withGoogleCMP) {
		// The listener at argument 1 is kept as a registry ref, so ad events can reach it after
		// this call returns; each init stores a fresh ref over the old one.
		DataManager.getInstance().adMobVideoCallbackRef = CoronaLua.newRef(L, 1);
		// Arguments from position 5 on are ad type names: with 6 arguments the array gets 2 slots,
		// read from indexes 5 and 6. With fewer than 5 arguments, Math.max keeps the length at 0
		// instead of a negative size.
		String[] adTypes = new String[Math.max(L.getTop() - 4, 0)];
		for (int i = 0; i < adTypes.length; i++) {
			adTypes[i] = L.toString(i + 5);
		}
		if (withGoogleCMP) {
			manager().initWithGoogleCPM(L.toString(2), L.toString(3), L.toString(4), adTypes);
		} else {
			manager().init(L.toString(2), L.toString(3), L.toString(4), adTypes);
		}
		return 0;
	}

	/**
	 * Pairs a lambda with the name that register files it under; invoke forwards the same state,
	 * so the lambda's return value is its count of Lua results.
	 */
	private static NamedJavaFunction function(String name, JavaFunction function) {
		return new NamedJavaFunction() {
			@Override
			public String getName() {
				return name;
			}

			@Override
			public int invoke(LuaState L) {
				return function.invoke(L);
			}
		};
	}
}

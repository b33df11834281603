package plugin.library;

import com.ansca.corona.CoronaActivity;
import com.google.android.ump.UserMessagingPlatform;
import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.StringJoiner;

/**
 * The example: does the engine's part (the activity, require "plugin.library"), then calls the
 * plug-in as a game would and prints each event that its listener gets.
 * Run it with: mvn -B test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
	/** Loads the plug-in as require "plugin.library" would, leaving the library on the stack. */
	static LuaState require(CoronaActivity activity) {
		LuaState[] state = new LuaState[1];
		activity.getRuntimeTaskDispatcher().send(runtime -> state[0] = runtime.getLuaState());
		state[0].pushJavaObject(new LuaLoader());
		state[0].call(0, 1);
		return state[0];
	}

	/** Calls the library's function name with args, and returns its first result as a boolean. */
	static boolean call(LuaState L, String name, Object... args) {
		L.getField(-1, name);
		for (Object arg : args) {
			L.pushJavaObject(arg);
		}
		L.call(args.length, 1);
		boolean result = L.toBoolean(-1);
		L.pop(1);
		return result;
	}

	/** The arguments that a listener got, as one line of text separated by spaces. */
	static String event(LuaState lua) {
		StringJoiner event = new StringJoiner(" ");
		for (int i = 1; i <= lua.getTop(); i++) {
			event.add(lua.toString(i));
		}
		return event.toString();
	}

	@Test
	public void run() {
		ShadowLog.stream = System.out;
		UserMessagingPlatform.userAgrees = true;
		LuaState L = require(Robolectric.buildActivity(CoronaActivity.class).setup().get());
		JavaFunction listener = lua -> {
			System.out.println("Lua listener: " + event(lua));
			return 0;
		};

		call(L, "initImpressionDataReporter", true);
		call(L, "initWithGoogleCPM", listener, "example-app-key", "rewarded-unit", "interstitial-unit",
				"REWARDED_VIDEO", "INTERSTITIAL");
		call(L, "showRewardedAd", "Home");
		call(L, "loadInterstitial");
		System.out.println("isInterstitialReady: " + call(L, "isInterstitialReady"));
		call(L, "showInterstitial");
		System.out.println("isGoogleCMPPrivacyOptionsRequired: " + call(L, "isGoogleCMPPrivacyOptionsRequired"));
		call(L, "showGoogleCMPConsentForm");
		call(L, "setHasUserConsent", true);
		call(L, "validateIntegration");
	}
}

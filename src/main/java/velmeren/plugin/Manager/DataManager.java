package velmeren.plugin.Manager;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * The plug-in's shared state: filled by LuaLoader, read by IronSourceManager.
 */
public class DataManager {
	private static final DataManager instance = new DataManager();

	public String applicationTag = "plugin.library";
	// Null until LuaLoader sets it up.
	public FirebaseAnalytics firebaseAnalytics;
	// The manager that the activity's resume and pause go to.
	public IronSourceManager isManager;
	// Lua registry ref of the listener that every ad event goes to.
	public int adMobVideoCallbackRef;

	public static DataManager getInstance() {
		return instance;
	}
}

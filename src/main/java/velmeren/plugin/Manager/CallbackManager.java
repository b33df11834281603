package velmeren.plugin.Manager;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaLua;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeTask;
import com.naef.jnlua.LuaState;

import java.util.List;

/**
 * Calls Lua functions kept in the Lua registry, on the Corona runtime's thread.
 */
public class CallbackManager {
	private static final CallbackManager instance = new CallbackManager();

	public static CallbackManager getInstance() {
		return instance;
	}

	/**
	 * Calls the Lua function behind callbackRef with the strings of data as its arguments, in order.
	 * keepRef false releases the ref after this call.
	 */
	public void runCallbackFunc(CoronaActivity activity, final int callbackRef, final List<String> data,
			final boolean keepRef) {
		activity.getRuntimeTaskDispatcher().send(new CoronaRuntimeTask() {
			@Override
			public void executeUsing(CoronaRuntime runtime) {
				LuaState L = runtime.getLuaState();
				L.rawGet(LuaState.REGISTRYINDEX, callbackRef);
				for (String value : data) {
					L.pushString(value);
				}
				L.call(data.size(), 0);
				if (!keepRef) {
					CoronaLua.deleteRef(L, callbackRef);
				}
			}
		});
	}
}

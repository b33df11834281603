// Stand-in for the Solar2D (Corona) engine's task dispatcher: the stand-in has one thread, so a
// task runs at once against the runtime of the given LuaState.
package com.ansca.corona;

import com.naef.jnlua.LuaState;

public class CoronaRuntimeTaskDispatcher {
	private final CoronaRuntime runtime;

	public CoronaRuntimeTaskDispatcher(LuaState L) {
		runtime = new CoronaRuntime(L);
	}

	public void send(CoronaRuntimeTask task) {
		task.executeUsing(runtime);
	}
}

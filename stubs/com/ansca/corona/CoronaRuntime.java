// Stand-in for the Solar2D (Corona) engine's runtime: it only owns its LuaState.
package com.ansca.corona;

import com.naef.jnlua.LuaState;

public class CoronaRuntime {
	private final LuaState luaState;

	CoronaRuntime(LuaState L) {
		luaState = L;
	}

	public LuaState getLuaState() {
		return luaState;
	}
}

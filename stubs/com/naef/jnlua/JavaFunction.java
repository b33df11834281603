// Stand-in for JNLua's JavaFunction: a function that Lua can call; it returns its result count.
package com.naef.jnlua;

public interface JavaFunction {
	int invoke(LuaState L);
}

// Stand-in for JNLua's LuaState: a plain value stack with a registry, no Lua interpreter. A Lua
// function value is a JavaFunction, a table is a Map, nil is null.
package com.naef.jnlua;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LuaState {
	public static final int REGISTRYINDEX = -10000;

	private final List<Object> stack = new ArrayList<>();
	private final Map<Object, Object> registry = new HashMap<>();
	private int base; // where the running function's frame starts
	private int nextRef = 1;

	private Object get(int index) {
		int i = index > 0 ? base + index - 1 : stack.size() + index;
		return i >= base && i < stack.size() ? stack.get(i) : null;
	}

	@SuppressWarnings("unchecked")
	private Map<Object, Object> table(int index) {
		return index == REGISTRYINDEX ? registry : (Map<Object, Object>) get(index);
	}

	public int getTop() {
		return stack.size() - base;
	}

	public void pop(int count) {
		stack.subList(stack.size() - count, stack.size()).clear();
	}

	public void pushValue(int index) {
		stack.add(get(index));
	}

	public void pushString(String value) {
		stack.add(value);
	}

	public void pushBoolean(boolean value) {
		stack.add(value);
	}

	/** Pushes a string, boolean, function or table as the Lua value it stands for. */
	public void pushJavaObject(Object value) {
		stack.add(value);
	}

	/** The string at index, or null when the value there is not a string. */
	public String toString(int index) {
		Object value = get(index);
		return value instanceof String ? (String) value : null;
	}

	/** Lua truth: everything but nil and false. */
	public boolean toBoolean(int index) {
		Object value = get(index);
		return value != null && !Boolean.FALSE.equals(value);
	}

	public void getField(int index, String key) {
		stack.add(table(index).get(key));
	}

	public void rawGet(int index, int key) {
		stack.add(table(index).get(key));
	}

	/** Pops the top value into the table at index under a new integer key, and returns the key. */
	public int ref(int index) {
		table(index).put(nextRef, stack.remove(stack.size() - 1));
		return nextRef++;
	}

	public void unref(int index, int ref) {
		table(index).remove(ref);
	}

	/** Pushes a table that holds each function under its name. */
	public void register(String moduleName, NamedJavaFunction[] functions) {
		Map<Object, Object> module = new HashMap<>();
		for (NamedJavaFunction function : functions) {
			module.put(function.getName(), function);
		}
		stack.add(module);
	}

	/** Calls the function below the nargs arguments on a fresh frame and leaves nresults results. */
	public void call(int nargs, int nresults) {
		int function = stack.size() - nargs - 1;
		int callerBase = base;
		base = function + 1;
		int count;
		try {
			count = ((JavaFunction) stack.get(function)).invoke(this);
		} finally {
			base = callerBase;
		}
		List<Object> results = new ArrayList<>(stack.subList(stack.size() - count, stack.size()));
		stack.subList(function, stack.size()).clear();
		for (int i = 0; i < nresults; i++) {
			stack.add(i < count ? results.get(i) : null);
		}
	}
}

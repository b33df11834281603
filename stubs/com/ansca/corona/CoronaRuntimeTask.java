// Stand-in for the Solar2D (Corona) engine's runtime task.
package com.ansca.corona;

public interface CoronaRuntimeTask {
	void executeUsing(CoronaRuntime runtime);
}

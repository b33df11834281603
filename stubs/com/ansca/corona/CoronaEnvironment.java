// Stand-in for the Solar2D (Corona) engine's environment: hands out the running CoronaActivity.
package com.ansca.corona;

public final class CoronaEnvironment {
	static CoronaActivity coronaActivity;

	private CoronaEnvironment() { }

	public static CoronaActivity getCoronaActivity() {
		return coronaActivity;
	}
}

// Stand-in for the LevelPlay ad SDK's init error.
package com.unity3d.mediation;

public class LevelPlayInitError {
	private final String errorMessage;

	public LevelPlayInitError(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	@Override
	public String toString() {
		return errorMessage;
	}
}

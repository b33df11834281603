// Stand-in for the LevelPlay ad SDK's ad error; the stand-in's ads never fail.
package com.unity3d.mediation;

public class LevelPlayAdError {
	private final String errorMessage;

	public LevelPlayAdError(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	@Override
	public String toString() {
		return errorMessage;
	}
}

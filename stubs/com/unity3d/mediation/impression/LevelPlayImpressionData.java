// Stand-in for the LevelPlay ad SDK's impression data.
package com.unity3d.mediation.impression;

public class LevelPlayImpressionData {
	private final String adNetwork;
	private final String adFormat;
	private final String mediationAdUnitName;
	private final Double revenue;

	public LevelPlayImpressionData(String adNetwork, String adFormat, String mediationAdUnitName, Double revenue) {
		this.adNetwork = adNetwork;
		this.adFormat = adFormat;
		this.mediationAdUnitName = mediationAdUnitName;
		this.revenue = revenue;
	}

	public String getAdNetwork() {
		return adNetwork;
	}

	public String getAdFormat() {
		return adFormat;
	}

	public String getMediationAdUnitName() {
		return mediationAdUnitName;
	}

	public Double getRevenue() {
		return revenue;
	}

	@Override
	public String toString() {
		return adFormat + " " + mediationAdUnitName + " from " + adNetwork + ", revenue " + revenue;
	}
}

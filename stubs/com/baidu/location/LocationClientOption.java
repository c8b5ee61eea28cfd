// Stand-in for Baidu's LocationClientOption (how the location device reports).
package com.baidu.location;

public class LocationClientOption {
	private int scanSpan;
	private String coorType = "bd09ll";

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public int getScanSpan() {
		return scanSpan;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public String getCoorType() {
		return coorType;
	}

	/**
	 * Ignored, as are setOpenGps and setLocationMode, unlike the real client.
	 */
	public void setIsNeedAddress(boolean need) {
	}

	public void setOpenGps(boolean open) {
	}

	public void setLocationMode(LocationMode mode) {
	}

	public enum LocationMode {
		Hight_Accuracy, Battery_Saving, Device_Sensors
	}
}

// Stand-in for Baidu's BDLocation (one fix of the location device). The position comes from system property "baidu.location"
// ("lat,lng", default central Hangzhou), the city from "baidu.city" (default 杭州市).
package com.baidu.location;

public class BDLocation {
	public static final int TypeNetWorkLocation = 161;
	private final double latitude;
	private final double longitude;
	private final String city;

	public BDLocation(double latitude, double longitude, String city) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.city = city;
	}

	public static BDLocation current() {
		String[] p = System.getProperty("baidu.location", "30.274085,120.155070").split(",");
		return new BDLocation(Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim()), System.getProperty("baidu.city", "杭州市"));
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getCity() {
		return city;
	}

	public String getAddrStr() {
		return city + " " + latitude + "," + longitude;
	}

	public int getLocType() {
		return TypeNetWorkLocation;
	}
}

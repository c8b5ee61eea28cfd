// Stand-in for Baidu's BDLocation (one fix of the location device). The position comes from system property "baidu.location"
// ("lat,lng", default where the backend's first community is), the city from "baidu.city" (default that community's city).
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
		com.google.gson.JsonObject c;
		synchronized (backend.Store.class) {
			c = backend.Store.table("communities").get(0);
		}
		String[] p = System.getProperty("baidu.location", backend.Store.s(c, "gps_lat") + "," + backend.Store.s(c, "gps_lng")).split(",");
		return new BDLocation(Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim()), System.getProperty("baidu.city", backend.Store.s(c, "city_name")));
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

	/**
	 * City and coordinates, not the real street address.
	 */
	public String getAddrStr() {
		return city + " " + latitude + "," + longitude;
	}

	/**
	 * Always network; the real SDK also gives GPS and failure codes.
	 */
	public int getLocType() {
		return TypeNetWorkLocation;
	}
}

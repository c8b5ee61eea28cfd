// Stand-in for Baidu Map's BitmapDescriptor (a marker icon; the renderer draws markers as dots).
package com.baidu.mapapi.map;

public class BitmapDescriptor {
	BitmapDescriptor() {
	}
}

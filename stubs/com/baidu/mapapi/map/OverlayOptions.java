// Stand-in for Baidu Map's OverlayOptions (describes an overlay to add).
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
	abstract Overlay create();
}

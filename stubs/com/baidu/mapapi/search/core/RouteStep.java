// Stand-in for Baidu Map search's RouteStep (one leg of a route, from its entrance to its exit).
package com.baidu.mapapi.search.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mapapi.model.LatLng;

import java.util.Arrays;
import java.util.List;

public class RouteStep implements Parcelable {
	private final RouteNode entrance;
	private final RouteNode exit;
	private final String instructions;
	private final int distance;
	private final int duration;

	public RouteStep(RouteNode entrance, RouteNode exit, String instructions, int distance, int duration) {
		this.entrance = entrance;
		this.exit = exit;
		this.instructions = instructions;
		this.distance = distance;
		this.duration = duration;
	}

	protected RouteStep(Parcel in) {
		this((RouteNode) in.readParcelable(RouteNode.class.getClassLoader()), (RouteNode) in.readParcelable(RouteNode.class.getClassLoader()),
				in.readString(), in.readInt(), in.readInt());
	}

	public RouteNode getEntrance() {
		return entrance;
	}

	public RouteNode getExit() {
		return exit;
	}

	public String getInstructions() {
		return instructions;
	}

	public int getDistance() {
		return distance;
	}

	public int getDuration() {
		return duration;
	}

	public List<LatLng> getWayPoints() {
		// Only the two ends are given, so a drawn step is one straight segment; Baidu's steps give
		// the points along the whole step.
		return Arrays.asList(entrance.getLocation(), exit.getLocation());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(entrance, flags);
		dest.writeParcelable(exit, flags);
		dest.writeString(instructions);
		dest.writeInt(distance);
		dest.writeInt(duration);
	}
}

// Stand-in for Baidu Map search's WalkingRouteLine (a walking route and its steps).
package com.baidu.mapapi.search.route;

import android.os.Parcel;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;

public class WalkingRouteLine extends RouteLine<WalkingRouteLine.WalkingStep> {
	public WalkingRouteLine() {
	}

	private WalkingRouteLine(Parcel in) {
		super(in, WalkingStep.CREATOR);
	}

	public static final Creator<WalkingRouteLine> CREATOR = new Creator<WalkingRouteLine>() {
		@Override
		public WalkingRouteLine createFromParcel(Parcel in) {
			return new WalkingRouteLine(in);
		}

		@Override
		public WalkingRouteLine[] newArray(int size) {
			return new WalkingRouteLine[size];
		}
	};

	public static class WalkingStep extends RouteStep {
		public WalkingStep(RouteNode entrance, RouteNode exit, String instructions, int distance, int duration) {
			super(entrance, exit, instructions, distance, duration);
		}

		private WalkingStep(Parcel in) {
			super(in);
		}

		public static final Creator<WalkingStep> CREATOR = new Creator<WalkingStep>() {
			@Override
			public WalkingStep createFromParcel(Parcel in) {
				return new WalkingStep(in);
			}

			@Override
			public WalkingStep[] newArray(int size) {
				return new WalkingStep[size];
			}
		};
	}
}

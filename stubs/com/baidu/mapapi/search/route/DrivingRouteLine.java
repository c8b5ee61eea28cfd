// Stand-in for Baidu Map search's DrivingRouteLine (a driving route and its steps).
package com.baidu.mapapi.search.route;

import android.os.Parcel;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;

public class DrivingRouteLine extends RouteLine<DrivingRouteLine.DrivingStep> {
	public DrivingRouteLine() {
	}

	private DrivingRouteLine(Parcel in) {
		super(in, DrivingStep.CREATOR);
	}

	public static final Creator<DrivingRouteLine> CREATOR = new Creator<DrivingRouteLine>() {
		@Override
		public DrivingRouteLine createFromParcel(Parcel in) {
			return new DrivingRouteLine(in);
		}

		@Override
		public DrivingRouteLine[] newArray(int size) {
			return new DrivingRouteLine[size];
		}
	};

	public static class DrivingStep extends RouteStep {
		public DrivingStep(RouteNode entrance, RouteNode exit, String instructions, int distance, int duration) {
			super(entrance, exit, instructions, distance, duration);
		}

		private DrivingStep(Parcel in) {
			super(in);
		}

		public static final Creator<DrivingStep> CREATOR = new Creator<DrivingStep>() {
			@Override
			public DrivingStep createFromParcel(Parcel in) {
				return new DrivingStep(in);
			}

			@Override
			public DrivingStep[] newArray(int size) {
				return new DrivingStep[size];
			}
		};
	}
}

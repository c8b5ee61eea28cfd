// Stand-in for Baidu Map search's BikingRouteLine (a biking route and its steps).
package com.baidu.mapapi.search.route;

import android.os.Parcel;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;

public class BikingRouteLine extends RouteLine<BikingRouteLine.BikingStep> {
	public BikingRouteLine() {
	}

	private BikingRouteLine(Parcel in) {
		super(in, BikingStep.CREATOR);
	}

	public static final Creator<BikingRouteLine> CREATOR = new Creator<BikingRouteLine>() {
		@Override
		public BikingRouteLine createFromParcel(Parcel in) {
			return new BikingRouteLine(in);
		}

		@Override
		public BikingRouteLine[] newArray(int size) {
			return new BikingRouteLine[size];
		}
	};

	public static class BikingStep extends RouteStep {
		public BikingStep(RouteNode entrance, RouteNode exit, String instructions, int distance, int duration) {
			super(entrance, exit, instructions, distance, duration);
		}

		private BikingStep(Parcel in) {
			super(in);
		}

		public static final Creator<BikingStep> CREATOR = new Creator<BikingStep>() {
			@Override
			public BikingStep createFromParcel(Parcel in) {
				return new BikingStep(in);
			}

			@Override
			public BikingStep[] newArray(int size) {
				return new BikingStep[size];
			}
		};
	}
}

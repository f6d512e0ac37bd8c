// Stand-in for the search SDK's search client: there is no search server, so reverse geocoding
// answers the point it was given, and a driving search answers one plan with one straight route
// from the start node to the end node. Answers arrive on the main looper with error 0.
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKSearch {
	private MKSearchListener listener;
	private int drivingPolicy;

	public void init(BMapManager manager, MKSearchListener listener) {
		this.listener = listener;
	}

	public void reverseGeocode(GeoPoint pt) {
		final MKAddrInfo info = new MKAddrInfo();
		info.geoPt = pt;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onGetAddrResult(info, 0);
			}
		});
	}

	/**
	 * The policy is kept but never read, so every driving search gives the same straight route;
	 * the SDK uses it to choose the route it plans.
	 */
	public void setDrivingPolicy(int policy) {
		drivingPolicy = policy;
	}

	public void drivingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
		MKRoute route = new MKRoute();
		route.getArrayPoints().add(start.pt);
		route.getArrayPoints().add(end.pt);
		MKRoutePlan plan = new MKRoutePlan();
		plan.routes.add(route);
		final MKDrivingRouteResult result = new MKDrivingRouteResult();
		result.plans.add(plan);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onGetDrivingRouteResult(result, 0);
			}
		});
	}
}

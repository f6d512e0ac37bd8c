// Stand-in for the map SDK's route overlay: keeps the route it is given; nothing is drawn.
package com.baidu.mapapi.map;

import android.content.Context;

import com.baidu.mapapi.search.MKRoute;

public class RouteOverlay extends Overlay {
	private MKRoute route;

	public RouteOverlay(Context context, MapView mapView) {
	}

	public void setData(MKRoute route) {
		this.route = route;
	}

	/**
	 * Test hook: the route given to setData.
	 */
	public MKRoute getRoute() {
		return route;
	}
}

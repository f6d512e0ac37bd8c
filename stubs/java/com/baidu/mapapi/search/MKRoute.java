// Stand-in for the search SDK's route: the points it runs through.
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;

public class MKRoute {
	private final ArrayList<GeoPoint> points = new ArrayList<GeoPoint>();

	/**
	 * Test hook: the points of the route, start first.
	 */
	public ArrayList<GeoPoint> getArrayPoints() {
		return points;
	}
}

// Stand-in for the map SDK's controller: keeps the zoom level and the centre that MapView reports.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
	private final MapView mapView;
	float zoom = 12;
	GeoPoint center = new GeoPoint(39915000, 116404000);
	private boolean clickEnabled;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void enableClick(boolean enabled) {
		clickEnabled = enabled;
	}

	public void setZoom(float level) {
		zoom = level;
		mapView.refresh();
	}

	public void animateTo(GeoPoint point) {
		center = point;
		mapView.refresh();
	}
}

// Stand-in for the map SDK's POI overlay: keeps the POIs it is given; nothing is drawn.
package com.baidu.mapapi.map;

import android.content.Context;

import com.baidu.mapapi.search.MKPoiInfo;

import java.util.ArrayList;

public class PoiOverlay extends Overlay {
	private ArrayList<MKPoiInfo> pois;

	public PoiOverlay(Context context, MapView mapView) {
	}

	public void setData(ArrayList<MKPoiInfo> pois) {
		this.pois = pois;
	}
}

// Stand-in for the map SDK's marker overlay: keeps its items; a tap on the map at a point
// (onTap(GeoPoint, MapView)) picks the item at that point, or the nearest one within a twentieth of
// the visible longitude span, and hands its index to onTap(int).
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
	private final Drawable marker;
	private final List<Item> items = new ArrayList<Item>();

	public ItemizedOverlay(Drawable marker, MapView mapView) {
		// The marker is only kept and mapView is ignored, so nothing is drawn, unlike the map SDK,
		// which draws the marker at each item's point.
		this.marker = marker;
	}

	public void addItem(Item item) {
		items.add(item);
	}

	public Item getItem(int index) {
		return items.get(index);
	}

	protected boolean onTap(int index) {
		return false;
	}

	public boolean onTap(GeoPoint pt, MapView mapView) {
		long tolerance = mapView.getLongitudeSpan() / 20;
		int found = -1;
		long best = 0;
		for (int i = 0; i < items.size(); i++) {
			GeoPoint p = items.get(i).getPoint();
			long dLat = Math.abs((long) p.getLatitudeE6() - pt.getLatitudeE6());
			long dLon = Math.abs((long) p.getLongitudeE6() - pt.getLongitudeE6());
			long d = Math.max(dLat, dLon);
			if (d <= tolerance && (found < 0 || d < best)) {
				found = i;
				best = d;
			}
		}
		return found >= 0 && onTap(found);
	}
}

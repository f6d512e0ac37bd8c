// Stand-in for the map SDK's popup bubble: showPopup keeps the bitmap and point and puts the popup
// among the map's overlays, hidePop takes it out; performClick is how a run clicks the shown popup.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class PopupOverlay extends Overlay {
	private final MapView mapView;
	private final PopupClickListener listener;
	private Bitmap bitmap;
	private GeoPoint point;

	public PopupOverlay(MapView mapView, PopupClickListener listener) {
		this.mapView = mapView;
		this.listener = listener;
	}

	/**
	 * yOffset is ignored; the SDK uses it to place the bubble above the point.
	 */
	public void showPopup(Bitmap bitmap, GeoPoint point, int yOffset) {
		this.bitmap = bitmap;
		this.point = point;
		if (!mapView.getOverlays().contains(this)) {
			mapView.getOverlays().add(this);
		}
		mapView.refresh();
	}

	public void hidePop() {
		mapView.getOverlays().remove(this);
		mapView.refresh();
	}

	/**
	 * Test hook: clicks the popup while it is shown (among the map's overlays).
	 */
	public void performClick(int index) {
		if (mapView.getOverlays().contains(this)) {
			listener.onClickedPopup(index);
		}
	}
}

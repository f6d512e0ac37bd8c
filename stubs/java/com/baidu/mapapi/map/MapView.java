// Stand-in for the map SDK's map view: no tiles are drawn; it keeps the overlays, the zoom level and
// the centre, and reports the visible spans a Web Mercator map of 256-pixel tiles would show at this
// zoom and centre for the view's size (the screen's size until it has been laid out).
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {
	private final MapController controller = new MapController(this);
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private boolean builtInZoomControls;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapController getController() {
		return controller;
	}

	public float getZoomLevel() {
		return controller.zoom;
	}

	public GeoPoint getMapCenter() {
		return controller.center;
	}

	public int getLongitudeSpan() {
		return span(getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels);
	}

	public int getLatitudeSpan() {
		// a Mercator pixel spans cos(latitude) times fewer degrees of latitude than of longitude
		double cos = Math.cos(Math.toRadians(controller.center.getLatitudeE6() / 1E6));
		return (int) (span(getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels) * cos);
	}

	private int span(int pixels) {
		return (int) (360e6 * pixels / (256 * Math.pow(2, controller.zoom)));
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public void refresh() {
		invalidate();
	}

	public void setBuiltInZoomControls(boolean on) {
		// Only the flag is kept, so no zoom buttons appear, unlike the map SDK, which shows its
		// built-in zoom controls when this is on.
		builtInZoomControls = on;
	}
}

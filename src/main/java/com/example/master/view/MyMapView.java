/*
 * A MapView that passes every touch to the map, then sends the map centre to
 * MapMainActivity.getPosition on release.
 */
package com.example.master.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.baidu.mapapi.map.MapView;
import com.example.master.activity.MapMainActivity;

/**
 * The campus map view of layout mapmain.
 */
public class MyMapView extends MapView {

	public MyMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 松手时反查新的中心点，由 MapMainActivity 的 onGetAddrResult 决定是否重新取学校。
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		if (event.getAction() == MotionEvent.ACTION_UP) {
			MapMainActivity.getPosition(getMapCenter());
		}
		// Always true, so the view keeps receiving the gesture's later events whatever the map
		// returned.
		return true;
	}
}

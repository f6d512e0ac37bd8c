package com.example.master.bean;

import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;

public class Overlay extends OverlayItem {
	GeoPoint mPoint;
	String mSpinnet;
	String mTitle;
	/**
	 * Keeps the arguments in its own fields as well as passing them to OverlayItem.
	 */
	public Overlay(GeoPoint point, String spinnet, String title) {
		super(point, spinnet, title);
		mPoint = point;
		mSpinnet = spinnet;
		mTitle = title;
	}
}

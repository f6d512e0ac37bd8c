/*
 * OverlayItem subclass that passes point, title and snippet to the super constructor and also
 * keeps the three references in package-private fields.
 */
package com.example.master.bean;

import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;

public class Overlay extends OverlayItem {
	GeoPoint mPoint;
	String mTitle;
	String mSnippet;
	public Overlay(GeoPoint point, String title, String snippet) {
		super(point, title, snippet);
		mPoint = point;
		mTitle = title;
		mSnippet = snippet;
	}
}

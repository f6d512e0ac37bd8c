// Stand-in for the search SDK's reverse-geocoding answer: the point that was asked about.
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKAddrInfo {
	public GeoPoint geoPt;
}

// Stand-in for the map SDK's manager: there is no engine or key server, so init always succeeds and
// never calls the listener.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {

	public BMapManager(Context context) {
	}

	public boolean init(String key, MKGeneralListener listener) {
		return true;
	}

	/**
	 * Nothing is released here, unlike the map SDK, whose destroy frees its map engine.
	 */
	public void destroy() {
	}
}

// Stand-in for the location SDK's client: there is no positioning device, so it reports the fix the
// run sets with setLocation (null when none is set). start() and requestLocation() deliver that fix
// once to the registered listeners on the main looper; calls made before the delivery runs share it.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private static BDLocation location;

	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option;
	private boolean started;
	private boolean pending;

	/**
	 * Test hook: the fix every client reports from now on; null makes them report null.
	 */
	public static void setLocation(BDLocation fix) {
		location = fix;
	}

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		// The option is only kept and never read, so a scanSpan gives no repeated fixes here,
		// unlike the location SDK, which locates again every scanSpan milliseconds once started.
		this.option = option;
	}

	public void start() {
		started = true;
		deliver();
	}

	public void stop() {
		started = false;
	}

	public boolean isStarted() {
		return started;
	}

	public void requestLocation() {
		if (started) {
			deliver();
		}
	}

	private void deliver() {
		if (pending) {
			return;
		}
		pending = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				pending = false;
				BDLocation fix = location;
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(fix);
				}
			}
		});
	}
}

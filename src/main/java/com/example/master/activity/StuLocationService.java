package com.example.master.activity;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.TelephonyManager;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.example.master.util.LogUtil;
import com.example.master.util.MyRequest;
import com.example.master.util.SharedPreferencemanager;

/**
 * Reports a student's location to the server at the rate the settings give.
 */
public class StuLocationService extends Service {
	private LocationClient mLocationClient;
	private MyLocationListener myListener = new MyLocationListener();
	private Handler mHandler = new Handler();
	
	/**
	 * Asks for a new fix, then again after getStuRate milliseconds (read each time).
	 */
	private Runnable locate = new Runnable() {
		@Override
		public void run() {
			mLocationClient.requestLocation();
			mHandler.postDelayed(this, SharedPreferencemanager.getStuRate(StuLocationService.this));
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		mLocationClient = new LocationClient(getApplicationContext());
		mLocationClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		mLocationClient.setLocOption(option);
		// start() brings the first fix; the later ones follow at the rate.
		mLocationClient.start();
		mHandler.postDelayed(locate, SharedPreferencemanager.getStuRate(this));
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		mHandler.removeCallbacks(locate);
		mLocationClient.unRegisterLocationListener(myListener);
		mLocationClient.stop();
		super.onDestroy();
	}

	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// No fix yet: nothing to report.
			if (location == null) {
				return;
			}
			LogUtil.log("student location " + location.getLongitude() + "," + location.getLatitude());
			//获取设备信息
			TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
			String imsi = null;
			try {
				imsi = tm.getDeviceId();
			} catch (SecurityException e) {
				// Android 10 and later, or no phone-state permission: no device id to send.
			}
			MyRequest.getIns().reqStudentLocation(SharedPreferencemanager.getUserId(StuLocationService.this),
					location.getLongitude() + "", location.getLatitude() + "", imsi);
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
}

package com.example.master.activity;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Reports a student's location to the server at the rate the settings give.
 */
public class StuLocationService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}

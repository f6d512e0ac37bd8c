/*
 * Writes messages to the Android log at info level, under the tag "info".
 */
package com.example.master.util;

import android.util.Log;

public class LogUtil {
	public static void log(String msg){
		Log.i("info", msg);
	}

}

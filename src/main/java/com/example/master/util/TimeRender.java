/*
 * Renders the current moment in the device's time zone as a zero-padded 24-hour string; Locale.US
 * keeps the digits ASCII whatever the device locale.
 */
package com.example.master.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time stamp for stored chat messages. Fixed-width fields from year down to second, so text order
 * is time order (the chat queries sort on it).
 */
public class TimeRender {

	public static String getDate() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}
}

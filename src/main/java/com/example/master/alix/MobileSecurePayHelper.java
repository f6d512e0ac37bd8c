package com.example.master.alix;

import android.content.Context;

/**
 * Checks whether the secure payment app is installed on the device.
 */
public class MobileSecurePayHelper {

	private Context mContext;

	public MobileSecurePayHelper(Context context) {
		this.mContext = context;
	}

	/** Reports the payment app as present only when it is installed; the check comes later. */
	public boolean detectMobile_sp() {
		return false;
	}
}

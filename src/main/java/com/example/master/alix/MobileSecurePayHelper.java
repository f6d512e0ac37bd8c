/*
 * Answers whether one fixed package is installed, by asking the PackageManager for that package's
 * info.
 */
package com.example.master.alix;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Checks whether the secure payment app is installed on the device.
 */
public class MobileSecurePayHelper {

	/** Package of the secure payment app (the plugin PartnerConfig names, served from Constant's host). */
	private static final String MSP_PACKAGE = "com.alipay.android.app";

	private Context mContext;

	public MobileSecurePayHelper(Context context) {
		this.mContext = context;
	}

	/** Reports the payment app as present only when it is installed. */
	public boolean detectMobile_sp() {
		try {
			// A flags value of 0 asks for no extra details; only whether the call throws matters.
			mContext.getPackageManager().getPackageInfo(MSP_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}

package com.example.master.util;

import android.content.Context;

/**
 * 版本更新: downloads the new package with a progress dialog and hands it to the installer.
 */
public class UpdateManager {

	private Context mContext;

	public UpdateManager(Context context) {
		this.mContext = context;
	}

	/** Optional update: the download can be cancelled. Filled in with the update job. */
	public void showDownloadDialog(String url) {
	}

	/** Forced update: cancelling closes the app. Filled in with the update job. */
	public void showDownloadDialogMust(String url) {
	}
}

/*
 * Runs an app update in a fixed sequence. One of the two public entry points builds a progress
 * dialog with only a cancel button, then starts a worker thread. The worker streams the file to
 * disk in 1024-byte chunks and posts DOWNLOAD after each chunk. When the stream ends without a
 * cancel, it posts DOWNLOAD_FINISH, and the handler then closes the dialog and opens the
 * installer. The volatile cancelUpdate flag is shared by the cancel button on the UI thread and
 * the worker thread.
 */
package com.example.master.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.example.master.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新: downloads the new package with a progress dialog and hands it to the installer.
 */
public class UpdateManager {
	private static final int DOWNLOAD = 1;// 下载中
	private static final int DOWNLOAD_FINISH = 2;// 下载结束

	private Context mContext;
	private ProgressBar mProgress;
	private Dialog mDownloadDialog;
	private File apkFile;
	/**
	 * Written by the worker thread and read by the handler when a DOWNLOAD message is processed,
	 * so several queued messages can show the same latest value.
	 */
	private int progress;
	/** Set by cancel; the download stops at its next read and nothing is installed. */
	private volatile boolean cancelUpdate = false;

	/**
	 * A Handler built with no arguments binds to the Looper of the constructing thread, so
	 * UpdateManager must be created on the UI thread for these dialog and progress bar calls.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNLOAD:
				mProgress.setProgress(progress);
				break;
			case DOWNLOAD_FINISH:
				// A cancel can land after the worker has already posted the finish message, so the
				// flag is checked again here and nothing is installed.
				if (!cancelUpdate) {
					mDownloadDialog.dismiss();
					installApk();
				}
				break;
			}
		}
	};

	public UpdateManager(Context context) {
		this.mContext = context;
	}

	/** Optional update: the download can be cancelled. */
	public void showDownloadDialog(String url) {
		showDownload(url, false);
	}

	/** Forced update: cancelling closes the app. */
	public void showDownloadDialogMust(String url) {
		showDownload(url, true);
	}

	private void showDownload(String url, final boolean must) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(R.string.soft_updating);
		View v = LayoutInflater.from(mContext).inflate(R.layout.progress, null);
		mProgress = (ProgressBar) v.findViewById(R.id.progress);
		builder.setView(v);
		builder.setNegativeButton(R.string.soft_update_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				cancelUpdate = true;
				// The forced path casts the context, so showDownloadDialogMust needs an Activity
				// context or this throws ClassCastException.
				if (must) {
					((Activity) mContext).finish();
				}
			}
		});
		// The back key and outside taps cannot close the dialog, so the cancel button is the only
		// way out.
		builder.setCancelable(false);
		mDownloadDialog = builder.create();
		mDownloadDialog.show();
		downloadApk(url);
	}

	/** Downloads on a background thread into the app's external files folder. */
	private void downloadApk(final String url) {
		// Reset here so that a download started after an earlier cancel is not stopped straight
		// away.
		cancelUpdate = false;
		// The file is named after the text following the last '/', e.g. "a/b/x.apk" gives "x.apk".
		// With no '/', the whole string is used. An existing file of that name is overwritten.
		apkFile = new File(mContext.getExternalFilesDir(null), url.substring(url.lastIndexOf('/') + 1));
		new Thread() {
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					int length = conn.getContentLength();
					InputStream is = conn.getInputStream();
					FileOutputStream fos = new FileOutputStream(apkFile);
					int count = 0;
					byte[] buf = new byte[1024];
					int numread;
					// Cancel is checked before each read. The loop also ends when read returns -1
					// at end of stream.
					while (!cancelUpdate && (numread = is.read(buf)) > 0) {
						fos.write(buf, 0, numread);
						count += numread;
						// Percent of the declared length, e.g. 51200 of 102400 bytes gives 0.5 *
						// 100 = 50.
						progress = (int) ((float) count / length * 100);
						mHandler.sendEmptyMessage(DOWNLOAD);
					}
					fos.close();
					is.close();
					// A cancelled download keeps its partial file but sends no finish message.
					if (!cancelUpdate) {
						mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
					}
				} catch (Exception e) {
					// Failures are only logged. The dialog stays open until the user cancels it.
					LogUtil.log("download failed: " + url + " " + e);
				}
			}
		}.start();
	}

	private void installApk() {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		mContext.startActivity(i);
	}
}

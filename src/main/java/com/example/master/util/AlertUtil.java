/*
 * Shows a modal dialog with a title taken from a string resource, a message, and a positive and a
 * negative button, each with its own listener.
 */
package com.example.master.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 两个按钮的提示对话框
 */
public class AlertUtil {

	public static void showAlert(Context context, int titleResId, String message, String positiveText,
			DialogInterface.OnClickListener positiveListener, String negativeText,
			DialogInterface.OnClickListener negativeListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(titleResId);
		builder.setMessage(message);
		builder.setPositiveButton(positiveText, positiveListener);
		builder.setNegativeButton(negativeText, negativeListener);
		// show builds and displays the dialog at once. The context must be able to host a window,
		// such as an Activity.
		builder.show();
	}
}

package com.example.master.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.example.master.logic.InfoViewChangeListener;

/**
 * 通知详情
 */
public class InfoDetailView extends RelativeLayout {
	private Context ctx;
	private InfoViewChangeListener infoViewChangeListener;
	private static Handler mHandler;

	public InfoDetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ctx = context;
		initHandler();
	}

	private void initHandler() {
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				// replies of sendInfoDetailViewRequest; handled when the detail screen is filled in
			}
		};
	}

	public void setInfoViewChangeListener(InfoViewChangeListener infoViewChangeListener) {
		this.infoViewChangeListener = infoViewChangeListener;
	}

	/** Requests the detail of the notice picked in InfoView; filled in with the notice job. */
	public void reqInfoNoticeDetail() {
	}

	public static void sendHandlerMessage(int what, Object object) {
		if (mHandler != null) {
			Message msg = mHandler.obtainMessage(what, object);
			mHandler.sendMessage(msg);
		}
	}
}

package com.example.master.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.example.master.logic.CommonViewChangeListener;
import com.example.master.util.MyRequest;

/**
 * 联系我们
 */
public class ContractView extends RelativeLayout {
	private Context ctx;
	private CommonViewChangeListener commonViewChangeListener;
	private static Handler mHandler;

	public ContractView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ctx = context;
		initHandler();
	}

	private void initHandler() {
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				// replies of sendPublicContract; handled when the contact screen is filled in
			}
		};
	}

	public void setCommonViewChangeListener(CommonViewChangeListener commonViewChangeListener) {
		this.commonViewChangeListener = commonViewChangeListener;
	}

	public static void sendHandlerMessage(int what, Object object) {
		if (mHandler != null) {
			Message msg = mHandler.obtainMessage(what, object);
			mHandler.sendMessage(msg);
		}
	}

	public void request() {
		MyRequest.getIns().reqPublicMore(3);
	}
}

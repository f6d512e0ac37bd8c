package com.example.master.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.example.master.logic.CommonViewChangeListener;

/**
 * 版本信息
 */
public class VersionView extends RelativeLayout {
	private Context ctx;
	private CommonViewChangeListener commonViewChangeListener;

	public VersionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ctx = context;
	}

	public void setCommonViewChangeListener(CommonViewChangeListener commonViewChangeListener) {
		this.commonViewChangeListener = commonViewChangeListener;
	}

	/** Shows the version and checks for an update; filled in with the more job. */
	public void request() {
	}
}

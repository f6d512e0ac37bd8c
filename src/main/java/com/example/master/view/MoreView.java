package com.example.master.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.example.master.logic.CommonViewChangeListener;

/**
 * 更多: the menu of introduce, contact, about and version.
 */
public class MoreView extends RelativeLayout {
	private Context ctx;
	private CommonViewChangeListener commonViewChangeListener;

	public MoreView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ctx = context;
	}

	public void setCommonViewChangeListener(CommonViewChangeListener commonViewChangeListener) {
		this.commonViewChangeListener = commonViewChangeListener;
	}
}

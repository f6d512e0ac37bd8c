package com.example.master.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView whose footer loads the next page when pulled up.
 */
public class XListViewFoot extends ListView {
	private OnRefreshListener refreshListener;
	/** false once the last page has arrived */
	private boolean isRefreshable;

	public interface OnRefreshListener {
		public void onPullUpRefresh();
	}

	public XListViewFoot(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener, boolean isRefreshable) {
		this.refreshListener = refreshListener;
		this.isRefreshable = isRefreshable;
	}

	/** Ends the footer's loading state. */
	public void onRefreshComplete() {
	}
}

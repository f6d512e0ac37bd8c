/*
 * Adds a footer row with content, progress and hint views to the list, and starts loading the next
 * page from either of two places: a tap on the footer content, or a scroll that stops with the
 * footer as the last visible row. Both go through startLoading. While isLoading is set, it lets
 * only one load run at a time, from the onPullUpRefresh call until the caller's onRefreshComplete.
 * setOnRefreshListener has to be called first: isRefreshable starts false, and until it is set, no
 * load starts.
 */
package com.example.master.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.example.master.R;

/**
 * ListView whose footer loads the next page when pulled up: a scroll that stops with the footer
 * in sight, or a tap on the footer, calls onPullUpRefresh once and shows the loading state until
 * onRefreshComplete.
 */
public class XListViewFoot extends ListView implements AbsListView.OnScrollListener {
	private OnRefreshListener refreshListener;
	/** false once the last page has arrived */
	private boolean isRefreshable;
	private boolean isLoading;
	private View footerContent;
	private View footerProgress;
	private View footerHint;

	public interface OnRefreshListener {
		public void onPullUpRefresh();
	}

	public XListViewFoot(Context context, AttributeSet attrs) {
		super(context, attrs);
		View footer = LayoutInflater.from(context).inflate(R.layout.footview, null);
		footerContent = footer.findViewById(R.id.xlistview_footer_content);
		footerProgress = footer.findViewById(R.id.xlistview_footer_progressbar);
		footerHint = footer.findViewById(R.id.xlistview_footer_hint_textview);
		footerContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoading();
			}
		});
		// not selectable, so a tap on it is no item click
		addFooterView(footer, null, false);
		// The list is its own scroll listener, so a caller that sets another OnScrollListener
		// replaces this one and stops scroll-triggered loads.
		setOnScrollListener(this);
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener, boolean isRefreshable) {
		this.refreshListener = refreshListener;
		this.isRefreshable = isRefreshable;
		// Only the footer's content goes GONE; the footer view stays in the list, but with nothing
		// in it to tap.
		footerContent.setVisibility(isRefreshable ? View.VISIBLE : View.GONE);
	}

	/** Ends the footer's loading state. */
	public void onRefreshComplete() {
		isLoading = false;
		footerProgress.setVisibility(View.GONE);
		footerHint.setVisibility(View.VISIBLE);
	}

	private void startLoading() {
		// This one guard covers both triggers, so a tap during a load, or a second idle scroll,
		// does not call onPullUpRefresh again.
		if (!isRefreshable || isLoading) {
			return;
		}
		isLoading = true;
		footerHint.setVisibility(View.GONE);
		footerProgress.setVisibility(View.VISIBLE);
		refreshListener.onPullUpRefresh();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes the footer. With 10 items the count is 11, so the check passes only
		// when position 10, the footer, is the last visible row. Testing only SCROLL_STATE_IDLE
		// means one check per finished scroll.
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			startLoading();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}

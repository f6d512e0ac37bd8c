// Stand-in for the paging widget library's ViewFlow: shows one adapter page at a time, filling the
// view. A horizontal swipe (down to up, more than a quarter of the width or the paging touch slop)
// goes to the next (leftwards) or previous (rightwards) page and tells the switch listener and the
// indicator. Setting an adapter shows its initial page and tells the switch listener too.
package org.taptwo.android.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.FrameLayout;

public class ViewFlow extends FrameLayout {
	private Adapter adapter;
	private int current;
	private View page;
	private ViewSwitchListener switchListener;
	private FlowIndicator indicator;
	private float downX;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			current = Math.max(0, Math.min(current, adapter.getCount() - 1));
			showPage();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	public interface ViewSwitchListener {
		void onSwitched(View view, int position);
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnViewSwitchListener(ViewSwitchListener listener) {
		switchListener = listener;
	}

	public void setFlowIndicator(FlowIndicator flowIndicator) {
		indicator = flowIndicator;
		indicator.setViewFlow(this);
	}

	public Adapter getAdapter() {
		return adapter;
	}

	public int getSelectedItemPosition() {
		return current;
	}

	public void setAdapter(Adapter newAdapter, int initialPosition) {
		if (adapter != null) {
			adapter.unregisterDataSetObserver(observer);
		}
		adapter = newAdapter;
		adapter.registerDataSetObserver(observer);
		current = initialPosition;
		showPage();
		tellSwitched();
	}

	/**
	 * Pages change at once, with no scroll animation and no page following the finger; the
	 * library's ViewFlow scrolls between pages with a Scroller and reports the scroll to its
	 * indicator as it goes.
	 */
	private void switchTo(int position) {
		if (adapter == null || position < 0 || position >= adapter.getCount()) {
			return;
		}
		current = position;
		showPage();
		tellSwitched();
	}

	private void tellSwitched() {
		if (page != null && switchListener != null) {
			switchListener.onSwitched(page, current);
		}
	}

	// Replaces the shown page with the adapter's view for the current position and tells the
	// indicator, whose dot count may have changed.
	private void showPage() {
		removeAllViews();
		page = null;
		if (current < adapter.getCount()) {
			page = adapter.getView(current, null, this);
			addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
		if (indicator != null) {
			indicator.onSwitched(page, current);
		}
	}

	// Sees every touch before the page's buttons do. A long enough horizontal down-to-up movement
	// cancels the press on the page and switches; anything else reaches the page as usual.
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
		} else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
			float dx = ev.getX() - downX;
			int min = Math.max(ViewConfiguration.get(getContext()).getScaledPagingTouchSlop(), getWidth() / 4);
			if (Math.abs(dx) > min) {
				ev.setAction(MotionEvent.ACTION_CANCEL);
				super.dispatchTouchEvent(ev);
				switchTo(dx < 0 ? current + 1 : current - 1);
				return true;
			}
		}
		super.dispatchTouchEvent(ev);
		return true;
	}
}

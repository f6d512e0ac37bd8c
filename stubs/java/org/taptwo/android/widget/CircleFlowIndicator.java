// Stand-in for the paging widget library's CircleFlowIndicator: one dot per page of its ViewFlow's
// adapter, in a centred row; the current page's dot is filled, the others are outlined.
package org.taptwo.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CircleFlowIndicator extends View implements FlowIndicator {
	private final float radius;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewFlow viewFlow;
	private int current;

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Radius and colour are fixed here, and the XML attributes are ignored; the library's
		// indicator reads its colours, radius and fill styles from its own attributes.
		radius = 4 * context.getResources().getDisplayMetrics().density;
		paint.setColor(0xFF15ADDB);
		paint.setStrokeWidth(radius / 3);
	}

	@Override
	public void setViewFlow(ViewFlow view) {
		viewFlow = view;
		current = view.getSelectedItemPosition();
		requestLayout();
		invalidate();
	}

	@Override
	public void onSwitched(View view, int position) {
		current = position;
		requestLayout();
		invalidate();
	}

	private int count() {
		return viewFlow != null && viewFlow.getAdapter() != null ? viewFlow.getAdapter().getCount() : 0;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = count();
		int width = (int) (getPaddingLeft() + getPaddingRight() + Math.max(0, count * 4 * radius - 2 * radius) + 2);
		int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 2 + 0.5f);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = count();
		float rowWidth = count * 4 * radius - 2 * radius;
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < count; i++) {
			paint.setStyle(i == current ? Paint.Style.FILL : Paint.Style.STROKE);
			canvas.drawCircle(left + radius + i * 4 * radius, cy, radius, paint);
		}
	}
}

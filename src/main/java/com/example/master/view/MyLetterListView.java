/*
 * Draws 27 labels, each centred in an equal-height slot. A touch maps its y position to a slot
 * index, clamped to the valid range. The listener is called only when the index differs from
 * choose, so dragging within one letter reports it once. Lifting the finger or a cancel resets
 * choose.
 */
package com.example.master.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Letter bar beside the city list: "#" and A to Z from top to bottom, each in an equal slot. While
 * touched it reports the letter under the finger whenever that letter changes.
 */
public class MyLetterListView extends View {
	private static final String[] LETTERS = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
			"M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/** Slot under the finger, -1 while not touched. */
	private int choose = -1;

	public interface OnTouchingLetterChangedListener {
		public void onTouchingLetterChanged(String s);
	}

	public MyLetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.parseColor("#4c4948"));
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Each slot is the height divided by 27, e.g. a height of 540 gives 20 px per letter.
		float slot = (float) getHeight() / LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			// Align.CENTER centres x on half the width. The baseline slot * i + (slot + textSize)
			// / 2 roughly centres the glyph, e.g. slot 20 and size 12 put row 0 at 16.
			canvas.drawText(LETTERS[i], getWidth() / 2f, slot * i + (slot + paint.getTextSize()) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			// Resetting to -1 lets the next touch report a letter even if it is the same as
			// before.
			choose = -1;
			return true;
		}
		// For example, y 250 on a height of 540 gives 250 / 540 * 27 = 12.5, truncated to 12,
		// which is "L".
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		// Clamping keeps a finger dragged above or below the view on "#" or "Z" instead of going
		// out of bounds.
		index = Math.max(0, Math.min(LETTERS.length - 1, index));
		if (index != choose) {
			choose = index;
			// The listener is called without a null check, so it must be set before the first
			// touch.
			onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[index]);
		}
		return true;
	}
}

/*
 * Draws 27 equal-height labels down the view and maps a touch's y position to one of them. Drawing
 * and touch handling share selectedIndex. A press or slide sets it, tells the listener and
 * redraws, and a release or cancel clears it with no callback.
 */
package com.syrara.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 字母索引条: A to Z and then "#", the order the lists sort in. Touching or sliding over it
 * reports each newly touched letter.
 */
public class AZListView extends View {
	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
			"K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private LetterSelectListener letterSelectListener;
	/**
	 * -1 means no label is highlighted.
	 */
	private int selectedIndex = -1;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public AZListView(Context context) {
		super(context);
	}

	public AZListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnTouchingLetterChangedListener(LetterSelectListener letterSelectListener) {
		this.letterSelectListener = letterSelectListener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float itemHeight = getHeight() / (float) LETTERS.length;
		paint.setTextAlign(Paint.Align.CENTER);
		// Text is 80% of a row, capped at 14 sp: a 540 px strip gives 20 px rows and at most 16 px
		// text.
		paint.setTextSize(Math.min(itemHeight * 0.8f, 14 * getResources().getDisplayMetrics().scaledDensity));
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == selectedIndex ? Color.BLUE : Color.GRAY);
			// The baseline is the row bottom raised by half the spare height, so row 0 with 20 px
			// rows and 16 px text draws at y 18.
			canvas.drawText(LETTERS[i], getWidth() / 2f, itemHeight * (i + 1) - (itemHeight - paint.getTextSize()) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// y 270 of 540 gives index 13, "N". A y below the view gives 27 or more and is ignored,
		// while a y just above it truncates to 0.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			selectedIndex = -1;
			invalidate();
			break;
		default:
			// 只在字母改变时回调
			if (index != selectedIndex && index >= 0 && index < LETTERS.length) {
				selectedIndex = index;
				if (letterSelectListener != null) {
					letterSelectListener.onLetterSelected(LETTERS[index]);
				}
				invalidate();
			}
			break;
		}
		// Returning true keeps the rest of the gesture coming to this view.
		return true;
	}
}

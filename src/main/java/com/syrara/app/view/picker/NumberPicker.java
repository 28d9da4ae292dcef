/*
 * Turns drags and flings into value steps on a vertical wheel. Every movement, from a finger or
 * from one of the two scrollers, goes through scrollWheel. It adds pixels to scrollOffset and
 * trades each whole row for one step of value, telling the listener once per step. When a fling
 * ends, or when a release is too slow to fling, adjustOffset animates the leftover offset back to
 * zero. computeScroll drives the scrollers one frame at a time.
 */
package com.syrara.app.view.picker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;

/**
 * 滚轮数字选择器: shows the value with its neighbours above and below. Dragging moves the wheel
 * one value per row height, a fling keeps it turning (FlingScroller), and it then settles on the
 * nearest value. It stops at minValue and maxValue.
 */
public class NumberPicker extends View {
	/**
	 * The measured height holds three rows, with the value in the middle one.
	 */
	private static final int SHOWN_COUNT = 3;

	private int minValue;
	private int maxValue;
	private int value;
	private OnValueChangeListener onValueChangeListener;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int itemHeight;
	/** Pixel offset of the shown value from the centre; drags move it, and it stays within half a row. */
	private int scrollOffset;
	private final FlingScroller flingScroller;
	private final FlingScroller adjustScroller;
	/**
	 * The last scroller position fed to scrollWheel. It is reset to 0 whenever a scroller starts
	 * from 0, so the first frame's delta is measured from that start.
	 */
	private int lastScrollerY;
	private float lastMotionY;
	private VelocityTracker velocityTracker;
	private final int minFlingVelocity;
	private final int maxFlingVelocity;

	public NumberPicker(Context context) {
		this(context, null);
	}

	public NumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(18 * density);
		itemHeight = (int) (40 * density);
		flingScroller = new FlingScroller(context, null, true);
		adjustScroller = new FlingScroller(context, new DecelerateInterpolator(2.5f));
		ViewConfiguration configuration = ViewConfiguration.get(context);
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
	}

	/**
	 * The value is clamped into the new range. A min above the current max is accepted, so the
	 * ends may be set in either order.
	 */
	public void setMinValue(int minValue) {
		this.minValue = minValue;
		if (value < minValue) {
			value = minValue;
		}
		invalidate();
	}

	public void setMaxValue(int maxValue) {
		this.maxValue = maxValue;
		if (value > maxValue) {
			value = maxValue;
		}
		invalidate();
	}

	/**
	 * Clamped into minValue..maxValue. Does not call the listener.
	 */
	public void setValue(int value) {
		if (value < minValue) {
			value = minValue;
		}
		if (value > maxValue) {
			// This test runs after the min test, so with min 10 and max 5, setValue(7) ends at 5.
			value = maxValue;
		}
		this.value = value;
		invalidate();
	}

	public int getValue() {
		return value;
	}

	public void setOnValueChangedListener(OnValueChangeListener onValueChangeListener) {
		this.onValueChangeListener = onValueChangeListener;
	}

	private void changeValue(int newValue) {
		int oldValue = value;
		value = newValue;
		if (onValueChangeListener != null) {
			// Called once per row stepped, so a drag across three rows gives three callbacks, each
			// with adjacent old and new values.
			onValueChangeListener.onValueChange(this, oldValue, newValue);
		}
	}

	/**
	 * Moving down by more than half a row brings the value above to the centre; moving up brings
	 * the value below.
	 */
	private void scrollWheel(int deltaY) {
		scrollOffset += deltaY;
		// With 100 px rows, an offset of 0 plus 130 exceeds 50, so the offset becomes 30 and the
		// value drops by one; 30 is within half a row, so the loop stops.
		while (scrollOffset > itemHeight / 2 && value > minValue) {
			scrollOffset -= itemHeight;
			changeValue(value - 1);
		}
		while (scrollOffset < -itemHeight / 2 && value < maxValue) {
			scrollOffset += itemHeight;
			changeValue(value + 1);
		}
		// At an end the wheel can't be pulled past the last value: offset toward the missing side
		// is dropped, so at minValue a downward 30 becomes 0.
		if ((value <= minValue && scrollOffset > 0) || (value >= maxValue && scrollOffset < 0)) {
			scrollOffset = 0;
		}
		invalidate();
	}

	/**
	 * 回到最近的值
	 */
	private void adjustOffset() {
		if (scrollOffset != 0) {
			lastScrollerY = 0;
			// Scrolls by minus the offset over 300 ms, so an offset of 30 returns to 0 without
			// changing the value.
			adjustScroller.startScroll(0, 0, 0, -scrollOffset, 300);
			invalidate();
		}
	}

	@Override
	public void computeScroll() {
		FlingScroller scroller = flingScroller;
		// The fling scroller takes priority, and the settle animation runs only after the fling is
		// done.
		if (scroller.isFinished()) {
			scroller = adjustScroller;
			if (scroller.isFinished()) {
				return;
			}
		}
		scroller.computeScrollOffset();
		int currentScrollerY = scroller.getCurrY();
		// Only the difference since the previous frame is applied, because scrollWheel adds to
		// scrollOffset.
		scrollWheel(currentScrollerY - lastScrollerY);
		lastScrollerY = currentScrollerY;
		if (scroller.isFinished()) {
			if (scroller == flingScroller) {
				// A finished fling leaves a partial offset, so control passes to the settle
				// animation; a finished settle just stops.
				adjustOffset();
			}
		} else {
			// Asks for another frame, which brings another computeScroll call.
			invalidate();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A touch stops any running fling or settle, so the finger takes over at the current
			// offset.
			flingScroller.setFinished(true);
			adjustScroller.setFinished(true);
			lastMotionY = event.getY();
			if (getParent() != null) {
				// Keeps a scrolling parent from taking over the vertical drag.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			int deltaY = (int) (event.getY() - lastMotionY);
			// Adds the truncated delta rather than setting the value to getY, so y moving 0, 2.7,
			// 5.4 gives steps of 2 and then 3, with no drift.
			lastMotionY += deltaY;
			scrollWheel(deltaY);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A unit of 1000 gives pixels per second, capped at maxFlingVelocity.
			velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
			int velocityY = (int) velocityTracker.getYVelocity();
			if (Math.abs(velocityY) > minFlingVelocity) {
				lastScrollerY = 0;
				// The fling has no y bounds; scrollWheel enforces the value range.
				flingScroller.fling(0, 0, 0, velocityY, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
				invalidate();
			} else {
				adjustOffset();
			}
			velocityTracker.recycle();
			// Cleared so the next gesture obtains a fresh tracker.
			velocityTracker = null;
			break;
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Wide enough for four digits plus one row height of margin.
		int width = (int) paint.measureText("0000") + itemHeight + getPaddingLeft() + getPaddingRight();
		int height = itemHeight * SHOWN_COUNT + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float x = getWidth() / 2f;
		// ascent is negative, so subtracting half of descent plus ascent lowers the baseline to
		// centre the glyphs; scrollOffset shifts every row together.
		float centerY = getHeight() / 2f + scrollOffset - (paint.descent() + paint.ascent()) / 2;
		// One row more on each side, so a row moving in is drawn before it reaches the view.
		for (int i = -SHOWN_COUNT / 2 - 1; i <= SHOWN_COUNT / 2 + 1; i++) {
			int shownValue = value + i;
			if (shownValue < minValue || shownValue > maxValue) {
				// Values outside the range leave their rows blank, so the ends show empty space.
				continue;
			}
			paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			canvas.drawText(String.valueOf(shownValue), x, centerY + i * itemHeight, paint);
		}
		// 选中行的上下分隔线
		paint.setColor(Color.LTGRAY);
		// The lines bracket the centre row and ignore scrollOffset: a height of 300 with 100 px
		// rows gives lines at 100 and 200.
		float top = (getHeight() - itemHeight) / 2f;
		canvas.drawLine(0, top, getWidth(), top, paint);
		canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, paint);
	}
}

/*
 * Horizontal pager: every child is measured to this view's full size and placed in a row, and the
 * horizontal scroll offset decides which page shows. Touch events go to a GestureDetector whose
 * listener shares this view's package-visible fields. On release or cancel, snapToDestination
 * rounds to the nearest page unless flinging was set during the gesture. scrollToScreen starts a
 * Scroller animation that computeScroll advances on every redraw. The Handler posts autoScrollTask
 * for timed page changes, and startAutoScroll always removes any pending task first.
 */
package com.syrara.app.view.scrollimage;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 图片滚动: lays its children side by side, one page each the width of the view, and shows one
 * page at a time. Drags move the pages, a fling turns one page (ScrollGestureListener), and
 * auto-scrolling moves to the next page at a fixed delay (AutoScrollRunnable).
 */
public class ImageScrollView extends ViewGroup {
	/**
	 * Page shown or being scrolled to; scrollToScreen sets it when the animation starts, and
	 * onSizeChanged uses it to keep the same page after a resize.
	 */
	int currentScreenIndex = 0;
	/**
	 * When true at release, the snap to the nearest page is skipped; it is cleared at the end of
	 * every gesture, so each gesture starts false.
	 */
	boolean flinging = false;
	OnClickListener clickListener;
	/**
	 * Created on the constructing thread's looper; autoScrollTask is posted to it and removed from
	 * it.
	 */
	Handler handler;
	Runnable autoScrollTask;
	int autoScrollDelay;

	private PageChangeListener scrollToScreenCallback;
	private GestureDetector gestureDetector;
	private Scroller scroller;

	public ImageScrollView(Context context) {
		super(context);
		init(context);
	}

	public ImageScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new ScrollGestureListener(this, context));
		handler = new Handler();
		autoScrollTask = new AutoScrollRunnable(this);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Every child gets exactly this view's measured size, so each page fills the view.
		int childWidthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int childHeightSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(childWidthSpec, childHeightSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Child i spans x from i*width to (i+1)*width; with width 720, page 2 spans 1440 to
			// 2160, so scrollX 1440 shows it.
			child.layout(i * width, 0, (i + 1) * width, b - t);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// 保持当前页
		scrollTo(currentScreenIndex * w, 0);
	}

	/**
	 * The gesture listener's onDown returns false, so this always returns true to keep receiving
	 * the move and up events. Releasing a drag that was not a fling settles on the nearest page.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// A touch-down stops a running animation, so the finger takes the pages where they
			// are.
			scroller.forceFinished(true);
		}
		gestureDetector.onTouchEvent(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (!flinging) {
				snapToDestination();
			}
			flinging = false;
			break;
		}
		return true;
	}

	private void snapToDestination() {
		if (getWidth() > 0) {
			// Half a width is added before dividing, so the page rounds: with width 720, scrollX
			// 400 gives (400+360)/720 = 1 and scrollX 300 gives 0. The width check avoids dividing
			// by zero before layout.
			scrollToScreen((getScrollX() + getWidth() / 2) / getWidth());
		}
	}

	/**
	 * 滚动到指定页, and tells the PageChangeListener the new page.
	 */
	public void scrollToScreen(int whichScreen) {
		// Distance from the current offset to the target page's left edge, negative when moving
		// back; whichScreen is used as given, so callers keep it within the child count.
		int delta = whichScreen * getWidth() - getScrollX();
		// 500 ms animation; computeScroll applies its positions frame by frame.
		scroller.startScroll(getScrollX(), 0, delta, 0, 500);
		invalidate();
		// The index and the listener are updated at once, before the animation ends.
		currentScreenIndex = whichScreen;
		if (scrollToScreenCallback != null) {
			scrollToScreenCallback.onPageSelected(currentScreenIndex);
		}
	}

	@Override
	public void computeScroll() {
		// While the Scroller is still running, this moves to its current x and asks for another
		// draw, so the method is called again.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			postInvalidate();
		}
	}

	public int getCurrentScreenIndex() {
		return currentScreenIndex;
	}

	/**
	 * 开始自动滚动: the first move comes after delay ms, then one every delay ms.
	 */
	public void startAutoScroll(int delay) {
		autoScrollDelay = delay;
		// Removing first leaves only one pending task, so repeated calls do not stack page moves.
		handler.removeCallbacks(autoScrollTask);
		handler.postDelayed(autoScrollTask, autoScrollDelay);
	}

	public void stopAutoScroll() {
		handler.removeCallbacks(autoScrollTask);
	}

	public void setScrollToScreenCallback(PageChangeListener scrollToScreenCallback) {
		this.scrollToScreenCallback = scrollToScreenCallback;
	}

	public void setClickListener(OnClickListener clickListener) {
		this.clickListener = clickListener;
	}
}

/*
 * Turns gestures on the ImageScrollView into paging. Drags move the content by the drag distance,
 * but only between the first and last screens. Flings faster than the system minimum jump one
 * screen back or forward, wrapping at the ends. Single taps are passed to the view's
 * clickListener.
 */
package com.syrara.app.view.scrollimage;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

class ScrollGestureListener implements GestureDetector.OnGestureListener {
	final ImageScrollView scrollView;
	private final Context context;

	ScrollGestureListener(ImageScrollView scrollView, Context context) {
		this.scrollView = scrollView;
		this.context = context;
	}

	@Override
	public boolean onDown(MotionEvent event) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2,
						   float velocityX, float velocityY) {
		// 判断Fling 的速度
		if (Math.abs(velocityX) > ViewConfiguration.get(context).getScaledMinimumFlingVelocity()) {
			// 往右Fling 手势
			if ((velocityX > 0) && (scrollView.currentScreenIndex >= 0)) {
				scrollView.flinging = true;
                // Adding the child count keeps the result non-negative: with 4 children at index
                // 0, (0-1+4)%4 = 3, the last screen.
                int j = (scrollView.currentScreenIndex -1+scrollView.getChildCount()) % scrollView.getChildCount();
                scrollView.scrollToScreen(j);
			} else if ((velocityX < 0) && (scrollView.currentScreenIndex <= scrollView.getChildCount() - 1)) {
				// 往左Fling 手势
				scrollView.flinging = true;
                // From index 3 of 4 children, (3+1+4)%4 = 0, wrapping to the first screen.
                int j = (scrollView.currentScreenIndex +1+ scrollView.getChildCount()) % scrollView.getChildCount();
                scrollView.scrollToScreen(j);


            }
		}
		// Returns true even when the fling was too slow to change pages.
		return true;
	}

	@Override
	public void onLongPress(MotionEvent event) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2,
							float distanceX, float distanceY) {

		// 往右
		if ((distanceX > 0) && (scrollView.getScrollX() < scrollView.getWidth() * (scrollView.getChildCount() - 1))) {
			// Rightward drags stop once scrollX reaches the start of the last screen, width times
			// (count - 1).
			scrollView.scrollBy((int) distanceX, 0);
		}
				// 往左
				else if ((distanceX < 0) && (scrollView.getScrollX() > 0)) {
			scrollView.scrollBy((int) distanceX, 0);
		}
		return true;
	}

	@Override
	public void onShowPress(MotionEvent event) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent event) {
		if (scrollView.clickListener != null) {
			scrollView.clickListener.onClick(scrollView);
		}
		return false;
	}
}

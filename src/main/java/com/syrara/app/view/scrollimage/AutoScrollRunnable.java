/*
 * Moves the scroll view one screen forward, wrapping from the last child to index 0, then reposts
 * its autoScrollTask after autoScrollDelay so the loop repeats.
 */
package com.syrara.app.view.scrollimage;

/**
 * 自动滚动Runnable
 */
class AutoScrollRunnable implements Runnable {
	final ImageScrollView scrollView;

	AutoScrollRunnable(ImageScrollView scrollView) {
		this.scrollView = scrollView;
	}

	@Override
	public void run() {
		int i = (scrollView.currentScreenIndex + 1) % scrollView.getChildCount();
		// 跳转至下个页面
		scrollView.scrollToScreen(i);
		// 延时后再执行
		scrollView.handler.postDelayed(scrollView.autoScrollTask, scrollView.autoScrollDelay);
	}
}

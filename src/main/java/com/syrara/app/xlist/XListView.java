/*
 * Two flags, refreshing and loadingMore, are each set when an event fires the listener and cleared
 * only when the owner calls stopRefresh or stopLoadMore. Until then, further pulls or taps do not
 * call the listener again. The header's open part is the height of its text row, which
 * onTouchEvent changes through setVisibleHeight as the finger moves at the top of the list. Footer
 * taps arrive through FooterClickListener at startLoadMore, which does nothing unless
 * setPullLoadEnable(true) was called.
 */
package com.syrara.app.xlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with a pull-down refresh header and a load-more footer. Both are added as
 * non-selectable rows at positions 0 and getCount() - 1, so getItemAtPosition still gives the
 * adapter's items for the rows between, and taps on the header or footer reach no item listener.
 */
public class XListView extends ListView {
	private XListViewListener listViewListener;
	/**
	 * -1 means no drag is being tracked; every event other than down or move resets it.
	 */
	private float lastY = -1;

	private TextView headerText;
	/**
	 * Full header height, 60dp in pixels (120 at density 2). Pulling past it arms a refresh, and
	 * the header stays at this height while refreshing.
	 */
	private int headerHeight;
	private boolean refreshing = false;

	private TextView footerText;
	private boolean pullLoadEnabled = false;
	private boolean loadingMore = false;

	public XListView(Context context) {
		super(context);
		initViews(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	private void initViews(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		headerHeight = (int) (60 * density);

		// 头部: its text row starts at height 0 and grows as it is pulled down
		LinearLayout headerView = new LinearLayout(context);
		headerText = new TextView(context);
		headerText.setGravity(Gravity.CENTER);
		headerText.setText("下拉刷新");
		headerView.addView(headerText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		// Added with no data and not selectable, so it takes adapter position 0.
		addHeaderView(headerView, null, false);

		// 底部: hidden while pull-load is off
		LinearLayout footerView = new LinearLayout(context);
		footerText = new TextView(context);
		footerText.setGravity(Gravity.CENTER);
		footerText.setText("查看更多");
		footerText.setVisibility(View.GONE);
		footerText.setOnClickListener(new FooterClickListener(this));
		footerView.addView(footerText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (50 * density)));
		addFooterView(footerView, null, false);
	}

	public void setXListViewListener(XListViewListener listViewListener) {
		this.listViewListener = listViewListener;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnabled = enable;
		if (enable) {
			// Re-enabling also drops a pending load-more, so the footer shows its idle text again.
			loadingMore = false;
			footerText.setText("查看更多");
			footerText.setVisibility(View.VISIBLE);
		} else {
			footerText.setVisibility(View.GONE);
		}
	}

	public void stopRefresh() {
		// Acts only while a refresh is running, so extra calls change nothing.
		if (refreshing) {
			refreshing = false;
			headerText.setText("下拉刷新");
			resetHeaderHeight();
		}
	}

	public void stopLoadMore() {
		if (loadingMore) {
			loadingMore = false;
			footerText.setText("查看更多");
		}
	}

	final void startLoadMore() {
		// Ignored while loading or with pull-load off, so the listener gets one onLoadMore per
		// load until stopLoadMore.
		if (pullLoadEnabled && !loadingMore) {
			loadingMore = true;
			footerText.setText("正在加载...");
			if (listViewListener != null) {
				listViewListener.onLoadMore();
			}
		}
	}

	private int getVisibleHeight() {
		return headerText.getLayoutParams().height;
	}

	private void setVisibleHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerText.getLayoutParams();
		// Clamped at zero, so dragging up past closed never gives a negative height.
		lp.height = Math.max(0, height);
		headerText.setLayoutParams(lp);
	}

	private void resetHeaderHeight() {
		// While refreshing, the header stays open at full height; otherwise it collapses.
		setVisibleHeight(refreshing ? headerHeight : 0);
	}

	/**
	 * At the top of the list, a downward drag pulls the header open; released past its full
	 * height it calls onRefresh, otherwise it closes again.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// If no down was seen, the first event's position is taken, so a move arriving first has
		// deltaY 0.
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// Acts only when the first row shows: a downward pull opens the header, and once it is
			// open, movement either way resizes it.
			if (getFirstVisiblePosition() == 0 && (getVisibleHeight() > 0 || deltaY > 0)) {
				// Finger movement is divided by 1.8 as resistance, so a 90 px move grows the
				// header by 50 px.
				setVisibleHeight((int) (getVisibleHeight() + deltaY / 1.8f));
				if (!refreshing) {
					headerText.setText(getVisibleHeight() > headerHeight ? "松开刷新" : "下拉刷新");
				}
				// Keeps the list pinned at its top row while the header changes size.
				setSelection(0);
			}
			break;
		default:
			// Up, cancel and any other action end the drag here.
			lastY = -1;
			if (getFirstVisiblePosition() == 0) {
				// Releasing above full height starts one refresh; the flag blocks another until
				// stopRefresh.
				if (!refreshing && getVisibleHeight() > headerHeight) {
					refreshing = true;
					headerText.setText("正在加载...");
					if (listViewListener != null) {
						listViewListener.onRefresh();
					}
				}
				resetHeaderHeight();
			}
			break;
		}
		// The list still handles every event, so normal scrolling and item taps keep working.
		return super.onTouchEvent(ev);
	}
}

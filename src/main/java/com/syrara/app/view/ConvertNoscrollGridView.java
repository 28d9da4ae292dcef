/*
 * Only measurement changes: the width spec is kept and the height limit is lifted.
 */
package com.syrara.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 不滚动的GridView: measures to the full height of all its rows, so it shows every row inside a
 * ScrollView.
 */
public class ConvertNoscrollGridView extends GridView {

	public ConvertNoscrollGridView(Context context) {
		super(context);
	}

	public ConvertNoscrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MeasureSpec packs its mode into the top two bits, so the size must fit in 30 bits.
		// MAX_VALUE >> 2 is the largest such size, and AT_MOST lets the grid report its full
		// content height.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}

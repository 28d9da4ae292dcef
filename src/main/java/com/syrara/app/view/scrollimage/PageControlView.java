/*
 * Draws a row of page indicator dots: setCount stores the page count, and each updateIndicators
 * call rebuilds every dot, using the selected image only at the given index. As a
 * PageChangeListener it redraws on each page selection.
 */
package com.syrara.app.view.scrollimage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syrara.app.R;

public class PageControlView extends LinearLayout implements PageChangeListener  {
	private int pageCount;
	
	private Context context;

	
	public PageControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@Override
	public void onPageSelected(int position) {
		updateIndicators(position);
	}
	
	/**
	 * 
	 * @param index	当前页
	 */
	public void updateIndicators(int index) {
		
		// Dots are rebuilt from scratch, so a new count takes effect on the next update.
		removeAllViews();
		
		// An index outside 0..pageCount-1 leaves all dots unselected; a count of 0 draws nothing.
		for(int i = 0; i < pageCount; i++) {
			ImageView indicator = new ImageView(context);
			if(index == i) {
				indicator.setImageResource(R.drawable.test_pic_point2_03);
				
			} else {
				indicator.setImageResource(R.drawable.test_pic_point1_03);
			}
			indicator.setLayoutParams(new LayoutParams(1,0));
			
			LayoutParams laParams = new LayoutParams(
			LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			laParams.leftMargin = 8;
			laParams.rightMargin = 8;
			indicator.setLayoutParams(laParams);
			
			addView(indicator);
		}
	}
	
	public void setCount(int count){
		pageCount=count;
	}

}

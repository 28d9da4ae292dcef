/*
 * Compound banner view that inflates a layout holding an ImageScrollView and a PageControlView and
 * keeps the two in step. setBitmapList fills the scroll view with one full-size ImageView per list
 * entry, loads each banner's image through the shared ImageLoader, then sizes the indicator row
 * and registers it as the scroll view's page callback. Touches pause auto-scrolling on press and
 * resume it with a 3000 ms delay on release. The size setters change both this view and the inner
 * scroll view.
 */
package com.syrara.app.view.scrollimage;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.syrara.app.R;
import com.syrara.app.model.BannerInfo;

import java.util.List;

/**
 * 滚动图片
 */
public class ScrollImage extends RelativeLayout{

	private ImageScrollView imageScrollView = null; //图片滚动
	private PageControlView pageControl = null; //页面控制
    /**
     * One listener is shared by all images, so the fade-in state is tracked per URI.
     */
    private ImageLoadingListener imageLoadListener = new FadeInImageListener();
	private DisplayImageOptions displayOptions;

	public ScrollImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.test_scroll_image, this);
		imageScrollView = (ImageScrollView) findViewById(R.id.myImageScrollView);
		pageControl = (PageControlView) findViewById(R.id.myPageControlView);
		// The same placeholder is used while loading, for an empty URI and on failure; images are
		// cached in memory and on disk.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.img_loading)
				.showImageForEmptyUri(R.drawable.img_loading)
				.showImageOnFail(R.drawable.img_loading)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.build();
	}
	
	/*
	 * 停止自动播放
	 */
	public void pauseAutoScroll(){
		imageScrollView.stopAutoScroll();
	}
	
	/*
	 * 开始自动播放
	 */
	public void resumeAutoScroll(int timeDelay){
		imageScrollView.startAutoScroll(timeDelay);
	}

	public int getPosition() {
	    return imageScrollView.getCurrentScreenIndex();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			pauseAutoScroll();
			break;
		case MotionEvent.ACTION_UP:
			resumeAutoScroll(3000);
			break;
		}
		// Returning true takes the whole gesture, so this view keeps getting the move and up
		// events after a down.
		return true;
	}

	/**
	 * 设置图片列表
	 */
	public void setBitmapList(List list) {
		// An empty list returns early and leaves the current pages and indicators in place.
		if (list.size() == 0) {
			return;
		}
		
		int size = list.size();
		
		Log.e("listsize", String.valueOf(list.size()));
		
		// Clearing first means each call replaces the pages instead of adding to them.
		imageScrollView.removeAllViews();
		for (int i = 0; i < size; i++) {
			if(list.get(i) != null) {
				ImageView imageView = new ImageView(getContext());
				// Non-null entries must be BannerInfo. Any other type throws ClassCastException
				// here.
				BannerInfo banner =(BannerInfo) list.get(i);
				// The image address comes from getPhone; when it is empty no load is made and the
				// page stays without an image.
				if(!TextUtils.isEmpty(banner.getPhone())){
                    ImageLoader.getInstance().displayImage(banner.getPhone(), imageView, displayOptions,imageLoadListener);
                }
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				imageScrollView.addView(imageView);
			} else {
				// A null entry still gets a page, with the placeholder, so the page count always
				// matches the list size.
				ImageView imageView = new ImageView(getContext());
				imageView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.img_loading));
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				imageScrollView.addView(imageView);
			}
		}
		// Counted from the scroll view's children, which match the list size after the loop.
		pageControl.setCount(imageScrollView.getChildCount());
		pageControl.updateIndicators(0);
		imageScrollView.setScrollToScreenCallback(pageControl);
	}
	
	public void setClickListener(OnClickListener onClickListener) {
		imageScrollView.setClickListener(onClickListener);
	}

	
	/**
	 * 设置控件的高
	 */
	public void setHeight(int height){
		
		// Requires layout params to be set already; getLayoutParams returns null before that.
		this.getLayoutParams().height=height;
		imageScrollView.getLayoutParams().height=height;
		
	}
	
	/**
	 * 设置空间的宽
	 */
	public void setWidth(int width){
		this.getLayoutParams().width=width;
		imageScrollView.getLayoutParams().width=width;
		
	}


}

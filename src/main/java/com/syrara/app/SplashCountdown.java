/*
 * Counts down the splash page's delaySeconds once per second by reposting itself on the page's
 * handler, and at zero opens the main page only if launched is set.
 */
package com.syrara.app;

import android.content.Intent;

/**
 * 启动页倒计时。
 */
class SplashCountdown implements Runnable {
	
	/** 引导页 */
	final SplashActivity activity;
	
	/**
	 * 构造器。
	 * @param act 引导页
	 */
	SplashCountdown(SplashActivity act) {
		this.activity = act;
	}

    @Override
	public void run() {
    	if (activity.delaySeconds > 0) {
    		activity.handler.postDelayed(this, 1000);
    		activity.delaySeconds--;
    	} else {
    		// If launched is false at zero, the runnable stops without navigating and does not
    		// repost.
    		if (activity.launched) {
    			activity.startActivity(new Intent(activity.context, MainActivity.class));
    			activity.finish();
    		}
    	}
	}
};

/*
 * Counts down on the registration SMS button once per second by re-posting itself on the
 * activity's handler.
 */
package com.syrara.app;

import com.syrara.app.app.YycApplication;

class RegisterCountdownRunnable implements Runnable {

	RegisterCountdownRunnable(Act_Register activity) {
		this.activity = activity;
	}

  /**
   * @category 短信验证码倒计时
   *
   * */
	public void run() {
		// Shares the static counter with the password countdown. The value is shown and then
		// decremented, so from 60 the button reads 60 down to 1, and at 0 the counter resets to
		// 60.
		if (YycApplication.timeoutSeconds > 0) {
			activity.handler.postDelayed(this, 1000);
      activity.checkButton.setText(String.valueOf(YycApplication.timeoutSeconds--));
		} else {
      activity.checkButton.setText("获取");
      activity.checkButton.setClickable(true);
			YycApplication.timeoutSeconds = 60;
		}
	}

  private final Act_Register activity;
}

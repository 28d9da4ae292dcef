/*
 * Asks the server whether unread messages exist, then shows or hides the img_spot marker on the
 * settings screen to match. Nothing is shown while the request runs, and the result arrives on the
 * UI thread through onPostExecute.
 */
package com.syrara.app;

import android.os.AsyncTask;
import android.view.View;

import com.syrara.app.api.ShopApi;
import com.syrara.app.model.StatusInfo;

import org.json.JSONObject;

// 检查消息
class MessageCheckTask extends AsyncTask {

	MessageCheckTask(Act_Set activity) {
		this.activity = activity;
	}

  /**
   * @category 查看是否有新消息
   *
   * */
	protected StatusInfo requestMessageCheck(String... params) {
		return new ShopApi(activity.context).hasNewMessage();
	}

  /**
   * @category 是否显示新消息提示
   *
   * */
  protected void onMessageCheckResult(StatusInfo info) {
    try {
      // A null or disabled result leaves the marker as it was. A remark that is not JSON or lacks
      // hasnewmessage throws into the empty catch, with the same effect.
      if ((info != null) && (info.isEnabled())) {
        JSONObject object = new JSONObject(info.getRemark());
        if (object.getBoolean("hasnewmessage")) {
          activity.findViewById(R.id.img_spot).setVisibility(View.VISIBLE);
        } else {
          activity.findViewById(R.id.img_spot).setVisibility(View.GONE);
        }
      }
    } catch (Exception e) {
    }
  }

	@Override
	protected Object doInBackground(Object... params) {
		return requestMessageCheck((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onMessageCheckResult((StatusInfo) result);
	}

	@Override
	protected void onPreExecute() {
	}

  private final Act_Set activity;
}

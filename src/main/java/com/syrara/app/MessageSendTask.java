/*
 * Posts a message to activity.puid through ShopApi.postMessage. On success it builds a MessageInfo
 * from the returned JSON and appends it to Act_MessageDetailList's list without reloading. No
 * progress UI is shown; a failure shows the server's text, and a null result shows nothing.
 */
package com.syrara.app;

import android.os.AsyncTask;
import android.widget.Toast;

import com.syrara.app.api.ShopApi;
import com.syrara.app.model.MessageInfo;
import com.syrara.app.model.StatusInfo;

import org.json.JSONObject;

/**
 * 发送留言的异步任务
 */
class MessageSendTask extends AsyncTask<String, Void, StatusInfo> {

	private final Act_MessageDetailList activity; // 宿主活动

	MessageSendTask(final Act_MessageDetailList activity) {
		this.activity = activity;
	}

	@Override
	protected StatusInfo doInBackground(final String... params) {
		final ShopApi api = new ShopApi(activity.context);
		// params[0] is the message text.
		return api.postMessage(activity.puid, params[0]);
	}

	@Override
	protected void onPostExecute(final StatusInfo result) {
		handleMessageResult(result);
	}

	@Override
	protected void onPreExecute() {
	}

	/**
	 * 显示留言回复的结果
	 */
	private void handleMessageResult(final StatusInfo result) {
		if (result != null) {
			if (result.isEnabled()) {
				try {
					final MessageInfo mi = new MessageInfo();

					// JSON fields go into MessageInfo setters under other names: mid into memo,
					// content into plateNo, nickname into remark. Readers must use the same
					// mapping.
					final JSONObject json = new JSONObject(result.getRemark());
					mi.setMemo(json.getString("mid"));
					mi.setCustomerName(json.getString("puid"));
					mi.setPhone(json.getString("msgtype"));
					mi.setServiceType(json.getString("msgtypestr"));
					mi.setPlateNo(json.getString("content"));
					mi.setBookingTime(json.getString("createtime"));
					mi.setAddress(json.getString("headpic"));
					mi.setRemark(json.getString("nickname"));

					// The new row is appended to the end of dataList, after any rows already
					// loaded.
					activity.dataList.add(mi);
					activity.adapter.notifyDataSetChanged();

					// The input is cleared only after the row is added; a JSON error skips both,
					// so the typed text stays in place.
					activity.inputEdit.setText("");
				} catch (final Exception e) {
					// ignored.
				}
			} else {
				Toast.makeText(activity.context, "" + result.getContent(),
						Toast.LENGTH_LONG).show();
			}
		}
	}

}

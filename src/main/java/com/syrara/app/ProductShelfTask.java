/*
 * Flips the selected product between two shelf states on the server, then mirrors the change
 * locally. A progress dialog is shown first. The background step picks the new status and stores
 * it in the status field, which onShelfStatusChanged reads back on the UI thread.
 */
package com.syrara.app;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.syrara.app.api.ShopApi;
import com.syrara.app.model.StatusInfo;

class ProductShelfTask extends AsyncTask {

	ProductShelfTask(Act_ProductList activity) {
		this.activity = activity;
	}

  /**
   * @title设置产品上架状态
   *
   * */
	protected StatusInfo toggleShelfStatus(String... params) {
		// Work status "1" becomes "2"; any other value, including "2", becomes "1".
		if (activity.selectedProduct.getWorkStatus().equals("1")) {
			status = "2";
		} else {
			status = "1";
		}
		return new ShopApi(activity.context).setProductShelf(activity.selectedProduct.getWorkNo(),
				status);
	}

  /**
   * @title已设置产品上架状态
   *
   * */
	protected void onShelfStatusChanged(StatusInfo info) {
		activity.progressDialog.dismiss();
		if (info != null) {
			if (info.isEnabled()) {
				activity.popupWindow.dismiss();
				activity.selectedProduct.setWorkStatus(status);
				// Only the switch to "2" rewrites the priority label; switching back to "1" leaves
				// the label as it is.
				if (status.equals("2")) {
					activity.selectedProduct.setPriority("已下架");
				}
				activity.adapter.notifyDataSetChanged();
			}
			Toast.makeText(activity.context, "" + info.getContent(),
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		return toggleShelfStatus((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onShelfStatusChanged((StatusInfo) result);
	}

	@Override
	protected void onPreExecute() {
		activity.progressDialog = ProgressDialog.show(activity.context, "",
				"正在处理中，请稍候 …", true, true);
		activity.progressDialog.setCanceledOnTouchOutside(false);
	}

  private final Act_ProductList activity;
  String status = "";
}

/*
 * Fetches the shop's status through ShopApi.getShopStatus. For an enabled result it stores
 * "certification" in activity.shopStatus and shows "statusstr" in the shop info label. Nothing is
 * shown while loading. A null or disabled result changes nothing; if "statusstr" is missing,
 * shopStatus is still updated because it is set first.
 */
package com.syrara.app;

import android.os.AsyncTask;
import android.widget.TextView;

import com.syrara.app.api.ShopApi;
import com.syrara.app.model.StatusInfo;

import org.json.JSONObject;

/**
 * 获取我的商家信息的异步任务
 */
class MyShopInfoTask extends AsyncTask<String, Void, StatusInfo> {

	private final Act_MyShop activity; // 宿主活动

	MyShopInfoTask( final Act_MyShop activity ) {
		this.activity = activity;
	}
	
	@Override
	protected StatusInfo doInBackground( final String... params ) {
		final ShopApi api = new ShopApi( activity.context );
		return api.getShopStatus();
	}

	@Override
	protected void onPostExecute( final StatusInfo result ) {
		showShopInfo( result );
	}

	@Override
	protected void onPreExecute() {	}

	/**
	 * 显示我的商家信息
	 */
	private void showShopInfo( final StatusInfo result ) {
		try {
			if ( result != null && result.isEnabled() ) {
				final JSONObject json = new JSONObject( result.getRemark() ); 
				activity.shopStatus = json.getString("certification");
				
				( (TextView) activity.findViewById( R.id.tv_me_shopinfo ) ).setText(" 店铺信息(" + json.getString("statusstr") + ")" );
			}
		} catch ( final Exception e ) {
			// ignored.
		}
	}
}

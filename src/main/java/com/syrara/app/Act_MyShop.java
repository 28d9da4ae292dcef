/*
 * Shows the shop menu, reloading shop info through MyShopInfoTask on every resume and routing
 * three entries to shop info, adding a service or listing services. The last two open only when
 * shopStatus equals "2"; otherwise a toast says the shop must pass certification first.
 */
package com.syrara.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.syrara.app.app.BaseActivity;

/********************************************
 * 类描述：我的店铺界面
 * 
 ********************************************/
public class Act_MyShop extends BaseActivity implements View.OnClickListener {

	Context context;
	/**
	 * Starts empty, so until shopStatus becomes "2" both service entries only show the toast.
	 */
	String shopStatus = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBodyView(getLayoutInflater().inflate(R.layout.act_myshop, null));
		setTitleText("我的店铺");
		context = this;
		this.findViewById(R.id.tv_me_shopinfo).setOnClickListener(this);
		this.findViewById(R.id.tv_productadd).setOnClickListener(this);
		this.findViewById(R.id.tv_productmanager).setOnClickListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Running in onResume rather than onCreate refreshes the status each time the user comes
		// back, for example after editing shop info.
		new MyShopInfoTask(this).execute();
	}

	// 点击事件处理
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_me_shopinfo:
			// 店铺信息
			startActivity(new Intent(context, Act_ShopInfo.class).putExtra("_status", shopStatus));
			break;
		case R.id.tv_productadd:
			// 添加服务
			if (shopStatus.equals("2")) {
				startActivity(new Intent(context, Act_ProductInfo.class));
			} else {
				Toast.makeText(context, "店铺认证通过后，才能操作!", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.tv_productmanager:
			// 我的服务
			if (shopStatus.equals("2")) {
				startActivity(new Intent(context, Act_ProductList.class));
			} else {
				Toast.makeText(context, "店铺认证通过后，才能操作!", Toast.LENGTH_LONG).show();
			}
			break;
		}
	}

}

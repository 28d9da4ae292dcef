/*
 * Menu hub for shop management. onCreate registers this activity as the click listener on six
 * entries, and onClick maps each view id to one screen: daily list, customers, extension, cases,
 * monthly diagnosis or costs. The screen loads no data of its own, and onResume only calls the
 * base class.
 */
package com.syrara.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.syrara.app.app.BaseActivity;

public class Act_ShopAssistant extends BaseActivity implements View.OnClickListener {
	private Context context;
	private String searchText = "";

	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.tv_shop_daily:
			startActivity(new Intent(context, Act_DailyList.class));
			break;
		case R.id.tv_customer_manage:
			startActivity(new Intent(context, Act_CustomerList.class));
			break;
		case R.id.tv_extension:
			startActivity(new Intent(context, Act_ShopExtension.class));
			break;
		case R.id.tv_refit_case:
			startActivity(new Intent(context, Act_CaseList.class));
			break;
		case R.id.tv_shop_diagnosis:
			// The diagnosis entry opens Act_Month.
			startActivity(new Intent(context, Act_Month.class));
			break;
		case R.id.tv_cost:
			startActivity(new Intent(context, Act_CostList.class));
			break;

		}

	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBodyView(this.getLayoutInflater().inflate(R.layout.act_shopassistant, null));

		setTitleText("经营助手");
		// Set before the listeners are attached, because onClick builds every intent from it.
		context = this;
		findViewById(R.id.tv_shop_daily).setOnClickListener(this);
		findViewById(R.id.tv_customer_manage).setOnClickListener(this);
		findViewById(R.id.tv_extension).setOnClickListener(this);
		findViewById(R.id.tv_refit_case).setOnClickListener(this);
		findViewById(R.id.tv_cost).setOnClickListener(this);
		findViewById(R.id.tv_shop_diagnosis).setOnClickListener(this);
	}

	protected void onResume() {
		super.onResume();
	}
}

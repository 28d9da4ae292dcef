/*
 * Collects a cancellation reason for one order: the order number arrives as the "_orderno" extra,
 * and the submit button is wired to an OrderCancelClickListener that receives this activity.
 */
package com.syrara.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

import com.syrara.app.app.BaseActivity;
import com.syrara.app.view.EditTextDel;

/********************************************
 * 类描述：订单取消页面
 ********************************************/
public class Act_OrderCancel extends BaseActivity {

	ProgressDialog progressDialog;
	Context context;
	EditTextDel contentInput;
	String orderNo = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBodyView(getLayoutInflater().inflate(R.layout.act_ordercancel, null));
		context = this;
		// getStringExtra returns null when the extra is missing, replacing the empty default.
		orderNo = getIntent().getStringExtra("_orderno");
		setTitleText("取消订单");
		contentInput = (EditTextDel) findViewById(R.id.et_content);
		setOkButton(new OrderCancelClickListener(this), "提交");
	}

}

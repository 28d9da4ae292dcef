/*
 * Shows one order identified by the "_orderno" extra. OrderDetailLoadTask loads it on creation,
 * and again on resume when loginResult is 1 or needReload is set. The buttons pass the same order
 * number on to the cancel and check-code screens, or start OrderRefundTask to confirm.
 */
package com.syrara.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.syrara.app.app.BaseActivity;
import com.syrara.app.app.YycApplication;
import com.syrara.app.model.ProductInfo;

/********************************************
 * 类描述：订单详情页面
 * 
 ********************************************/
public class Act_OrderDetail extends BaseActivity implements View.OnClickListener {

	ProgressDialog progressDialog;
	Context context;
	String orderNo = "";
	ProductInfo order = null;
	/**
	 * Static, so it outlives this instance and keeps its value while another screen is in front.
	 */
	public static boolean needReload = false;

	private ImageView picView;

	final void loadImage(String imgurl) { // 图片展示
		// Shows a placeholder while loading and the launcher icon on failure, caches in memory and
		// on disk, and decodes as RGB_565, two bytes per pixel with no alpha.
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.img_user_default)
				.showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoader.getInstance().displayImage(imgurl, picView,
				options);
	}

	// 提示信息并重定向到登录页面
	final void redirectToLogin(String msg) {
		// Concatenating with "" turns any msg, including null, into a String.
		Toast.makeText(context, "" + msg, Toast.LENGTH_LONG).show();
		// 重定向到登录页面
		startActivity(new Intent(context, Act_Login.class).putExtra(
				"_login_class", "1"));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_order_no: // 取消订单
			startActivity(new Intent(context, Act_OrderCancel.class).putExtra("_orderno", orderNo));
			break;
		case R.id.btn_yes: // 确认
			new OrderRefundTask(this).execute();
			break;
		case R.id.btn_op: // 验证码
			startActivity(new Intent(context, Act_CheckCode.class).putExtra("_orderno", orderNo));
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBodyView(getLayoutInflater().inflate(R.layout.act_orderdetail, null));
		context = this;
		orderNo = getIntent().getStringExtra("_orderno");
		setTitleText("订单详细");
		// Cleared on creation so that a value left by an earlier detail screen does not add a
		// second load on the first resume.
		needReload = false;
		picView = (ImageView) findViewById(R.id.img_pic);

		findViewById(R.id.btn_op).setOnClickListener(this);
		findViewById(R.id.btn_order_no).setOnClickListener(this);
		findViewById(R.id.btn_yes).setOnClickListener(this);

		// First load. onResume runs right after this and starts a second load if loginResult is 1.
		new OrderDetailLoadTask(this).execute();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// An loginResult of 1 reloads the order and 2 closes the screen. It is reset to 0
		// afterwards so each signal acts once.
		if (YycApplication.loginResult == 1) {
			new OrderDetailLoadTask(this).execute();
		} else if (YycApplication.loginResult == 2) {
			finish();
		}
		YycApplication.loginResult = 0;
		// needReload is not cleared here, so once it is true every resume reloads until the next
		// onCreate resets it.
		if (needReload) {
			new OrderDetailLoadTask(this).execute();
		}
	}
}

/*
 * Shows one service identified by the "_pid" extra, loads it through ProductDetailLoadTask and
 * lists comments from the comments list through CommentAdapter. The fields desc, lat, lng and
 * shopId feed the click targets: map navigation, the description screen with type "product", and
 * the full comment screen for this product and shop. Resuming with loginResult 1 reloads the
 * service, and the value is then cleared.
 */
package com.syrara.app;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.syrara.app.adapter.CommentAdapter;
import com.syrara.app.app.BaseActivity;
import com.syrara.app.app.YycApplication;
import com.syrara.app.model.ProductInfo;
import com.syrara.app.view.ConvertNoscrollListView;

import java.util.ArrayList;
import java.util.List;

/********************************************
 * 类描述：服务详细
 * 
 ********************************************/
public class Act_ProductDetail extends BaseActivity implements View.OnClickListener {

	Context context;
	String productId = "";
	ProductInfo product = null;
	List comments = new ArrayList();
	private ConvertNoscrollListView listView;
	CommentAdapter adapter;
	
	private ImageView picView;
	
	String desc="";
	/**
	 * Both start empty, and the address click opens navigation only once both hold text; otherwise
	 * it does nothing.
	 */
	String lat="",lng="";  //纬度  经度
	String shopId="";

	final void loadImage(String imgurl) { // 图片展示
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.img_user_default)
				.showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoader.getInstance().displayImage(imgurl, picView,
				options);
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_shopaddr:
			if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
				startActivity(new Intent(context, MapNavigation.class).putExtra("_lat", lat).putExtra("_lng", lng));
			}
			break;
		case R.id.tv_shopdesc:
			// desc is sent as it stands, so before it is filled the description screen receives an
			// empty string.
			startActivity(new Intent(context, Act_ShopDes.class).putExtra("_desc", desc).putExtra("_type", "product"));
			break;
		case R.id.ll_comment:
			startActivity(new Intent(context,Act_Comment.class).putExtra("_pid", productId).putExtra("_sid", shopId));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBodyView(getLayoutInflater().inflate(R.layout.act_productdetail, null));
		// productId becomes null if the extra is missing, and that value is passed to every load.
		productId = getIntent().getStringExtra("_pid");
		setTitleText("服务详细");
		context = this;

		picView = (ImageView) findViewById(R.id.img_pic);
		
		new ProductDetailLoadTask(this).execute(productId);
		this.findViewById(R.id.ll_comment).setOnClickListener(this);
		this.findViewById(R.id.tv_shopdesc).setOnClickListener(this);
		this.findViewById(R.id.tv_shopaddr).setOnClickListener(this);
		listView = (ConvertNoscrollListView) findViewById(R.id.mListview);
		adapter = new CommentAdapter(context, comments);
		listView.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Unlike the order screens, a loginResult of 2 does not close this screen; it is cleared
		// like any other value.
		if (YycApplication.loginResult == 1) {
			//状态为1时重新加载数据
			new ProductDetailLoadTask(this).execute(productId);
		}
		YycApplication.loginResult = 0;
	}
}

/*
 * Shows the "me" tab. Each onResume rereads the saved login and switches between a logged-out
 * panel with login and register buttons and a logged-in panel with nickname and avatar. Taps on
 * the listed rows are routed through one switch in onClick, each opening a matching screen, and
 * the bottom radio group hands tab changes to MeTabCheckListener. initViews must run before the
 * first onResume because it sets loginPrefs, which refreshLoginState reads.
 */
package com.syrara.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.syrara.app.app.BaseActivity;
import com.syrara.app.view.RoundedImageView;

public class Act_Me extends BaseActivity implements View.OnClickListener {

	Context context;
	/**
	 * Holds the "login_user" preference file; a non-empty "_token" there counts as logged in.
	 */
	private SharedPreferences loginPrefs;

	/**
	 * Runs on every resume, so coming back from another screen updates the panels. userImage is
	 * looked up here before loadAvatar uses it.
	 */
	private void refreshLoginState() {
		userImage = (RoundedImageView) findViewById(R.id.user_Img);
		// A missing token reads as "", so missing and empty both count as logged out.
		if (!loginPrefs.getString("_token", "").equals("")) {
			findViewById(R.id.ly_no_login).setVisibility(View.GONE);
			findViewById(R.id.ly_login).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.tv_nickname)).setText(""+ loginPrefs.getString("_nickname", ""));
			loadAvatar(loginPrefs.getString("_headpic", ""));
		} else {
			findViewById(R.id.ly_no_login).setVisibility(View.VISIBLE);
			findViewById(R.id.ly_login).setVisibility(View.GONE);
			// When logged out, the default picture replaces any avatar shown earlier.
			userImage.setImageResource(R.drawable.img_user_default);
		}
	}

	private RoundedImageView userImage;
	private RadioGroup tabGroup;
	/**
	 * Package-private, so MeTabCheckListener, which receives this activity, can reach them.
	 */
	RadioButton homeTab, shopTab, serveTab, meTab;

	private void initViews() {
		loginPrefs = context.getSharedPreferences("login_user",Context.MODE_PRIVATE);
		findViewById(R.id.btn_login).setOnClickListener(this);
		findViewById(R.id.btn_register).setOnClickListener(this);
		findViewById(R.id.ly_user).setOnClickListener(this);
		findViewById(R.id.tv_set).setOnClickListener(this);
		findViewById(R.id.tv_me_shop).setOnClickListener(this);
		findViewById(R.id.tv_shopextension).setOnClickListener(this);
		findViewById(R.id.tv_order).setOnClickListener(this);
		findViewById(R.id.tv_myquestion).setOnClickListener(this);
		findViewById(R.id.tv_shop_diagnosis).setOnClickListener(this);
	}

	private void initTabs() {
		tabGroup = (RadioGroup) findViewById(R.id.rg_bottom);
		homeTab = (RadioButton) findViewById(R.id.rb_home);
		shopTab = (RadioButton) findViewById(R.id.rb_shop);
		serveTab = (RadioButton) findViewById(R.id.rb_serve);
		meTab = (RadioButton) findViewById(R.id.rb_me);
		// Checked before the listener is attached, so marking this tab does not fire
		// MeTabCheckListener.
		meTab.setChecked(true);
		tabGroup.setOnCheckedChangeListener(new MeTabCheckListener(this));

	}

	// 加载用户头像
	private void loadAvatar(String imgUrl) {
		// Shows the default user image while loading and the app icon on failure, and caches in
		// memory and on disk. RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha
		// channel.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.img_user_default)
				.showImageOnFail(R.drawable.ic_launcher)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoader.getInstance().displayImage(imgUrl, userImage, options);
	}

	@Override
	public void onClick(View v) {
		// Every case only starts an activity; no login check is made here.
		switch (v.getId()) {
		case R.id.btn_login:
			startActivity(new Intent(context, Act_Login.class));
			break;
		case R.id.btn_register:
			startActivity(new Intent(context, Act_Register.class));
			break;
			//我的诊断
		case R.id.tv_shop_diagnosis:
			startActivity(new Intent(context,Act_Month.class));
			break;
			//我的资料
		case R.id.ly_user:
			startActivity(new Intent(context, Act_User.class));
			break;
			//我的订单
		case R.id.tv_order:
			startActivity(new Intent(context,Act_OrderList.class).putExtra("_actname", "我的订单"));
			break;
			//店铺助理
		case R.id.tv_shopextension:
			startActivity(new Intent(context,Act_ShopAssistant.class));
			break;
			//我的店铺
		case R.id.tv_me_shop:
			startActivity(new Intent(context,Act_MyShop.class));
			break;
			//我的问答
		case R.id.tv_myquestion:
			startActivity(new Intent(context,Act_AskList.class).putExtra("_myquestion", "1"));
			break;
			//设置
		case R.id.tv_set:
			startActivity(new Intent(context,Act_Set.class));
			break;

		// Ids not listed are ignored.
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = getLayoutInflater().inflate(R.layout.act_me, null);
		setBodyView(view);
		context = this;
		initViews();
		initTabs();
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshLoginState();
	}

}

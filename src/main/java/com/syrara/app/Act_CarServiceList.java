/*
 * Shows one car's service records, taking the car from the serialized CarInfo extra "CARMODEL".
 * onCreate fills the header from that record, takes carId from getBirthday and starts
 * LoadServiceListTask. onResume starts the task again. Tapping a row opens Act_CarServiceEdit. A
 * long press is wired in initPopup to ServiceItemLongClickListener, next to a popup whose only
 * visible button runs DeleteServiceClickListener.
 */
package com.syrara.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.syrara.app.model.CarInfo;
import com.syrara.app.model.MaintenanceInfo;
import com.syrara.app.app.BaseActivity;
import com.syrara.app.view.ConvertNoscrollListView;

import java.util.ArrayList;
import java.util.List;

public class Act_CarServiceList extends BaseActivity implements
		OnItemClickListener {

	/**
	 * Assigned in onCreate before initPopup runs, because initPopup and onItemClick both read it.
	 */
	Context context;
	ProgressDialog progressDialog;
	CarInfo carModel = null;
	/**
	 * Stays empty when the "CARMODEL" extra is missing, since only the non-null branch of onCreate
	 * sets it.
	 */
	String carId = "";

	ConvertNoscrollListView serviceListView;
	private ImageView carImage;

	List services = new ArrayList();
	PopupWindow popupWindow;
	private View popupView;
	String pressedServiceId = "";
	/**
	 * Filled by initPopup from getScreenHeight, in pixels.
	 */
	int screenHeight;

	/**
	 * Must run after serviceListView is found, since it attaches the long-click listener to it,
	 * which is why onCreate calls it last.
	 */
	private void initPopup() {
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(context.LAYOUT_INFLATER_SERVICE);
		popupView = layoutInflater.inflate(R.layout.pw_del, null);
		Button btn = (Button) popupView.findViewById(R.id.btnDel);
		btn.setText("删除");
		// Hiding the other button leaves delete as the only action in the popup.
		popupView.findViewById(R.id.btnOp).setVisibility(View.GONE);
		popupView.findViewById(R.id.btnDel).setOnClickListener(
				new DeleteServiceClickListener(Act_CarServiceList.this));
		popupWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// PopupWindow needs a background drawable, even an empty one, for outside touches and the
		// back key to dismiss it on older Android versions.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		screenHeight = getScreenHeight();
		serviceListView
				.setOnItemLongClickListener(new ServiceItemLongClickListener(
						Act_CarServiceList.this));
	}

	// 加载图片
	private void loadImage(String url, ImageView iv) {
		// Shows a placeholder while loading and the launcher icon on failure. RGB_565 takes 2
		// bytes per pixel instead of 4, halving bitmap memory.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.img_user_default)
				.showImageOnFail(R.drawable.ic_launcher)
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		ImageLoader.getInstance().displayImage(url, iv, options);

	}

	private int getScreenHeight() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setBodyView(getLayoutInflater()
				.inflate(R.layout.act_carservicelist, null));
		setTitleText("服务信息");
		context = Act_CarServiceList.this;

		// Can be null if the extra is absent, in which case the header stays blank and onCreate
		// starts no load.
		carModel = (CarInfo) getIntent().getSerializableExtra("CARMODEL");

		carImage = (ImageView) findViewById(R.id.img_car); // 车图像
		serviceListView = (ConvertNoscrollListView) findViewById(R.id.mlistView);
		serviceListView.setOnItemClickListener(this);

		if (carModel != null) {

			((TextView) findViewById(R.id.tv_car)).setText(carModel.getAddress());
			((TextView) findViewById(R.id.tv_brandname)).setText(carModel.getDepartment());

			// The record's getEducation value is used as the image URL.
			loadImage(carModel.getEducation(), carImage);
			carId = carModel.getBirthday();

			new LoadServiceListTask(Act_CarServiceList.this).execute(new String[0]);
		}

		setOkButton(new AddServiceClickListener(this), "添加");
		initPopup();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The cast assumes the list adapter holds MaintenanceInfo items.
		MaintenanceInfo info = (MaintenanceInfo) parent
				.getItemAtPosition(position);
		Intent intent = new Intent();
		intent.setClass(context, Act_CarServiceEdit.class);
		intent.putExtra("_sid", info.getMaintainNo());
		intent.putExtra("_cid", carModel.getBirthday());
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the one right after onCreate, so the list is reloaded
		// when the user comes back from screens opened here.
		new LoadServiceListTask(Act_CarServiceList.this).execute(new String[0]);
	}

}

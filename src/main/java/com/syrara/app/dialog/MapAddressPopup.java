/*
 * Bottom popup, its width chosen by the caller, that shows an address and an OK button whose
 * clicks go to the caller's listener. showAddress copies Act_Map_Mark.defaultText into the text
 * view each time it is called. PopupKeyListener dismisses the popup on the menu key.
 */
package com.syrara.app.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syrara.app.Act_Map_Mark;
import com.syrara.app.R;

/**
 * 地图地址提示框
 * 
 * 
 */
public class MapAddressPopup extends PopupWindow {
	private View contentView;
	private Context context;
	private TextView addressView;
	private OnClickListener okListener;
	public MapAddressPopup(Context context, int width, OnClickListener okListener) {
		super(context);
		this.context = context;
		this.okListener = okListener;
		// okListener is assigned above, before this call; swapping the two lines would wire a null
		// listener to the OK button.
		initView();
		this.setFocusable(true);
		this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
		this.setOutsideTouchable(true);
		this.setContentView(this.contentView);

		this.setAnimationStyle(R.style.AnimBottom);
		this.setWidth(width);
		this.setHeight(LayoutParams.WRAP_CONTENT);
	}

	public void initView() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.pw_map_address, null);
		addressView = (TextView) contentView.findViewById(R.id.tv_address);
		contentView.findViewById(R.id.btn_ok).setOnClickListener(okListener);
		this.contentView.setFocusable(true);
		this.contentView.setFocusableInTouchMode(true);
		this.contentView.setOnKeyListener(new PopupKeyListener(this));
	}

	public void showAddress(){
		addressView.setText(Act_Map_Mark.defaultText);
	}
}

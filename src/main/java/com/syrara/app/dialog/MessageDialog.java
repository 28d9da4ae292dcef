/*
 * Wraps an AlertDialog that shows an HTML-formatted message with an OK and a cancel button, both
 * reporting to the same click listener. show must be called before setTitleText or hideButtons,
 * because only show looks up the views they use. A key listener can be attached, and touches
 * outside do not close the dialog.
 */
package com.syrara.app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.syrara.app.R;

/**
 * 提示信息框
 * 
 * 
 */
public final class MessageDialog {
	private final int wrapContent = LayoutParams.WRAP_CONTENT;
	private final int matchParent = LayoutParams.MATCH_PARENT;
	private AlertDialog dialog;
	private TextView titleView;
	private Button noButton;
	private View dividerView;

	/**
	 * 对话框消失
	 */
	public void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/**
	 * 弹出提示框
	 * 
	 * @param context
	 * @param message
	 * @param okText
	 * @param listener
	 * @param onKeyListener
	 */
	public void show(Context context, String message, String okText,
			String noText, OnClickListener listener,
			DialogInterface.OnKeyListener onKeyListener) {
		dialog = new AlertDialog.Builder(context).create();
		// The dialog is shown before its window gets the layout and content, and views are looked
		// up only after setContentView.
		dialog.show();
		dialog.getWindow().setLayout(matchParent, wrapContent);
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_com);
		TextView msgView = (TextView) window.findViewById(R.id.tv_msg);
		// Html.fromHtml renders markup in the message, so text containing < or & may not appear
		// exactly as typed.
		msgView.setText(Html.fromHtml(message));
		Button button = (Button) window.findViewById(R.id.btn_ok);
		button.setOnClickListener(listener);
		dividerView = window.findViewById(R.id.view_hr);
		titleView = (TextView) window.findViewById(R.id.tv_title);
		noButton = (Button) window.findViewById(R.id.btn_no);
		noButton.setOnClickListener(listener);
		((Button) window.findViewById(R.id.btn_ok)).setText(okText);
		noButton.setText(noText);

		dialog.setOnKeyListener(onKeyListener);
		dialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * 设置显示标题
	 * 
	 * @param title
	 */
	public void setTitleText(String title) {
		titleView.setText(title);
	}

	/**
	 * 隐藏双按钮
	 */
	public void hideButtons() {
		// Hides the cancel button and the divider view, leaving only OK.
		this.noButton.setVisibility(View.GONE);
		this.dividerView.setVisibility(View.GONE);
	}
}

/*
 * Edits a car's service record: a service type from the spinner, price, note, reminder text, a
 * start date and a reminder date, plus up to five photo rows that each have a description. Without
 * a "_sid" extra the form starts editable; with one it is labelled "编辑", hides the add-photo link,
 * and loads its details through LoadServiceDetailTask, while saved photos enter through
 * loadAttachments. Each photo row keeps an attachment id in its image's tag, which is empty until
 * set. onActivityResult compresses a picked picture into imageBytes before UploadAttachmentTask
 * starts, and submit joins the tagged ids and descriptions into comma lists before SaveServiceTask
 * runs.
 */
package com.syrara.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.syrara.app.app.BaseActivity;
import com.syrara.app.app.YycApplication;
import com.syrara.app.dialog.DateTimePickerDialog;
import com.syrara.app.dialog.PhotoPickPopup;
import com.syrara.app.model.CarInfo;
import com.syrara.app.model.DictEntry;
import com.syrara.app.util.AppUtils;
import com.syrara.app.util.DateUtils;
import com.syrara.app.view.EditTextDel;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Act_CarServiceEdit extends BaseActivity implements View.OnClickListener {

	Context context;

	Spinner typeSpinner;
	private LinearLayout itemContainer;
	/**
	 * Photo rows in screen order, mirroring what was added to itemContainer; removeItem takes a
	 * row out of both.
	 */
	private ArrayList itemViews = new ArrayList();
	PhotoPickPopup photoPopup;
	ImageView currentImage;// 当前的image变量，用于获取图片的id

	ProgressDialog progressDialog;
	/**
	 * File name under the external storage root that onActivityResult reads back for a camera
	 * result.
	 */
	String photoFileName;
	List typeItems = new ArrayList();
	String typeId = "";
	DateTimePickerDialog dialogHelper = new DateTimePickerDialog();
	String minDate;
	String maxDate;
	TextView startDateView;
	TextView endDateView;
	String endDate = "";
	String startDate = "";
	EditTextDel priceEdit;
	EditTextDel noteEdit;
	EditTextDel rockEdit;
	/**
	 * Comma-joined lists built by collectAttachments; they stay empty unless at least one row has
	 * an id.
	 */
	String attachIds = "";
	String attachDescs = "";
	byte[] imageBytes;
	Bitmap bitmap;
	/**
	 * Starts from the "_cid" extra and is replaced by carModel.getBirthday() when a CarInfo is
	 * passed.
	 */
	String carId = "";
	String serviceId = "";
	CarInfo carModel = null;

	private AdapterView.OnItemSelectedListener typeSelectListener = new CarServiceItemSelectedListener(
			this);

	private View.OnClickListener photoClickListener = new ServicePhotoClickListener(
			this);

	/**
	 * Returns the position of the item whose "aid" equals id in the types entry of the cached init
	 * JSON. It gives 0 when nothing is cached, the id is not found, the id is null, or parsing
	 * fails.
	 */
	int findTypeIndex(String types, String id) {
		int index = 0;
		String items = context.getSharedPreferences("sys_version",
				Context.MODE_PRIVATE).getString("_init", "");
		boolean noItems = items.equals("");
		try {
			if (!noItems) {
				JSONObject itemObject = new JSONObject(items);// 获取返回结果对象，不重要
				JSONObject innerObject = new JSONObject(
						itemObject.getString(types));
				JSONArray shopArray = innerObject.getJSONArray("items");
				for (int i = 0; i < shopArray.length(); i++) {
					JSONObject casJson = shopArray.getJSONObject(i);
					if (id.equals(casJson.getString("aid"))) {
						index = i;
						break;
					}
				}
			}
		} catch (Exception e) {
		}
		return index;
	}

	private void bindViews() {
		itemContainer = (LinearLayout) findViewById(R.id.ly_item);
		findViewById(R.id.tv_addview).setOnClickListener(this);
		priceEdit = (EditTextDel) findViewById(R.id.et_price);
		noteEdit = (EditTextDel) findViewById(R.id.et_note);
		rockEdit = (EditTextDel) findViewById(R.id.et_rockcontent);
		findViewById(R.id.btn_msg).setOnClickListener(
				new ReminderClickListener(this));
		// Both must run before onCreate calls enableEdit or disableEdit, which use the date views
		// and typeSpinner.
		initDates();
		loadTypeSpinner();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBodyView(getLayoutInflater().inflate(R.layout.act_carserviceedit,
				null));
		setTitleText("服务信息");
		context = this;

		carId = getIntent().getStringExtra("_cid");
		serviceId = getIntent().getStringExtra("_sid");
		carModel = (CarInfo) getIntent().getSerializableExtra("CARMODEL");
		if (carModel != null) {
			carId = carModel.getBirthday();
		}

		bindViews();
		setOkButton(new CarServiceSubmitListener(this), "提交");
		// An absent "_sid" becomes "", so later code sees a non-null serviceId.
		if (TextUtils.isEmpty(serviceId)) {
			serviceId = "";
			// create mode
			setOkText("提交");
			enableEdit();
		} else {
			// edit mode
			setOkText("编辑");
			findViewById(R.id.tv_addview).setVisibility(View.GONE);
			// Edit mode does not make the fields editable here; they keep the state the layout
			// gives them until other code changes it.
			new LoadServiceDetailTask(this).execute(new String[0]);
		}

	}

	final void showErrorAndLogin(String error) {
		Toast.makeText(context, "" + error, Toast.LENGTH_LONG).show();
		Intent intent = new Intent(context, Act_Login.class);
		startActivity(intent.putExtra("_login_class", "1"));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 1: reload the service, 2: close this screen; the flag is reset afterwards
		if (YycApplication.loginResult == 1) {
			new LoadServiceDetailTask(this).execute(new String[0]);
		} else if (YycApplication.loginResult == 2) {
			finish();
		}
		YycApplication.loginResult = 0;

	}

	/**
	 * Builds one read-only row for each entry in the "attachments" array of the given JSON text.
	 * In each row the remove button is hidden, the image is tagged with "attachid" and loaded from
	 * "attachmenturl", and the description is filled and disabled. The rows join itemViews like
	 * added ones, so collectAttachments sends their ids again. updateRemoveButtons is not called,
	 * so the descriptions stay locked until a later add or remove.
	 */
	final void loadAttachments(String attachments) {
		try {

			// 获取返回结果对象，不重要
			JSONObject attachObject = new JSONObject(attachments);
			JSONArray shopArray = attachObject.getJSONArray("attachments");
			for (int i = 0; i < shopArray.length(); i++) {
				JSONObject casJson = shopArray.getJSONObject(i);
				LayoutInflater inflater = LayoutInflater.from(getBaseContext());
				View tempView = inflater
						.inflate(R.layout.service_item, null);
				ImageButton btnRemove = (ImageButton) tempView
						.findViewById(R.id.btn_removeview);
				btnRemove.setTag(tempView);
				btnRemove.setOnClickListener(this);
				btnRemove.setVisibility(View.GONE);
				ImageView iv = (ImageView) tempView
						.findViewById(R.id.img_service);
				iv.setTag(casJson.getString("attachid"));
				iv.setOnClickListener(this);
				loadImage(casJson.getString("attachmenturl"), iv);
				EditTextDel tv = (EditTextDel) tempView
						.findViewById(R.id.et_attachdescs);
				tv.setText(casJson.getString("description"));
				tv.setEnabled(false);
				tv.refreshClearIcon();
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						AppUtils.dpToPx(context, 100.0F));
				itemContainer.addView(tempView, layoutParams);
				itemViews.add(tempView);
			}
		} catch (Exception e) {
		}
	}

	private void initDates() {
		startDateView = (TextView) findViewById(R.id.tv_sdate);
		endDateView = (TextView) findViewById(R.id.tv_mdate);

		startDate = DateUtils.getDateOffset(0, 0, 0);
		startDateView.setText(startDate);
		// The start date defaults to today and the reminder date to 30 days later.
		endDate = DateUtils.getDateAfterDays(30);
		endDateView.setText(endDate);
		startDateView.setOnClickListener(new ServiceStartDateClickListener(this));
		endDateView.setOnClickListener(new ServiceRemindDateClickListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_addview:
			addItemView();
			break;
		case R.id.btn_removeview:
			removeItem((View) v.getTag());
			break;
		case R.id.img_service:
			// Photos can be picked only while the button does not read "编辑".
			if (!getOkText().equals("编辑")) {
			// v already carries this id, and View.findViewById checks the view itself first, so
			// this returns v.
			currentImage = (ImageView) v.findViewById(R.id.img_service);// 当前的image变量，用于获取图片的id
			AppUtils.hideKeyboard((Activity) context);
			photoPopup = new PhotoPickPopup(this, photoClickListener);

			// show the popup at the bottom of the screen
			photoPopup.showAtLocation((View) findViewById(R.id.lyshow),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
			break;
		}
	}

	/**
	 * updateRemoveButtons shows a remove button only on the last row, so removal trims rows from
	 * the end.
	 */
	private void removeItem(View tempView) {
		itemContainer.removeView(tempView);
		itemViews.remove(tempView);
		updateRemoveButtons();
	}

	private void loadImage(String url, ImageView imageView) {

		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.img_user_default)
				.showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		ImageLoader.getInstance().displayImage(url, imageView, options);
	}

	private void loadTypeSpinner() {
		typeSpinner = (Spinner) findViewById(R.id.sp_type);
		typeSpinner.setOnItemSelectedListener(typeSelectListener);
		String items = context.getSharedPreferences("sys_version",
				Context.MODE_PRIVATE).getString("_init", "");
		String initItems;
		boolean noItems = items.equals("");
		try {
			if (!noItems) {
				JSONObject itemObject = new JSONObject(items);// 获取返回结果对象，不重要
				initItems = itemObject.getString("shopdailyservicetype");// 获取init信息，包含各种items
				// The entry's value is JSON text that is parsed again to reach "items"; typeItems
				// and typeNames are filled in the same loop, so a spinner position indexes both.
				JSONObject innerObject = new JSONObject(initItems);
				JSONArray shopArray = innerObject.getJSONArray("items");
				typeNames = new String[shopArray.length()];
				for (int i = 0; i < shopArray.length(); i++) {
					JSONObject serviceJson = shopArray.getJSONObject(i);
					DictEntry serviceModel = new DictEntry();
					serviceModel.setDictCode(serviceJson.getString("aid"));
					serviceModel.setDictName(serviceJson.getString("title"));
					typeNames[i] = serviceJson.getString("title");
					typeItems.add(serviceModel);
				}

				ArrayAdapter adapter = new ArrayAdapter<String>(context,
						R.layout.sp_textview, typeNames);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				typeSpinner.setAdapter(adapter);

			}
		} catch (Exception e) {
		}
	}

	private String[] typeNames;

	/**
	 * Joins, in row order, the ids of rows whose image tag is non-empty, together with their
	 * trimmed descriptions. Example: tags ["12","","34"] with descriptions ["front","x","back"]
	 * give attachIds "12,34" and attachDescs "front,back"; the untagged row is skipped with its
	 * text. The counter i adds a comma only after the first kept row. When no row has an id, both
	 * fields keep their previous values.
	 */
	private void collectAttachments() {
		ImageView iv;
		EditTextDel tv;
		int i = 0;
		StringBuffer attachBuffer = new StringBuffer();
		StringBuffer attachDescBuffer = new StringBuffer();
		if (itemViews.size() > 0) {
			for (int position = 0; position < itemViews.size(); position++) {
				iv = (ImageView) ((View) itemViews.get(position))
						.findViewById(R.id.img_service);
				tv = (EditTextDel) ((View) itemViews.get(position))
						.findViewById(R.id.et_attachdescs);
				String attachment = iv.getTag().toString();
				String attachDesc = tv.getText().toString().trim();
				if (!TextUtils.isEmpty(attachment)) {
					if (i >= 1) {
						attachBuffer.append(",");
						attachDescBuffer.append(",");
					}
					attachBuffer.append(attachment);
					attachDescBuffer.append(attachDesc);
					++i;
				}
			}
		}
		if (i != 0) {
			attachIds = attachBuffer.toString();
			attachDescs = attachDescBuffer.toString();
		}
		Log.d("JJJ", "attaches:" + attachIds + "---attachdescs:" + attachDescs);
	}

	private void addItemView() {
		// Caps the list at five rows: with four rows a fifth is added, and with five a toast is
		// shown instead.
		if (itemViews.size() < 5) {
			LayoutInflater inflater = LayoutInflater.from(getBaseContext());
			View tempView = inflater.inflate(R.layout.service_item, null);
			ImageButton btnRemove = (ImageButton) tempView
					.findViewById(R.id.btn_removeview);
			btnRemove.setTag(tempView);
			btnRemove.setOnClickListener(this);
			ImageView iv = (ImageView) tempView.findViewById(R.id.img_service);
			// An empty tag makes collectAttachments skip the row until an id is put in its tag.
			iv.setTag("");
			iv.setOnClickListener(this);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					AppUtils.dpToPx(context, 100.0F));
			itemContainer.addView(tempView, layoutParams);
			itemViews.add(tempView);
			updateRemoveButtons();
		} else {
			Toast.makeText(context, "最多只能上传5张图片！", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Hides every remove button, then shows only the last row's, and re-enables every description
	 * field, including those that loadAttachments disabled. With no rows it does nothing.
	 */
	final void updateRemoveButtons() {
		if (itemViews.size() > 0) {
			for (int position = 0; position < itemViews.size(); position++) {
				((View) itemViews.get(position))
						.findViewById(R.id.btn_removeview).setVisibility(
								View.GONE);
				EditTextDel et = ((EditTextDel) ((View) itemViews.get(position))
						.findViewById(R.id.et_attachdescs));
				et.setEnabled(true);
				et.refreshClearIcon();
			}
			((View) itemViews.get(itemViews.size() - 1))
					.findViewById(R.id.btn_removeview).setVisibility(
							View.VISIBLE);

		}
	}

	final void submit() {
		String price = priceEdit.getText().toString().trim();
		String note = noteEdit.getText().toString().trim();
		String rock = rockEdit.getText().toString().trim();
		startDate = startDateView.getText().toString();
		endDate = endDateView.getText().toString();
		// Runs before the price check, so attachIds and attachDescs are updated even when submit
		// stops on an empty price.
		collectAttachments();
		if (TextUtils.isEmpty(price)) {
			Toast.makeText(context, "服务价格不能为空!", Toast.LENGTH_LONG).show();
			priceEdit.requestFocus();
			return;
		}
		// Only price, note and reminder text go as execute arguments; dates, type, ids and
		// attachment lists stay in fields.
		new SaveServiceTask(this).execute(new String[]{price, note, rock});
	}

	/**
	 * Locks only the main fields and their arrow images; photo rows are left as they are.
	 */
	final void disableEdit() {
		typeSpinner.setEnabled(false);
		priceEdit.setEnabled(false);
		priceEdit.setHint("");
		noteEdit.setEnabled(false);
		noteEdit.setHint("");
		rockEdit.setEnabled(false);
		rockEdit.setHint("");
		findViewById(R.id.img_sp_type).setVisibility(View.GONE);
		findViewById(R.id.img_sdate).setVisibility(View.GONE);
		findViewById(R.id.img_mdate).setVisibility(View.GONE);
		refreshEditors();
	}

	private void refreshEditors() {
		priceEdit.refreshClearIcon();
		noteEdit.refreshClearIcon();
		rockEdit.refreshClearIcon();
	}

	/**
	 * Reverse of disableEdit: it restores the hints and arrow images and moves each cursor past
	 * any text already filled in.
	 */
	final void enableEdit() {
		typeSpinner.setEnabled(true);
		priceEdit.setEnabled(true);
		Editable etext = priceEdit.getText();
		Selection.setSelection(etext, etext.length());
		noteEdit.setEnabled(true);
		etext = noteEdit.getText();
		Selection.setSelection(etext, etext.length());// 将光标移至文字末尾
		rockEdit.setEnabled(true);
		etext = rockEdit.getText();
		Selection.setSelection(etext, etext.length());// 将光标移至文字末尾
		priceEdit.setHint("只填数字,无则填空");
		noteEdit.setHint("服务描述");
		rockEdit.setHint("提醒内容");
		findViewById(R.id.img_sp_type).setVisibility(View.VISIBLE);
		findViewById(R.id.img_sdate).setVisibility(View.VISIBLE);
		findViewById(R.id.img_mdate).setVisibility(View.VISIBLE);
		refreshEditors();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent imageReturnedIntent) {
		// A cancelled or failed pick skips both branches and only reaches super.
		if (resultCode == RESULT_OK) {
			try {
				if (requestCode == 0) {
					// from Gallery
					Uri selectedImage = imageReturnedIntent.getData();
					// The gallery result is a content URI, so it is turned into a file path before
					// decoding.
					String filePath = AppUtils.getFilePathFromUri(context,
							selectedImage);
					// convert filePath into bitmap
					bitmap = AppUtils.decodeBitmap(filePath);
					// get the byte array of the image
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					// Quality 75 on the 0-100 JPEG scale. bitmap and imageBytes hold the latest
					// pick before the task starts, and execute() gets an empty String[].
					bitmap.compress(Bitmap.CompressFormat.JPEG, 75, stream);// (0-100)压缩文件
					imageBytes = stream.toByteArray();
					new UploadAttachmentTask(this).execute(new String[0]);
				}

				if (requestCode == 1) {
					// Camera Input
					bitmap = AppUtils
							.decodeBitmap(Environment.getExternalStorageDirectory()
									+ "/" + photoFileName);
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.JPEG, 75, stream);// 压缩文件
					imageBytes = stream.toByteArray();
					new UploadAttachmentTask(this).execute(new String[0]);
				}

			} catch (Exception e) {
				// Any exception in either branch shows this toast, and no upload starts for that
				// pick.
				Toast.makeText(context, "无法加载该图片！", Toast.LENGTH_LONG).show();
			}
		}
		// super runs for every result, including results that are not OK.
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
	}

}

/*
 * Creates or edits a service listing. When the extras carry a non-empty "_pid", the screen
 * switches to edit mode: the button reads 修改 and ProductInfoLoadTask loads the service. A picked
 * or photographed image is compressed to JPEG and goes to ProductImageUploadTask only if it is
 * wider than tall. Submitting validates the inputs, then the button text chooses ProductUpdateTask
 * or ProductSaveTask. Service types come from a cached JSON string in the "sys_version"
 * preferences, and a car chosen on Act_Car_Select is picked up through YycApplication.selectedCar
 * on resume.
 */
package com.syrara.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.syrara.app.app.BaseActivity;
import com.syrara.app.app.YycApplication;
import com.syrara.app.dialog.PhotoPickPopup;
import com.syrara.app.model.DictEntry;
import com.syrara.app.util.AppUtils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/********************************************
 * 类描述：服务信息
 * 
 ********************************************/
public class Act_ProductInfo extends BaseActivity implements View.OnClickListener {

	Context context;
	EditText nameInput, descInput, priceInput, marketPriceInput;
	String carId = "";
	String productName = "";
	private Button submitButton;
	Bitmap bitmap;
	String photoName;
	String description = "";
	/**
	 * Holds the JPEG bytes, at quality 75, of the last photo decoded in onActivityResult.
	 */
	byte[] imageBytes;
	ProgressDialog progressDialog;
	/**
	 * Starts empty, and submit refuses to go on until it holds a value, so a new service needs an
	 * image URL first.
	 */
	String imageUrl = "";
	ImageView shopImage;
	PhotoPickPopup uploadPopup;
	String price = "";
	String marketPrice = "";
	Spinner typeSpinner;
	List typeList = new ArrayList();
	private String[] typeNames;
	String serviceType = "";
	String productId = "";
	private SharedPreferences loginPrefs;
	String attachId = "";
	
	// 根据服务code,获取index
	final int findTypeIndex(String code) {
		// Reads the same type list as loadSearchTypes: key "4" of the "search_type" object,
		// entries split on "|", and each entry's code before the first comma. For "10,A|20,B" and
		// code "20" the loop returns 1. Missing preferences, bad JSON and no match all return 0,
		// the first entry.
		SharedPreferences spf = context.getSharedPreferences("sys_version", Context.MODE_PRIVATE);
		String initStr = spf.getString("_init", "");
		if (!initStr.equals("")) {
			try {
				JSONObject jsonObj = new JSONObject(initStr);
				JSONObject typeObj = new JSONObject(
						jsonObj.getString("search_type"));
				String typeStr = typeObj.getString("4");
				String[] typeArr = typeStr.split("\\|");
				String[] tsArr;
				for (int i = 0; i < typeArr.length; i++) {
					tsArr = typeArr[i].trim().split(",");
					if (code.equals(tsArr[0])) {
						return i;
					}
				}
			} catch (Exception ex) {

			}
		}
		return 0;
	}

	// 加载服务类型
	private void loadSearchTypes() {
		SharedPreferences spf = context.getSharedPreferences("sys_version", Context.MODE_PRIVATE);
		String initStr = spf.getString("_init", "");
		if (!initStr.equals("")) {
			try {
				JSONObject jsonObj = new JSONObject(initStr);
				JSONObject typeObj = new JSONObject(
						jsonObj.getString("search_type"));
				String typeStr = typeObj.getString("4");
				String[] typeArr = typeStr.split("\\|");
				typeNames = new String[typeArr.length];
				DictEntry dict;
				String[] tsArr;
				for (int i = 0; i < typeArr.length; i++) {
					// Only the whole entry is trimmed, so spaces after the comma stay part of the
					// name.
					tsArr = typeArr[i].trim().split(",");
					dict = new DictEntry();
					dict.setDictCode(tsArr[0]);
					dict.setDictName(tsArr[1]);
					// typeNames and typeList are filled in the same order, so spinner position i
					// matches typeList entry i. An entry without a comma throws, is caught and
					// leaves the spinner without an adapter, while the entries added before it
					// stay in typeList.
					typeNames[i] = tsArr[1];
					typeList.add(dict);
				}
				ArrayAdapter typeAdapter = new ArrayAdapter(context,
						R.layout.sp_textview, typeNames);
				typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				typeSpinner.setAdapter(typeAdapter);
			} catch (Exception ex) {

			}
		}
	}

	private AdapterView.OnItemSelectedListener typeSelectListener = new ProductTypeSelectedListener(this);

	final void loadImage(String imgurl) { // 图片展示
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.img_user_default)
				.showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoader.getInstance().displayImage(imgurl, shopImage,
				options);
	}

	// 上传图片弹窗的点击事件
	private View.OnClickListener uploadClickListener = new UploadClickListener(this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			try {
				// Both branches require width greater than height: 1200x800 and 1000x900 start the
				// upload, while 800x800 is rejected with a toast. imageBytes is replaced before
				// this check either way.
				if (requestCode == 0) { // 从图库中选择图片
					Uri uri = data.getData();
					String photoPath = AppUtils.getFilePathFromUri(context, uri);
					bitmap = AppUtils.decodeBitmap(photoPath);
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.JPEG, 75, out); // 图片压缩
					imageBytes = out.toByteArray();
					if (bitmap.getWidth() > bitmap.getHeight()) {
						new ProductImageUploadTask(this).execute();
					} else {
						Toast.makeText(context, "照片比例不正确，请重新选择合适比例(3:2)", Toast.LENGTH_LONG).show();
					}
				}
				if (requestCode == 1) { // 拍摄的照片
					// photoName must already hold the name of the file the camera wrote under the
					// external storage root, because this path is rebuilt from it.
					String photoPath = Environment.getExternalStorageDirectory()
							+ "/" + photoName;
					bitmap = AppUtils.decodeBitmap(photoPath);
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.JPEG, 75, out);
					imageBytes = out.toByteArray();
					if (bitmap.getWidth() > bitmap.getHeight()) {
						new ProductImageUploadTask(this).execute();
					} else {
						Toast.makeText(context, "照片比例不正确，请保持横屏拍照", Toast.LENGTH_LONG).show();
					}
				}
			} catch (Exception ex) {
				// Any exception, such as missing result data or an unreadable image, ends in this
				// one toast.
				Toast.makeText(context, "无法加载该图片！", Toast.LENGTH_LONG).show();
			}
		}
		// super runs for every result, including cancelled ones.
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 点击事件处理
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_car: // 车型选择
			startActivity(new Intent(context, Act_Car_Select.class));
			break;
		case R.id.btn_uploadimg: // 上传图片
			AppUtils.hideKeyboard((Activity) context);
			uploadPopup = new PhotoPickPopup(this, uploadClickListener);
			uploadPopup.showAtLocation((View) this.findViewById(R.id.lyshow),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.btn_next: // 提交
			// priceInput is read into price and marketPriceInput into marketPrice, as
			// ProductInfoLoadTask fills them.
			productName = nameInput.getText().toString().trim();
			price = priceInput.getText().toString().trim();
			if (TextUtils.isEmpty(productId)) {
				// In edit mode description is not reread from descInput, so the value already held
				// in the field is submitted.
				description = descInput.getText().toString().trim();
			}
			marketPrice = marketPriceInput.getText().toString().trim();
			// Checks run in this order, and only the first empty value is reported.
			if (TextUtils.isEmpty(productName)) {
				Toast.makeText(context, "请输入服务名称!", Toast.LENGTH_LONG).show();
			} else if (TextUtils.isEmpty(imageUrl)) {
				Toast.makeText(context, "请上传服务图片!", Toast.LENGTH_LONG).show();
			} else if (TextUtils.isEmpty(price)) {
				Toast.makeText(context, "请输入服务价格!", Toast.LENGTH_LONG).show();
			} else if (TextUtils.isEmpty(description)) {
				Toast.makeText(context, "请输入服务描述", Toast.LENGTH_LONG).show();
			} else if (TextUtils.isEmpty(marketPrice)) {
				Toast.makeText(context, "请输入市场价格", Toast.LENGTH_LONG).show();
			}  else {
				// The button text, set to 修改 in onCreate for edit mode, is what selects update
				// over save.
				if (submitButton.getText().toString().equals("修改")) {
					new ProductUpdateTask(this).execute();
				} else {
					new ProductSaveTask(this).execute();
				}
			}
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBodyView(getLayoutInflater().inflate(R.layout.act_productinfo, null));
		setTitleText("服务信息");
		context = this;
		// Clears any earlier car choice. onResume shows a car only after selectedCar has been set
		// again.
		YycApplication.selectedCar = null;
		this.findViewById(R.id.ll_car).setOnClickListener(this);
		this.findViewById(R.id.btn_uploadimg).setOnClickListener(this);
		submitButton = (Button) findViewById(R.id.btn_next);
		submitButton.setOnClickListener(this);

		shopImage = (ImageView) findViewById(R.id.img_shop);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			String pId = bundle.getString("_pid"); // 编辑信息
			// Without a non-empty "_pid", productId stays empty, which also makes submit read the
			// description from its input.
			if (!pId.equals("")) {
				productId = pId;
				submitButton.setText("修改");
				new ProductInfoLoadTask(this).execute(productId);
			}
		}
		nameInput = (EditText) findViewById(R.id.et_productname);
		priceInput = (EditText) findViewById(R.id.et_price);
		descInput = (EditText) findViewById(R.id.et_fulldescription);
		marketPriceInput = (EditText) findViewById(R.id.et_faceprice);
		loginPrefs = context.getSharedPreferences("login_user", Context.MODE_PRIVATE);
		// 服务类型
		typeSpinner = (Spinner) findViewById(R.id.sp_type);
		typeSpinner.setOnItemSelectedListener(typeSelectListener);
		loadSearchTypes();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (YycApplication.selectedCar != null) {
			// Reached when selectedCar is non-null, after a choice on Act_Car_Select; the label
			// joins the brand name and the address with no separator.
			carId = YycApplication.selectedCar.getIdNumber();
			((TextView) findViewById(R.id.tv_car)).setText(YycApplication.selectedCar
					.getBrandName() + YycApplication.selectedCar.getAddress());
		}
	}
}

/*
 * Collects a shop's profile (name, address, phone, description, hours, service type, image,
 * district and map coordinates) and sends it on with ShopInfoSubmitTask. onCreate clears the
 * shared static location fields, wires the buttons, fills the service-type spinner from a JSON
 * dictionary cached in SharedPreferences, then starts ShopInfoLoadTask. A gallery or camera image
 * comes back through onActivityResult, where it is compressed to JPEG and uploaded by
 * ShopImageUploadTask only if it is landscape. Coordinates come from geocoding the typed address
 * with the Baidu GeoCoder, and onResume shows the city and coordinates. The submit button checks
 * every required field before it sends anything.
 */
package com.syrara.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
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
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.syrara.app.app.BaseActivity;
import com.syrara.app.dialog.MessageDialog;
import com.syrara.app.dialog.PhotoPickPopup;
import com.syrara.app.model.DictEntry;
import com.syrara.app.util.AppUtils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 店铺信息
 */
public class Act_ShopInfo extends BaseActivity implements View.OnClickListener,OnGetGeoCoderResultListener{
	
	/**
	 * Holds the "_status" intent extra. The value "2" locks the shop name field and relabels the
	 * next button in onCreate.
	 */
	String status="";
	
	Context context;
	
	String shopId="";	//店铺id
	String shopImageUrl="";		//店铺图片
	/**
	 * These four fields are public static, so any class can write them, and they outlive a single
	 * activity instance. onCreate clears them each time the screen is created, and onResume
	 * displays city and coordinates.
	 */
	public static String city="";				//城市信息(城市名称)
	public static String district="";			//城市信息（区域id）
	
	String shopName="";			//店铺名称
	String shopAddress="";		//店铺地址
	String shopTel="";			//店铺固定电话
	String shopDesc="";			//店铺简介
	String businessHours;		//营业时间
	
	 
	public static String longitude="";			//店铺经度
	public static String latitude="";			//店铺纬度
	
	/**
	 * Filled with one DictEntry (code "aid", name "title") per spinner row, in the same order as
	 * shopTypeTitles.
	 */
	List shopServiceTypes=new ArrayList();
	
	private String[] shopTypeTitles;
	
	Spinner shopSpinner;
	
	String shopType="";			//店铺类型
	PhotoPickPopup photoPopup;
	/**
	 * File name of the camera photo in the external storage root, read back when request code 1
	 * returns.
	 */
	String photoFileName;
	Bitmap bitmap;
	/**
	 * JPEG bytes (quality 75) of the last decoded image, set before the upload task starts.
	 */
	byte[] imageBytes;
	ProgressDialog progressDialog;
	
	private Matrix matrix=new Matrix();
	
	//店铺坐标
	GeoCoder geoCoder=null;
	
	ImageView shopImage;
	EditText shopNameEdit;
	EditText shopAddressEdit;
	EditText shopTelEdit;
	EditText shopDescEdit;
	EditText shopTimeEdit;
	
	
	/**
	 * 初始化地址对象
	 * */
	private void initGeoCoder(){
		// This activity is the listener, so results arrive in onGetGeoCodeResult. onDestroy
		// releases the coder.
		geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(this);
	}
	
	//===选择店铺服务类型======================================================
	private AdapterView.OnItemSelectedListener spinnerListener=new ShopInfoSpinnerListener(this);
	
	/**
	 * 初始化店铺服务类型
	 * */
	private void initShopTypeSpinner(){
		shopSpinner=(Spinner) findViewById(R.id.sp_shop);
		shopSpinner.setOnItemSelectedListener(spinnerListener);
		
		SharedPreferences values=context.getSharedPreferences("sys_version",MODE_PRIVATE);
		// The cached dictionary lives under "_init" in the "sys_version" preferences. An empty
		// string skips parsing, and the spinner gets no adapter.
		String dictionaries=values.getString("_init", "");
		
		if(!dictionaries.equals("")){
			try {
				JSONObject root=new JSONObject(dictionaries);
				// The "shopservicetype" entry holds a JSON string, so it is parsed a second time
				// to reach its "items" array. For example, two items give a two-element title
				// array and two DictEntry objects in matching order.
				JSONObject table=new JSONObject(root.getString("shopservicetype"));
				JSONArray rows=table.getJSONArray("items");
				
				shopTypeTitles=new String[rows.length()];
				
				for(int i=0;i<rows.length();i++){
					JSONObject row=rows.getJSONObject(i);
					
					DictEntry de=new DictEntry();
					de.setDictCode(row.getString("aid"));
					de.setDictName(row.getString("title"));
					
					shopTypeTitles[i]=row.getString("title");
					
					shopServiceTypes.add(de);
					
				}
				
				// Rows use the app's sp_textview layout, and the drop-down uses the platform's
				// simple item layout.
				ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(context, R.layout.sp_textview, shopTypeTitles);
		        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		        shopSpinner.setAdapter(spinnerAdapter); 
				
			}catch (Exception ex) {
				
			}
		}
	}
	
	/*
	 * 加载图片
	 * */
	final void loadShopImage(String url){
		
		// Shows a placeholder while loading and the launcher icon on failure. The image is cached
		// in memory and on disk, and RGB_565 uses 2 bytes per pixel instead of 4.
		DisplayImageOptions options=new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.img_user_default)
		.showImageOnFail(R.drawable.ic_launcher)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		
		ImageLoader.getInstance().displayImage(url, shopImage, options);
	}
	
	
	/**
	 * 处理选图和拍照结果
	 * */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Cancelled picks are ignored. Request code 0 is a gallery URI, and code 1 is the camera
		// file named by photoFileName.
		if(resultCode==RESULT_OK){
			
			try {
	       
				if(requestCode==0){
		        	Uri uri=data.getData();
		            bitmap=AppUtils.decodeBitmap(AppUtils.getFilePathFromUri(context, uri));
		    		
		    		ByteArrayOutputStream baos = new ByteArrayOutputStream(); 
		    		bitmap.compress(Bitmap.CompressFormat.JPEG, 75, baos);
		    		
		    		imageBytes=baos.toByteArray();
		    		
		    		// Only width greater than height is checked. For example, 1200x800 uploads,
		    		// while 800x1200 or 800x800 shows the ratio toast.
		    		if(bitmap.getWidth()>bitmap.getHeight()){
		    			new ShopImageUploadTask(this).execute();
		    		}else{
		    			Toast.makeText(context,"照片比例不正确，请重新选择合适比例(3:2)",Toast.LENGTH_LONG).show();	
		    		}
				}
		        
		        if(requestCode==1){
		        	// Rebuilds the camera photo's path from external storage plus photoFileName.
		        	bitmap=AppUtils.decodeBitmap(Environment.getExternalStorageDirectory()+"/"+photoFileName);
			        
			    		ByteArrayOutputStream baos = new ByteArrayOutputStream(); 
			    		bitmap.compress(Bitmap.CompressFormat.JPEG, 75, baos);
			    		
			    		imageBytes=baos.toByteArray();
			    		
			    		if(bitmap.getWidth()>bitmap.getHeight()){
			    			new ShopImageUploadTask(this).execute();
			    		}else{
			    			Toast.makeText(context,"照片比例不正确，请保持横屏拍照",Toast.LENGTH_LONG).show();	
			    		}
		        }
		        
			}catch(Exception ex) {
				Toast.makeText(context, "无法加载该图片！",Toast.LENGTH_LONG).show();
			}
        }
		
	    super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	private View.OnClickListener popupListener=new ShopInfoPhotoPopupListener(this);
	
	/**
	 * 点击事件
	 * */
	@Override
	public void onClick(View view) {
		
        switch (view.getId())
        {
            // 【上传图片】
            case R.id.btn_uploadimg:
            	
            	// Hides the keyboard and shows the pick popup at the bottom of R.id.lyshow.
            	// popupListener receives the chosen option.
            	AppUtils.hideKeyboard((Activity)context);
        		photoPopup = new PhotoPickPopup(Act_ShopInfo.this, popupListener);
        		photoPopup.showAtLocation((View) this.findViewById(R.id.lyshow),
        					Gravity.BOTTOM| Gravity.CENTER_HORIZONTAL, 0, 0);
            	
            	break;
            // 获取店铺下一步
            case R.id.btn_next:
            	
            	shopName=shopNameEdit.getText().toString().trim();
            	
            	shopAddress=shopAddressEdit.getText().toString().trim();
            	
            	shopTel=shopTelEdit.getText().toString().trim();
            	
            	// While the description field is disabled, shopDesc keeps whatever value it
            	// already had.
            	if(shopDescEdit.isEnabled()){
            		shopDesc=shopDescEdit.getText().toString().trim();
            	}
            	
            	//营业时间
            	businessHours=shopTimeEdit.getText().toString().trim();
            		
            	
            	// Checks run in this order, and only the first failing one shows its toast. The
            	// submit task starts only when every field, the uploaded image URL, the district
            	// and both coordinates are non-empty.
            	if(TextUtils.isEmpty(shopName)){
                	Toast.makeText(context, "请输入店铺名称!", Toast.LENGTH_LONG).show();
                	
                }
            	else if(TextUtils.isEmpty(shopAddress)){
                	Toast.makeText(context, "请输入店铺地址!", Toast.LENGTH_LONG).show();
                }
            	else if(TextUtils.isEmpty(shopTel)){
                	Toast.makeText(context, "请输入固定电话!", Toast.LENGTH_LONG).show();
                }
            	else if(TextUtils.isEmpty(shopDesc)){
                	Toast.makeText(context, "请输入店铺简介!", Toast.LENGTH_LONG).show();
                }
            	else if(TextUtils.isEmpty(shopImageUrl)){
                	Toast.makeText(context, "请上传店铺图片!", Toast.LENGTH_LONG).show();
                }
            	else if(TextUtils.isEmpty(district)){
                	Toast.makeText(context, "请选择店铺区域!", Toast.LENGTH_LONG).show();
                }
            	else if(TextUtils.isEmpty(businessHours)){
            		Toast.makeText(context, "营业时间不能为空!", Toast.LENGTH_LONG).show();
            	}
            	
            	else if(TextUtils.isEmpty(latitude)||TextUtils.isEmpty(longitude)){
            		Toast.makeText(context, "请获取店铺坐标", Toast.LENGTH_LONG).show();
            	}
            	
                else{
                	// The task receives its arguments positionally: name, district, address,
                	// phone, description, image URL, hours.
                	new ShopInfoSubmitTask(Act_ShopInfo.this).execute(shopName,district,shopAddress,shopTel,shopDesc,shopImageUrl,businessHours);
                }
            	break;
            	
            // 【查看城市】
            case R.id.ll_ctiy:
            	// On return, onResume shows the city if it has been set.
            	startActivity(new Intent(context,Act_SelectCity.class));
            	break;
          //根据地址获取店铺坐标
           case R.id.btn_latlon:
        	   
        	   // Geocoding needs a district and an address. The query combines the city name with
        	   // the address, and the answer arrives asynchronously in onGetGeoCodeResult.
        	   shopAddress=shopAddressEdit.getText().toString().trim();
        	   
        	   if(TextUtils.isEmpty(district)){
            		Toast.makeText(context, "请选择店铺区域!", Toast.LENGTH_LONG).show();
            		
            	}else if(TextUtils.isEmpty(shopAddress)){
            		Toast.makeText(context, "请输入店铺地址!", Toast.LENGTH_LONG).show();
            		
            	}else{
            		
            		geoCoder.geocode(new GeoCodeOption().city(city).address(shopAddress));
            		
            	}
        	   
        	   break;
        	   
        
        }
	}
	
	/**
	 * 初始化布局
	 * */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The body view must be set before any findViewById call below.
		setBodyView(this.getLayoutInflater().inflate(R.layout.act_shopinfo, null));
		
		setTitleText("店铺信息");
		
		status= this.getIntent().getStringExtra("_status");
		
		// context must be assigned before initShopTypeSpinner, which reads preferences through it.
		context=Act_ShopInfo.this;
		
		// Clearing the statics means a new visit starts with no district or coordinates, so submit
		// stays blocked until they are chosen again.
		this.city="";
		this.district="";
		
		this.longitude="";
		
		this.latitude="";
		
		findViewById(R.id.ll_ctiy).setOnClickListener(this);
		findViewById(R.id.btn_uploadimg).setOnClickListener(this);
		findViewById(R.id.btn_next).setOnClickListener(this);
		
		findViewById(R.id.btn_latlon).setOnClickListener(this);
		
		//初始话地址对象
		initGeoCoder();
		
		shopImage=(ImageView) this.findViewById(R.id.img_shop);
		
		shopNameEdit=(EditText) this.findViewById(R.id.et_shopname);
		shopAddressEdit=(EditText) this.findViewById(R.id.et_shopaddr);
		shopTelEdit=(EditText) this.findViewById(R.id.et_shoptel);
		shopDescEdit=(EditText) this.findViewById(R.id.et_shopdesc);
		shopTimeEdit=(EditText) this.findViewById(R.id.et_shoptime);
		
		// Status "2" disables name editing and relabels the next button.
		if(status.equals("2")){
			shopNameEdit.setEnabled(false);
			Button btn= (Button) this.findViewById(R.id.btn_next);
			btn.setText("修改");
		}
		
		// The spinner is filled before the load task starts.
		initShopTypeSpinner();
		
		new ShopInfoLoadTask(Act_ShopInfo.this).execute();
	}
	
	
	@Override
	protected void onResume() {
		
		super.onResume();
		
		//店铺城市信息点击更改回值给显示 	 
		if(!TextUtils.isEmpty(city)){
			 ((TextView) this.findViewById(R.id.tv_city)).setText(city);
		}
		 
		// Coordinates appear as "latitude,longitude", for example "31.2,121.4".
		if(!TextUtils.isEmpty(latitude)&&!TextUtils.isEmpty(longitude)){
			((TextView) this.findViewById(R.id.tv_latlon)).setText(latitude+","+longitude);
		}
		
	}
	
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		
		// On a null or failed result, the old coordinates are cleared so submit is blocked. A
		// dialog then offers map selection, handled by ShopInfoMapClick.
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			
			//清空
			latitude="";
			longitude="";
			((TextView) this.findViewById(R.id.tv_latlon)).setText("");
			
			MessageDialog messageDialog = new MessageDialog();
			messageDialog.show(context, "根据你输入的地址，没有找到相应的坐标，是否进行地图选点？", "确定",
					"取消", new ShopInfoMapClick(this,messageDialog), null);

			return;
		}
		
		// The doubles are stored as strings through concatenation.
		latitude=result.getLocation().latitude+"";
		longitude=result.getLocation().longitude+"";
		
		((TextView) this.findViewById(R.id.tv_latlon)).setText(latitude+","+longitude);
	}
	
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
	}

	@Override
	protected void onDestroy() {
		// Releases the geocoder before the activity is torn down.
		geoCoder.destroy();
		super.onDestroy();
	}

}

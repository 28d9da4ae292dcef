/*
 * Lets a shop upload a photo of either its business licence or its ID card for verification. Two
 * pick buttons set up the choice, and the picked image comes back in onActivityResult. There it is
 * decoded, compressed to JPEG at quality 75 into photoBytes and handed to one of two upload tasks
 * chosen by uploadType. The fields are package-private, and the helper classes built with this in
 * the same package can reach them.
 */
package com.syrara.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.syrara.app.app.BaseActivity;
import com.syrara.app.dialog.PhotoPickPopup;
import com.syrara.app.util.AppUtils;

import java.io.ByteArrayOutputStream;

public class Act_ShopAuth extends BaseActivity{
	
	Context context;
	View.OnClickListener shopAuthListener=new ShopAuthListener(this);
	//1 时上传营业执照照片，否则上传身份证照片
	int uploadType=0;
	byte[] photoBytes;
	Bitmap photoBitmap;
	String imagePath;
	String licenceAttachId="";
	String idPhotoAttachId="";
	String idCardNumber="";
	String idCardName="";
	ProgressDialog progressDialog;
	PhotoPickPopup photoPopup;
	ImageView licenceImage;
	ImageView idNumberImage;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled; a cancelled pick starts no upload and goes straight to super.
		if(resultCode==RESULT_OK){
				try {
					// Request code 0 expects a content Uri in data. A null data or an unreadable
					// file throws here and ends in the toast below.
					if(requestCode==0){
						Uri selectedImageUri = data.getData();	
						String tempPath = AppUtils.getFilePathFromUri(context, selectedImageUri);
						photoBitmap=AppUtils.decodeBitmap(tempPath);						
						ByteArrayOutputStream stream = new ByteArrayOutputStream();  
						photoBitmap.compress(Bitmap.CompressFormat.JPEG, 75, stream);  
						photoBytes = stream.toByteArray();
						if(this.uploadType==1){
							new ShopAuthUploadLicenseTask(this).execute(new String[0]);
						}else{
							new ShopAuthUploadIdPhotoTask(this).execute(new String[0]);
						}
						
						
					}
					if(requestCode==1){
						// Request code 1 ignores data and reads the file named by imagePath under
						// the external storage root, so imagePath must be set before that request
						// is launched.
						photoBitmap=AppUtils.decodeBitmap(Environment.getExternalStorageDirectory()+"/"+imagePath);
						ByteArrayOutputStream stream = new ByteArrayOutputStream();  
						photoBitmap.compress(Bitmap.CompressFormat.JPEG, 75, stream);  
						photoBytes = stream.toByteArray();
						if(this.uploadType==1){
							new ShopAuthUploadLicenseTask(this).execute(new String[0]);
						}else{
							new ShopAuthUploadIdPhotoTask(this).execute(new String[0]);
						}
					}
				} catch (Exception e) {
					// Any failure in decoding, compressing or starting the task lands here, so
					// photoBytes may be left from an earlier pick.
					Toast.makeText(context, "无法加载该图片！", Toast.LENGTH_LONG).show();
				}
		}
		// super runs for every result, including cancelled ones and unknown request codes.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBodyView(getLayoutInflater().inflate(R.layout.act_shopauth, null));
		setTitleText("店铺认证");
		AppUtils.addTrackedActivity(this);
		context=this;
		setOkButton(new ShopAuthSubmitClick(this), "提交");
		findViewById(R.id.btn_position).setOnClickListener(new ShopAuthLicensePickClick(this));
		findViewById(R.id.btn_idnumber).setOnClickListener(new ShopAuthIdPhotoPickClick(this));
		licenceImage=(ImageView)findViewById(R.id.img_position);
		idNumberImage=(ImageView)findViewById(R.id.img_idnumber);
	}

}

/*
 * Shows and edits the logged-in user's profile, with avatar upload, phone rebinding, password
 * change, balance details and logout. onCreate sets the layout and an "edit" OK button, then
 * initView either redirects to login or starts UserInfoLoadTask. The displayed values always come
 * from the "login_user" preferences through fillUserInfo, which runs on every onResume. An avatar
 * chosen from the gallery (request 0) or camera (request 1) goes to the system crop screen
 * (request 2). The cropped bitmap is then compressed and sent by AvatarUploadTask. The OK button's
 * text decides whether a click enters edit mode or validates and saves the three editable fields.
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
import android.text.Editable;
import android.text.Selection;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.syrara.app.app.BaseActivity;
import com.syrara.app.app.YycApplication;
import com.syrara.app.dialog.PhotoPickPopup;
import com.syrara.app.util.AppUtils;
import com.syrara.app.view.EditTextDel;
import com.syrara.app.view.RoundedImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * 个人信息
 *
 */
public class Act_User extends BaseActivity implements View.OnClickListener{
	
	Context context;
	
	/**
	 * JPEG bytes of the cropped avatar, filled just before AvatarUploadTask starts.
	 */
	byte[] avatarBytes;
	Bitmap avatarBitmap;
	PhotoPickPopup photoPopup;
	
	/**
	 * Name of the camera photo in the external storage root, used when request code 1 returns.
	 */
	String photoFileName;
	
	/**
	 * The "login_user" preferences supply every value that fillUserInfo shows.
	 */
	SharedPreferences prefs;
	ProgressDialog progressDialog;
	
	
	EditTextDel nicknameEdit;
	EditTextDel alipayAccountEdit;
	EditTextDel realNameEdit;
	
	RoundedImageView avatarImage;
	
	private void initView(){
		
		avatarImage=(RoundedImageView) findViewById(R.id.user_Img);
		avatarImage.setOnClickListener(this);
		
		// context must already be set here, which onCreate does before calling initView.
		prefs=context.getSharedPreferences("login_user", Context.MODE_PRIVATE);
		
		nicknameEdit=(EditTextDel) findViewById(R.id.tv_nickname);
		
		alipayAccountEdit=(EditTextDel) findViewById(R.id.tv_zfb);
		
		realNameEdit=(EditTextDel) findViewById(R.id.tv_accountname);
		
		findViewById(R.id.btn_binding).setOnClickListener(this);
		findViewById(R.id.tv_modifypwd).setOnClickListener(this);
		findViewById(R.id.btn_exit).setOnClickListener(this);
		findViewById(R.id.tv_activeamount).setOnClickListener(this);
				
		// A logged-out user gets a toast and the login screen. The info load task runs only when
		// the user is logged in.
		if (!AppUtils.isLoggedIn(context))
		{
			showLoginRequired("您还没有登录，请先登录。");
		}else {
			//加载个人信息
			new UserInfoLoadTask(Act_User.this).execute();
		}
		
	}
	
	
	/**
	 * 初始化个人信息
	 * */
	final void fillUserInfo(){
		
		// Each missing key shows as an empty string.
		nicknameEdit.setText(this.prefs.getString("_nickname", ""));
		
		alipayAccountEdit.setText(this.prefs.getString("_account", ""));
		
		realNameEdit.setText(this.prefs.getString("_accountname", ""));
		
		((TextView) this.findViewById(R.id.tv_phone)).setText(this.prefs.getString("_usertel", ""));
		
		((TextView) this.findViewById(R.id.tv_integral)).setText(this.prefs.getString("_integral", ""));
		
		((TextView) this.findViewById(R.id.tv_activeamount)).setText(this.prefs.getString("_activeamount", ""));
	
		
	}
	
	/**
	 * 加载头像
	 * */
	final void loadAvatar(String url) {
		
	DisplayImageOptions	options = new DisplayImageOptions.Builder()
							.showImageOnLoading(R.drawable.img_user_default)
							.showImageOnFail(R.drawable.ic_launcher) 
							.cacheInMemory(true)
							.cacheOnDisk(true) 
							.bitmapConfig(Bitmap.Config.RGB_565)
							.build();
	
	ImageLoader.getInstance().displayImage(url, avatarImage, options);
	
	}
	
	/**
	 * 提示用户没有登录
	 * */
	final void showLoginRequired(String msg) {
		// Concatenation with "" turns a null message into the text "null" instead of failing.
		Toast.makeText(context, "" + msg, Toast.LENGTH_LONG).show();
		startActivity(new Intent(context, Act_Login.class).
						    putExtra("_login_class","1"));
	}
	
	//start 裁剪头像 //=====================================================================================
	
	public void cropImage(Uri uri) {  
	    //调用Android系统自带的一个图片剪裁页面,  
	    Intent intent = new Intent("com.android.camera.action.CROP");  
	    // Asks the system crop activity for a 1:1 crop scaled to 250x250. return-data makes the
	    // bitmap come back in the result extras under "data", with request code 2.
	    intent.setDataAndType(uri, "image/*");  
	    //进行裁剪  
	    intent.putExtra("crop", "true");  
	    //aspectX aspectY 是宽高的比例  
	    intent.putExtra("aspectX", 1);  
	    intent.putExtra("aspectY", 1);  
	    //outputX,outputY 是剪切图片的宽高  
	    intent.putExtra("outputX", 250);  
	    intent.putExtra("outputY", 250);  
	    intent.putExtra("return-data", true);  
	    startActivityForResult(intent, 2);  
	}  
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		
		if(resultCode==Activity.RESULT_OK){
			
			try {
				
				// Gallery (0) and camera (1) results both go to cropImage, so the image returns a
				// second time as request 2.
				if(requestCode==0){
					
					Uri uri=data.getData();
					
					cropImage(uri);
					
				}
				
				if(requestCode==1){
					
					// Rebuilds the camera file from external storage plus photoFileName and wraps
					// it in a file URI for the crop intent.
					File file=new File(Environment.getExternalStorageDirectory()+"/"+photoFileName);
					
					Uri uri=Uri.fromFile(file);
					
					cropImage(uri);
				}
				
				if(requestCode==2){
					
					Bundle extras = data.getExtras();  
			           // With no extras, nothing is decoded or uploaded.
			           if (extras != null) {  
			               //获取到裁剪后的图像  
			        	   avatarBitmap= (Bitmap) extras.getParcelable("data"); 
			        	   
			        	   ByteArrayOutputStream baos = new ByteArrayOutputStream(); 
			        	   // JPEG at quality 75, e.g. a 250x250 crop becomes the bytes uploaded by
			        	   // AvatarUploadTask.
			        	   avatarBitmap.compress(Bitmap.CompressFormat.JPEG, 75, baos);
			        	   
			        	   avatarBytes=baos.toByteArray();
			        	   
			        	   if(avatarBytes!=null){
			        		   new AvatarUploadTask(Act_User.this).execute();	
			        	   }
			           } 
				}
				
			}
			catch(Exception ex) {
				// Any failure in these steps shows the load-failure toast.
				Toast.makeText(context, "无法加载该图片！",Toast.LENGTH_LONG).show();
			}
			
		}
		
		super.onActivityResult(requestCode, resultCode, data);
		
	}
	
	//end 裁剪头像==========================================================================================
	
	private View.OnClickListener popupListener=new UserPhotoPopupListener(Act_User.this);
	
	/**
	 * 实现onClick接口
	 * */
	@Override
	public void onClick(View view) {
		
		switch(view.getId()){
		
		//用户信息编辑按钮
		case R.id.btn_ok:
			// The button text stores the mode. "编辑" enables the three fields, puts each cursor at
			// the end of its text and hides logout. Any other text runs the save branch.
			if(getOkText().equals("编辑")){
			setOkText("保存");
			alipayAccountEdit.setEnabled(true);
			alipayAccountEdit.refreshClearIcon();
			realNameEdit.setEnabled(true);
			realNameEdit.refreshClearIcon();
			nicknameEdit.setEnabled(true);
			nicknameEdit.refreshClearIcon();
			
			Editable alipayAccountText = alipayAccountEdit.getText();
			Selection.setSelection(alipayAccountText, alipayAccountText.length());
			
			Editable realNameText = realNameEdit.getText();
			Selection.setSelection(realNameText, realNameText.length());
			
			Editable nicknameText = nicknameEdit.getText();
			Selection.setSelection(nicknameText, nicknameText.length());
			
			findViewById(R.id.btn_exit).setVisibility(View.GONE);
			}
			else {
				String nickname=nicknameEdit.getText().toString().trim();
				String account=alipayAccountEdit.getText().toString().trim();
				String accountname=realNameEdit.getText().toString().trim();
				
				// Nickname, account and real name are checked in that order, and only the first
				// empty one is reported.
				if(nickname.equals("")){
					Toast.makeText(context, "昵称不能为空!", Toast.LENGTH_LONG).show();
				}else if(account.equals(""))
				{
					Toast.makeText(context, "支付宝账号不能为空!", Toast.LENGTH_LONG).show();
				}else if(accountname.equals(""))
				{
					Toast.makeText(context, "支付宝实名不能为空!", Toast.LENGTH_LONG).show();
				}
				else {
					// The task receives nickname, account and real name, in that order.
					new UserEditTask(Act_User.this).execute(nickname,account,accountname);
				}
			}
			break;
			
		case R.id.user_Img:
			    // Hides the keyboard and opens the photo popup at the bottom of R.id.lyshow.
			    // popupListener handles the choice.
			    AppUtils.hideKeyboard((Activity) context);
			    photoPopup = new PhotoPickPopup(Act_User.this, popupListener);
				photoPopup.showAtLocation((View) this.findViewById(R.id.lyshow), Gravity.BOTTOM
						| Gravity.CENTER_HORIZONTAL, 0, 0); 
			break;
		case R.id.btn_binding:
			startActivity(new Intent(context,Act_ChangePhone.class));
			break;
		case R.id.tv_activeamount:
			startActivity(new Intent(context,Act_MoneyDetail.class));
			break;
		case R.id.tv_modifypwd:
			startActivity(new Intent(context,Act_ChangePwd.class));
			break;
		case R.id.btn_exit:
			new LogoutTask(Act_User.this).execute();
			break;
		}
	}
	
	/**
	 * 初始化布局
	 * */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	
		setBodyView(this.getLayoutInflater().inflate(R.layout.act_user, null));
		
		setTitleText("个人信息");
		// This activity is passed as the listener, and onClick handles R.id.btn_ok.
		setOkButton(this, "编辑");
		
		context=Act_User.this;
		
		initView();	
	}
	
	/**
	 * 刷新页面
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		
		// loginResult acts as a one-shot signal: 1 reloads the info and 2 closes this screen.
		if(YycApplication.loginResult==1){	//刷新
			 new UserInfoLoadTask(Act_User.this).execute();
		}
		else if(YycApplication.loginResult==2){	//关闭页面
			this.finish();
		}
		
		// Runs on every resume. It shows the preferences as they are right now, whether or not a
		// reload has just been started.
		fillUserInfo();
		
		// Resetting to 0 means each refresh or close signal acts only once.
		YycApplication.loginResult=0;
	}
}

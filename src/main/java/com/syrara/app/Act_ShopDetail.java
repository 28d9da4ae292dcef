/*
 * Shows one shop, with its id from the "_sid" extra and its title from "_name". onCreate starts
 * three tasks: one loads the shop detail using shopId, and the others load comments and services.
 * Adapters are built over the comments and products fields before those tasks start. Clicks go
 * through onClick to the description page, the comment list, the product list, or map navigation.
 * Map navigation only opens once shopLat and shopLng are both non-empty.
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
import com.syrara.app.adapter.ProductDetailAdapter;
import com.syrara.app.app.BaseActivity;
import com.syrara.app.view.ConvertNoscrollListView;

import java.util.ArrayList;
import java.util.List;

public class Act_ShopDetail extends BaseActivity implements View.OnClickListener{ 
	
	Context context;
	String shopId="";
	/**
	 * about shop description
	 */
	String shopDesc="";
	/**
	 * Raw list passed to CommentAdapter in onCreate; products below is passed to
	 * ProductDetailAdapter the same way.
	 */
	List comments=new ArrayList();
	CommentAdapter commentAdapter;
	List products=new ArrayList();
	ProductDetailAdapter productAdapter;
	/**
	 * Both start empty, so a click on the address does nothing until each holds a value.
	 */
	String shopLat="";
	String shopLng="";
	
    private ConvertNoscrollListView commentList;
    private ConvertNoscrollListView productList;
    private ImageView shopLogo;

    /**
     * 加载店铺LOGO
     */
    final void loadShopLogo(String shopLogoUrl){
    	// The default logo shows both while loading and on failure. RGB_565 stores 2 bytes per
    	// pixel against 4 for ARGB_8888, so a 200x200 logo takes 80,000 bytes instead of 160,000.
    	DisplayImageOptions options = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.icon_default_shoplogo)
        .showImageOnFail(R.drawable.icon_default_shoplogo)
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .build();
    	// shopLogo is only assigned in onCreate, so this must not run before that lookup.
    	ImageLoader.getInstance().displayImage(shopLogoUrl, shopLogo, options);
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBodyView(getLayoutInflater().inflate(R.layout.act_shopdetail, null));
		//get the intent
		shopId=getIntent().getStringExtra("_sid");
		setTitleText(getIntent().getStringExtra("_name"));
		
		context=this;
		// Looked up before any task starts, so shopLogo is already set by the time any task
		// begins.
		shopLogo=(ImageView)findViewById(R.id.img_shop);
		//the shop detail info
		new ShopDetailLoadTask(this).execute(new String[]{this.shopId});
		findViewById(R.id.tv_shopdesc).setOnClickListener(this);
		findViewById(R.id.ll_comment).setOnClickListener(this);
		findViewById(R.id.ll_services).setOnClickListener(this);
		findViewById(R.id.tv_shopaddr).setOnClickListener(this);
		//评论列表
		commentList = (ConvertNoscrollListView) findViewById(R.id.mList_Comment);
		// The adapter is attached before its task starts, so the list has an adapter from the
		// first layout.
		commentAdapter=new CommentAdapter(context,this.comments);
		commentList.setAdapter(commentAdapter);
		new ShopCommentsLoadTask(this).execute(new String[0]);
		//产品列表
		productList=(ConvertNoscrollListView)findViewById(R.id.mList_pro);
		productAdapter=new ProductDetailAdapter(context,this.products);
		productList.setAdapter(productAdapter);
		new ShopServicesLoadTask(this).execute(new String[0]);
		productList.setOnItemClickListener(new ShopDetailProductClick(this));
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tv_shopdesc:
			// The "_desc" and "_type" keys match what Act_ShopDes reads; "shop" selects its shop
			// title.
			this.startActivity(new Intent(this.context,Act_ShopDes.class).putExtra("_desc", shopDesc).putExtra("_type", "shop"));
			break;
		case R.id.ll_comment:
			this.startActivity(new Intent(this.context,Act_Comment.class).putExtra("_sid", shopId));
			break;
		case R.id.ll_services:
			this.startActivity(new Intent(this.context,Act_ShowProductList.class).putExtra("_sid", shopId));
			break;
		case R.id.tv_shopaddr:
			// TextUtils.isEmpty treats both null and "" as empty, so a missing coordinate skips
			// navigation without an error.
			if(!TextUtils.isEmpty(shopLat) && !TextUtils.isEmpty(shopLng)){
				this.startActivity(new Intent(this.context,MapNavigation.class)
				.putExtra("_lat", shopLat)
				.putExtra("_lng", shopLng));
			}
			break;
			default:break;
		}
	}
	
}

/*
 * Shows a shop's products, with the shop id read from the "_sid" intent extra, as a
 * pull-to-refresh, load-more list. initList binds ProductListAdapter to the shared productList and
 * starts ShowProductListTask. A refresh resets pageIndex to 1 and a load-more increments it, and
 * each starts a new task. updateLoadState reads the page size and total from the first item and
 * turns load-more on or off. Tapping a row opens the product detail screen.
 */
package com.syrara.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.syrara.app.adapter.ProductListAdapter;
import com.syrara.app.app.BaseActivity;
import com.syrara.app.model.ProductInfo;
import com.syrara.app.xlist.XListView;
import com.syrara.app.xlist.XListViewListener;

import java.util.ArrayList;
import java.util.List;

/*
 * 服务列表
 */

public class Act_ShowProductList extends BaseActivity implements AdapterView.OnItemClickListener,
								XListViewListener{
	
	Context context;
	
	List productList=new ArrayList();	//服务列表
	
	ProductListAdapter productAdapter;
	
	int pageIndex=1;
	int pageSize=10;
	
	/**
	 * A double, so that totalRecords/pageSize is not integer division.
	 */
	private double totalRecords = 1;
	private int pageCount = 1;
	
	boolean refreshing=false;
	
	private XListView listView;
	
	private String sortField="";
	private String filterKeyword="";
	private String searchText="";
	
	
	String shopId="";
	
	
	/**
	 * 初始化服务列表
	 * */
	private void initList(){
		
		listView = (XListView) this.findViewById(R.id.mListview);
		listView.setOnItemClickListener(this);
        listView.setXListViewListener(this);
        // Load-more starts disabled until updateLoadState finds that more pages exist.
        listView.setPullLoadEnable(false);
        
        productAdapter=new ProductListAdapter(context,listView,productList);
        listView.setAdapter(productAdapter);
        
        new ShowProductListTask(Act_ShowProductList.this).execute();
	}
	
	final void updateLoadState() {
		
		//分页信息取自第一条数据
		if (productList != null && productList.size() > 0) {

			// The page size travels in the first item's headcount and the total count in its cost.
			// For example, 23 records with a size of 10 give ceil(2.3) = 3 pages. An empty list
			// keeps the previous pageCount.
			this.pageSize=((ProductInfo)productList.get(0)).getHeadcount();
			this.totalRecords=((ProductInfo)productList.get(0)).getCost();//总记录数
			
			pageCount=(int) Math.ceil(totalRecords/pageSize);
			
		}			
		
		// Load-more is enabled on every page except the last. For example, it stays on at pages 1
		// and 2 of 3.
		if (pageIndex == pageCount) {
			listView.setPullLoadEnable(false);
		} else {
			listView.setPullLoadEnable(true);
		}
	}
	
	private void stopRefreshAndLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
	}
	
	@Override
	public void onRefresh() {
		
		// Stops both indicators before a new request.
		stopRefreshAndLoad();
		refreshing=true;
		pageIndex=1;
		new ShowProductListTask(Act_ShowProductList.this).execute();
	}

	@Override
	public void onLoadMore() {
		stopRefreshAndLoad();
		pageIndex++;
		new ShowProductListTask(Act_ShowProductList.this).execute();
	}
	
	/**
	 * 初始化布局
	 * */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		
		setBodyView(this.getLayoutInflater().inflate(R.layout.act_shopproductlist, null));
		
		shopId=this.getIntent().getStringExtra("_sid");
		
		setTitleText("服务列表");
		
		context=Act_ShowProductList.this;
		
		initList();	
		
	}
	
	@Override
	public void onItemClick(AdapterView viewGroup, View view, int position,
			long id) {
		ProductInfo product=(ProductInfo) viewGroup.getItemAtPosition(position);
		// Passes the product's work number as "_pid".
		startActivity(new Intent(context,Act_ProductDetail.class).putExtra("_pid",product.getWorkNo()));
		
	}
}

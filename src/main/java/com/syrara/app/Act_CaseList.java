/*
 * Paged list of StandardProduct cases in an XListView, with type tabs built from the cached
 * "_init" JSON in the "sys_version" preferences. Tabs are read from search_type key "4" as
 * "id,label" pairs split by "|". The first tab is checked, its id becomes type, and CaseListTask
 * starts whether or not tabs were built. Pull-to-refresh goes back to page 1 and load-more
 * advances pageNo. updatePagination reads the page size and total from the first item and turns
 * load-more on or off.
 */
package com.syrara.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.syrara.app.adapter.CaseAdapter;
import com.syrara.app.app.BaseActivity;
import com.syrara.app.model.StandardProduct;
import com.syrara.app.xlist.XListView;
import com.syrara.app.xlist.XListViewListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Act_CaseList extends BaseActivity implements OnItemClickListener,
		XListViewListener {

	Context context;
	CaseAdapter adapter;
	private XListView listView;
	private RadioGroup tabGroup;
	List cases = new ArrayList();
	int pageNo = 1;
	int pageSize = 10;
	/**
	 * Kept as a double so the page count division below is not integer division.
	 */
	private double totalCount = 1;
	private int totalPages = 1;
	boolean refreshing = false;

	String type = "";
	private int screenWidth;

	private void initViews() {
		listView = (XListView) findViewById(R.id.mListview);
		listView.setOnItemClickListener(this);
		listView.setXListViewListener(this);
		// Load-more stays off until updatePagination finds a page after the current one.
		listView.setPullLoadEnable(false);
		adapter = new CaseAdapter(context, listView, cases);
		listView.setAdapter(adapter);

		loadSearchTypes();
	}

	private void loadSearchTypes() {
		String jsonVal = context.getSharedPreferences("sys_version",
				Context.MODE_PRIVATE).getString("_init", "");
		if (!jsonVal.equals("")) {
			try {
				JSONObject jsonObj = new JSONObject(jsonVal);
				JSONObject mSearchTypeJSONObject = new JSONObject(
						jsonObj.getString("search_type"));
				String mTabs = mSearchTypeJSONObject.getString("4");
				String[] tabs = mTabs.split("\\|");

				for (int i = 0; i < tabs.length; i++) {
					String[] cc = tabs[i].trim().split(",");
					RadioButton rb = (RadioButton) LayoutInflater.from(context)
							.inflate(R.layout.item_rb, null);
					// A tab id that is not a number throws, ending tab building at that point,
					// though the task below still starts.
					rb.setId(Integer.parseInt(cc[0]));
					if (i == 0) {
						// Overwrites the "_type" extra read in onCreate, so that value only
						// survives when no tab is built.
						type = cc[0];
						rb.setChecked(true);
					}
					rb.setText(cc[1]);
					rb.setPadding(5, 5, 5, 5);
					// Splits the width evenly less 5 px each, e.g. 720 px across 3 tabs gives 235
					// px. It relies on screenWidth being set before initViews.
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							screenWidth / tabs.length - 5,
							LinearLayout.LayoutParams.MATCH_PARENT);
					tabGroup.addView(rb, params);
				}

			} catch (Exception ex) {
			}
		}
		new CaseListTask(Act_CaseList.this).execute();
	}

	/**
	 * Puts the paging state back to one page and empties the shared list.
	 */
	final void resetPaging() {
		pageNo = 1;
		totalPages = 1;
		totalCount = 1;
		cases.clear();
	}

	/**
	 * Example: getInstallmentCount 10 and getAmount 23 give ceil(2.3) = 3 pages, so load-more is
	 * off only when pageNo is 3. With no cases, the totals keep their last values, which are 1
	 * after resetPaging.
	 */
	final void updatePagination() {
		if (cases != null && cases.size() > 0) {
			pageSize = ((StandardProduct) cases.get(0)).getInstallmentCount();
			totalCount = ((StandardProduct) cases.get(0)).getAmount();
			totalPages = (int) Math.ceil(totalCount / pageSize);
		}
		if (pageNo == totalPages) {
			listView.setPullLoadEnable(false);
		} else {
			listView.setPullLoadEnable(true);
		}
	}

	private void stopLoading() {
		// 刷新停止
		listView.stopRefresh();
		// 加载停止
		listView.stopLoadMore();
	}

	@Override
	public void onRefresh() {
		// Ends any running refresh or load-more animation before the new request starts.
		stopLoading();
		refreshing = true;
		pageNo = 1;
		new CaseListTask(Act_CaseList.this).execute();
	}

	@Override
	public void onLoadMore() {
		stopLoading();
		pageNo++;
		new CaseListTask(Act_CaseList.this).execute();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setBodyView(getLayoutInflater().inflate(R.layout.act_caselist, null));

		context = Act_CaseList.this;
		type = getIntent().getStringExtra("_type");

		setTitleText("精品服务");
		// Needed by loadSearchTypes to size the tabs, so it is read before initViews.
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		tabGroup = (RadioGroup) findViewById(R.id.rg_title);
		initViews();

		// Added after initViews, so checking the first tab in loadSearchTypes does not trigger the
		// listener.
		tabGroup.setOnCheckedChangeListener(new CaseListCheckedListener(
				Act_CaseList.this));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		StandardProduct info = (StandardProduct) parent.getItemAtPosition(position);
		// Act_CaseDetail reads the id from the same "_pid" key.
		startActivity(new Intent(context, Act_CaseDetail.class).putExtra(
				"_pid", info.getPayNo()));
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}

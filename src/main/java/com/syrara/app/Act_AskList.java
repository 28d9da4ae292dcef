/*
 * Lists questions page by page under type tabs built from the cached init JSON: either all
 * questions or, when the "_myquestion" extra is "1", only the user's own. items backs AskAdapter,
 * and onListLoaded reads the paging data from its first entry to keep load-more enabled while
 * pages remain. AskListLoadTask is restarted by refresh, by load-more, and on resume when the
 * static needsRefresh flag is set, each time after the paging fields are adjusted. Tapping a row
 * opens Act_AskDetail for that question.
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

import com.syrara.app.adapter.AskAdapter;
import com.syrara.app.app.BaseActivity;
import com.syrara.app.model.QuestionInfo;
import com.syrara.app.xlist.XListView;
import com.syrara.app.xlist.XListViewListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Paged question list with type tabs (key "4" of search_type in the cached "_init" JSON). With
 * "_myquestion" = "1" only the user's own questions are listed.
 */
public class Act_AskList extends BaseActivity implements OnItemClickListener,
		XListViewListener {

	/** Set by AskSubmitTask after a question is posted; the list reloads on resume. */
	static boolean needsRefresh = false;

	Context context;
	AskAdapter adapter;
	private XListView listView;
	private RadioGroup tabGroup;
	/**
	 * Backs AskAdapter; onListLoaded reads the paging data from its first entry.
	 */
	List items = new ArrayList();
	int page = 1;
	int pageSize = 10;
	/**
	 * A double, so totalCount / pageSize is not truncated before Math.ceil.
	 */
	private double totalCount = 1;
	private int pageCount = 1;
	boolean refreshing = false;

	/**
	 * The "_myquestion" extra as received; it may be null, which "1".equals handles.
	 */
	String myQuestion;
	/**
	 * Type code of the checked tab; stays empty if no tabs are built.
	 */
	String filterType = "";
	private int screenWidth;

	private void loadTypeTabs() {
		String jsonVal = context.getSharedPreferences("sys_version",
				Context.MODE_PRIVATE).getString("_init", "");
		// No cached JSON means no tabs and an empty filterType; parse errors are swallowed and
		// keep any tabs added before the failure.
		if (!jsonVal.equals("")) {
			try {
				JSONObject jsonObj = new JSONObject(jsonVal);
				JSONObject searchType = new JSONObject(jsonObj.getString("search_type"));
				// "id,name|id,name": each tab's view id is its type code, which
				// AskFilterCheckedListener sends as typeid. The first tab is checked.
				String[] tabs = searchType.getString("4").split("\\|");
				for (int i = 0; i < tabs.length; i++) {
					String[] cc = tabs[i].trim().split(",");
					RadioButton rb = (RadioButton) LayoutInflater.from(context)
							.inflate(R.layout.item_rb, null);
					// A non-numeric code throws NumberFormatException, which stops the loop inside
					// the empty catch.
					rb.setId(Integer.parseInt(cc[0]));
					if (i == 0) {
						filterType = cc[0];
						rb.setChecked(true);
					}
					rb.setText(cc[1]);
					rb.setPadding(5, 5, 5, 5);
					// Equal shares of the screen width less 5 px, e.g. 480 px over 3 tabs gives
					// 155 px.
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							screenWidth / tabs.length - 5,
							LinearLayout.LayoutParams.MATCH_PARENT);
					tabGroup.addView(rb, params);
				}
			} catch (Exception ex) {
			}
		}
	}

	// 重新从第一页加载; the old rows are replaced once the new page arrives
	final void resetPaging() {
		page = 1;
		pageCount = 1;
		totalCount = 1;
		refreshing = true;
	}

	/**
	 * The first item carries the paging data: count is the page size and weight the total.
	 */
	final void onListLoaded() {
		if (items != null && items.size() > 0) {
			pageSize = ((QuestionInfo) items.get(0)).getCount();
			totalCount = ((QuestionInfo) items.get(0)).getWeight();
			pageCount = (int) Math.ceil(totalCount / pageSize);
		}
		// With no items the counts are not updated, so pageCount keeps its last value, which is 1
		// after resetPaging.
		if (page == pageCount) {
			listView.setPullLoadEnable(false);
		} else {
			listView.setPullLoadEnable(true);
		}
	}

	private void stopLoading() {
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	@Override
	public void onRefresh() {
		// Runs first, so the pull indicators close before the new request starts.
		stopLoading();
		refreshing = true;
		page = 1;
		new AskListLoadTask(this).execute();
	}

	@Override
	public void onLoadMore() {
		stopLoading();
		page++;
		new AskListLoadTask(this).execute();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBodyView(getLayoutInflater().inflate(R.layout.act_asklist, null));
		context = this;
		// "1" lists only the user's own questions; sent as myquestion.
		myQuestion = getIntent().getStringExtra("_myquestion");
		setTitleText("1".equals(myQuestion) ? "我的问答" : "有问必答");
		setOkButton(new AskListAddClickListener(this), "提问");
		// Read once for the tab widths in loadTypeTabs, which must run after this.
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		tabGroup = (RadioGroup) findViewById(R.id.rg_title);
		listView = (XListView) findViewById(R.id.mListview);
		listView.setOnItemClickListener(this);
		listView.setXListViewListener(this);
		listView.setPullLoadEnable(false);
		adapter = new AskAdapter(context, listView, items);
		listView.setAdapter(adapter);
		loadTypeTabs();
		// Attached after the tabs are built, so checking the first tab does not fire it.
		tabGroup.setOnCheckedChangeListener(new AskFilterCheckedListener(this));
		new AskListLoadTask(this).execute();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		QuestionInfo question = (QuestionInfo) parent.getItemAtPosition(position);
		// getGoodsName supplies the question id passed as "_qid".
		startActivity(new Intent(context, Act_AskDetail.class).putExtra(
				"_qid", question.getGoodsName()));
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (needsRefresh) {
			needsRefresh = false;
			// resetPaging also sets refreshing and resets the counts, so the reload starts again
			// from page 1.
			resetPaging();
			new AskListLoadTask(this).execute();
		}
	}
}

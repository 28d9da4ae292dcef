/*
 * Lists articles page by page under a row of category tabs. onCreate builds the tabs from the
 * cached init JSON, binds the pull list to ArticleAdapter over the shared articles list, and
 * starts ArticleLoadTask. Refresh and load-more start the task again, with page set to 1 or
 * advanced by one. page, refreshing and categoryId are package-visible and are changed here and in
 * resetPaging. stopLoading recomputes the page count from the first loaded item to decide whether
 * load-more stays enabled.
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

import com.syrara.app.adapter.ArticleAdapter;
import com.syrara.app.app.BaseActivity;
import com.syrara.app.model.ArticleInfo;
import com.syrara.app.xlist.XListView;
import com.syrara.app.xlist.XListViewListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Paged article list with category tabs from the "articlecat" dictionary in the cached "_init" JSON.
 */
public class Act_ArticleList extends BaseActivity implements OnItemClickListener,
		XListViewListener {

	Context context;
	ArticleAdapter articleAdapter;
	private XListView listView;
	private RadioGroup tabGroup;
	List articles = new ArrayList();
	/**
	 * Current 1-based page; onRefresh sets it to 1 and onLoadMore adds one.
	 */
	int page = 1;
	int pageSize = 10;
	/**
	 * Held as a double so totalCount / pageSize is not truncated before Math.ceil.
	 */
	private double totalCount = 1;
	private int pageCount = 1;
	/**
	 * Set by onRefresh and resetPaging; nothing in this class clears it.
	 */
	boolean refreshing = false;

	/**
	 * Id of the checked category tab; stays empty until loadCategoryTabs finds at least one
	 * category.
	 */
	String categoryId = "";
	private int screenWidth;

	private void loadCategoryTabs() {
		String jsonVal = context.getSharedPreferences("sys_version",
				Context.MODE_PRIVATE).getString("_init", "");
		// With no cached init JSON, no tabs are built and categoryId stays empty; a parse failure
		// is swallowed and keeps the tabs added before it.
		if (!jsonVal.equals("")) {
			try {
				JSONObject jsonObj = new JSONObject(jsonVal);
				// Categories are {catid, catname}; each tab's view id is its catid, which
				// ArticleListCheckedListener takes as the category. The first tab is checked.
				JSONArray cats = new JSONObject(jsonObj.getString("articlecat")).getJSONArray("items");
				for (int i = 0; i < cats.length(); i++) {
					JSONObject cat = cats.getJSONObject(i);
					RadioButton rb = (RadioButton) LayoutInflater.from(context)
							.inflate(R.layout.item_rb, null);
					// Integer.parseInt throws on a non-numeric catid, which ends the loop through
					// the empty catch.
					rb.setId(Integer.parseInt(cat.getString("catid")));
					if (i == 0) {
						categoryId = cat.getString("catid");
						rb.setChecked(true);
					}
					rb.setText(cat.getString("catname"));
					rb.setPadding(5, 5, 5, 5);
					// Each tab gets an equal share of the screen width less 5 px, e.g. 720 px over
					// 4 categories gives 175 px.
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							screenWidth / cats.length() - 5,
							LinearLayout.LayoutParams.MATCH_PARENT);
					tabGroup.addView(rb, params);
				}
			} catch (Exception ex) {
			}
		}
	}

	// 重设分页数据; the old rows are replaced once the new page arrives
	final void resetPaging() {
		page = 1;
		pageCount = 1;
		totalCount = 1;
		refreshing = true;
	}

	/**
	 * Stops the pull views and updates load-more from the first item: quantity is the page size
	 * and price the total.
	 */
	final void stopLoading() {
		if (articles != null && articles.size() > 0) {
			pageSize = ((ArticleInfo) articles.get(0)).getQuantity();
			totalCount = ((ArticleInfo) articles.get(0)).getPrice();
			// Example: a total of 23 with a page size of 10 gives ceil(2.3) = 3 pages.
			pageCount = (int) Math.ceil(totalCount / pageSize);
		}
		// Load-more turns off only when the current page equals the page count; with no items,
		// pageCount keeps its earlier value.
		if (page == pageCount) {
			listView.setPullLoadEnable(false);
		} else {
			listView.setPullLoadEnable(true);
		}
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	@Override
	public void onRefresh() {
		// stopLoading runs before page is reset, so its check uses the page of the load that just
		// finished.
		stopLoading();
		refreshing = true;
		page = 1;
		new ArticleLoadTask(this).execute();
	}

	@Override
	public void onLoadMore() {
		stopLoading();
		page++;
		new ArticleLoadTask(this).execute();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBodyView(getLayoutInflater().inflate(R.layout.act_articlelist, null));
		setTitleText("文章列表");
		context = this;
		// Read once here for the tab widths in loadCategoryTabs, which runs after this.
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		tabGroup = (RadioGroup) findViewById(R.id.rg_title);
		listView = (XListView) findViewById(R.id.mListview);
		listView.setOnItemClickListener(this);
		listView.setXListViewListener(this);
		// Load-more starts disabled; stopLoading enables it when page differs from pageCount.
		listView.setPullLoadEnable(false);
		articleAdapter = new ArticleAdapter(context, listView, articles);
		listView.setAdapter(articleAdapter);
		loadCategoryTabs();
		// Attached after the tabs are built, so checking the first tab does not fire it.
		tabGroup.setOnCheckedChangeListener(new ArticleListCheckedListener(this));
		new ArticleLoadTask(this).execute();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The article's code becomes the "_aid" extra that Act_ArticleDetail reads.
		ArticleInfo article = (ArticleInfo) parent.getItemAtPosition(position);
		startActivity(new Intent(context, Act_ArticleDetail.class).putExtra(
				"_aid", article.getCode()));
	}
}

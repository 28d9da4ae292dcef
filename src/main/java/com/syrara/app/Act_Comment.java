/*
 * Paged comment list for a shop and product whose ids come from the launching intent. initList
 * attaches an adapter over the comments list and starts CommentLoadTask. Pull-to-refresh restarts
 * at page 1, and load-more advances the page before starting another task. updatePullState derives
 * the page count from fields of the first loaded comment and enables load-more only while pages
 * remain. Tapping the comment label opens a filter popup.
 */
package com.syrara.app;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.syrara.app.adapter.CommentAdapter;
import com.syrara.app.app.BaseActivity;
import com.syrara.app.dialog.ListSelectPopup;
import com.syrara.app.model.CommentInfo;
import com.syrara.app.xlist.XListView;
import com.syrara.app.xlist.XListViewListener;

import java.util.ArrayList;
import java.util.List;

public class Act_Comment extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, XListViewListener{
	Context context;
	//筛选列表
	ListSelectPopup filterPopup;
	//商品id
	String productId;
	private XListView commentListView;
	// 评论列表
	List comments = new ArrayList();
	int page = 1;
	// 每页10件
	int pageSize = 10;
	// 记录总数
	private double totalCount = 1;
	// 总页数
	private int pageCount = 1;
	// 是否下拉刷新
	boolean refreshing = false;
	// 评论适配器
	CommentAdapter commentAdapter;
	//商家id
	String shopId = "";

	String filterValue = "";

	private void initList() {
		commentListView = (XListView) findViewById(R.id.mListview);
		commentListView.setOnItemClickListener(this);
		commentListView.setXListViewListener(this);
		// Load-more stays off until updatePullState finds that more pages exist.
		commentListView.setPullLoadEnable(false);
		commentAdapter = new CommentAdapter(context, comments);
		commentListView.setAdapter(commentAdapter);
		// 执行评论加载线程
		new CommentLoadTask(this).execute();
	}


	//显示筛选列表
	private void showFilterPopup(){
		filterPopup = new ListSelectPopup(context, "3", new CommentItemClickListener(this));
		if (filterPopup.isShowing()) {
			filterPopup.dismiss();
		} else {
			// Measuring with unspecified specs gives the popup content its natural size before it
			// drops below the label.
			filterPopup.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
			filterPopup.showAsDropDown(findViewById(R.id.tv_comment));
		}
	}


	// 重设分页数据
	final void resetPaging() {
		// Returns paging to its starting values and empties the list the adapter displays.
		page = 1;
		pageCount = 1;
		totalCount = 1;
		comments.clear();
	}

	// 更新加载状态
	final void updatePullState() {
		if (comments != null && comments.size() > 0) {
			// Page size and total are taken from the first comment's duration and cost fields.
			// Because totalCount is a double, the division is not truncated: a cost of 25 with a
			// duration of 10 gives ceil(2.5) = 3 pages.
			pageSize = ((CommentInfo) comments.get(0)).getDuration();
			totalCount = ((CommentInfo) comments.get(0)).getCost();
			pageCount = (int) Math.ceil(totalCount / pageSize);
		}
		// With 3 pages, load-more stays on for pages 1 and 2 and is switched off once page reaches
		// 3.
		if (page == pageCount) {
			commentListView.setPullLoadEnable(false);
		} else {
			commentListView.setPullLoadEnable(true);
		}
	}

	// 停止下拉刷新与加载更多
	private void stopLoading() {
		commentListView.stopRefresh();
		commentListView.stopLoadMore();
	}

	// 刷新评论
	@Override
	public void onRefresh() {
		// Any running refresh or load-more indicator is stopped before a new load starts.
		stopLoading();
		refreshing = true;
		page = 1;
		new CommentLoadTask(this).execute();
	}

	// 加载更多评论
	@Override
	public void onLoadMore() {
		stopLoading();
		// The page is advanced before the task starts, so the task requests the following page.
		page++;
		new CommentLoadTask(this).execute();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.tv_comment:
			showFilterPopup();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View dynamicLayoutView = getLayoutInflater().inflate(
				R.layout.act_comment, null);
		setBodyView(dynamicLayoutView);
		findViewById(R.id.tv_comment).setOnClickListener(this);
		// 设置标题
		setTitleText("全部评论");
		// 商家id
		shopId = getIntent().getStringExtra("_sid");
		//商品id
		productId = getIntent().getStringExtra("_pid");
		// Assigned before initList because the adapter, and later the filter popup, are built with
		// this context.
		context = this;
		initList();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {

	}
}

/*
 * Shows one question and a pull-to-refresh list of its answers. onCreate starts AskDetailLoadTask;
 * AskAnswerListLoadTask then fetches pages of answers for questionId into items, which
 * AskReplyAdapter displays. Refresh and load-more stop the list's indicators, then start the
 * answer task with page reset to 1 (and reload set) or advanced. The static needRefresh flag makes
 * a posted reply reload everything on the next resume.
 */
package com.syrara.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

import com.syrara.app.adapter.AskReplyAdapter;
import com.syrara.app.app.BaseActivity;
import com.syrara.app.model.QuestionInfo;
import com.syrara.app.xlist.XListView;
import com.syrara.app.xlist.XListViewListener;

import java.util.ArrayList;
import java.util.List;

/**
 * One question ("_qid") and its paged answers.
 */
public class Act_AskDetail extends BaseActivity implements XListViewListener {

	/** Set by ReplySubmitTask after a reply is posted; the page reloads on resume. */
	static boolean needRefresh = false;

	Context context;
	ProgressDialog progressDialog;
	String questionId;
	private XListView listView;
	/**
	 * Shared with AskReplyAdapter; AskAnswerListLoadTask clears it when reload is set and
	 * otherwise appends each page.
	 */
	List items = new ArrayList();
	AskReplyAdapter adapter;
	int page = 1;
	int pageSize = 10;
	private double totalCount = 1;
	private int pageCount = 1;
	/**
	 * True while the next loaded page should replace the rows rather than extend them.
	 */
	boolean reload = false;

	/**
	 * The first answer carries the paging data: count is the page size and weight the total.
	 */
	final void onDataLoaded() {
		if (items != null && items.size() > 0) {
			pageSize = ((QuestionInfo) items.get(0)).getCount();
			totalCount = ((QuestionInfo) items.get(0)).getWeight();
			// Example: a weight of 25 with a count of 10 gives ceil(2.5) = 3 pages, so load-more
			// stays on for pages 1 and 2.
			pageCount = (int) Math.ceil(totalCount / pageSize);
		}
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
		stopLoading();
		reload = true;
		page = 1;
		new AskAnswerListLoadTask(this).execute();
	}

	@Override
	public void onLoadMore() {
		stopLoading();
		page++;
		new AskAnswerListLoadTask(this).execute();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBodyView(getLayoutInflater().inflate(R.layout.act_askdetail, null));
		setTitleText("问题详情");
		context = this;
		questionId = getIntent().getStringExtra("_qid");
		setOkButton(new AskReplyClickListener(this), "回复");
		listView = (XListView) findViewById(R.id.mListview);
		listView.setXListViewListener(this);
		listView.setPullLoadEnable(false);
		adapter = new AskReplyAdapter(context, listView, items);
		listView.setAdapter(adapter);
		// Loads the question; its answers follow when answercount is above zero.
		new AskDetailLoadTask(this).execute();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (needRefresh) {
			// Cleared before loading, so one posted reply causes one reload.
			needRefresh = false;
			reload = true;
			page = 1;
			new AskDetailLoadTask(this).execute();
		}
	}
}

/*
 * Steps down a region tree. Each tapped entry becomes the parent for the next CitySelectTask load,
 * and its name is appended to cityPath.
 */
package com.syrara.app;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.syrara.app.app.BaseActivity;
import com.syrara.app.model.NameValuePair;
import com.syrara.app.view.ConvertNoscrollListView;

public class Act_SelectCity extends BaseActivity implements AdapterView.OnItemClickListener {
	Context context;
	ConvertNoscrollListView listView;
	/**
	 * "0" is the starting parent id. cityPath grows with no separator, so picking "A" then "B"
	 * gives "AB".
	 */
	String parentId = "0", cityPath = "";

	private void initViews() {
		listView = ((ConvertNoscrollListView) findViewById(R.id.mListview));
		listView.setOnItemClickListener(this);
		new CitySelectTask(this).execute(new String[0]);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBodyView(getLayoutInflater().inflate(R.layout.act_selectcity, null));
		setTitleText("请选择");
		context = this;
		initViews();
	}

	public void onItemClick(AdapterView parent, View v, int position, long id) {
		NameValuePair item = (NameValuePair) parent.getItemAtPosition(position);
		parentId = item.getKey();
		cityPath = cityPath + item.getValue();
		new CitySelectTask(this).execute(new String[0]);
	}
}

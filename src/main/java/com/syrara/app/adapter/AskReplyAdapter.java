/*
 * Binds each QuestionInfo to an item_askre row for a list. getView inflates a new row only when no
 * recycled row is offered. It then caches the row's three text views in an AskReplyHolder stored
 * as the view tag, and fills them from the item at that position on every call.
 */
package com.syrara.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.syrara.app.R;
import com.syrara.app.model.QuestionInfo;
import com.syrara.app.xlist.XListView;

import java.util.List;

/**
 * Shows QuestionInfo rows in item_askre: model as the nickname, size as the reply time and remark
 * as the content.
 */
public class AskReplyAdapter extends ArrayAdapter<QuestionInfo>{

	private LayoutInflater inflater;
	private XListView listView;
	private Context context;

	public AskReplyAdapter(Context context, XListView listView, List<QuestionInfo> list){
		// The layout resource is 0 because getView inflates its own layout. The given list becomes
		// the adapter's backing data.
		super(context, 0, list);
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.listView = listView;
		this.context = context;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		AskReplyHolder holder = null;
		if(v == null){
			v = this.inflater.inflate(R.layout.item_askre, parent, false);
			holder = new AskReplyHolder(this);
			holder.itemView = v;
			holder.nicknameView = (TextView) v.findViewById(R.id.tv_nickname);
			holder.createTimeView = (TextView) v.findViewById(R.id.tv_createtime);
			holder.contentView = (TextView) v.findViewById(R.id.tv_content);
			v.setTag(holder);
		}
		else{
			// A reused row already carries the holder set when it was inflated, so findViewById
			// does not run again for it.
			holder = (AskReplyHolder)v.getTag();
		}
		
		QuestionInfo reply = getItem(position);
		holder.nicknameView.setText(reply.getModel());
		// The size value follows a "replied at" label; for example, "10:30" shows as "回复于10:30".
		holder.createTimeView.setText("回复于"+reply.getSize());
		holder.contentView.setText(reply.getRemark());
		
		return v;
	}

}

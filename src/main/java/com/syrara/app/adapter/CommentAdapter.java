/*
 * Binds CommentInfo items to item_comment rows. A new row is inflated and its rating bar and three
 * text views are cached in a CommentHolder. Every call then refills them from the item at that
 * position.
 */
package com.syrara.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.syrara.app.R;
import com.syrara.app.model.CommentInfo;

import java.util.List;

/**
 * Shows CommentInfo rows as comments: serviceType as the star rating, and the description, remark
 * and serviceName as the text.
 */
public class CommentAdapter  extends ArrayAdapter<CommentInfo>{

	private LayoutInflater inflater;
	private Context context;

	public CommentAdapter(Context context, List<CommentInfo> list){
		super(context, 0, list);
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		CommentHolder holder = null;
		if(v == null){
			v = this.inflater.inflate(R.layout.item_comment, parent, false);
			holder = new CommentHolder(this);
			holder.itemView = v;
			holder.ratingBar = (RatingBar) v.findViewById(R.id.rb_score);
			holder.commentView = (TextView) v.findViewById(R.id.tv_comment);
			holder.createTimeView = (TextView) v.findViewById(R.id.tv_createtime);
			holder.userNameView = (TextView)v.findViewById(R.id.tv_uname);
			v.setTag(holder);
		}
		else{
			holder = (CommentHolder)v.getTag();
		}
		
		CommentInfo comment = getItem(position);
		// serviceType must be a non-null number string. Float.parseFloat turns "4.5" into 4.5
		// stars, and text such as "abc" throws NumberFormatException out of getView.
		holder.ratingBar.setRating(Float.parseFloat(comment.getServiceType()));
		holder.commentView.setText(comment.getDescription());
		// The remark value fills the createtime view.
		holder.createTimeView.setText(comment.getRemark());
		holder.userNameView.setText(comment.getServiceName());
		
		return v;
	}
}

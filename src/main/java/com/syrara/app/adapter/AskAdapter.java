/*
 * Turns a list of question items into rows of the item_asklist layout for a list view. getView
 * inflates a row only when no recycled view is offered, caches its four TextViews in an AskHolder
 * stored as the view's tag, and on later calls reuses that holder so each bind only sets text.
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
import com.syrara.app.util.DateUtils;
import com.syrara.app.xlist.XListView;

import java.util.List;

/**
 * 问答列表
 *
 */
public class AskAdapter extends ArrayAdapter {
    private LayoutInflater inflater;
    private XListView listView;
    private Context context;

    /**
     * objects becomes the adapter's backing list; the 0 resource id only matters to ArrayAdapter's
     * default getView, which this class replaces with its own inflation.
     */
    public AskAdapter(Context context, XListView listView, List objects) {
        super(context, 0, objects);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listView = listView;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AskHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_asklist, parent, false);
            holder = new AskHolder(this);
            holder.itemView = convertView;
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.answerCount = (TextView) convertView.findViewById(R.id.tv_answercount);
            holder.nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
            holder.createTime = (TextView) convertView.findViewById(R.id.tv_createtime);
            convertView.setTag(holder);
        } else {
            holder = (AskHolder) convertView.getTag();
        }
        // Items must be QuestionInfo, or this cast throws.
        QuestionInfo question = (QuestionInfo) getItem(position);
        holder.title.setText(question.getGoodsCode());
        // The count is joined to a fixed suffix: a getBrand() value of 3 shows as 3个回复, and a null
        // value prints as the text null before the suffix.
        holder.answerCount.setText(question.getBrand() + "个回复");
        holder.nickname.setText(question.getModel());
        holder.createTime.setText(DateUtils.getTimeAgo(question.getSize()));


        return convertView;
    }
}

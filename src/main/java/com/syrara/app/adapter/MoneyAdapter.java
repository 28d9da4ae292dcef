/*
 * Lists AccountEntry records in an XListView with one item_money row each, keeping holders as row
 * tags so recycled rows skip view lookups. A row shows getQuoteNo as its description, getItemName
 * as the amount and getSpec as the time. getUnit picks the type label and the amount colour.
 */
package com.syrara.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.syrara.app.R;
import com.syrara.app.model.AccountEntry;
import com.syrara.app.xlist.XListView;

import java.util.List;

/**
 * Adapter that lists AccountEntry records as 收入 or 支出 rows.
 */
public class MoneyAdapter extends ArrayAdapter {
    private LayoutInflater inflater;
    private XListView listView;
    private Context context;

    public MoneyAdapter(Context context, XListView listView, List list) {
        super(context, 0, list);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listView = listView;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MoneyHolder holder;

        // Only a new row is inflated and given a holder; a recycled row brings its holder in its
        // tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_money, parent, false);
            holder = new MoneyHolder(this);
            holder.root = convertView;
            holder.description = ((TextView) convertView.findViewById(R.id.tv_description));
            holder.typeLabel = ((TextView) convertView.findViewById(R.id.tv_atype));
            holder.amount = ((TextView) convertView.findViewById(R.id.tv_amount));
            holder.createTime = ((TextView) convertView.findViewById(R.id.tv_createtime));
            convertView.setTag(holder);
        } else {
            holder = (MoneyHolder) convertView.getTag();
        }

        AccountEntry item = (AccountEntry) getItem(position);
        holder.description.setText(item.getQuoteNo());

        // A getUnit of "1" gives 收入 with #F4642C text, and any other value, such as "0", gives 支出
        // with #2B2BD5. A null getUnit throws NullPointerException. Both branches set label and
        // colour, so a recycled row never keeps the previous entry's.
        if (item.getUnit().equals("1")) {
            holder.typeLabel.setText("收入");
            holder.amount.setTextColor(Color.parseColor("#F4642C"));
        } else {
            holder.typeLabel.setText("支出");
            holder.amount.setTextColor(Color.parseColor("#2B2BD5"));
        }

        // Amount and time are shown exactly as the strings from getItemName and getSpec, with no
        // number or date formatting here.
        holder.amount.setText(item.getItemName());
        holder.createTime.setText(item.getSpec());
        return convertView;
    }
}

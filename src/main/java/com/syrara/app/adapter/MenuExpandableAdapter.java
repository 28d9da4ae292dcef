/*
 * Backs an ExpandableListView of CarInfo records: groups holds the group records, and children
 * holds each group's child records at the same index. Group and child rows share the
 * menu_group_item layout. Group rows show the address in 18sp on white with an expand arrow that
 * appears only when getAge is nonzero. Child rows show the address indented, with the icon hidden.
 * Each row's unkeyed tag is its record's getIdNumber, and ids are plain positions declared
 * unstable.
 */
package com.syrara.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrara.app.R;
import com.syrara.app.model.CarInfo;

import java.util.List;

/**
 * Two-level adapter over CarInfo lists. children.get(i) holds the children of
 * groups.get(i), so both lists need matching size and order.
 */
public class MenuExpandableAdapter extends BaseExpandableListAdapter {
    private Context context;
    private LayoutInflater inflater = null;
    private List<CarInfo> groups = null;
    private List<List<CarInfo>> children = null;
    private ExpandableListView listView = null;

    public MenuExpandableAdapter(Context context, List<CarInfo> groups, List<List<CarInfo>> children, ExpandableListView listView) {
        this.context = context;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.groups = groups;
        this.children = children;
        this.listView = listView;
    }

    public CarInfo getGroupItem(int i) {
        return this.groups.get(i);
    }

    public CarInfo getChildItem(int i, int j) {
        return this.children.get(i).get(j);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return this.getChildItem(groupPosition, childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View rowView = null;
        try {
            if (convertView == null) {
                // Inflated without a parent, so layout params on the XML root are dropped.
                convertView = inflater.inflate(R.layout.menu_group_item, null);
            }
            rowView = convertView;

            // A new holder is made on each call and not kept as a tag, so the lookups repeat on
            // every bind.
            MenuChildHolder childHolder = new MenuChildHolder(this);
            childHolder.title = (TextView) rowView.findViewById(R.id.tv_title);
            childHolder.icon = (ImageView) rowView.findViewById(R.id.icon);
            // The layout is shared with group rows, so child rows hide the arrow icon.
            childHolder.icon.setVisibility(View.GONE);
            CarInfo record = this.children.get(groupPosition).get(childPosition);
            // The record's getIdNumber can be read back from the row through its tag.
            rowView.setTag(record.getIdNumber());
            childHolder.title.setText(record.getAddress());
            // A left padding of 20 pixels sets children off from their group, and it is set on
            // every bind.
            childHolder.title.setPadding(20, 0, 0, 0);
        } catch (Exception e) {
            // Errors are only printed, and the partly bound row is still returned.
            e.printStackTrace();
        }

        return rowView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this.children.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.getGroupItem(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View rowView = null;

        try {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.menu_group_item, null);
            }

            rowView = convertView;
            MenuGroupHolder holder = new MenuGroupHolder(this);
            holder.title = (TextView) rowView.findViewById(R.id.tv_title);
            holder.icon = (ImageView) rowView.findViewById(R.id.icon);
            holder.title.setTextSize(18);
            rowView.setBackgroundColor(Color.WHITE);
            CarInfo record = this.groups.get(groupPosition);
            rowView.setTag(record.getIdNumber());
            holder.title.setText(record.getAddress());
            // The arrow shows only when getAge is nonzero: 0 hides it and 3 shows it. Both
            // branches set visibility, so a recycled row does not keep the old state.
            if (record.getAge() == 0)
                holder.icon.setVisibility(View.GONE);
            else
                holder.icon.setVisibility(View.VISIBLE);

            // Down arrow when expanded and right arrow when collapsed, so the icon follows each
            // expand or collapse redraw.
            if (isExpanded)
                holder.icon.setImageResource(R.drawable.icon_arrow_down);
            else
                holder.icon.setImageResource(R.drawable.icon_arrow_right);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rowView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, so they are not stable across data changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}

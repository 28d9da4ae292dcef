/*
 * Feeds an ExpandableListView with customer groups: groups holds each title, and children holds
 * that group's CustomerInfo list at the same index, so both lists must match in length and order.
 * Group rows show the title with the child count appended, and child rows show text from several
 * CustomerInfo fields and a photo loaded through the shared ImageLoader. The loader caches in
 * memory and on disk and uses CustomerImageListener. Every row is tagged with its group and child
 * position under two resource keys, and ids are plain positions declared unstable.
 */
package com.syrara.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.syrara.app.R;
import com.syrara.app.model.CustomerInfo;
import com.syrara.app.view.RoundedImageView;

import java.util.List;

/**
 * Groups are String titles. Each has a CustomerInfo child list at the same index, and that list's
 * size appears in the title.
 */
public class CustomerExpandableAdapter extends BaseExpandableListAdapter {
    private Context context;
    private LayoutInflater inflater = null;
    private List<String> groups = null;
    private List<List<CustomerInfo>> children = null;
    private ExpandableListView listView = null;
    private DisplayImageOptions displayOptions;
    private ImageLoadingListener imageListener = new CustomerImageListener();

    public CustomerExpandableAdapter(Context context, List<String> groups, List<List<CustomerInfo>> children, ExpandableListView listView) {
        this.context = context;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.groups = groups;
        this.children = children;
        this.listView = listView;
        // The launcher icon is passed to all three showImage setters.
        this.displayOptions = (new DisplayImageOptions.Builder()).showImageOnLoading(R.drawable.ic_launcher).showImageForEmptyUri(R.drawable.ic_launcher).showImageOnFail(R.drawable.ic_launcher)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
    }

    /**
     * No bounds check, so an i or j outside the lists throws IndexOutOfBoundsException.
     */
    public CustomerInfo getChildItem(int i, int j) {
        return this.children.get(i).get(j);
    }

    public String getGroupTitle(int i) {
        return this.groups.get(i);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return (this.getChildItem(groupPosition, childPosition));
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is only the position within the group, which is why hasStableIds returns false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View rowView = null;

        try {
            // A recycled row is reused as is. A new one is inflated without a parent, so layout
            // params on the XML root are not applied.
            if (convertView == null)
                convertView = inflater.inflate(R.layout.customer_new_item, null);
            rowView = convertView;

            // A new holder is made on every call and never stored as a tag, so each bind repeats
            // the view lookups.
            CustomerChildHolder childHolder = new CustomerChildHolder(this);
            childHolder.nameText = (TextView) rowView.findViewById(R.id.tv_customername);
            childHolder.brandText = (TextView) rowView.findViewById(R.id.tv_brandname);
            childHolder.alphaText = (TextView) rowView.findViewById(R.id.alpha);
            childHolder.photo = (RoundedImageView) rowView.findViewById(R.id.img);
            // The view with id alpha is hidden on every child row.
            childHolder.alphaText.setVisibility(View.GONE);
            // These two keyed tags let code holding a row map it back to its positions. Group rows
            // store -1 under the child key.
            rowView.setTag(R.id.ex_group_id, Integer.valueOf(groupPosition));
            rowView.setTag(R.id.ex_child_id, Integer.valueOf(childPosition));

            CustomerInfo customer = this.children.get(groupPosition).get(childPosition);
            // The unkeyed tag holds the brand and is separate from the two keyed position tags.
            rowView.setTag(customer.getBrand());
            // The text goes through Html.fromHtml, so markup in the values is rendered, and the
            // two fields are joined by two tab characters.
            childHolder.nameText.setText(Html.fromHtml(customer.getVin() + "\t\t" + customer.getEmissionStd()));
            childHolder.brandText.setText(Html.fromHtml(customer.getModel()));

            // The photo URL comes from getSeats. An empty one shows the empty-URI image, so a
            // recycled row drops its earlier photo.
            String url = customer.getSeats();
            ImageLoader.getInstance().displayImage(url, childHolder.photo, this.displayOptions, this.imageListener);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rowView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Reads the list at the same index as the group title, so a shorter children list throws
        // here.
        return this.children.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.getGroupTitle(groupPosition);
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
            if (convertView == null)
                convertView = inflater.inflate(R.layout.menu_group_customer_item, null);
            rowView = convertView;

            CustomerGroupHolder holder = new CustomerGroupHolder(this);
            holder.title = (TextView) rowView.findViewById(R.id.tv_title);
            // setTextSize with a bare number uses sp.
            holder.title.setTextSize(18);
            rowView.setBackgroundColor(Color.WHITE);
            rowView.setTag(R.id.ex_group_id, Integer.valueOf(groupPosition));
            // -1 under the child key marks this row as a group header rather than a child.
            rowView.setTag(R.id.ex_child_id, Integer.valueOf(-1));

            String title = this.groups.get(groupPosition);
            // For example, a title "A" with three children shows "A(3)", rendered through
            // Html.fromHtml like the child text.
            holder.title.setText(Html.fromHtml(title + "(" + this.children.get(groupPosition).size() + ")"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rowView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions that shift when the lists change, so they are declared unstable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}

package com.syrara.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrara.app.R;
import com.syrara.app.model.GridItem;

import java.util.List;

/**
 * Grid adapter that shows GridItems as menu cells, each with an icon and a label.
 */
public class MainMenuAdapter extends ArrayAdapter {
    private LayoutInflater inflater;
    private GridView gridView;
    private Context context;

    public MainMenuAdapter(Context context, List list, GridView gridView) {
        super(context, 0, list);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.gridView = gridView;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MainMenuHolder holder;

        if (convertView == null) {
            // A new cell stores its holder as the tag, and recycled cells read it back.
            convertView = inflater.inflate(R.layout.gv_main_menu_item, parent, false);
            holder = new MainMenuHolder(this);
            holder.root = convertView;
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.title = ((TextView) convertView.findViewById(R.id.title));
            convertView.setTag(holder);
        } else {
            holder = (MainMenuHolder) convertView.getTag();
        }

        GridItem item = (GridItem) getItem(position);
        // getIcon must hold a drawable resource id as decimal text. parseInt throws
        // NumberFormatException on anything else, such as a URL.
        holder.icon.setImageResource(Integer.parseInt(item.getIcon()));
        holder.title.setText(item.getTitle());

        return convertView;
    }
}

package com.syrara.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.b.a.b.d_2;
import com.b.a.b.f_2;
import com.b.a.b.g_2;
import com.syrara.app.R;
import com.syrara.app.model.PhotoInfo;

import java.util.List;

/**
 * Grid adapter with one image per PhotoInfo, loaded from its upload path.
 */
public class MonthAdapter extends ArrayAdapter {
    private d_2 displayOptions;
    private com.b.a.b.f.a_2 imageListener = new MonthImageListener();
    private LayoutInflater inflater;
    private int columns;
    private Context context;

    public MonthAdapter(Context context, List list, int columns) {
        super(context, 0, list);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.columns = columns;
        // The loading drawable is passed to all three builder calls a, b and c.
        this.displayOptions = (new f_2()).a(
                R.drawable.icon_loading).b(R.drawable.icon_loading).c(R.drawable.icon_loading)
                .a(true).b(true).c(true).a();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MonthHolder holder;

        // A new cell stores its holder as the tag, and recycled cells read it back.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.gv_month_item, parent, false);
            holder = new MonthHolder(this);
            holder.root = convertView;
            holder.icon = ((ImageView) convertView.findViewById(R.id.icon));
            convertView.setTag(holder);
        } else {
            holder = (MonthHolder) convertView.getTag();
        }

        PhotoInfo item = (PhotoInfo) getItem(position);
        String url = item.getUploadPath();

        // An empty path skips the load, so a recycled cell keeps its earlier image.
        if (!TextUtils.isEmpty(url)) {
            g_2.a().a(url, holder.icon, this.displayOptions, this.imageListener);
        }

        return convertView;
    }
}

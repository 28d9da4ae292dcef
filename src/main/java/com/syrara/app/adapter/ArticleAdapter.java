package com.syrara.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.syrara.app.R;
import com.syrara.app.model.ArticleInfo;
import com.syrara.app.xlist.XListView;

import java.util.List;

/**
 * Adapter for ArticleInfo rows in an XListView. Each row's holder is kept as its tag and reused
 * when the row is recycled.
 */
public class ArticleAdapter extends ArrayAdapter {
    private ImageLoadingListener imageListener = new ArticleImageListener();
    private LayoutInflater inflater;
    private XListView listView;
    private Context context;
    private DisplayImageOptions displayOptions;

    public ArticleAdapter(Context context, XListView listView, List list) {
        super(context, 0, list);
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listView = listView;
        this.context = context;
        // The same default shop-logo drawable is passed to all three showImage setters.
        this.displayOptions = (new DisplayImageOptions.Builder()).showImageOnLoading(
                R.drawable.icon_default_shoplogo).showImageForEmptyUri(R.drawable.icon_default_shoplogo).showImageOnFail(R.drawable.icon_default_shoplogo)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageTextHolder holder;

        // Recycled rows read their holder from the tag, so every row inflated here must set it.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.item_article, parent, false);
            holder = new ImageTextHolder(this);
            holder.itemView = convertView;
            holder.image = ((ImageView) convertView.findViewById(R.id.img_pic));
            holder.title = ((TextView) convertView.findViewById(R.id.tv_title));
            holder.subtitle = ((TextView) convertView.findViewById(R.id.tv_summary));
            convertView.setTag(holder);
        } else {
            holder = (ImageTextHolder) convertView.getTag();
        }

        ArticleInfo item = (ArticleInfo) getItem(position);
        holder.title.setText(item.getTitle());
        // The subtitle comes from getUnit and the image URL from getSpec.
        holder.subtitle.setText(item.getUnit());
        String url = item.getSpec();

        // An empty URL shows the empty-URI image, so a recycled row drops the image of its earlier
        // item.
        ImageLoader.getInstance().displayImage(url, holder.image, this.displayOptions, this.imageListener);

        return convertView;
    }
}

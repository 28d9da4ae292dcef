/*
 * Binds MaintenanceInfo records to service rows and reuses recycled rows through a
 * ServiceItemViewHolder kept in each row's tag. Each row shows partsNote as its name and nextDate
 * as its time. LoadServiceListTask fills these fields from the record's "typename" and
 * "servicetime".
 */
package com.syrara.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.syrara.app.model.MaintenanceInfo;
import com.syrara.app.view.ConvertNoscrollListView;

import java.util.List;

class ServiceListAdapter extends ArrayAdapter {
    final Act_CarServiceList activity;
    private Context context;
    private LayoutInflater inflater;
    private ConvertNoscrollListView mListView;

    public ServiceListAdapter(Act_CarServiceList activity, Context context, ConvertNoscrollListView listView, List objects) {
    	// Resource id 0 is passed because getView inflates item_service itself and never uses
    	// ArrayAdapter's default row.
    	super(context, 0, objects);
        this.activity = activity;
        this.inflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        this.mListView = listView;
        this.context = context;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
      View view;
      ServiceItemViewHolder holder;
      if (convertView == null) {
    	view = this.inflater.inflate(R.layout.item_service, parent, false);
    	holder = new ServiceItemViewHolder(this);
        holder.view = view;
        holder.nameView = ((TextView) view.findViewById(R.id.tv_typename));
        holder.timeView = ((TextView) view.findViewById(R.id.tv_servicetime));
        view.setTag(holder);
      } else {
        view = convertView;
        // A recycled row is expected to be one inflated above, whose tag holds its holder.
        holder = (ServiceItemViewHolder)convertView.getTag();
      } 
      MaintenanceInfo item = (MaintenanceInfo)getItem(position);
      holder.nameView.setText(item.getPartsNote());
      holder.timeView.setText(item.getNextDate());
      return view;
    }
}

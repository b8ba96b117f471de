/*
 * Lists devices with two values per row, the device name and its chargeNo, read in order from a
 * list of YHLDevice. Rows are reused through a holder kept in the view tag, so each call only
 * rebinds the two texts.
 */
package com.dorridex.yhl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorridex.yhl.R;
import com.dorridex.yhl.model.YHLDevice;

import java.util.ArrayList;

public class DeviceExpiredInfo0ListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<YHLDevice> list;

    public DeviceExpiredInfo0ListAdapter(Context context, ArrayList<YHLDevice> list) {
        super();
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        // Only a missing convertView leads to inflation and view lookups, because a reused row
        // already carries its holder.
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(this.context).inflate(R.layout.list_device_expired_info0_item, null);
            holder.name = (TextView) view.findViewById(R.id.textViewName);
            holder.chargeNo = (TextView) view.findViewById(R.id.textViewChargeNo);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        YHLDevice info = list.get(position);
        holder.name.setText(info.name);
        // Both texts are set on every call, so a reused row never keeps the previous device's
        // values.
        holder.chargeNo.setText(info.chargeNo);

        return view;
    }

    private class ViewHolder {
        TextView name;
        TextView chargeNo;
    }
}

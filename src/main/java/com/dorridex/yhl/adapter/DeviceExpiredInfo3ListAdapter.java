/*
 * Lists devices by name with their power-outage call balance, shown as the pwrBalance number
 * followed by the 次 suffix. There is one row per YHLDevice in list order; rows are inflated once
 * and then rebound through a holder kept in the view tag.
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

public class DeviceExpiredInfo3ListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<YHLDevice> list;

    public DeviceExpiredInfo3ListAdapter(Context context, ArrayList<YHLDevice> list) {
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
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(this.context).inflate(R.layout.list_device_expired_info3_item, null);
            holder.name = (TextView) view.findViewById(R.id.textViewName);
            holder.callNumber = (TextView) view.findViewById(R.id.textViewCallNumber);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        YHLDevice info = list.get(position);
        // Both texts are reset on every call, so a reused row shows only this device.
        holder.name.setText(info.name);
        // The balance is joined to the suffix by string concatenation, so a pwrBalance of 3 shows
        // as "3次".
        holder.callNumber.setText(info.pwrBalance + "次");

        return view;
    }

    private class ViewHolder {
        TextView name;
        TextView callNumber;
    }
}

/*
 * Fills list_select_device_item rows with each device's name and number, reusing recycled row
 * views. The list is held by reference, and clicks are not handled here.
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

/**
 * The devices to pay for: name and number per row.
 */
public class SelectDeviceListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<YHLDevice> list;

    /**
     * The list is kept by reference, not copied, and must be non-null, since getCount calls size
     * on it.
     */
    public SelectDeviceListAdapter(Context context, ArrayList<YHLDevice> list) {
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
        if (convertView == null) {
            // Inflated only when the ListView has no row to recycle. A recycled row has both texts
            // overwritten below, so it never keeps another device's data.
            convertView = LayoutInflater.from(context).inflate(R.layout.list_select_device_item, null);
        }
        YHLDevice device = list.get(position);
        ((TextView) convertView.findViewById(R.id.textViewName)).setText(device.name);
        ((TextView) convertView.findViewById(R.id.textViewNo)).setText(device.no);
        return convertView;
    }
}

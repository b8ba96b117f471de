/*
 * Fills list_search_device_item rows from a list of devices: number, name, and expiry, alarm
 * balance, version and owner phone, each with a Chinese label. Row views are reused through
 * convertView. Each copy view gets a position tag and the activity as its click listener, so the
 * activity tells rows apart only by that tag string.
 */
package com.dorridex.yhl.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorridex.yhl.R;
import com.dorridex.yhl.activity.SuperActivity;
import com.dorridex.yhl.model.YHLDevice;

import java.util.ArrayList;

/**
 * Devices found by the admin search, with a copy view tagged "copy" + position whose clicks go to
 * the activity.
 */
public class SearchDeviceListAdapter extends BaseAdapter {
    private SuperActivity activity;
    private ArrayList<YHLDevice> list;

    /**
     * The list is kept by reference, not copied, and must not be null, since getCount calls size
     * on it. Later changes show after notifyDataSetChanged.
     */
    public SearchDeviceListAdapter(SuperActivity activity, ArrayList<YHLDevice> list) {
        this.activity = activity;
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
            // A new row is inflated only when there is none to reuse. A reused row keeps its old
            // texts until every field below is set again.
            convertView = LayoutInflater.from(activity).inflate(R.layout.list_search_device_item, null);
        }
        YHLDevice device = list.get(position);
        ((TextView) convertView.findViewById(R.id.textViewNo)).setText(device.no);
        ((TextView) convertView.findViewById(R.id.textViewName)).setText(device.name);
        ((TextView) convertView.findViewById(R.id.textViewExpiryDate)).setText("到期：" + device.expiryDate);
        ((TextView) convertView.findViewById(R.id.textViewPwrBalance)).setText("报警电话余额：" + device.pwrBalance);
        ((TextView) convertView.findViewById(R.id.textViewVerNo)).setText("版本：" + device.verNo);
        ((TextView) convertView.findViewById(R.id.textViewPhone)).setText("用户：" + device.phone);
        TextView textViewCopy = convertView.findViewById(R.id.textViewCopy);
        // Reset on each bind because a reused row may now show another position. Example: a row
        // moved from position 2 to position 9 gets "copy9"; the activity must read the number
        // after "copy".
        textViewCopy.setTag("copy" + position);
        textViewCopy.setOnClickListener(activity);
        return convertView;
    }
}

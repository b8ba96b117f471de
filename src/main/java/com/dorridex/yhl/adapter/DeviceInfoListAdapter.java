/*
 * Shows label and value pairs from two parallel arrays, one row per label, with the value at the
 * same index beside it. content must be at least as long as label, because getCount uses label's
 * length and getView indexes content by the same position. The value at index 4 turns red when it
 * equals 离线.
 */
package com.dorridex.yhl.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorridex.yhl.R;

public class DeviceInfoListAdapter extends BaseAdapter {

    private Context context;
    private String[] label;
    private String[] content;

    public DeviceInfoListAdapter(Context context, String[] label, String[] content) {
        super();
        this.context = context;
        this.label = label;
        this.content = content;
    }

    @Override
    public int getCount() {
        return label.length;
    }

    @Override
    public Object getItem(int position) {
        return label[position];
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
            view = LayoutInflater.from(this.context).inflate(R.layout.list_device_info_item, null);
            holder.label = (TextView) view.findViewById(R.id.textViewLabel);
            holder.content = (TextView) view.findViewById(R.id.textViewContent);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        holder.label.setText(label[position]);
        // A null content entry shows an empty text, so a recycled row keeps nothing of another row.
        if (content[position] != null) {
            holder.content.setText(content[position]);
        } else {
            holder.content.setText("");
        }

        //在线状态
        int color = context.getResources().getColor(R.color.textColor);
        holder.content.setTextColor(color);
        // Only index 4 is tested, and only an exact match on 离线 turns it red; a null or any other
        // value keeps the normal color.
        if (position == 4) {
            if ("离线".equals(content[position])) {
                holder.content.setTextColor(Color.RED);
            }
        }

        return view;
    }

    private class ViewHolder {
        TextView label;
        TextView content;
    }
}

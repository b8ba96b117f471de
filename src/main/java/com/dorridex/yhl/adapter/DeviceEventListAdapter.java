/*
 * Shows device events as rows of time and event text from a list of YHLDeviceEvent, one row per
 * element. The event text is trimmed and, when long, broken onto several lines at its spaces.
 */
package com.dorridex.yhl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorridex.yhl.R;
import com.dorridex.yhl.model.YHLDeviceEvent;

import java.util.ArrayList;

public class DeviceEventListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<YHLDeviceEvent> list;

    public DeviceEventListAdapter(Context context, ArrayList<YHLDeviceEvent> list) {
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
            view = LayoutInflater.from(this.context).inflate(R.layout.list_device_event_item, null);
            holder.time = (TextView) view.findViewById(R.id.textViewTime);
            holder.event = (TextView) view.findViewById(R.id.textViewEvent);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        YHLDeviceEvent info = list.get(position);
        holder.time.setText(info.time);

        // trim is called on the event directly, so the event must not be null.
        String content = info.event.trim();
        //较长内容将空格转为换行显示
        if (content.length() > 10 && content.contains(" ")) {
            content = content.replaceAll(" ", "\n");
        }
        holder.event.setText(content);

        return view;
    }

    private class ViewHolder {
        TextView time;
        TextView event;
    }
}

/*
 * Fills list_wx_share_device_item rows with each device's name and an on/off pair of radio images
 * that mirrors isOpenPhoneAlert. Both images are tagged "on" or "off" plus the position and report
 * clicks to the activity. Nothing here changes the flag, so a click shows only after the data
 * changes and the list is bound again.
 */
package com.dorridex.yhl.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorridex.yhl.R;
import com.dorridex.yhl.activity.SuperActivity;
import com.dorridex.yhl.model.YHLDevice;

import java.util.ArrayList;

/**
 * Each device with its phone-alarm switch: views tagged "on" + position and "off" + position,
 * the chosen one checked; clicks go to the activity.
 */
public class WxShareDeviceListAdapter extends BaseAdapter {
    private SuperActivity activity;
    private ArrayList<YHLDevice> list;

    public WxShareDeviceListAdapter(SuperActivity activity, ArrayList<YHLDevice> list) {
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
            convertView = LayoutInflater.from(activity).inflate(R.layout.list_wx_share_device_item, null);
        }
        YHLDevice device = list.get(position);
        ((TextView) convertView.findViewById(R.id.textViewName)).setText(device.name);
        ImageView imageViewOn = convertView.findViewById(R.id.imageViewOn);
        ImageView imageViewOff = convertView.findViewById(R.id.imageViewOff);
        // Both images are set on every bind, since a reused row still shows the last device's
        // choice. Example: with isOpenPhoneAlert true, "on" shows radiobuttons and "off" shows
        // radiobutton.
        imageViewOn.setImageResource(device.isOpenPhoneAlert ? R.mipmap.radiobuttons : R.mipmap.radiobutton);
        imageViewOff.setImageResource(device.isOpenPhoneAlert ? R.mipmap.radiobutton : R.mipmap.radiobuttons);
        // Example: the fourth row gets "on3" and "off3". The prefixes differ at their start, so a
        // prefix check separates them.
        imageViewOn.setTag("on" + position);
        imageViewOff.setTag("off" + position);
        imageViewOn.setOnClickListener(activity);
        imageViewOff.setOnClickListener(activity);
        return convertView;
    }
}

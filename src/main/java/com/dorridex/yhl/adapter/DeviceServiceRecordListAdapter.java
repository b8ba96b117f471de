/*
 * Shows service records as rows of list_service_record_item, reusing inflated rows through a
 * ViewHolder kept in the view's tag. getView copies the record's kind text, formatted device
 * number, time, device name and digest into the row, and then picks an icon: kinds 10 and 11 show
 * a call icon whose variant follows notifySuccess, and other kinds show a blank icon.
 */
package com.dorridex.yhl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorridex.yhl.R;
import com.dorridex.yhl.model.YHLDeviceServiceRecord;

import java.util.ArrayList;

/**
 * 设备服务记录列表的适配器
 */

public class DeviceServiceRecordListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Records in row order, held by reference from the caller.
     */
    private ArrayList<YHLDeviceServiceRecord> list;


    public DeviceServiceRecordListAdapter(Context context, ArrayList<YHLDeviceServiceRecord> list) {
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
        ViewHolder holder = null;
        // A row is inflated only when the list passes no recycled view; its holder is then stored
        // as the tag and read back on reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_service_record_item, null);
            holder.kind = (TextView) convertView.findViewById(R.id.textViewKind);
            holder.deviceNo = (TextView) convertView.findViewById(R.id.textViewDeviceNo);
            holder.time = (TextView) convertView.findViewById(R.id.textViewTime);
            holder.deviceName = (TextView) convertView.findViewById(R.id.textViewDeviceName);
            holder.icon = (ImageView) convertView.findViewById(R.id.imageViewIcon);
            holder.digest = (TextView) convertView.findViewById(R.id.textViewDigest);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        YHLDeviceServiceRecord record = list.get(position);
        holder.kind.setText(record.kindStr);
        holder.deviceNo.setText(record.getFormattedDeviceNo());
        holder.time.setText(record.time);
        holder.deviceName.setText("设备名称：" + record.deviceName);
        //记录是打电话，显示图标
        if (record.kind == 10 || record.kind == 11) {
            // notifySuccess true picks callicon1 and false picks callicon0. The else branch sets
            // the blank icon so that a reused row that showed a call icon is cleared, e.g. a kind
            // 3 record shown after a kind 10 one.
            if (record.notifySuccess) {
                holder.icon.setImageResource(R.mipmap.callicon1);
            } else {
                holder.icon.setImageResource(R.mipmap.callicon0);
            }
        } else {
            holder.icon.setImageResource(R.mipmap.emptyicon);
        }
        holder.digest.setText(record.digest);
        return convertView;
    }

    /**
     * Child views found once per inflated row.
     */
    private class ViewHolder {
        TextView kind;
        TextView deviceNo;
        TextView time;
        TextView deviceName;
        TextView digest;
        ImageView icon;
    }
}

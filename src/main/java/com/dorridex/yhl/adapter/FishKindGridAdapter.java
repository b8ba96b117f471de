/*
 * Presents fish kinds as grid cells from grid_fish_kind_item, each a checkbox image and a name,
 * reusing cells through a ViewHolder kept as the view's tag. The checkbox image is chosen from the
 * kind's isSelected flag on each bind, so a refresh after the flag changes shows the new check
 * state. The adapter only reads the flag and never sets it.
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
import com.dorridex.yhl.model.YHLFishKind;

import java.util.ArrayList;

/**
 * 鱼种的适配器
 */

public class FishKindGridAdapter extends BaseAdapter {

    /**
     * Kinds in cell order, held by reference from the caller.
     */
    private ArrayList<YHLFishKind> list;
    private Context context;

    public FishKindGridAdapter(Context context, ArrayList<YHLFishKind> list) {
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
        // A cell is inflated only when the grid offers no view to recycle.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.grid_fish_kind_item, null);
            holder.check = (ImageView) convertView.findViewById(R.id.imageViewCheck);
            holder.name = (TextView) convertView.findViewById(R.id.textViewName);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        YHLFishKind kind = list.get(position);
        // Both branches set the image, so a reused cell never keeps the previous kind's check
        // state; checkbox1s marks a selected kind.
        if (kind.isSelected) {
            holder.check.setImageResource(R.mipmap.checkbox1s);
        } else {
            holder.check.setImageResource(R.mipmap.checkbox1);
        }
        holder.name.setText(kind.name);

        return convertView;
    }

    private class ViewHolder {
        ImageView check;
        TextView name;
    }
}

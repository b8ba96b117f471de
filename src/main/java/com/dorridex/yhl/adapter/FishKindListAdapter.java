/*
 * Lists fish kinds by name only, one list_fish_kind_item row per kind. The name view is kept in a
 * ViewHolder tagged on the row, so reused rows skip the lookup. getCount, getItem and getView read
 * the same caller-owned list, and getItemId returns the position itself.
 */
package com.dorridex.yhl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorridex.yhl.R;
import com.dorridex.yhl.model.YHLFishKind;

import java.util.ArrayList;

/**
 * 鱼种的适配器
 */

public class FishKindListAdapter extends BaseAdapter {

    /**
     * Kinds in row order; the adapter stores the caller's list reference, so size and contents are
     * read at call time.
     */
    private ArrayList<YHLFishKind> list;
    private Context context;

    public FishKindListAdapter(Context context, ArrayList<YHLFishKind> list) {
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
        // A new row is made only when no recycled view is given; reused rows bring their holder in
        // the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_fish_kind_item, null);
            holder.name = (TextView) convertView.findViewById(R.id.textViewName);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        YHLFishKind kind = list.get(position);
        holder.name.setText(kind.name);

        return convertView;
    }

    private class ViewHolder {
        TextView name;
    }
}

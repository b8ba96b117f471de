/*
 * Builds help entries from two parallel arrays: names give the row text and the row count, and
 * resIds give each row's image at the same index. Rows from list_help_item are reused through a
 * ViewHolder stored as the view's tag.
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

/**
 * 帮助列表的适配器
 */

public class HelpListAdapter extends BaseAdapter {

    private Context context;
    private String[] nameArray;
    /**
     * Must be at least as long as nameArray, since getCount uses the name count and getView
     * indexes both arrays; e.g. 4 names with 3 ids fail when row 3 is bound.
     */
    private int[] resIdArray;

    public HelpListAdapter(Context context, String[] names, int[] resIds) {
        this.context = context;
        this.nameArray = names;
        this.resIdArray = resIds;
    }

    @Override
    public int getCount() {
        return nameArray.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns only the name string at the position, not its image id.
        return nameArray[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A row is inflated only without a recycled view; both image and text are then set on each
        // bind.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_help_item, null);
            holder.img = (ImageView) convertView.findViewById(R.id.imageViewImg);
            holder.content = (TextView) convertView.findViewById(R.id.textViewName);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.img.setImageResource(resIdArray[position]);
        holder.content.setText(nameArray[position]);

        return convertView;
    }

    private class ViewHolder {
        ImageView img;
        TextView content;
    }
}

/*
 * Feeds a plain string array to a list, one row per element, with the string as the row text.
 * getItem returns the string, and the id is the position.
 */
package com.dorridex.yhl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorridex.yhl.R;

public class CommonNameListAdapter extends BaseAdapter {

    private Context context;
    private String[] nameArray;

    public CommonNameListAdapter(Context context, String[] array) {
        super();
        this.context = context;
        this.nameArray = array;
    }

    @Override
    public int getCount() {
        return nameArray.length;
    }

    @Override
    public Object getItem(int position) {
        return nameArray[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        // A new row is inflated only when the list gives no view to reuse; otherwise the holder
        // kept in its tag gives the text view without another lookup.
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(this.context).inflate(R.layout.list_common_name_item, null);
            holder.content = (TextView) view.findViewById(R.id.textViewName);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        holder.content.setText(nameArray[position]);

        return view;
    }

    private class ViewHolder {
        TextView content;
    }
}

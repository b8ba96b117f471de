/*
 * Shows knowledge entries as a list of titles, one list_knowledge_item row per YHLKnowledge in the
 * caller's list. The title view is cached in a ViewHolder attached as the row's tag, so recycled
 * rows are rebound without a lookup. Item ids are the positions themselves.
 */
package com.dorridex.yhl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorridex.yhl.R;
import com.dorridex.yhl.model.YHLKnowledge;

import java.util.ArrayList;

/**
 * 知识百科列表的适配器
 */

public class KnowledgeListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Entries in row order, held by reference from the caller.
     */
    private ArrayList<YHLKnowledge> list;

    public KnowledgeListAdapter(Context context, ArrayList<YHLKnowledge> list) {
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
        // A row is inflated only when the list offers none to recycle.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_knowledge_item, null);
            holder.title = (TextView) convertView.findViewById(R.id.textViewTitle);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        YHLKnowledge knowledge = list.get(position);
        holder.title.setText(knowledge.title);

        return convertView;
    }

    private class ViewHolder {
        TextView title;
    }
}

/*
 * Lists common questions as rows of list_question_item showing each YHLQuestion's title and time,
 * read from the caller's list at the row position. The two text views are found once per inflated
 * row and kept in a ViewHolder set as the row's tag, so recycled rows only have their text
 * replaced.
 */
package com.dorridex.yhl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorridex.yhl.R;
import com.dorridex.yhl.model.YHLQuestion;

import java.util.ArrayList;

/**
 * 常见问题列表的适配器
 */

public class QuestionListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Questions in row order; getCount follows the list's current size.
     */
    private ArrayList<YHLQuestion> list;

    public QuestionListAdapter(Context context, ArrayList<YHLQuestion> list) {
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
        // A new row is inflated only when no recycled view is passed in.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_question_item, null);
            holder.title = (TextView) convertView.findViewById(R.id.textViewTitle);
            holder.time = (TextView) convertView.findViewById(R.id.textViewTime);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        YHLQuestion question = list.get(position);
        holder.title.setText(question.title);
        // Both texts are set on each bind, so a reused row shows nothing from its previous
        // question.
        holder.time.setText(question.time);

        return convertView;
    }

    private class ViewHolder {
        TextView title, time;
    }
}

/*
 * Shows charge items as radio-button rows. The row at selectedIndex gets the checked icon and,
 * when a current expiry date was given, its text also shows the date the expiry would move to. The
 * constructor parses that date once, and getView recomputes the extended date each time the
 * selected row is drawn.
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
import com.dorridex.yhl.model.YHLChargeItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ChargeItemListAdapter extends BaseAdapter {

    /**
     * getView reads this on each draw, so a change shows only in rows drawn after it; it starts on
     * the first item.
     */
    public int selectedIndex = 0;
    private final Context context;
    private final ArrayList<YHLChargeItem> list;
    private Date currExpireDate;  //保存当前到期日期

    public ChargeItemListAdapter(Context context, ArrayList<YHLChargeItem> list, String date) {
        super();
        this.context = context;
        this.list = list;
        // A failed parse, a null date included, is swallowed and leaves currExpireDate null, so
        // every row then shows only item.info.
        try {
            currExpireDate = new SimpleDateFormat("yyyy-MM-dd").parse(date);
        } catch (Exception ignored) {
        }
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
        // A row is inflated only when no view is given for reuse; otherwise the holder kept in its
        // tag saves the view lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(this.context).inflate(R.layout.list_charge_item, null);
            holder.icon = view.findViewById(R.id.imageViewIcon);
            holder.info = view.findViewById(R.id.textViewInfo);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        YHLChargeItem item = list.get(position);
        if (position == selectedIndex) {
            holder.icon.setImageResource(R.mipmap.radiobuttons);

            if (currExpireDate != null) {  //有当前到期日期时，显示延期后的日期
                String info = item.info;
                try {
                    Calendar c = Calendar.getInstance();
                    Date currDate = new Date();
                    //1、判断到期日是否已过期
                    if (currDate.getTime() < currExpireDate.getTime()) {
                        c.setTime(currExpireDate);  //设置计算起始时间为当前设备到期时间
                    } else {
                        c.setTime(currDate);  //设置起始时间为当前时间
                        c.set(Calendar.DAY_OF_MONTH, 1);  //设置为当月1号
                        c.add(Calendar.DATE, -1);  //设置为上月最后一天
                    }
                    c.add(Calendar.YEAR, item.yearNum);
                    info += "  延期至" + (new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()));
                } catch (Exception ignored) {
                }
                holder.info.setText(info);
            } else {
                holder.info.setText(item.info);
            }
        } else {
            holder.icon.setImageResource(R.mipmap.radiobutton);
            holder.info.setText(item.info);
        }

        return view;
    }

    private class ViewHolder {
        ImageView icon;
        TextView info;
    }
}

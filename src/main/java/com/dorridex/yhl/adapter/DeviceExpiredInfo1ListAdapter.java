/*
 * Binds each YHLDevice to a row with its name, network service term, power-outage call balance and
 * term, device ID and ICCID. It picks a text color and a status dot for each of the two terms, and
 * both choices rely on isOverExpired, which compares a stored date string with today. Colors and
 * icons are set on every path, so a reused row drops the previous device's look.
 */
package com.dorridex.yhl.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorridex.yhl.R;
import com.dorridex.yhl.YHLApplication;
import com.dorridex.yhl.model.YHLDevice;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class DeviceExpiredInfo1ListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<YHLDevice> list;
    /**
     * The context's Resources are cached at construction and used for the text colors.
     */
    private Resources res;

    public DeviceExpiredInfo1ListAdapter(Context context, ArrayList<YHLDevice> list) {
        super();
        this.context = context;
        this.list = list;
        this.res = context.getResources();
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
            view = LayoutInflater.from(this.context).inflate(R.layout.list_device_expired_info1_item, null);
            holder = new ViewHolder();
            holder.name = view.findViewById(R.id.textViewName);
            holder.networkServiceTerm = view.findViewById(R.id.textViewNetworkServiceTerm);
            holder.status = view.findViewById(R.id.imageViewStatus);
            holder.serviceItem1 = view.findViewById(R.id.textViewServiceItem1);
            holder.layoutPwrService = view.findViewById(R.id.layoutPwrService);
            holder.pwrServiceTerm = view.findViewById(R.id.textViewPwrServiceTerm);
            holder.status1 = view.findViewById(R.id.imageViewStatus1);

            holder.no = view.findViewById(R.id.textViewNo);
            holder.simNo = view.findViewById(R.id.textViewSimNo);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        YHLDevice info = list.get(position);
        holder.name.setText(info.name);
        //网络服务期限
        holder.networkServiceTerm.setText(info.getNetworkServiceTerm());
        //设备状态
        if (info.expiredStatus == 0) {
            boolean isOverExpired = isOverExpired(info.expiryDate);
            if (isOverExpired) {  //已逾期
                holder.networkServiceTerm.setTextColor(res.getColor(R.color.grayTextColor));
                holder.status.setImageResource(R.mipmap.dot01);
            } else {  //正常使用
                holder.networkServiceTerm.setTextColor(res.getColor(R.color.textColor));
                holder.status.setImageResource(R.mipmap.dot02);
            }
        } else {
            if (info.expiredStatus == 2) {  //已停用
                holder.networkServiceTerm.setTextColor(res.getColor(R.color.grayTextColor));
                holder.status.setImageResource(R.mipmap.dot01);
            } else {  //已过期
                holder.networkServiceTerm.setTextColor(res.getColor(R.color.red));
                holder.status.setImageResource(R.mipmap.dot00);
            }
        }

        //停电呼叫余量
        holder.serviceItem1.setText("停电呼叫" + info.pwrBalance + "次");
        //停电呼叫余量到期时间
        holder.pwrServiceTerm.setText(info.getPwrServiceTerm());
        // A one-character pwrExpiryDate hides the power term block, though its text and color are
        // still set below. pwrExpiryDate must not be null, since its length is read here.
        if (info.pwrExpiryDate.length() == 1) {  //无到期日时隐藏
            holder.layoutPwrService.setVisibility(View.GONE);
        } else {
            holder.layoutPwrService.setVisibility(View.VISIBLE);
        }
        // A past pwrExpiryDate gives gray with dot01 whether isExpired1 is set or not. Only for a
        // date of today or later does isExpired1 choose between red with dot00 and normal with
        // dot02.
        if (info.isExpired1) {
            if (isOverExpired(info.pwrExpiryDate)) {
                holder.pwrServiceTerm.setTextColor(res.getColor(R.color.grayTextColor));
                holder.status1.setImageResource(R.mipmap.dot01);
            } else {
                holder.pwrServiceTerm.setTextColor(res.getColor(R.color.red));
                holder.status1.setImageResource(R.mipmap.dot00);
            }
        } else {
            if (isOverExpired(info.pwrExpiryDate)) {
                holder.pwrServiceTerm.setTextColor(res.getColor(R.color.grayTextColor));
                holder.status1.setImageResource(R.mipmap.dot01);
            } else {
                holder.pwrServiceTerm.setTextColor(res.getColor(R.color.textColor));
                holder.status1.setImageResource(R.mipmap.dot02);
            }
        }

        //ID:
        holder.no.setText("ID:" + info.no);
        //ICCID:
        if (info.simNo.length() == 0) {
            holder.simNo.setText("ICCID:暂无");
        } else {
            holder.simNo.setText("ICCID:" + info.simNo);
        }

        return view;
    }

    /**
     * 判断是否超过有效日期
     */
    private boolean isOverExpired(String expiredDate) {
        try {
            //判断是否超过有效日期
            String currDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            // This compares strings, not dates. When both are in yyyy-MM-dd form, text order
            // matches date order, so a date before today gives a negative result and true, while
            // today itself gives 0 and false. A date in any other form is compared character by
            // character.
            int result = expiredDate.compareTo(currDate);
            return result < 0;
        } catch (Exception e) {
            if (YHLApplication.isInTestMode) {
                e.printStackTrace();
            }
            return false;
        }
    }

    private class ViewHolder {
        TextView name;
        TextView networkServiceTerm;
        ImageView status;
        TextView serviceItem1;
        LinearLayout layoutPwrService;
        TextView pwrServiceTerm;
        ImageView status1;

        TextView no;
        TextView simNo;
    }
}

/*
 * Binds a list of YHLDevice records to the rows of a device list, one inflated list_device_item
 * view per row, reused through a ViewHolder stored as the view's tag. getView reads each device's
 * mode, timer, aerator flags, power and online state, readings, device kind, fault flags and
 * service expiry, then sets the row's widgets from them. A widget is cleared or hidden when its
 * condition is off, so a recycled row does not keep what the previous device showed. It also
 * writes back to the device: each call while an aerator is on advances that aerator's frame
 * counter, so repeated refreshes animate the icon. Link-button clicks go to the hosting activity,
 * which tells rows apart by their tag.
 */
package com.dorridex.yhl.adapter;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.dorridex.utils.FormatUtils;
import com.dorridex.yhl.R;
import com.dorridex.yhl.activity.SuperActivity;
import com.dorridex.yhl.model.YHLDevice;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * 设备列表的适配器
 */

public class DeviceListAdapter extends BaseAdapter {

    /**
     * Devices in row order; the adapter stores the caller's list reference rather than a copy, and
     * getCount, getItem and getView read it directly.
     */
    private ArrayList<YHLDevice> list;
    /**
     * Host activity, used to inflate rows and also passed as the click listener of link buttons,
     * so it has to be a View.OnClickListener.
     */
    private SuperActivity activity;
    /**
     * Resources fetched once in the constructor for the colors and strings getView needs.
     */
    private Resources res;

    public DeviceListAdapter(SuperActivity activity, ArrayList<YHLDevice> list) {
        this.activity = activity;
        this.list = list;
        res = activity.getResources();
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
        // Ids are the positions themselves, so an item's id changes when items before it are added
        // or removed.
        return position;
    }

    /**
     * Builds a row only when no recycled view is passed in, otherwise takes the holder from the
     * view's tag. It then fills the row from the device at position; later blocks may overwrite
     * what earlier ones set, so their order matters.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so layout_ attributes on the item's root are not
            // resolved against the list.
            convertView = LayoutInflater.from(activity).inflate(R.layout.list_device_item, null);
            holder.name = (TextView) convertView.findViewById(R.id.textViewName);
            holder.type = (TextView) convertView.findViewById(R.id.textViewType);
            holder.timerOxy = (TextView) convertView.findViewById(R.id.textViewTimerOxy);
            holder.status = (ImageView) convertView.findViewById(R.id.imageViewStatus);
            holder.statusInfo = (TextView) convertView.findViewById(R.id.textViewStatusInfo);
            holder.progressBarTemp = (ProgressBar) convertView.findViewById(R.id.progressBarTemp);
            holder.temp = (TextView) convertView.findViewById(R.id.textViewTemp);
            holder.progressBarRongyang = (ProgressBar) convertView.findViewById(R.id.progressBarRongyang);
            holder.rongyang = (TextView) convertView.findViewById(R.id.textViewRongyang);
            holder.layoutLink = (LinearLayout) convertView.findViewById(R.id.layoutLink);
            holder.imageViewLink = (ImageView) convertView.findViewById(R.id.imageViewLink);
            holder.textViewLink = (TextView) convertView.findViewById(R.id.textViewLink);
            holder.time = (AppCompatTextView) convertView.findViewById(R.id.textViewTime);
            holder.lostConnection = (ImageView) convertView.findViewById(R.id.imageViewLostConnection);
            holder.no = (AppCompatTextView) convertView.findViewById(R.id.textViewNo);
            holder.layoutZengYangJi1 = (LinearLayout) convertView.findViewById(R.id.layoutZengYangJi1);
            holder.zengYangJi1 = (ImageView) convertView.findViewById(R.id.imageViewZengYangJi1);
            holder.layoutZengYangJi2 = (LinearLayout) convertView.findViewById(R.id.layoutZengYangJi2);
            holder.zengYangJi2 = (ImageView) convertView.findViewById(R.id.imageViewZengYangJi2);
            holder.powerExp = (LinearLayout) convertView.findViewById(R.id.layoutPowerExp);
            holder.sysExp = (LinearLayout) convertView.findViewById(R.id.layoutSysExp);
            holder.tempExp = (LinearLayout) convertView.findViewById(R.id.layoutTempExp);
            holder.oxyExp = (LinearLayout) convertView.findViewById(R.id.layoutOxyExp);
            holder.pumpExp = (LinearLayout) convertView.findViewById(R.id.layoutPumpExp);
            holder.sensorExp = (LinearLayout) convertView.findViewById(R.id.layoutSensorExp);
            holder.serviceWillExpired = (TextView) convertView.findViewById(R.id.textViewServiceWillExpired);

            // Done once per inflated row: the gray colors never change, and this temperature
            // drawable is replaced on each bind by the tempState check further down.
            setProgressDrawable(holder.progressBarTemp, R.drawable.progress_drawable0);
            holder.time.setTextColor(res.getColor(R.color.grayTextColor1));
            holder.no.setTextColor(res.getColor(R.color.grayTextColor1));

            // The holder travels with the view as its tag, and the else branch reads it back when
            // the list hands the view in again.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        YHLDevice device = list.get(position);
        holder.name.setText(device.name);
        if (device.workMode == YHLDevice.WORK_MODE_AT) {
            holder.type.setText(R.string.autoType);
        } else {
            holder.type.setText(R.string.manualType);
        }
        //定时增氧
        if (device.clockenable == 1 && device.workMode == YHLDevice.WORK_MODE_AT) {
            // Shown only when the clock is enabled and the device is in auto mode, as the
            // timed-aeration label plus start and end joined by a dash, e.g. a clock1start of 6
            // and clock1end of 8 give "6-8" after the label. Otherwise the text is cleared so a
            // recycled row shows no old timer.
            holder.timerOxy.setText("定时增氧 " + device.clock1start + "-" + device.clock1end);
        } else {
            holder.timerOxy.setText("");
        }

        //增氧机工作状态图标
        if (device.isOpenZengYangJi1) {
            // Each call with aerator 1 on shows one frame and moves the stored counter on, 0 -> 1
            // -> 2 -> 0: a counter of 0 shows list_zyjbgs0 and becomes 1, so the next refresh
            // shows list_zyjbgs1, then list_zyjbgs2, then the cycle restarts. The counter lives on
            // the device, not the view, so the cycle survives row recycling.
            if (device.zengyangji1Type == 0) {
                device.zengyangji1Type = 1;
                holder.zengYangJi1.setImageResource(R.mipmap.list_zyjbgs0);
            } else if (device.zengyangji1Type == 1) {
                device.zengyangji1Type = 2;
                holder.zengYangJi1.setImageResource(R.mipmap.list_zyjbgs1);
            } else if (device.zengyangji1Type == 2) {

                device.zengyangji1Type = 0;
                holder.zengYangJi1.setImageResource(R.mipmap.list_zyjbgs2);
            }

        } else {
            // When the aerator is off it shows the stopped icon and the counter stays where it
            // was, so the cycle resumes from that frame when the aerator turns on again.
            holder.zengYangJi1.setImageResource(R.mipmap.list_zyjbg);
        }

        if (device.isOpenZengYangJi2) {
            // Same three-frame cycle for aerator 2, except that any counter value other than 0 or
            // 1 falls into the last branch, shows the third frame and resets to 0.
            if (device.zengyangji2Type == 0) {
                device.zengyangji2Type = 1;
                holder.zengYangJi2.setImageResource(R.mipmap.list_zyjbgs0);
            } else if (device.zengyangji2Type == 1) {
                device.zengyangji2Type = 2;
                holder.zengYangJi2.setImageResource(R.mipmap.list_zyjbgs1);
            } else {

                device.zengyangji2Type = 0;
                holder.zengYangJi2.setImageResource(R.mipmap.list_zyjbgs2);
            }

        } else {
            holder.zengYangJi2.setImageResource(R.mipmap.list_zyjbg);
        }

        //在线 或 离线 或 停电
        if (device.powerState == YHLDevice.POWER_STATE_NORMAL) {
            // This block must stay after the aerator icons, because when offline or without power
            // it overwrites them with the stopped icon. Any powerState other than POWER_STATE_NORMAL shows the
            // power-failure state.
            if (device.status == YHLDevice.STATUS_ONLINE) {
                // Online rows feed the bars the readings truncated to int, e.g. a temp of 25.8
                // sets progress 25.
                holder.status.setImageResource(R.mipmap.onlineicon);
                holder.statusInfo.setText("在线");
                holder.progressBarTemp.setProgress((int) device.temp);
                holder.progressBarRongyang.setProgress((int) device.rongyang);
            } else {
                holder.status.setImageResource(R.mipmap.offlineicon);
                holder.statusInfo.setText("离线");
                holder.progressBarTemp.setProgress(0);
                holder.progressBarRongyang.setProgress(0);

                //离线或者是停电的时候，增氧机显示为停止
                holder.zengYangJi1.setImageResource(R.mipmap.list_zyjbg);
                holder.zengYangJi2.setImageResource(R.mipmap.list_zyjbg);

            }
        } else {
            // Power-failure rows get the same zeroed bars and stopped aerator icons as offline
            // rows, but with their own icon and label.
            holder.status.setImageResource(R.mipmap.powerfailureicon);
            holder.statusInfo.setText("停电");
            holder.progressBarTemp.setProgress(0);
            holder.progressBarRongyang.setProgress(0);

            //离线或者是停电的时候，增氧机显示为停止
            holder.zengYangJi1.setImageResource(R.mipmap.list_zyjbg);
            holder.zengYangJi2.setImageResource(R.mipmap.list_zyjbg);
        }
        // The formatted reading text is written for every power and online state, so offline and
        // power-failure rows still show the last values next to their zeroed bars.
        holder.temp.setText(FormatUtils.formatDecimal(device.temp) + res.getString(R.string.degree));
        holder.rongyang.setText(FormatUtils.formatDecimal(device.rongyang) + res.getString(R.string.mgPreL));

        //display link button
        if (device.devKind.equalsIgnoreCase(YHLDevice.DEV_KIND_554a) || device.devKind.equalsIgnoreCase(YHLDevice.DEV_KIND_554d)) {
            // Only the two listed device kinds, matched ignoring case, get a link button, and
            // devKind must not be null. The tag "link" plus position (e.g. "link3" for the fourth
            // row) is what the activity's click handler receives to find the device. It is reset
            // on each bind because a view moves between positions when recycled.
            holder.layoutLink.setVisibility(View.VISIBLE);
            holder.layoutLink.setTag("link" + position);
            holder.layoutLink.setOnClickListener(activity);
            // An empty sensorNo means no sensor is linked, so the button offers to add a link;
            // otherwise it offers to modify it. sensorNo must not be null.
            if (device.sensorNo.isEmpty()) {
                holder.imageViewLink.setImageResource(R.mipmap.addlink);
                holder.textViewLink.setText(res.getString(R.string.clickLink));
            } else {
                holder.imageViewLink.setImageResource(R.mipmap.modifylink);
                holder.textViewLink.setText(res.getString(R.string.modifyLink));
            }
        } else {
            // INVISIBLE rather than GONE keeps the button's space, so rows of other kinds keep the
            // same layout.
            holder.layoutLink.setVisibility(View.INVISIBLE);
        }
        //溶氧
        if (device.workState == 0 && device.oxyState == 0 && device.oxyChk != 1) {
            // Outcome of the two branches: oxyState 1 gives drawable12 either way. With oxyState
            // 0, drawable11 is used only when workState is 0 and oxyChk is not 1. For example,
            // workState 0, oxyState 0 and oxyChk 0 give drawable11, while oxyChk 1 or a nonzero
            // workState gives drawable10. Any other oxyState also gives drawable10.
            if (device.oxyState == 1) {
                setProgressDrawable(holder.progressBarRongyang, R.drawable.progress_drawable12);
            } else {
                setProgressDrawable(holder.progressBarRongyang, R.drawable.progress_drawable11);
            }
        } else {
            if (device.oxyState == 1) {
                setProgressDrawable(holder.progressBarRongyang, R.drawable.progress_drawable12);
            } else {
                setProgressDrawable(holder.progressBarRongyang, R.drawable.progress_drawable10);
            }
        }
        //温度
        if (device.tempState == 1) {
            // tempState 1 selects drawable10; any other value gives drawable0, the one set when
            // the row was inflated.
            setProgressDrawable(holder.progressBarTemp, R.drawable.progress_drawable10);
        } else {
            setProgressDrawable(holder.progressBarTemp, R.drawable.progress_drawable0);
        }
        holder.time.setText(device.time);
        // The lost-connection marker uses GONE, so it takes no space when hidden.
        if (device.isLost) {
            holder.lostConnection.setVisibility(View.VISIBLE);
        } else {
            holder.lostConnection.setVisibility(View.GONE);
        }
        holder.no.setText("No：" + device.no);

        // Each of the six fault badges below follows one flag: zero hides the badge with GONE and
        // any nonzero value shows it, e.g. powerLow 1 shows the power badge. oxyChk here is the
        // same flag that also steers the oxygen bar drawable above.
        if (device.powerLow == 0) {
            holder.powerExp.setVisibility(View.GONE);
        } else {
            holder.powerExp.setVisibility(View.VISIBLE);
        }

        if (device.workState == 0) {
            holder.sysExp.setVisibility(View.GONE);
        } else {
            holder.sysExp.setVisibility(View.VISIBLE);
        }

        if (device.tempChk == 0) {
            holder.tempExp.setVisibility(View.GONE);
        } else {
            holder.tempExp.setVisibility(View.VISIBLE);
        }

        if (device.oxyChk == 0) {
            holder.oxyExp.setVisibility(View.GONE);
        } else {
            holder.oxyExp.setVisibility(View.VISIBLE);
        }

        if (device.pumpChk == 0) {
            holder.pumpExp.setVisibility(View.GONE);
        } else {
            holder.pumpExp.setVisibility(View.VISIBLE);
        }

        if (device.sensorState == 0) {
            holder.sensorExp.setVisibility(View.GONE);
        } else {
            holder.sensorExp.setVisibility(View.VISIBLE);
        }
        //服务到期提示
        if (device.expiredStatus == 1) {
            // expiredStatus 1 shows the will-expire notice, 2 the expired notice, and any other
            // value hides it. The text is set whenever the notice is shown because a recycled row
            // may have held the other notice.
            holder.serviceWillExpired.setVisibility(View.VISIBLE);
            holder.serviceWillExpired.setText(R.string.serviceWillExpired);
        } else if (device.expiredStatus == 2) {
            holder.serviceWillExpired.setVisibility(View.VISIBLE);
            holder.serviceWillExpired.setText(R.string.serviceExpired);
        } else {
            holder.serviceWillExpired.setVisibility(View.GONE);
        }

        //屏幕设备隐藏模式和增氧机
        if (device.isScreenDevice()) {
            // Screen devices hide the mode label and both aerators with INVISIBLE, keeping their
            // space. The else branch shows them again, since a recycled row may come from a screen
            // device.
            holder.type.setVisibility(View.INVISIBLE);
            holder.layoutZengYangJi1.setVisibility(View.INVISIBLE);
            holder.layoutZengYangJi2.setVisibility(View.INVISIBLE);
        } else {
            holder.type.setVisibility(View.VISIBLE);
            holder.layoutZengYangJi1.setVisibility(View.VISIBLE);
            holder.layoutZengYangJi2.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Child views looked up once when a row is inflated, so rebinding a recycled row skips the
     * findViewById calls.
     */
    private class ViewHolder {

        TextView name;
        TextView type;
        TextView timerOxy;
        ImageView status;
        TextView statusInfo;
        ProgressBar progressBarTemp;
        TextView temp;
        ProgressBar progressBarRongyang;
        TextView rongyang;
        LinearLayout layoutLink;
        ImageView imageViewLink;
        TextView textViewLink;
        AppCompatTextView time, no;
        ImageView lostConnection;
        ImageView zengYangJi1, zengYangJi2;
        LinearLayout layoutZengYangJi1, layoutZengYangJi2;
        LinearLayout powerExp, sysExp, tempExp, oxyExp, pumpExp, sensorExp;
        TextView serviceWillExpired;
    }

    /**
     * Loads the drawable from the bar's own resources and installs it with
     * setProgressDrawableTiled. It is called on each bind, so the bar's look follows the current
     * device state.
     */
    private static void setProgressDrawable(ProgressBar progressBar, int id) {
        progressBar.setProgressDrawableTiled(progressBar.getResources().getDrawable(id));
    }

    private static Drawable getMethod(String name, Object object,
                                      Object[] args) {
        Method method = null;
        try {
            method = ProgressBar.class.getDeclaredMethod(name, new Class[]{
                    Drawable.class, boolean.class});
            method.setAccessible(true);
            return (Drawable) method.invoke(object, args);
        } catch (Exception e) {
            return null;
        }
    }
}

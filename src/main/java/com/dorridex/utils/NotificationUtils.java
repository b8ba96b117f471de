/*
 * Posts alarm-sounding notifications in three forms: one under id 200 that reopens MainActivity,
 * one per alarm index that also opens DeviceAlarmInfoActivity at once, and a pinned custom-layout
 * one under id 201. Each method creates a high-importance channel on Android 8.0 and later, then
 * cancels and re-posts its id, so a repeat call replaces the earlier notification.
 * cancelNotification removes any of them by id.
 */
package com.dorridex.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;
import android.widget.RemoteViews;

import com.dorridex.yhl.R;
import com.dorridex.yhl.activity.MainActivity;
import com.dorridex.yhl.activity.device.DeviceAlarmInfoActivity;

public class NotificationUtils {

    /**
     * 自定义标题和内容
     * @param context Context
     * @param title String
     * @param content String
     */
    public static void addNotification(Context context, String title, String content) {
        //1.获取通知管理器
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        //2.构建通知类
        Notification.Builder builder = new Notification.Builder(context);
        //设置意图
        Intent intent = new Intent(context, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings back an existing MainActivity and clears the activities
        // above it, rather than stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every call reuse one PendingIntent and
        // refresh it. FLAG_IMMUTABLE stops the receiving side from altering it.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);
        //设置属性
        builder.setContentTitle(title)//设置标题
                .setContentText(content)//设置内容
                .setNumber(1)
                .setTicker(title)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentIntent(pendingIntent)
                .setWhen(System.currentTimeMillis())
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));;

        // Android 8.0 及以上需要通知渠道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists adds no duplicate. The name users see in
            // settings is the same string as the id.
            NotificationChannel channel = new NotificationChannel("200", "200", NotificationManager.IMPORTANCE_HIGH);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
            builder.setChannelId("200");
        }

        //3.获取构建好的通知
        Notification notification = builder.build();
        // The sound is also set on the built object, but from 8.0 on the channel's sound setting
        // governs instead.
        notification.sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        //4.发送通知 id需要在一个app中唯一
        if (notificationManager != null) {
            // Cancelling before notify drops any earlier notification under id 200, so only the
            // newest one stays shown.
            notificationManager.cancel(200);
            notificationManager.notify(200, notification);
        }
    }

    /**
     * index serves as notification id, request code, channel id, channel name and the "index"
     * extra; each distinct index creates its own channel and its own PendingIntent.
     */
    public static void addNotification2(Context context, String title, String content, int index) {
        //1.获取通知管理器
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        //2.构建通知类
        Notification.Builder builder = new Notification.Builder(context);
        //设置意图
        Intent intent = new Intent(context, DeviceAlarmInfoActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // These extras reach DeviceAlarmInfoActivity when the notification is tapped. The same
        // three are copied onto showintent below.
        intent.putExtra("index", index);
        intent.putExtra("dialogTitle", title);
        intent.putExtra("contentText", content);
        // With index 3 and index 4 both live, FLAG_UPDATE_CURRENT on request code 3 rewrites only
        // index 3's extras and leaves index 4's tap target unchanged.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, index, intent, PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);
        //设置属性
        builder.setContentTitle(title)//设置标题
                .setContentText(content)//设置内容
                .setNumber(1)
                .setTicker(title)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentIntent(pendingIntent)
                .setWhen(System.currentTimeMillis())
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM))
                .setDefaults(Notification.DEFAULT_VIBRATE);

        // Android 8.0 及以上需要通知渠道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // For index 7 the channel id and name are both "7", so each alarm index adds its own
            // entry to the app's channel settings.
            NotificationChannel channel = new NotificationChannel("" + index, "" + index, NotificationManager.IMPORTANCE_HIGH);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
            builder.setChannelId(index+"");
        }

        //3.获取构建好的通知
        Notification notification = builder.build();
        notification.sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        //4.发送通知 id需要在一个app中唯一
        if (notificationManager != null) {
            // Cancel and notify under the same index replace only this alarm's notification.
            // Alarms with other indexes stay shown.
            notificationManager.cancel(index);
            notificationManager.notify(index, notification);
        }
        // Besides posting, the method opens the detail screen straight away with the same extras,
        // so the alarm shows without waiting for a tap.
        Intent showintent = new Intent(context, DeviceAlarmInfoActivity.class);
        showintent.putExtra("index", index);
        showintent.putExtra("dialogTitle", title);
        showintent.putExtra("contentText", content);
        // startActivity from a context that is not an Activity throws unless NEW_TASK is set.
        // EXCLUDE_FROM_RECENTS keeps this launch out of the recent-apps list.
        showintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        context.startActivity(showintent);
    }

    /**
     * 自定义标题和内容
     * @param context Context
     * @param title String
     * @param content String
     * @param isSetServerAdd boolean
     */
    public static void addNotification3(Context context, String title, String content, boolean isSetServerAdd) {
        //1.获取通知管理器
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        //2.构建通知类
        Notification.Builder builder = new Notification.Builder(context);
        //设置意图
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // This intent has the same activity, no extras and request code 0, as in addNotification,
        // so the system can hand back that same PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        //设置属性
        RemoteViews remoteViews;
        // Both layouts must contain textViewTitle and textViewContent, because the same ids are
        // filled whichever layout is picked.
        if (isSetServerAdd) {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.item_notification2);
        } else {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.item_notification);
        }
        remoteViews.setTextViewText(R.id.textViewTitle, title);
        remoteViews.setTextViewText(R.id.textViewContent, content);
        // setOngoing together with setAutoCancel(false) pins the notification: it cannot be swiped
        // away, and tapping it does not dismiss it.
        builder
                .setContent(remoteViews)
                .setOngoing(true)
                .setAutoCancel(false)
                .setNumber(1)
                .setTicker(title)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentIntent(pendingIntent)
                .setWhen(System.currentTimeMillis())
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));;

        // Android 8.0 及以上需要通知渠道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("201", "201", NotificationManager.IMPORTANCE_HIGH);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
            builder.setChannelId("201");
        }

        //3.获取构建好的通知
        Notification notification = builder.build();
        notification.sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        // FLAG_NO_CLEAR also keeps it through a clear-all, so it stays until id 201 is cancelled,
        // for example by cancelNotification(context, 201).
        notification.flags |= Notification.FLAG_NO_CLEAR;
        //4.发送通知 id需要在一个app中唯一
        if (notificationManager != null) {
            notificationManager.cancel(201);
            notificationManager.notify(201, notification);
        }
    }

    /**
     * 取消通知
     * @param context Context
     * @param i int
     */
    public static void cancelNotification(Context context, int i) {
        // Takes any id posted here: 200, 201 or an alarm index. Cancelling an id that shows
        // nothing does nothing.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancel(i);
        }
    }
}

/*
 * Tests the time picker and several list adapters without the app's server setup. The picker is
 * started with "type" and "timeStr" extras and driven by synthetic finger drags on its hour and
 * minute WheelViews. The tests then read the shown time and the result it returns. Each adapter is
 * rendered straight through getView with a throwaway ListView parent, and the tests check the
 * texts, colours and image that its row binds from the given arrays or models.
 */
package com.dorridex.yhl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorridex.view.WheelView;
import com.dorridex.yhl.activity.common.SelectTimeActivity;
import com.dorridex.yhl.adapter.CommonNameListAdapter;
import com.dorridex.yhl.adapter.DeviceEventListAdapter;
import com.dorridex.yhl.adapter.DeviceExpiredInfo0ListAdapter;
import com.dorridex.yhl.adapter.DeviceInfoListAdapter;
import com.dorridex.yhl.adapter.FishKindListAdapter;
import com.dorridex.yhl.adapter.HelpListAdapter;
import com.dorridex.yhl.adapter.KnowledgeListAdapter;
import com.dorridex.yhl.adapter.QuestionListAdapter;
import com.dorridex.yhl.model.YHLDevice;
import com.dorridex.yhl.model.YHLDeviceEvent;
import com.dorridex.yhl.test.TestUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The time picker and the list adapters that no screen starts yet. */
@RunWith(RobolectricTestRunner.class)
public class PartsTest {

    /**
     * Type 0 shows the start-time title and type 1 the end-time title; timeStr sets where both
     * wheels start.
     */
    private static SelectTimeActivity startPicker(int type, String time) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectTimeActivity.class)
                .putExtra("type", type).putExtra("timeStr", time);
        return Robolectric.buildActivity(SelectTimeActivity.class, intent).setup().get();
    }

    /** Drags the wheel by the given number of rows (positive: down) with a finger, then lifts it. */
    private static void drag(WheelView wheel, double rows) {
        // Assumes a row is twice 20sp converted to pixels; with 20sp at 20px a row is 40px, so
        // rows = 1 ends at y = 240 and rows = -2.2 at y = 112.
        float rowHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, wheel.getResources().getDisplayMetrics()) * 2;
        float endY = 200 + (float) (rows * rowHeight);
        long t = SystemClock.uptimeMillis();
        // Down, move and up are 10 ms apart at x = 50; the up event ends the drag so the wheel
        // settles on the nearest row.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 200, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, endY, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 50, endY, 0));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void timePickerStartsAtGivenTimeAndReturnsTurnedTime() {
        SelectTimeActivity picker = startPicker(0, "08:30");
        WheelView hour = picker.findViewById(R.id.wheelViewHour);
        WheelView minute = picker.findViewById(R.id.wheelViewMinute);
        assertEquals("设置开始时间", text(picker, R.id.textViewInfo));
        assertEquals(8, hour.getCurrentItem());
        assertEquals(30, minute.getCurrentItem());
        assertEquals("08:30", text(picker, R.id.textViewTime));

        drag(hour, -2.2);
        drag(minute, 1);
        assertEquals("10:29", text(picker, R.id.textViewTime));
        picker.findViewById(R.id.buttonOk).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("10:29", shadowOf(picker).getResultIntent().getStringExtra("timeStr"));

        // Cancel returns RESULT_CANCELED and no intent even after a wheel was turned, so the
        // caller sees no time.
        SelectTimeActivity cancelled = startPicker(0, "08:30");
        drag(cancelled.findViewById(R.id.wheelViewHour), 1);
        cancelled.findViewById(R.id.buttonCancel).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
        assertNull(shadowOf(cancelled).getResultIntent());
    }

    @Test
    public void emptyEndTimeStartsAtMidnightAndWheelsWrap() {
        // An empty timeStr makes both wheels start at 0, shown as "00:00".
        SelectTimeActivity picker = startPicker(1, "");
        assertEquals("设置结束时间", text(picker, R.id.textViewInfo));
        assertEquals("00:00", text(picker, R.id.textViewTime));
        // Dragging down past 00 brings 23 (59) to the middle; dragging up past 59 returns to 00.
        drag(picker.findViewById(R.id.wheelViewHour), 1);
        WheelView minute = picker.findViewById(R.id.wheelViewMinute);
        drag(minute, 1);
        assertEquals("23:59", text(picker, R.id.textViewTime));
        // From 59, two rows up wrap through 00 to 01, so the shown time becomes "23:01".
        drag(minute, -2);
        assertEquals("23:01", text(picker, R.id.textViewTime));
    }

    /**
     * Passing null as convertView makes each call inflate a fresh row.
     */
    private static View row(BaseAdapter adapter, int position) {
        return adapter.getView(position, null, new ListView(RuntimeEnvironment.getApplication()));
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void adaptersRenderRowsFromTheirModels() {
        Context context = RuntimeEnvironment.getApplication();

        String[] labels = {"名称", "编号", "鱼种", "塘口", "状态"};
        String[] contents = {"一号塘", "YHL01", "草鱼", "东塘", "离线"};
        // The adapter keeps the given arrays: row 4, the status row, is drawn red and other rows
        // in the normal text colour.
        DeviceInfoListAdapter info = new DeviceInfoListAdapter(context, labels, contents);
        View status = row(info, 4);
        assertEquals("状态", text(status, R.id.textViewLabel));
        assertEquals(Color.RED, ((TextView) status.findViewById(R.id.textViewContent)).getCurrentTextColor());
        // Reusing the red status row as convertView for row 0 checks that a recycled view gets its
        // normal colour back.
        View name = info.getView(0, status, null);
        assertEquals("一号塘", text(name, R.id.textViewContent));
        assertEquals(context.getResources().getColor(R.color.textColor), ((TextView) name.findViewById(R.id.textViewContent)).getCurrentTextColor());
        // The array is changed after the adapter was built, and the row for a null content shows
        // an empty string.
        contents[1] = null;
        assertEquals("", text(info.getView(1, name, null), R.id.textViewContent));

        ArrayList<YHLDeviceEvent> events = new ArrayList<>();
        YHLDeviceEvent event = new YHLDeviceEvent();
        event.time = "2019-08-21 10:00:00";
        // Surrounding spaces are dropped and each inner space becomes a line break in the rendered
        // event text.
        event.event = " 溶氧过低 增氧机已打开 请查看 ";
        events.add(event);
        View eventRow = row(new DeviceEventListAdapter(context, events), 0);
        assertEquals("2019-08-21 10:00:00", text(eventRow, R.id.textViewTime));
        assertEquals("溶氧过低\n增氧机已打开\n请查看", text(eventRow, R.id.textViewEvent));

        // The TestUtils lists carry their position as a suffix, so row 1 shows the name ending in
        // 1 and row 0 the title ending in 0.
        assertEquals("鱼类名称1", text(row(new FishKindListAdapter(context, TestUtils.getFishKindList()), 1), R.id.textViewName));
        assertEquals("标题0", text(row(new KnowledgeListAdapter(context, TestUtils.getKnowledgeList()), 0), R.id.textViewTitle));
        View question = row(new QuestionListAdapter(context, TestUtils.getQuestionList()), 1);
        assertEquals("鱼病诊断标题1", text(question, R.id.textViewTitle));
        assertEquals("2017-12-05 13:14:00", text(question, R.id.textViewTime));

        ArrayList<YHLDevice> devices = TestUtils.getTestDeviceList();
        // The second device's charge number is set here so the expired-device row has a known
        // value to show.
        devices.get(1).chargeNo = "C002";
        View expired = row(new DeviceExpiredInfo0ListAdapter(context, devices), 1);
        assertEquals("测试设备名称2", text(expired, R.id.textViewName));
        assertEquals("C002", text(expired, R.id.textViewChargeNo));

        View help = row(new HelpListAdapter(context, new String[]{"使用帮助"}, new int[]{R.mipmap.defaultimg}), 0);
        assertEquals("使用帮助", text(help, R.id.textViewName));
        // The shadow records the resource id the drawable was made from, which shows the row bound
        // the given image id.
        assertEquals(R.mipmap.defaultimg, shadowOf(((ImageView) help.findViewById(R.id.imageViewImg)).getDrawable()).getCreatedFromResId());

        assertEquals("草鱼", text(row(new CommonNameListAdapter(context, new String[]{"鲢鱼", "草鱼"}), 1), R.id.textViewName));
    }
}

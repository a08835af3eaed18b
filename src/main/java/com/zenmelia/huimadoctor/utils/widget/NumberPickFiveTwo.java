/*
 * show reads the text of the two views into a Calendar and loads it into a date picker and a
 * 24-hour time picker. On 确定 it writes the picked time back with write and then calls onPicked.
 * Subclasses override onPicked to react to a new value, as NumberPickFive does to fill an end
 * time. read and write use matching formats, so text written by write parses back.
 */
package com.zenmelia.huimadoctor.utils.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** Picks a date and time into two TextViews: "yyyy-MM-dd" and "HH:mm" (the screens append ":00" and send them). */
public class NumberPickFiveTwo {
    protected final Activity activity;
    protected final TextView tvDate, tvHour;

    public NumberPickFiveTwo(Activity activity, TextView tvDate, TextView tvHour) {
        this.activity = activity;
        this.tvDate = tvDate;
        this.tvHour = tvHour;
    }

    /** The time shown in the two views, or now if they hold none. */
    protected static Calendar read(TextView date, TextView hour) {
        Calendar c = Calendar.getInstance();
        try {
            // The two texts are joined with a space before parsing. Empty or malformed text throws
            // and leaves c at the current time.
            c.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse(date.getText() + " " + hour.getText()));
        } catch (Exception e) {
            // keep now
        }
        return c;
    }

    protected static void write(Calendar c, TextView date, TextView hour) {
        // Calendar.MONTH is 0-based, so 1 is added for display. In show the picker gets the month
        // unshifted.
        date.setText(String.format(Locale.CHINA, "%04d-%02d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
                c.get(Calendar.DAY_OF_MONTH)));
        hour.setText(String.format(Locale.CHINA, "%02d:%02d", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE)));
    }

    public void show() {
        Calendar c = read(tvDate, tvHour);
        final DatePicker dp = new DatePicker(activity);
        dp.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        final TimePicker tp = new TimePicker(activity);
        // The 24-hour mode matches the HH field of the written format.
        tp.setIs24HourView(true);
        tp.setHour(c.get(Calendar.HOUR_OF_DAY));
        tp.setMinute(c.get(Calendar.MINUTE));
        LinearLayout ll = new LinearLayout(activity);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.addView(dp);
        ll.addView(tp);
        // The ScrollView lets both pickers be reached when they do not fit the dialog's height.
        ScrollView sv = new ScrollView(activity);
        sv.addView(ll);
        new AlertDialog.Builder(activity).setView(sv).setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    Calendar picked = Calendar.getInstance();
                    // Seconds and milliseconds keep the values of the moment getInstance ran. Only
                    // minutes are written, so they never show.
                    picked.set(dp.getYear(), dp.getMonth(), dp.getDayOfMonth(), tp.getHour(), tp.getMinute());
                    // write runs before onPicked, so the views already hold the pick. The same
                    // Calendar is then handed on and may be changed; NumberPickFive adds an hour
                    // to it for the end time.
                    write(picked, tvDate, tvHour);
                    onPicked(picked);
                }).show();
    }

    /**
     * An empty hook by default, so the base class only fills its two views.
     */
    protected void onPicked(Calendar picked) {
    }
}

package com.zenmelia.huimadoctor.utils.widget;

import android.app.Activity;
import android.widget.TextView;

import java.util.Calendar;

/** Picks the start date and time; an end that is empty or would lie before the start becomes one hour after it. */
public class NumberPickFive extends NumberPickFiveTwo {
    private final TextView tvEndDate, tvEndHour;

    public NumberPickFive(Activity activity, TextView tvStartDate, TextView tvStartHour, TextView tvEndDate,
                          TextView tvEndHour) {
        super(activity, tvStartDate, tvStartHour);
        this.tvEndDate = tvEndDate;
        this.tvEndHour = tvEndHour;
    }

    @Override
    protected void onPicked(Calendar start) {
        if (tvEndDate.getText().length() == 0 || read(tvEndDate, tvEndHour).before(start)) {
            start.add(Calendar.HOUR_OF_DAY, 1);
            write(start, tvEndDate, tvEndHour);
        }
    }
}

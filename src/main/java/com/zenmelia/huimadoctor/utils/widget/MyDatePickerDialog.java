/*
 * Adds nothing to the platform DatePickerDialog: every argument goes straight through, and the
 * listener gets year, month and day as the platform delivers them.
 */
package com.zenmelia.huimadoctor.utils.widget;

import android.app.DatePickerDialog;
import android.content.Context;

/** A date picker dialog; month is 0-based. */
public class MyDatePickerDialog extends DatePickerDialog {

    public MyDatePickerDialog(Context context, OnDateSetListener listener, int year, int month, int day) {
        super(context, listener, year, month, day);
    }
}

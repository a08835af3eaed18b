/*
 * Lists the daily glucose report, one row per BloodDayModel, with the date as the name. The text
 * hook builds the readings line, and ReportList2Adapetr overrides it to label the second value 餐后.
 */
package com.zenmelia.huimadoctor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.model.BloodDayModel;

import java.util.ArrayList;

/** The daily glucose report: one row a day with its fasting and non-fasting readings. */
public class ReportListAdapetr extends BaseListAdapter<BloodDayModel> {

    public ReportListAdapetr(Context context, ArrayList<BloodDayModel> list) {
        super(context, list, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflating with a null parent drops the root layout parameters from the row XML.
        View v = convertView != null ? convertView : mInflater.inflate(R.layout.item_patient_row, null);
        BloodDayModel d = getItem(position);
        ((TextView) v.findViewById(R.id.tv_name)).setText(d.getDate());
        ((TextView) v.findViewById(R.id.tv_info)).setText(text(d));
        return v;
    }

    /**
     * For example, empty "5.6" and noempty "7.8" give "空腹 5.6  非空腹 7.8", with two spaces between
     * the parts.
     */
    protected String text(BloodDayModel d) {
        return "空腹 " + d.getEmpty() + "  非空腹 " + d.getNoempty();
    }
}

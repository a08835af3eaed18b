package com.zenmelia.huimadoctor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.model.PatientModel;

import java.util.ArrayList;

/**
 * The red (or, with green, the on-target) patients: a check box that reports its position to the
 * listener, the patient, and whether the patient has been dealt with.
 */
public class RedPatientAdapter extends PatientSearchAdapter {
    private final boolean green;
    private OnCustomListener listener;

    public RedPatientAdapter(Context context, ArrayList<PatientModel> list) {
        this(context, list, false);
    }

    public RedPatientAdapter(Context context, ArrayList<PatientModel> list, boolean green) {
        super(context, list);
        this.green = green;
    }

    public void setOnCustomListener(OnCustomListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = super.getView(position, convertView, parent);
        PatientModel p = getItem(position);
        View check = v.findViewById(R.id.iv_check);
        check.setVisibility(View.VISIBLE);
        check.setSelected(p.isSelected());
        check.setOnClickListener(view -> listener.onCustomerListener(view, position));
        ((TextView) v.findViewById(R.id.tv_info)).setText("1".equals(p.getIsdeal()) ? (green ? "已鼓励" : "已建议") : "");
        return v;
    }
}

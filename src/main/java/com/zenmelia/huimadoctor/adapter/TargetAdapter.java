/*
 * Lists a group's indicators, each with a check box that mirrors the model's selected flag.
 */
package com.zenmelia.huimadoctor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.model.TargetModel;

import java.util.ArrayList;

/** The indicator grid of a group: each indicator's name with its check state. */
public class TargetAdapter extends BaseListAdapter<TargetModel> {

    public TargetAdapter(Context context, ArrayList<TargetModel> list) {
        super(context, list, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView != null ? convertView : mInflater.inflate(R.layout.item_patient_row, parent, false);
        // The box only reflects isSelected; a toggle must change the model and call
        // notifyDataSetChanged to show.
        View check = v.findViewById(R.id.iv_check);
        check.setVisibility(View.VISIBLE);
        check.setSelected(getItem(position).isSelected());
        ((TextView) v.findViewById(R.id.tv_name)).setText(getItem(position).getName());
        return v;
    }
}

/*
 * Lists phone teaching sessions, one title per row.
 */
package com.zenmelia.huimadoctor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.model.PhoneTeachModel;

import java.util.ArrayList;

/**
 * 电话患教场次列表
 */
public class PhoneTeachAdapter extends BaseListAdapter<PhoneTeachModel> {

    public PhoneTeachAdapter(Context context, ArrayList<PhoneTeachModel> list) {
        // No placeholder image is needed, since the rows hold text only.
        super(context, list, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row is inflated only when nothing can be recycled; the title is set on every bind.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_phone_teach, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_phone_teach_title)).setText(mList.get(position).getTitle());
        return convertView;
    }
}

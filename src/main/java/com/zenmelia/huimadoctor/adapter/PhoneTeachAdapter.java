package com.zenmelia.huimadoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.model.PhoneTeachModel;

import java.util.ArrayList;

/**
 * 电话患教场次列表
 */
public class PhoneTeachAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final ArrayList<PhoneTeachModel> list;

    public PhoneTeachAdapter(Context context, ArrayList<PhoneTeachModel> list) {
        this.inflater = LayoutInflater.from(context);
        this.list = list;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_phone_teach, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_phone_teach_title)).setText(list.get(position).getTitle());
        return convertView;
    }
}

package com.zenmelia.huimadoctor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenmelia.huimadoctor.model.SystemMsgModel;

import java.util.ArrayList;

/** System message rows: the message text. */
public class MsgHomeAdapter extends BaseListAdapter<SystemMsgModel> {

    public MsgHomeAdapter(Context context, ArrayList<SystemMsgModel> list) {
        super(context, list, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(getItem(position).getContent());
        return convertView;
    }
}

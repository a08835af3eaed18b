/*
 * Shows the customer-service chat. Each row prefixes the message with who wrote it and puts the
 * message's date in the second text field.
 */
package com.zenmelia.huimadoctor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.model.MsgModel;

import java.util.ArrayList;

// 糖尿病团: who wrote each message (the doctor or the service), its text and time
public class CustomerServiceAdapter extends BaseListAdapter<MsgModel> {

    /**
     * A placeholder of 0 means no placeholder image; these rows load no pictures.
     */
    public CustomerServiceAdapter(Context context, ArrayList<MsgModel> list) {
        super(context, list, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_sys_info, null);
        }
        // Only isdoctor "1" gives the 我： prefix; any other value, null included, gives 客服：. The
        // tv_isread field holds adddate here, not a read state.
        MsgModel model = mList.get(position);
        ((TextView) convertView.findViewById(R.id.tv_content)).setText(("1".equals(model.getIsdoctor()) ? "我：" : "客服：") + model.getContent());
        ((TextView) convertView.findViewById(R.id.tv_isread)).setText(model.getAdddate());
        return convertView;
    }
}

/*
 * Lists system messages, showing each message's text and whether it has been read. MsgHomeAdapter
 * reuses these rows unchanged.
 */
package com.zenmelia.huimadoctor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.model.SystemMsgModel;

import java.util.ArrayList;

// 系统消息列表: the message text and whether it has been read
public class SysInfoAdapter extends BaseListAdapter<SystemMsgModel> {

    public SysInfoAdapter(Context context, ArrayList<SystemMsgModel> list) {
        super(context, list, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_sys_info, null);
        }
        // Only isread "1" shows 已读; any other value, null included, shows 未读.
        SystemMsgModel model = mList.get(position);
        ((TextView) convertView.findViewById(R.id.tv_content)).setText(model.getContent());
        ((TextView) convertView.findViewById(R.id.tv_isread)).setText("1".equals(model.getIsread()) ? "已读" : "未读");
        return convertView;
    }
}

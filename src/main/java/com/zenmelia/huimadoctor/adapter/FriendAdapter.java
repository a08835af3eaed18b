/*
 * Lists fellow doctors by name. The caller sets actionRows, and only rows below that index show
 * the action text given at construction. A tap on that text reports its row through
 * onCustomerListener1.
 */
package com.zenmelia.huimadoctor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.model.FriendInfoModel;

import java.util.ArrayList;

// 同行列表: the fellow doctor's name; the first actionRows rows carry the action button (接受, 加好友)
public class FriendAdapter extends BaseListAdapter<FriendInfoModel> {
    private final String action;
    private final OnCustomListener listener;
    /**
     * Public and starting at 0, so no row shows the button until the caller sets it. For example,
     * with 2 the rows at positions 0 and 1 show it and position 2 hides it.
     */
    public int actionRows;

    public FriendAdapter(Context context, ArrayList<FriendInfoModel> list, String action, OnCustomListener listener) {
        super(context, list, 0);
        this.action = action;
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_friend, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(mList.get(position).getUserrealname());
        TextView tv_action = (TextView) convertView.findViewById(R.id.tv_action);
        tv_action.setText(action);
        // Visibility is set on every bind so that a recycled row does not keep a button from an
        // earlier position.
        tv_action.setVisibility(position < actionRows ? View.VISIBLE : View.GONE);
        // A fresh listener is attached on each bind, so a recycled view reports its current
        // position and not the one it first showed.
        tv_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCustomerListener1(v, position);
            }
        });
        return convertView;
    }
}

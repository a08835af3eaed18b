package com.zenmelia.huimadoctor.adapter;

import android.content.Context;

import com.zenmelia.huimadoctor.model.SystemMsgModel;

import java.util.ArrayList;

/** The home screen's system messages: the same rows as SysInfoAdapter. */
public class MsgHomeAdapter extends SysInfoAdapter {

    public MsgHomeAdapter(Context context, ArrayList<SystemMsgModel> list) {
        super(context, list);
    }
}

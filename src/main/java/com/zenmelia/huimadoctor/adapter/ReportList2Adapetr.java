package com.zenmelia.huimadoctor.adapter;

import android.content.Context;

import com.zenmelia.huimadoctor.model.BloodDayModel;

import java.util.ArrayList;

/** The daily report of the smart-care groups (50/51): fasting and after-meal readings. */
public class ReportList2Adapetr extends ReportListAdapetr {

    public ReportList2Adapetr(Context context, ArrayList<BloodDayModel> list) {
        super(context, list);
    }

    @Override
    protected String text(BloodDayModel d) {
        return "空腹 " + d.getEmpty() + "  餐后 " + d.getNoempty();
    }
}

package com.zenmelia.huimadoctor.adapter;

import android.content.Context;

import com.zenmelia.huimadoctor.model.TaskModel;

import java.util.ArrayList;

/** The project task lists (DME, G-Power): flags[0] shows the done/total times of each task. */
public class PowerTaskListAdapter extends TaskListAdapter {

    public PowerTaskListAdapter(Context context, ArrayList<TaskModel> list, boolean... flags) {
        super(context, list, flags.length > 0 && flags[0]);
    }
}

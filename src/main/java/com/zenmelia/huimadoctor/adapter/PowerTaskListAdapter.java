/*
 * Lists a project's tasks by title. A constructor flag decides whether the second line shows
 * progress or the opening time.
 */
package com.zenmelia.huimadoctor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.model.TaskModel;

import java.util.ArrayList;

/** The project task lists (DME, G-Power): each task's title and, with flags[0], its done/total times. */
public class PowerTaskListAdapter extends BaseListAdapter<TaskModel> {
    /**
     * Fixed at construction; changing it needs a new adapter.
     */
    private final boolean showTimes;

    public PowerTaskListAdapter(Context context, ArrayList<TaskModel> list, boolean... flags) {
        super(context, list, 0);
        // Only the first flag counts, and with no flags it is false. For example, with true a task
        // that is done 2 times out of 5 shows "2/5".
        showTimes = flags.length > 0 && flags[0];
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView != null ? convertView : mInflater.inflate(R.layout.item_patient_row, parent, false);
        TaskModel t = getItem(position);
        ((TextView) v.findViewById(R.id.tv_name)).setText(t.getTitle());
        ((TextView) v.findViewById(R.id.tv_info)).setText(showTimes ? t.getFinishedTimes() + "/" + t.getTimes() : t.getOpentime());
        return v;
    }
}

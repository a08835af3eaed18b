/*
 * Lists the home screen's to-dos. Each row has the task title on the first line and its progress
 * on the second.
 */
package com.zenmelia.huimadoctor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenmelia.huimadoctor.model.TaskModel;

import java.util.ArrayList;

/** The home screen's to-do rows: the task's title and how often it is done. */
public class TaskListAdapter extends BaseListAdapter<TaskModel> {

    public TaskListAdapter(Context context, ArrayList<TaskModel> list) {
        super(context, list, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // This uses the platform's built-in two-line row, so the text views are
            // android.R.id.text1 and text2.
            convertView = mInflater.inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        TaskModel task = getItem(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(task.getTitle());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(task.getFinishedTimes() + "/" + task.getTimes());
        return convertView;
    }
}

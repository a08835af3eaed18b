/*
 * Builds the title from patientname and writes one line per task due-date extra into
 * tv_task1duedate. When a request code is given, it fetches the group task list on every onResume
 * into a PowerTaskListAdapter. Each reply replaces the list, shows the command text or 暂无任务 in
 * tv_tips, and sets KEY_REFRESH_PATIENT_STATUS to YES when every task has reached its times.
 */
package com.zenmelia.huimadoctor.activity.manage;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.activity.BaseProtocolActivity;
import com.zenmelia.huimadoctor.adapter.PowerTaskListAdapter;
import com.zenmelia.huimadoctor.model.TaskModel;
import com.zenmelia.huimadoctor.net.BaseModel;
import com.zenmelia.huimadoctor.net.bill.ProtocolBill;
import com.zenmelia.huimadoctor.utils.SPUtil;
import com.zenmelia.huimadoctor.utils.widget.TitleBar;

import java.util.ArrayList;
import java.util.TreeSet;

/**
 * The task screens that MyPatient2Activity opens by group type: the title is the "patientname"
 * extra, the task dates it hands over are shown, and the patient's tasks ("patientid") are listed
 * through the screen's own request, as in GPowerTaskActivity. A screen without a request shows
 * the dates alone.
 */
public abstract class BaseTaskActivity extends BaseProtocolActivity {
    /**
     * Null when built by the no-argument constructor, in which case no task list is fetched.
     */
    private final String request;
    private final ArrayList<TaskModel> list_task = new ArrayList<>();
    private PowerTaskListAdapter task_adapter;
    private TextView tv_tips;

    public BaseTaskActivity() {
        this(null);
    }

    public BaseTaskActivity(String request) {
        super(R.layout.activity_gpower_task);
        this.request = request;
    }

    @Override
    public void findIds() {
        tv_tips = (TextView) findViewById(R.id.tv_tips);
    }

    @Override
    public void initViews() {
        titleBar = new TitleBar(this, getIntent().getStringExtra("patientname"));
        titleBar.setIv_left(R.drawable.btn_title_left, v -> finish());
        StringBuilder sb = new StringBuilder();
        Bundle b = getIntent().getExtras();
        // A TreeSet sorts the keys, so the lines come out in key order, for example task1duedate
        // before task2duedate.
        for (String k : new TreeSet<>(b.keySet())) {
            String date = b.getString(k);
            if (k.startsWith("task") && k.endsWith("duedate") && !TextUtils.isEmpty(date)) {
                // Example: key task1duedate holding a date, with task1overdue equal to "1", gives
                // 任务一截止：date 已逾期. A key containing hospital gets 院内 in front, and 1 is tested
                // before 2.
                sb.append(k.contains("hospital") ? "院内" : "").append(k.contains("1") ? "任务一" : k.contains("2") ? "任务二" : "任务")
                        .append("截止：").append(date).append("1".equals(b.getString(k.replace("duedate", "overdue"))) ? " 已逾期" : "").append('\n');
            }
        }
        ((TextView) findViewById(R.id.tv_task1duedate)).setText(sb.length() == 0 && request == null ? "暂无任务" : sb.toString().trim());
        task_adapter = new PowerTaskListAdapter(this, list_task, true);
        ((ListView) findViewById(R.id.lv_task_list1)).setAdapter(task_adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume, so the list refreshes when the doctor comes back from another
        // screen.
        if (request != null) {
            ProtocolBill.getInstance().getgrouptasklist(this, this, request, getIntent().getStringExtra("patientid"));
        }
    }

    @Override
    public void onTaskSuccess(BaseModel bm) {
        list_task.clear();
        if (bm.getResult() != null) {
            list_task.addAll((ArrayList<TaskModel>) bm.getResult());
        }
        task_adapter.notifyDataSetChanged();
        tv_tips.setText(list_task.isEmpty() ? "暂无任务" : bm.getCommand());
        // Starts false for an empty list, so having no tasks never counts as done.
        boolean done = !list_task.isEmpty();
        for (TaskModel t : list_task) {
            // Example: tasks with times "3" and finished "3", and times "2" and finished "1",
            // leave done false.
            done &= t.getTimes().equals(t.getFinishedTimes());
        }
        if (done) {
            SPUtil.saveString("KEY_REFRESH_PATIENT_STATUS", "YES");
        }
    }
}

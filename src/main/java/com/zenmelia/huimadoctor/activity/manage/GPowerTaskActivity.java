/*
 * Shows one patient's task list and opens the page or screen behind each task. onResume asks the
 * server for the list whenever a patient id was passed in. onTaskSuccess copies the first four
 * returned tasks into the list view and shows the tips text and a due-date label. It then wires
 * each of the four rows to its own screen. When every returned task reports as many finished runs
 * as required, it stores a shared-preference flag. A successful doctor-message request instead
 * triggers a different task-list request for the same patient.
 */
package com.zenmelia.huimadoctor.activity.manage;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.activity.BaseProtocolActivity;
import com.zenmelia.huimadoctor.activity.UrlWebActivity;
import com.zenmelia.huimadoctor.activity.teach.TeachTemplateActivity;
import com.zenmelia.huimadoctor.adapter.PowerTaskListAdapter;
import com.zenmelia.huimadoctor.finals.AppConfig;
import com.zenmelia.huimadoctor.model.TaskModel;
import com.zenmelia.huimadoctor.net.BaseModel;
import com.zenmelia.huimadoctor.net.bill.ProtocolBill;
import com.zenmelia.huimadoctor.utils.SPUtil;
import com.zenmelia.huimadoctor.utils.widget.TitleBar;

import java.util.ArrayList;

public class GPowerTaskActivity extends BaseProtocolActivity implements View.OnClickListener {

    private String patientid;
    private TextView tv_title;
    private LinearLayout ll_left;
    private ListView lv_task_list1;
    private ArrayList<TaskModel> list_temp;
    private ArrayList<TaskModel> list_task1 = new ArrayList<>();
    private PowerTaskListAdapter task_adapter1;
    private String patientname = "";
    private String task1duedate = "";
    private TextView tv_task1duedate;
    private TextView tv_tips;

    private boolean canin = false;

    public GPowerTaskActivity() {
        super(R.layout.activity_gpower_task);
    }

    @Override
    public void onTaskSuccess(BaseModel bm) {
        super.onTaskSuccess(bm);
        // Only this request code refreshes the list; the response's command text, when non-empty,
        // replaces the tips line.
        if ("rq_get_gpower_task_list".equals(bm.getRequest_code())) {
            if (!TextUtils.isEmpty(bm.getCommand())) {
                tv_tips.setText(bm.getCommand());
            }
            list_temp = (ArrayList<TaskModel>) bm.getResult();
            // Cleared on every response so repeated resumes do not append duplicate rows.
            list_task1.clear();
            if (list_temp != null && list_temp.size() > 0) {
                if (list_temp.size() > 3 && Integer.parseInt(list_temp.get(3).getFinishedTimes()) > 0) {
                    canin = true;
                }
                for (int i = 0; i < list_temp.size(); i++) {
                    // Only indices 0 to 3 are copied; any later tasks are skipped here but still
                    // count in the completion check below.
                    if (i == 0 || i == 1 || i == 2 || i == 3) {
                        list_task1.add(list_temp.get(i));
                        // Overwritten on each copied row, so the label ends up with the open time
                        // of the last copied task: with six tasks it is task 3's, with two tasks
                        // it is task 1's.
                        task1duedate = list_temp.get(i).getOpentime();
                    }
                }
                // A new adapter is built on each response rather than updating the old one's data.
                task_adapter1 = new PowerTaskListAdapter(GPowerTaskActivity.this, list_task1, true, true);
                lv_task_list1.setAdapter(task_adapter1);
                tv_task1duedate.setText(task1duedate);
                // The label is compared with a fixed marker string, ignoring case and surrounding
                // spaces; a match gets one color and anything else gets the other.
                if (task1duedate.trim().equalsIgnoreCase("全部完成")) {
                    tv_task1duedate.setTextColor(Color.parseColor("#00AEEF"));
                } else {
                    tv_task1duedate.setTextColor(Color.parseColor("#E84242"));
                }
                // Listener positions refer to rows of list_task1, so they line up with the first
                // four server tasks.
                itemclick();
                task_adapter1.notifyDataSetChanged();

                // Scans the whole server result, not just the shown rows; a task counts as done
                // when its times and finished-times strings are equal, for example "3" and "3".
                boolean finish = true;
                for (TaskModel taskModel : list_temp) {
                    if (!taskModel.getTimes().equals(taskModel.getFinishedTimes())) {
                        finish = false;
                        break;
                    }
                }
                if (finish) {
                    SPUtil.saveString("KEY_REFRESH_PATIENT_STATUS", "YES");
                }
            }
        } else if ("rq_adddoctormessage".equals(bm.getRequest_code())) {
            // After a doctor message is sent, the task list is fetched through another request for
            // the same patient id.
            ProtocolBill.getInstance().getdmetasklist3(this, GPowerTaskActivity.this, patientid);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void findIds() {
        tv_title = (TextView) this.findViewById(R.id.tv_title);
        ll_left = (LinearLayout) this.findViewById(R.id.ll_left);
        lv_task_list1 = (ListView) this.findViewById(R.id.lv_task_list1);
        tv_task1duedate = (TextView) this.findViewById(R.id.tv_task1duedate);
        tv_tips = (TextView) findViewById(R.id.tv_tips);
    }

    @Override
    public void initViews() {
        ll_left.setOnClickListener(this);
        // patientid read here is what onResume needs to issue the list request.
        patientid = getIntent().getStringExtra("patientid");
        patientname = getIntent().getStringExtra("patientname");
        titleBar = new TitleBar(this, patientname);
        titleBar.setIv_left(R.drawable.btn_title_left, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without a patient id no request is sent and the list stays empty.
        if (patientid != null) {
            ProtocolBill.getInstance().getgpowertasklist(this, GPowerTaskActivity.this, patientid);
        }
    }

    private void itemclick() {
        lv_task_list1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Rows 0, 1 and 3 open web pages in UrlWebActivity with request code 2052. Row 2
                // opens the teaching-template screen with code 2048. Each passes the patient id,
                // and all but row 2 tag the origin under "s".
                switch (position) {
                    case 0: {
                        Intent intent = new Intent(GPowerTaskActivity.this, UrlWebActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("data", AppConfig.HEAD_URL_8000 + "hmylv2/gpower/patientbaseinfo.html?patientid=" + patientid);
                        intent.putExtra("s", "GPowerTaskActivity");
                        startActivityForResult(intent, 2052);
                    }
                    break;
                    case 1: {
                        Intent intent = new Intent(GPowerTaskActivity.this, UrlWebActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // This page receives the doctor id from getDoctorId plus the patient's id
                        // and name as query parameters.
                        intent.putExtra("data", "http://wx.clinic-portal.example/activity/gpower/view/bloodsugarfrequency.html?doctorid=" + getDoctorId() + "&patientid=" + patientid + "&userrealname=" + patientname);
                        intent.putExtra("s", "GPowerTaskActivity");
                        startActivityForResult(intent, 2052);
                    }
                    break;
                    case 2: {
                        Intent intent = new Intent(GPowerTaskActivity.this, TeachTemplateActivity.class);
                        intent.putExtra("patientid", patientid);
                        intent.putExtra("patientname", patientname);
                        intent.putExtra("data", "GPowerTaskActivity");
                        startActivityForResult(intent, 2048);
                    }
                    break;
                    case 3: {
                        Intent intent = new Intent(GPowerTaskActivity.this, UrlWebActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Here the doctorid parameter is filled from the current user's acskey
                        // rather than from getDoctorId.
                        intent.putExtra("data", "http://wx.clinic-portal.example/activity/gpower/view/additionvisitplan.html?doctorid=" + getNowUser().getAcskey() + "&patientid=" + patientid);
                        intent.putExtra("s", "GPowerTaskActivity");
                        startActivityForResult(intent, 2052);
                    }
                    break;
                    default:
                        break;
                }
            }
        });
    }

}

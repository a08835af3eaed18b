/*
 * Lists the follow-up tasks of one patient in two lists and opens the page for each task. onResume
 * asks ProtocolBill for the task list that matches the patient group (2020, 2021 or 2022) from the
 * intent. onTaskSuccess splits a response tagged "rq_get_dme_task_list3" into the first four tasks
 * and the next three, fills both ListViews with fresh adapters, colours the due labels and
 * attaches click handlers through itemclick. Upper items open web pages unless the task carries an
 * error message; lower items open the template page, a follow-up record page gated by canin, or
 * phone teaching.
 */
package com.zenmelia.huimadoctor.activity.manage;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hms21cn.library.ui.PermissionDialog;
import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.activity.BaseProtocolActivity;
import com.zenmelia.huimadoctor.activity.UrlWebActivity;
import com.zenmelia.huimadoctor.activity.phoneteach.PhoneTeachActivity;
import com.zenmelia.huimadoctor.activity.teach.TeachTemplateActivity;
import com.zenmelia.huimadoctor.adapter.PowerTaskListAdapter;
import com.zenmelia.huimadoctor.model.TaskModel;
import com.zenmelia.huimadoctor.net.BaseModel;
import com.zenmelia.huimadoctor.net.bill.ProtocolBill;
import com.zenmelia.huimadoctor.utils.SPUtil;
import com.zenmelia.huimadoctor.utils.widget.TitleBar;

import java.util.ArrayList;

public class DMETask2Activity extends BaseProtocolActivity implements View.OnClickListener {

    private TextView tv_title;
    private LinearLayout ll_left;
    private PowerTaskListAdapter task_adapter;
    private PowerTaskListAdapter task_adapter1;
    private String patientid;
    private String patientname = "";
    /**
     * Both start empty; a response without tasks for a list leaves that list's label with the text
     * from the previous load.
     */
    private String taskduedate = "";
    private String task1duedate = "";
    private String patientgroupname;
    private ListView lv_task_list, lv_task_list1;
    /**
     * Upper list: response positions 0 to 3. The lower list below takes positions 4 to 6.
     */
    private ArrayList<TaskModel> list_task = new ArrayList<>();
    private ArrayList<TaskModel> list_task1 = new ArrayList<>();
    /**
     * The whole last response, also scanned to decide whether every task is finished.
     */
    private ArrayList<TaskModel> list_temp;
    private TextView tv_task0duedate, tv_task1duedate;
    private TextView tv_tips;
    /**
     * True only when the response has at least four tasks and the fourth has a finished count
     * above zero; it gates the follow-up record item in the lower list.
     */
    private boolean canin = false;

    public DMETask2Activity() {
        super(R.layout.activity_dme_task2);
    }

    @Override
    public void onTaskSuccess(BaseModel model) {
        // The base class handles the response first.
        super.onTaskSuccess(model);
        if ("rq_get_dme_task_list3".equals(model.getRequest_code())) {
            // The tip text changes only for a non-empty command, so an empty one keeps the
            // previous tip.
            if (!TextUtils.isEmpty(model.getCommand())) {
                tv_tips.setText(model.getCommand());
            }
            list_temp = (ArrayList<TaskModel>) model.getResult();
            // Both lists and canin are reset before each load so a shorter response keeps no tasks
            // or access from the previous one.
            list_task.clear();
            list_task1.clear();
            canin = false;
            if (list_temp != null && list_temp.size() > 0) {
                // Checks the task at index 3; the size test keeps get(3) in range, and
                // finishedTimes is a string parsed as an int.
                if (list_temp.size() > 3 && Integer.parseInt(list_temp.get(3).getFinishedTimes()) > 0) {
                    canin = true;
                }
                // Positions 0–3 go to the upper list and 4–6 to the lower one; any task past index
                // 6 is not shown. Example: seven tasks give four upper and three lower; five tasks
                // give four and one.
                for (int i = 0; i < list_temp.size(); i++) {
                    if (i == 0 || i == 1 || i == 2 || i == 3) {
                        list_task.add(list_temp.get(i));
                        // Each assignment overwrites the previous one, so the label ends up with
                        // the opentime of the last task in that group.
                        taskduedate = list_temp.get(i).getOpentime();
                    } else if (i == 6 || i == 4 || i == 5) {
                        list_task1.add(list_temp.get(i));
                        task1duedate = list_temp.get(i).getOpentime();
                    }
                }
                // New adapters are made for each response, so both lists show the latest tasks.
                task_adapter = new PowerTaskListAdapter(this, list_task, true);
                lv_task_list.setAdapter(task_adapter);
                tv_task0duedate.setText(taskduedate);
                // A label reading 全部完成 (all done) shows in blue and any other text in red; trim
                // makes surrounding spaces harmless.
                if (taskduedate.trim().equalsIgnoreCase("全部完成")) {
                    tv_task0duedate.setTextColor(Color.parseColor("#00AEEF"));
                } else {
                    tv_task0duedate.setTextColor(Color.parseColor("#E84242"));
                }
                task_adapter1 = new PowerTaskListAdapter(this, list_task1, true, true);
                lv_task_list1.setAdapter(task_adapter1);
                tv_task1duedate.setText(task1duedate);
                if (task1duedate.trim().equalsIgnoreCase("全部完成")) {
                    tv_task1duedate.setTextColor(Color.parseColor("#00AEEF"));
                } else {
                    tv_task1duedate.setTextColor(Color.parseColor("#E84242"));
                }
                // Listeners are attached only after data arrives, since they index list_task and
                // read canin; each load replaces the previous listeners.
                itemclick();
                task_adapter.notifyDataSetChanged();
                task_adapter1.notifyDataSetChanged();
                // finish stays true only if every task's times equals its finishedTimes as
                // strings, e.g. "3" and "3"; the first mismatch stops the scan.
                boolean finish = true;
                for (TaskModel taskModel : list_temp) {
                    if (!taskModel.getTimes().equals(taskModel.getFinishedTimes())) {
                        finish = false;
                        break;
                    }
                }
                if (finish) {
                    // Leaves a "YES" flag under KEY_REFRESH_PATIENT_STATUS in SPUtil; this page
                    // only writes it and never clears it.
                    SPUtil.saveString("KEY_REFRESH_PATIENT_STATUS", "YES");
                }
            }
        } else if ("rq_adddoctormessage".equals(model.getRequest_code())) {
            // After a doctor message is added, the list is reloaded with the patient group's request.
            if ("2021".equalsIgnoreCase(patientgroupname)) {
                ProtocolBill.getInstance().getdmetasklist2021(this, this, patientid);
            } else if ("2022".equalsIgnoreCase(patientgroupname)) {
                ProtocolBill.getInstance().getdmetasklist2022(this, this, patientid);
            } else {
                ProtocolBill.getInstance().getdmetasklist3(this, this, patientid);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left:
                finish();
                break;
        }
    }

    @Override
    public void findIds() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        ll_left = (LinearLayout) findViewById(R.id.ll_left);
        lv_task_list = (ListView) findViewById(R.id.lv_task_list);
        lv_task_list1 = (ListView) findViewById(R.id.lv_task_list1);
        tv_task0duedate = (TextView) findViewById(R.id.tv_task0duedate);
        tv_task1duedate = (TextView) findViewById(R.id.tv_task1duedate);
        tv_tips = (TextView) findViewById(R.id.tv_tips);
    }

    @Override
    public void initViews() {
        // An empty adapter gives the upper list something to show before the first response; it is
        // replaced when data arrives.
        task_adapter = new PowerTaskListAdapter(this, list_task);
        lv_task_list.setAdapter(task_adapter);
        ll_left.setOnClickListener(this);
        // patientid, patientname and patientgroupname come from intent extras, and the name also
        // becomes the title.
        patientid = getIntent().getStringExtra("patientid");
        patientname = getIntent().getStringExtra("patientname");

        patientgroupname = getIntent().getStringExtra("patientgroupname");
        titleBar = new TitleBar(this, patientname);
        titleBar.setIv_left(R.drawable.btn_title_left, this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, including the return from pages started for result. Nothing is
        // requested when the group is empty, when patientid is null, or for a group other than
        // 2020, 2021 or 2022.
        if (!TextUtils.isEmpty(patientgroupname) && patientid != null) {
            if (patientgroupname.equalsIgnoreCase("2020")) {
                ProtocolBill.getInstance().getdmetasklist3(this, this, patientid);
            } else if (patientgroupname.equalsIgnoreCase("2021")) {
                ProtocolBill.getInstance().getdmetasklist2021(this, this, patientid);
            } else if (patientgroupname.equalsIgnoreCase("2022")) {
                ProtocolBill.getInstance().getdmetasklist2022(this, this, patientid);
            }
        }
    }

    /**
     * Cases follow list position, so the order of tasks in the response decides what each row
     * opens.
     */
    private void itemclick() {
        lv_task_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> adapterView, final View view, final int i, final long l) {
                // A non-empty errormsg blocks the task: it is shown as a long toast instead of
                // opening the page.
                final String errormsg = list_task.get(i).getErrormsg();
                switch (i) {
                    case 0:
                        if (!errormsg.equalsIgnoreCase("")) {
                            showLongToast(errormsg);
                        } else {
                            // The agreement upload page needs the camera, so permission is checked
                            // before opening it.
                            if (ActivityCompat.checkSelfPermission(DMETask2Activity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                // retry the same item once the permission is granted
                                PermissionDialog.show(DMETask2Activity.this, Manifest.permission.CAMERA, "【相机】", new PermissionDialog.PermissionComplete() {
                                    @Override
                                    public void onRequestComplete(boolean permissionGranted) {
                                        // Only a granted permission replays the click; a denial
                                        // leaves the page closed.
                                        if (permissionGranted) {
                                            onItemClick(adapterView, view, i, l);
                                        }
                                    }
                                });
                            } else {
                                Intent intent = new Intent(DMETask2Activity.this, UrlWebActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // The web page receives the current user's acskey as doctorid and
                                // the patient id as query parameters; each web page here is
                                // started with request code 2052.
                                intent.putExtra("data", "https://wx.clinic.example/activity/dme/view/uploadagreement.html?displaysharelink=f&doctorid=" + getNowUser().getAcskey() + "&patientid=" + patientid);
                                startActivityForResult(intent, 2052);
                            }

                        }
                        break;
                    case 1:
                        if (!errormsg.equalsIgnoreCase("")) {
                            showLongToast(errormsg);
                        } else {
                            Intent intent = new Intent(DMETask2Activity.this, UrlWebActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("data", "https://wx.clinic.example/activity/dme/view/patientdata.html?times=0&doctorid=" + getNowUser().getAcskey() + "&patientid=" + patientid);
                            startActivityForResult(intent, 2052);
                        }
                        break;
                    case 2:
                        if (!errormsg.equalsIgnoreCase("")) {
                            showLongToast(errormsg);
                        } else {
                            Intent intent = new Intent(DMETask2Activity.this, UrlWebActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("data", "https://wx.clinic.example/activity/dme/view/patienttarget.html?doctorid=" + getNowUser().getAcskey() + "&patientid=" + patientid + "&userrealname=" + getNowUser().getUserrealname());
                            // The extra "s" with value ChatDetailActivity goes to UrlWebActivity
                            // for the target, extra visit plan and follow-up record pages.
                            intent.putExtra("s", "ChatDetailActivity");
                            startActivityForResult(intent, 2052);
                        }
                        break;
                    case 3:
                        if (!errormsg.equalsIgnoreCase("")) {
                            showLongToast(errormsg);
                        } else {
                            Intent intent = new Intent(DMETask2Activity.this, UrlWebActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            //额外增加访视计划
                            intent.putExtra("data", "https://wx.clinic.example/activity/dme/view/additionvisitplan.html?doctorid=" + getNowUser().getAcskey() + "&patientid=" + patientid + "&userrealname=" + getNowUser().getUserrealname());
                            intent.putExtra("s", "ChatDetailActivity");
                            startActivityForResult(intent, 2052);
                        }
                        break;
                }
            }
        });
        lv_task_list1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> adapterView, final View view, final int i, final long l) {
                switch (i) {
                    case 0://诊疗模板
                        // The template page receives the patient's id and name and the marker
                        // DMETaskActivity in "data", under request code 2048.
                        Intent templateIntent = new Intent(DMETask2Activity.this, TeachTemplateActivity.class);
                        templateIntent.putExtra("patientid", patientid);
                        templateIntent.putExtra("patientname", patientname);
                        templateIntent.putExtra("data", "DMETaskActivity");
                        startActivityForResult(templateIntent, 2048);
                        break;
                    case 1://复诊记录
                        // canin comes from the last response: the follow-up record page opens only
                        // once the fourth task has been finished at least once.
                        if (canin) {
                            if (ActivityCompat.checkSelfPermission(DMETask2Activity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                PermissionDialog.show(DMETask2Activity.this, Manifest.permission.CAMERA, "【相机】", new PermissionDialog.PermissionComplete() {
                                    @Override
                                    public void onRequestComplete(boolean permissionGranted) {
                                        // The same replay applies as in the upper list: only a
                                        // granted permission opens the page.
                                        if (permissionGranted) {
                                            onItemClick(adapterView, view, i, l);
                                        }
                                    }
                                });
                            } else {

                                Intent recordIntent = new Intent(DMETask2Activity.this, UrlWebActivity.class);
                                recordIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                //添加复诊记录
                                recordIntent.putExtra("data", "https://wx.clinic.example/activity/dme/view/addclinicrecord.html?doctorid=" + getNowUser().getAcskey() + "&patientid=" + patientid + "&userrealname=" + getNowUser().getUserrealname());
                                recordIntent.putExtra("s", "ChatDetailActivity");
                                startActivityForResult(recordIntent, 2052);
                            }
                        } else {
                            // Otherwise the doctor is told to set the follow-up plan first.
                            showLongToast("请先设置复诊计划");
                        }
                        break;
                    case 2:
                        // Phone teaching opens without extras or a request code.
                        startActivity(PhoneTeachActivity.class);
                        break;
                }
            }
        });
    }
}

/*
 * Screen for picking patients, listed under their groups in an expandable list, as recipients of a
 * group message or a live-stream invitation, or as a selection returned to the caller. The "s"
 * extra (fromWho) fixes the mode. Empty or GroupChooseActivity opens GroupMessageActivity with the
 * list, BroadcastGroupChooseActivity builds and sends invitations, and any other value returns the
 * list as the activity result. Check state lives on the GroupPatientModel and PatientlistEntity
 * objects in groupPatientModelLists and is changed by the adapter callbacks, the select-all title
 * button or the search screen's result. After each change, changTvNext works out again whether the
 * next button is enabled.
 */
package com.zenmelia.huimadoctor.activity.group;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.activity.BaseProtocolActivity;
import com.zenmelia.huimadoctor.adapter.GroupPatientAdapter;
import com.zenmelia.huimadoctor.adapter.OnCustomListener;
import com.zenmelia.huimadoctor.adapter.OnCustomListenerTwo;
import com.zenmelia.huimadoctor.finals.AppConfig;
import com.zenmelia.huimadoctor.model.GroupPatientModel;
import com.zenmelia.huimadoctor.model.PatientlistEntity;
import com.zenmelia.huimadoctor.net.BaseModel;
import com.zenmelia.huimadoctor.net.bill.ProtocolBill;
import com.zenmelia.huimadoctor.utils.widget.TitleBar;

import java.util.ArrayList;

public class GroupChooseActivity extends BaseProtocolActivity implements View.OnClickListener {
    /**
     * Overwritten in initViews by the "s" extra, which may be null; every later check goes through
     * TextUtils.isEmpty first.
     */
    private String fromWho = "";

    private TextView tv_next;
    private ExpandableListView elv;

    /**
     * Replaced wholesale by each server response; the adapter built in manageListView wraps this
     * same instance, so check flags set here show up in the list.
     */
    private ArrayList<GroupPatientModel> groupPatientModelLists;
    /**
     * Stays null until a non-empty list has loaded.
     */
    private GroupPatientAdapter adapter;

    private ScrollView sv_my_patient;
    private LinearLayout ll_no_data;
    private LinearLayout ll_header_search;

    public GroupChooseActivity() {
        super(R.layout.act_group_choose);
    }

    /**
     * Select-all toggle state: each tap flips it and applies the new value to every group,
     * whatever individual checks were made in between.
     */
    private boolean tvRightSelected = false;

    @Override
    public void findIds() {
        ll_header_search = (LinearLayout) findViewById(R.id.ll_header_search);
        ll_no_data = (LinearLayout) findViewById(R.id.ll_no_data);
        ll_header_search.setOnClickListener(this);
        elv = (ExpandableListView) findViewById(R.id.elv);
        elv.setVisibility(View.VISIBLE);
        ll_no_data.setVisibility(View.GONE);
        tv_next = (TextView) findViewById(R.id.tv_next);
        tv_next.setOnClickListener(this);
    }

    @Override
    public void initViews() {
        fromWho = getIntent().getStringExtra("s");
        // The empty check runs first, so a null fromWho never reaches equalsIgnoreCase; the mode
        // decides the title and, for broadcast, the next button's text.
        if (TextUtils.isEmpty(fromWho) || fromWho.equalsIgnoreCase("GroupChooseActivity")) {
            titleBar = new TitleBar(this, "群发助手");
        } else if (fromWho.equalsIgnoreCase("BroadcastGroupChooseActivity")) {
            titleBar = new TitleBar(this, "邀请患者");
            tv_next.setText("发送给患者");
        } else {

            titleBar = new TitleBar(this, "选择发送对象");
        }

        titleBar.setIv_left(R.drawable.btn_title_left, this);
        titleBar.setTv_right("全选", this);
        // Select-all stays unclickable until manageListView has built the adapter, because
        // selectAll calls notifyDataSetChanged on it.
        titleBar.getRight().setClickable(false);

        groupPatientModelLists = new ArrayList<>();
        ProtocolBill.getInstance().getGroupPatientList(this, this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onTaskSuccess(BaseModel result) {
        if (result.getRequest_code().equals("rq_get_group_patient_reduce_list")) {
            groupPatientModelLists = (ArrayList<GroupPatientModel>) result.getResult();
            // An empty result shows the no-data panel and never builds an adapter, so select-all
            // stays disabled.
            if (groupPatientModelLists.size() > 0) {
                manageListView();
                elv.setVisibility(View.VISIBLE);
                ll_no_data.setVisibility(View.GONE);
            } else {
                elv.setVisibility(View.GONE);
                ll_no_data.setVisibility(View.VISIBLE);
            }
            return;
        }

        if (result.getRequest_code().equals("send_watch_zhi_bo_inform")) {
            // The success field is compared to "t" ignoring case; any other value is shown as the
            // toast text itself.
            if (result.getSuccess().equalsIgnoreCase("t")) {
                showToast("邀请成功！");
                finish();
            } else {
                showToast(result.getSuccess());
            }
            return;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK is ignored; 2048 is the request code used when opening
        // the search screen.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 2048:
                // The search screen returns patient ids. Each entity's check flag is reset to
                // whether its id is in that list, so the search result replaces any earlier
                // selection rather than adding to it. A missing or empty list closes this screen
                // instead.
                ArrayList<String> temp = (ArrayList<String>) data.getSerializableExtra("patientSelectedList");
                if (temp == null || temp.isEmpty()) {
                    finish();
                } else {
                    for (GroupPatientModel model : groupPatientModelLists) {
                        for (PatientlistEntity entity : model.getPatientlist()) {
                            if (temp.contains(entity.getPatientid())) {
                                entity.setPatientCheck(true);
                            } else {
                                entity.setPatientCheck(false);
                            }
                        }
                    }
                    // The adapter is null if no group data has loaded yet.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    changTvNext();
                    // After the checks are synced, the same mode dispatch as the next button runs
                    // at once, so a search selection is acted on without another tap.
                    if (TextUtils.isEmpty(fromWho)) {
                        startActivity(GroupMessageActivity.class, groupPatientModelLists);
                    } else if (fromWho.equalsIgnoreCase("GroupChooseActivity")) {
                        startActivity(GroupMessageActivity.class, groupPatientModelLists, "GroupChooseActivity");
                        finish();
                    } else if (fromWho.equalsIgnoreCase("BroadcastGroupChooseActivity")) {
                        // Builds two comma-separated strings over the checked patients in list
                        // order: their patient ids, and one brace-wrapped record per patient. Each
                        // record's fields (type 8, title, a viewing URL carrying the patient's
                        // user id, a fixed content label, and the doctor's head image under
                        // AppConfig.IMAGE_URL) are joined by "|||". Patients P1 and P2 give id
                        // "P1,P2" and two records joined by a comma.
                        String title = getNowUser().getUserrealname() + "医生邀请您观看视频直播";
                        String id = "";
                        String link = "";
                        for (GroupPatientModel model : groupPatientModelLists) {
                            for (PatientlistEntity entity : model.getPatientlist()) {
                                if (entity.isPatientCheck()) {
                                    // Both strings are empty only before the first checked
                                    // patient, so only that patient starts them without a leading
                                    // comma.
                                    if (TextUtils.isEmpty(id) && TextUtils.isEmpty(link)) {
                                        id = entity.getPatientid();
                                        link = "{" +
                                                "type:8|||" +
                                                "title:" + title + "|||" +
                                                "url:http://live.example/activity/livestreaming/view/livingbroadcast.html?displaysharelink=f&userid=" + entity.getUserid() + "|||" +
                                                "content:" + "点击查看" + "|||" +
                                                "headimg:" + AppConfig.IMAGE_URL + getNowUser().getHeadimg() +
                                                "}";
                                    } else {
                                        id = id + "," + entity.getPatientid();
                                        link = link +
                                                "," +
                                                "{" +
                                                "type:8|||" +
                                                "title:" + title + "|||" +
                                                "url:http://live.example/activity/livestreaming/view/livingbroadcast.html?displaysharelink=f&userid=" + entity.getUserid() + "|||" +
                                                "content:" + "点击查看" + "|||" +
                                                "headimg:" + AppConfig.IMAGE_URL + getNowUser().getHeadimg() +
                                                "}";
                                    }
                                }
                            }
                        }
                        // One request covers every checked patient along with the doctor's user
                        // id; if no returned id matched an entity, id and link go out as empty
                        // strings.
                        ProtocolBill.getInstance().sendwatchzhiboinform(GroupChooseActivity.this, GroupChooseActivity.this, getNowUser().getUserid(), id, link, "1");
                    } else {
                        // The other modes return the whole list, check flags included, under
                        // groupPatientModelLists.
                        Intent intent = new Intent();
                        intent.putExtra("groupPatientModelLists", groupPatientModelLists);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_header_search:
                // Opens the search screen with the mode string; its selection comes back through
                // onActivityResult with code 2048.
                startActivityForResult(GroupPatientSearchActivity.class, fromWho, 2048);
                break;
            case R.id.ll_left:
                finish();
                break;
            case R.id.tv_next:
                // GroupMessageActivity receives the full list, unchecked patients included, not
                // just the checked ones.
                if (TextUtils.isEmpty(fromWho)) {
                    startActivity(GroupMessageActivity.class, groupPatientModelLists);
                } else if (fromWho.equalsIgnoreCase("GroupChooseActivity")) {
                    startActivity(GroupMessageActivity.class, groupPatientModelLists, "GroupChooseActivity");
                    finish();
                } else if (fromWho.equalsIgnoreCase("BroadcastGroupChooseActivity")) {
                    // Same invitation building as in onActivityResult; a change to the record
                    // format has to be made in both places to keep the two entry points
                    // consistent.
                    String title = getNowUser().getUserrealname() + "医生邀请您观看视频直播";
                    String id = "";
                    String link = "";
                    for (GroupPatientModel model : groupPatientModelLists) {
                        for (PatientlistEntity entity : model.getPatientlist()) {
                            if (entity.isPatientCheck()) {
                                if (TextUtils.isEmpty(id) && TextUtils.isEmpty(link)) {
                                    id = entity.getPatientid();
                                    link = "{" +
                                            "type:8|||" +
                                            "title:" + title + "|||" +
                                            "url:http://live.example/activity/livestreaming/view/livingbroadcast.html?displaysharelink=f&userid=" + entity.getUserid() + "|||" +
                                            "content:" + "点击查看" + "|||" +
                                            "headimg:" + AppConfig.IMAGE_URL + getNowUser().getHeadimg() +
                                            "}";
                                } else {
                                    id = id + "," + entity.getPatientid();
                                    link = link +
                                            "," +
                                            "{" +
                                            "type:8|||" +
                                            "title:" + title + "|||" +
                                            "url:http://live.example/activity/livestreaming/view/livingbroadcast.html?displaysharelink=f&userid=" + entity.getUserid() + "|||" +
                                            "content:" + "点击查看" + "|||" +
                                            "headimg:" + AppConfig.IMAGE_URL + getNowUser().getHeadimg() +
                                            "}";
                                }
                            }
                        }
                    }
                    ProtocolBill.getInstance().sendwatchzhiboinform(GroupChooseActivity.this, GroupChooseActivity.this, getNowUser().getUserid(), id, link, "1");
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("groupPatientModelLists", groupPatientModelLists);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            case R.id.tv_right:
                // Select-all applies the flipped flag to every group and patient, so a second tap
                // clears everything.
                tvRightSelected = !tvRightSelected;
                selectAll(tvRightSelected);
                break;
        }
    }

    /**
     * Sets each group's flag and all its patients' flags to one value, then refreshes the list and
     * the next button; it needs a non-null adapter.
     */
    public void selectAll(boolean isChecked) {
        for (GroupPatientModel model : groupPatientModelLists) {
            model.setGroupChecked(isChecked);
            model.setAllPatientlistEntitychecked(isChecked);
        }
        adapter.notifyDataSetChanged();
        changTvNext();
    }

    /**
     * Scans every patient in every group; a single checked patient is enough to enable the next
     * button with the blue background, otherwise it is disabled and grey.
     */
    public void changTvNext() {
        boolean anyChecked = false;
        for (GroupPatientModel model : groupPatientModelLists) {
            for (PatientlistEntity entity : model.getPatientlist()) {
                if (entity.isPatientCheck()) {
                    anyChecked = true;
                }
            }
        }
        tv_next.setEnabled(anyChecked);
        if (anyChecked) {
            tv_next.setEnabled(true);
            tv_next.setTextColor(Color.parseColor("#FFFFFF"));
            tv_next.setBackgroundColor(Color.parseColor("#ff00AEEF"));
        } else {
            tv_next.setEnabled(false);
            tv_next.setTextColor(Color.parseColor("#FFFFFF"));
            tv_next.setBackgroundColor(Color.parseColor("#ffcecccc"));//灰色
        }
    }

    /**
     * Builds a fresh adapter over the current list on each successful load and wires the group and
     * person callbacks, which change the models directly, then refresh the list and the next
     * button.
     */
    private void manageListView() {
        adapter = new GroupPatientAdapter(getApplicationContext(), groupPatientModelLists);

        adapter.setListenerGroup(new OnCustomListener() {
            @Override
            public void onCustomerListener(View v, int groupPosition) {
                // A header tap sets the group flag and all its patients to the opposite of the
                // current group flag, so a partly checked group whose flag is false becomes fully
                // checked.
                if (groupPatientModelLists.get(groupPosition).isGroupChecked()) {
                    groupPatientModelLists.get(groupPosition).setGroupChecked(false);
                    groupPatientModelLists.get(groupPosition).setAllPatientlistEntitychecked(false);
                } else {
                    groupPatientModelLists.get(groupPosition).setGroupChecked(true);
                    groupPatientModelLists.get(groupPosition).setAllPatientlistEntitychecked(true);
                }
                adapter.notifyDataSetChanged();
                changTvNext();
            }

            @Override
            public void onCustomerListener1(View v, int groupPosition) {
            }
        });
        adapter.setListenerPerson(new OnCustomListenerTwo() {
            @Override
            public void onCustomerListener(View v, int groupPosition, int childPosition) {
                // A patient tap flips only that child, by index, through setPersonChecked on its
                // group model.
                if (groupPatientModelLists.get(groupPosition).getPatientlist().get(childPosition).isPatientCheck()) {
                    groupPatientModelLists.get(groupPosition).setPersonChecked(false, childPosition);
                } else {
                    groupPatientModelLists.get(groupPosition).setPersonChecked(true, childPosition);
                }
                adapter.notifyDataSetChanged();
                changTvNext();
            }
        });

        elv.setAdapter(adapter);

        // Select-all is enabled here, once an adapter exists for selectAll to refresh.
        titleBar.getRight().setClickable(true);
    }
}

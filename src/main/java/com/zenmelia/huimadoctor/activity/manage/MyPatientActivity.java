/*
 * Shows the doctor's patients sorted into groups in an ExpandableListView under a header of
 * shortcut rows. initViews fills the list from the group and patient lists cached through SPUtil,
 * then requests both from the server; in onTaskSuccess the first non-null reply only sets
 * oneDataHasGot, and every later one rebuilds the list in manageListView and refreshes the cache.
 * onResume and onActivityResult repeat both requests when key_is_resume_my_patient contains "YES",
 * clearing it first; child screens set that flag. A child click on cached data opens a detail
 * screen directly, while one on server data first fetches fresh details.
 */
package com.zenmelia.huimadoctor.activity.manage;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.activity.BaseProtocolActivity;
import com.zenmelia.huimadoctor.activity.application.AddPatientActivity;
import com.zenmelia.huimadoctor.activity.group.CreateGroupActivity;
import com.zenmelia.huimadoctor.activity.group.GroupChooseActivity;
import com.zenmelia.huimadoctor.activity.me.VerifyQualificationActivity;
import com.zenmelia.huimadoctor.activity.red.RedPatientActivity;
import com.zenmelia.huimadoctor.activity.teach.TeachTemplateActivity;
import com.zenmelia.huimadoctor.activity.teach.TeachTemplateGroupActivity;
import com.zenmelia.huimadoctor.adapter.MyPatientAdapter;
import com.zenmelia.huimadoctor.adapter.OnCustomListener;
import com.zenmelia.huimadoctor.adapter.OnCustomListenerTwo;
import com.zenmelia.huimadoctor.model.GroupModel;
import com.zenmelia.huimadoctor.model.PatientModel;
import com.zenmelia.huimadoctor.net.BaseModel;
import com.zenmelia.huimadoctor.net.bill.ProtocolBill;
import com.zenmelia.huimadoctor.utils.SPUtil;
import com.zenmelia.huimadoctor.utils.widget.MenuBar;
import com.zenmelia.huimadoctor.utils.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for the header rows and the title bar's right action, dispatching
 * on view id in onClick.
 */
public class MyPatientActivity extends BaseProtocolActivity implements View.OnClickListener {

    private MyPatientAdapter adapter;

    MenuBar menubar;

    /**
     * Stays false until the first non-null group or patient reply; it is never reset, so from then
     * on every non-null reply of either kind rebuilds the list, pairing the new list with whatever
     * the other field last held.
     */
    private boolean oneDataHasGot = false;

    /**
     * Latest server group list; manageListView fills each group's patients into it, and the
     * listeners it installs look up clicked groups here by position.
     */
    private ArrayList<GroupModel> groups;

    /**
     * Starts as an empty list in findIds and is then replaced in initViews by the cached group
     * list, which may be null.
     */
    private List<GroupModel> groupModelArrayList;

    /**
     * Latest server patient list, filled by either the full or the reduced patient list reply.
     */
    private ArrayList<PatientModel> patients;

    private List<PatientModel> patientModelList;

    /**
     * Inflated without a parent and added to elv as a header, so its rows scroll with the groups;
     * every header view below is looked up inside it.
     */
    private View header_my_patient;

    private ScrollView sv_my_patient;

    private LinearLayout ll_header_search;

    private LinearLayout ll_head_my_patient;

    private RelativeLayout rl_green_patient;

    private RelativeLayout rl_red_patient;

    private RelativeLayout rl_my_report;

    private RelativeLayout rl_aplha_order;

    private RelativeLayout rl_last_add_patient;

    private RelativeLayout rl_research_group;

    private TextView tv_num_2;

    private TextView tv_head_send_all;

    private ExpandableListView elv;

    /**
     * Hidden at first; onResume shows it while key_new_mark_book_is_first is still empty.
     */
    private ImageView iv_new_blood_record;

    private int scrollY = -1;

    public MyPatientActivity() {
        super(R.layout.act_my_patient);
    }

    @Override
    public void findIds() {
        menubar = new MenuBar(this, 2);
        header_my_patient = getLayoutInflater().inflate(R.layout.head_my_patient, null);
        ll_header_search = (LinearLayout) header_my_patient.findViewById(R.id.ll_header_search);
        ll_header_search.setOnClickListener(this);
        ll_head_my_patient = (LinearLayout) header_my_patient.findViewById(R.id.ll_head_my_patient);
        rl_green_patient = (RelativeLayout) header_my_patient.findViewById(R.id.rl_green_patient);
        rl_green_patient.setOnClickListener(this);
        rl_red_patient = (RelativeLayout) header_my_patient.findViewById(R.id.rl_red_patient);
        rl_red_patient.setOnClickListener(this);
        rl_my_report = (RelativeLayout) header_my_patient.findViewById(R.id.rl_my_report);
        rl_my_report.setOnClickListener(this);
        tv_num_2 = (TextView) header_my_patient.findViewById(R.id.tv_num_2);
        iv_new_blood_record = (ImageView) header_my_patient.findViewById(R.id.iv_new_blood_record);
        iv_new_blood_record.setVisibility(View.GONE);
        tv_head_send_all = (TextView) header_my_patient.findViewById(R.id.tv_head_send_all);
        tv_head_send_all.setOnClickListener(this);
        rl_research_group = (RelativeLayout) header_my_patient.findViewById(R.id.rl_research_group);
        rl_research_group.setOnClickListener(new View.OnClickListener() {

            // The research group screen returns under RESULT_ADD_GROUP, so its result gets the
            // same reload handling as adding a patient.
            @Override
            public void onClick(View v) {
                // 研究组切换
                startActivityForResult(ResearchGroupActivity.class, null, RESULT_ADD_GROUP);
            }
        });
        elv = (ExpandableListView) findViewById(R.id.elv);
        groupModelArrayList = new ArrayList<GroupModel>();
        // Added before any adapter is set on elv; older platform versions reject headers added
        // after setAdapter.
        elv.addHeaderView(header_my_patient);
        // This adapter wraps the still empty list and is not attached; elv first gets an adapter
        // from manageListViewLocal or manageListView.
        adapter = new MyPatientAdapter(this, (ArrayList<GroupModel>) groupModelArrayList);
        // 收起
        elv.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

            @Override
            public void onGroupCollapse(int groupPosition) {

            }
        });
        // 展开
        elv.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {

            }
        });
        rl_aplha_order = (RelativeLayout) header_my_patient.findViewById(R.id.rl_aplha_order);
        rl_aplha_order.setOnClickListener(this);
        rl_last_add_patient = (RelativeLayout) header_my_patient.findViewById(R.id.rl_last_add_patient);
        rl_last_add_patient.setOnClickListener(this);
    }

    /**
     * Returns true while key_new_mark_book_is_first is empty; clicking the push row stores "YES"
     * there, so the header marker shows until that row has been opened once.
     */
    public boolean isNewMarkFirst() {
        if (TextUtils.isEmpty(SPUtil.getString("key_new_mark_book_is_first"))) {
            return true;
        }
        return false;
    }

    @Override
    public void initViews() {
        titleBar = new TitleBar(this, "病人管理");
        titleBar.setTv_right("添加", this);
        // The local fill happens only when both cached lists exist and are non-empty; otherwise
        // the list stays empty until the server replies.
        groupModelArrayList = (List<GroupModel>) SPUtil.getObjectFromShare("rq_group");
        patientModelList = (List<PatientModel>) SPUtil.getObjectFromShare("rq_get_patient_list");
        if (groupModelArrayList != null && patientModelList != null) {
            if (!groupModelArrayList.isEmpty() && !patientModelList.isEmpty()) {
                manageListViewLocal();
            }
        }
        // Both requests go out even after a local fill, and their replies may come back in either
        // order; onTaskSuccess holds back the rebuild until one of them has arrived.
        ProtocolBill.getInstance().getGroupList(this, this, "1", getDoctorId(), "0");
        ProtocolBill.getInstance().getPatientList(this, this, "", "");
    }

    /**
     * 使用本地缓存的分组和病人数据填充列表
     */
    private void manageListViewLocal() {
        // For each group, collects every patient whose non-empty groupid equals the group's id.
        // For example, with groups A (id "7") and B (id "9") and patients p1 ("7"), p2 (""), p3
        // ("9"), A gets [p1], B gets [p3], and p2 appears nowhere. Unlike manageListView, no
        // patient is marked as placed, so two groups sharing an id would both receive the same
        // patient.
        if (patientModelList != null && groupModelArrayList != null) {
            for (int j = 0; j < groupModelArrayList.size(); j++) {
                // Clears every group's flag first, so a group keeps "1" only if a patient in the
                // current data still carries it.
                groupModelArrayList.get(j).setNewbloodflg("");
            }
            for (int i = 0; i < groupModelArrayList.size(); i++) {
                ArrayList<PatientModel> list_patient = new ArrayList<PatientModel>();
                for (int j = 0; j < patientModelList.size(); j++) {
                    String patientgroup = patientModelList.get(j).getGroupid();
                    if (!TextUtils.isEmpty(patientgroup)) {
                        if (patientgroup.equals(groupModelArrayList.get(i).getGroupid())) {
                            list_patient.add(patientModelList.get(j));
                        }
                    }
                }
                groupModelArrayList.get(i).setList_patient(list_patient);
                // Sets group i's newbloodflg to "1" when any of its patients has newbloodflg "1",
                // compared ignoring case; null flags are skipped and the flag is not set back to
                // empty here.
                for (int m = 0; m < groupModelArrayList.size(); m++) {
                    ArrayList<PatientModel> data = groupModelArrayList.get(i).getList_patient();
                    Log.d("Mypatient", "m = " + m);
                    if (data.size() > 0) {
                        for (int n = 0; n < data.size(); n++) {
                            Log.d("Mypatient", "n = " + n);
                            if (data.get(n).getNewbloodflg() != null) {
                                if (data.get(n).getNewbloodflg().equalsIgnoreCase("1")) {
                                    groupModelArrayList.get(i).setNewbloodflg("1");
                                }
                            }
                        }
                    }
                }
            }
            // Rebuilt over groupModelArrayList, and the listeners below index the same list, so
            // the positions the adapter reports map straight back to its groups and patients.
            adapter = new MyPatientAdapter(this, (ArrayList<GroupModel>) groupModelArrayList);
            adapter.setLsn_edit(new OnCustomListener() {

                @Override
                public void onCustomerListener1(View v, int index) {

                }

                // Opens the group editor with the group's id; its result returns under
                // RESULT_EDIT_GROUP.
                @Override
                public void onCustomerListener(View v, int index) {
                    // 编辑
                    startActivityForResult(CreateGroupActivity.class, groupModelArrayList.get(index).getGroupid(),
                            RESULT_EDIT_GROUP);
                }
            });
            adapter.setLsn_msg(new OnCustomListener() {

                @Override
                public void onCustomerListener1(View v, int index) {

                }

                // Opens the group template screen for the clicked group's id, without expecting a
                // result.
                @Override
                public void onCustomerListener(View v, int index) {
                    startActivity(TeachTemplateGroupActivity.class, groupModelArrayList.get(index).getGroupid());
                }

            });
            // 给孩子设置Listener
            adapter.setListenerInner(new OnCustomListenerTwo() {

                @Override
                public void onCustomerListener(View v, int groupPosition, int childPosition) {
                    // Opens a detail screen straight from the cached model: a trimmed userstatus
                    // of "4" goes to NumberPatientActivity, "1" to PatientDetailActivity, and any
                    // other value does nothing.
                    PatientModel model = groupModelArrayList.get(groupPosition).getList_patient().get(childPosition);
                    // Marks the model as the doctor's own patient before it is passed to the
                    // detail screen.
                    model.setOwnPatient(true);
                    if (model.getUserstatus().trim().equals("4")) {
                        startActivityForResult(NumberPatientActivity.class, model, RESULT_PATIENT_DETAIL);
                    } else if (model.getUserstatus().trim().equals("1")) {
                        startActivityForResult(PatientDetailActivity.class, model, RESULT_PATIENT_DETAIL);
                    }
                }
            });
            elv.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (isNewMarkFirst()) {
            iv_new_blood_record.setVisibility(View.VISIBLE);
        } else {
            iv_new_blood_record.setVisibility(View.GONE);
        }
        // The flag is cleared before the requests, so the next resume does not reload again unless
        // a screen sets it anew.
        if (SPUtil.getString("key_is_resume_my_patient").contains("YES")) {
            SPUtil.saveString("key_is_resume_my_patient", "");
            ProtocolBill.getInstance().getGroupList(this, this, "1", getDoctorId(), "0");
            ProtocolBill.getInstance().getPatientList(this, this, "", "");
        }
    }

    @Override
    public void onTaskSuccess(BaseModel baseModel) {

        // Reply to the getPatientInfo request sent from a child click after a server rebuild; it
        // routes by trimmed userstatus the same way a click on the cached list does.
        if (baseModel.getRequest_code().equals("rq_get_patient_detail")) {// 病人详情
            PatientModel patientModel = (PatientModel) baseModel.getResult();
            if (patientModel != null) {
                patientModel.setOwnPatient(true);
                if (patientModel.getUserstatus().trim().equals("4")) {

                    startActivityForResult(NumberPatientActivity.class, patientModel, RESULT_PATIENT_DETAIL);
                } else if (patientModel.getUserstatus().trim().equals("1")) {

                    startActivityForResult(PatientDetailActivity.class, patientModel, RESULT_PATIENT_DETAIL);
                }
            } else {
                // A null result shows the server's error message and opens nothing.
                showToast(baseModel.getError_msg());
            }
        } else if (baseModel.getRequest_code().equals("rq_group")) {// 分组列表
            groups = (ArrayList<GroupModel>) baseModel.getResult();
            if (groups != null) {
                // Trace: initViews sends both requests; if the group reply comes first it only
                // sets oneDataHasGot, and the patient reply then calls manageListView with both
                // lists present.
                if (oneDataHasGot) {
                    manageListView();
                } else {
                    oneDataHasGot = true;
                }
                // The cache is written after the rebuild; the next initViews reads it back for the
                // local fill.
                SPUtil.saveObjectToShare("rq_group", groups);
            } else {
                // A null result replaces the cached list with an empty string and leaves
                // oneDataHasGot unchanged.
                SPUtil.saveObjectToShare("rq_group", "");
            }
        } else if (baseModel.getRequest_code().equals("rq_get_patient_list")) {// 病人员列表
            patients = (ArrayList<PatientModel>) baseModel.getResult();
            if (this.patients != null) {
                if (oneDataHasGot) {
                    manageListView();
                } else {
                    oneDataHasGot = true;
                }
                SPUtil.saveObjectToShare("rq_get_patient_list", patients);
            } else {
                SPUtil.saveObjectToShare("rq_get_patient_list", "");
            }
        }else if (baseModel.getRequest_code().equals("rq_get_patient_reduce_list")) {// 病人员列表
            patients = (ArrayList<PatientModel>) baseModel.getResult();
            if (this.patients != null) {
                if (oneDataHasGot) {
                    manageListView();
                } else {
                    oneDataHasGot = true;
                }
                SPUtil.saveObjectToShare("rq_get_patient_list", patients);
            } else {
                SPUtil.saveObjectToShare("rq_get_patient_list", "");
            }
        }

    }

    /**
     * Request codes used only to tell returning screens apart in onActivityResult.
     */
    private final int RESULT_EDIT_GROUP = 345;

    private final int RESULT_ADD_GROUP = 5675;

    private final int RESULT_PATIENT_DETAIL = 897;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results neither reload the lists nor pass anything on to this screen's caller.
        if (resultCode != RESULT_OK) {
            return;
        }
        // All three cases behave alike: both lists reload only if the returning screen set
        // key_is_resume_my_patient.
        switch (requestCode) {
            case RESULT_EDIT_GROUP:
                // The result is passed on to whatever opened this screen.
                setResult(RESULT_OK);
                if (SPUtil.getString("key_is_resume_my_patient").contains("YES")) {
                    SPUtil.saveString("key_is_resume_my_patient", "");
                    ProtocolBill.getInstance().getGroupList(this, this, "1", getDoctorId(), "0");
                    ProtocolBill.getInstance().getPatientList(this, this, "", "");
                }
                break;
            case RESULT_ADD_GROUP:
                setResult(RESULT_OK);
                if (SPUtil.getString("key_is_resume_my_patient").contains("YES")) {
                    SPUtil.saveString("key_is_resume_my_patient", "");
                    ProtocolBill.getInstance().getGroupList(this, this, "1", getDoctorId(), "0");
                    ProtocolBill.getInstance().getPatientList(this, this, "", "");
                }
                break;
            case RESULT_PATIENT_DETAIL:
                setResult(RESULT_OK);
                if (SPUtil.getString("key_is_resume_my_patient").contains("YES")) {
                    SPUtil.saveString("key_is_resume_my_patient", "");
                    ProtocolBill.getInstance().getGroupList(this, this, "1", getDoctorId(), "0");
                    ProtocolBill.getInstance().getPatientList(this, this, "", "");
                }
                break;

            default:
                break;
        }
    }

    /**
     * Group names to expand after a rebuild; manageListView expands each group whose trimmed name
     * occurs in this string.
     */
    private String selectGroup = "";

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_header_search:
                startActivity(PatientSearchActivity.class);
                break;
            case R.id.rl_red_patient:
                startActivity(RedPatientActivity.class);
                break;
            case R.id.rl_green_patient:
                startActivity(GreenPatientActivity.class);
                break;
            case R.id.rl_my_report:
                // 我的患教报表
                startActivity(MyReportActivity.class, "");
                break;
            case R.id.rl_last_add_patient:// 待分组病人
                // 病人分组排序
                startActivity(SortPatientActivity.class, null);
                break;
            // Opens the template screen with this class's name as the extra; the first time, it
            // also stores "YES" under key_new_mark_book_is_first so that the next onResume hides
            // the marker.
            case R.id.rl_aplha_order: // 一键推送
                startActivity(TeachTemplateActivity.class, "MyPatientActivity");
                if (isNewMarkFirst()) {
                    SPUtil.saveString("key_new_mark_book_is_first", "YES");
                }
                break;
            case R.id.tv_head_send_all:// 发送研究组消息
                startActivity(GroupChooseActivity.class, "");
                break;
            case R.id.tv_right:// 添加用户

                // Only a userstatus of "1" may add patients, and the add screen's result comes
                // back under RESULT_ADD_GROUP. Other users get a dialog chosen in order: an empty
                // cerimgname is checked before status "3" and "0", so it wins whatever the status,
                // and a status matching none of the branches shows nothing.
                if ("1".equals(getNowUser().getUserstatus())) {
                    startActivityForResult(AddPatientActivity.class, null, RESULT_ADD_GROUP);
                } else {
                    if (TextUtils.isEmpty(getNowUser().getCerimgname()))// 认证未成功且未提交
                    {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle("很抱歉，您的医师资格尚未通过审核，暂时不能添加患者");
                        builder.setPositiveButton("立即提交", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(VerifyQualificationActivity.class);
                            }
                        });
                        builder.create().show();
                    } else if ("3".equals(getNowUser().getUserstatus()))// 认证是失败
                    {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle("很抱歉，您的医师资格审核失败，暂时不能添加患者");
                        builder.setPositiveButton("重新提交", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(VerifyQualificationActivity.class);
                            }
                        });
                        builder.create().show();
                    } else if ("0".equals(getNowUser().getUserstatus()))// 认证中
                    {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle("很抱歉，您的医师资格尚未通过审核，暂时不能添加患者");
                        // A null listener makes the button only dismiss the dialog.
                        builder.setPositiveButton("确定", null);
                        builder.create().show();
                    }
                }
                break;
        }
    }

    private void manageListView() {
        
        // Needs both server lists; until both have arrived, whatever list was shown before stays
        // on screen.
        if (patients != null && groups != null) {
            //隐藏掉所有的绿点
            for (int j = 0; j < groups.size(); j++) {
                groups.get(j).setNewbloodflg("");
            }
            // Marks left by an earlier build are cleared, so a new group reply places every patient.
            for (int j = 0; j < patients.size(); j++) {
                patients.get(j).setSelected(false);
            }
            // Each patient goes into the first group whose id equals its non-empty groupid and is
            // then marked selected, so later groups skip it. For example, with G1 and G2 both
            // having id "5" and patient p in "5", G1 gets [p] and G2 gets an empty list.
            for (int i = 0; i < groups.size(); i++) {
                ArrayList<PatientModel> list_patient = new ArrayList<PatientModel>();
                for (int j = 0; j < patients.size(); j++) {
                    if (!patients.get(j).isSelected()) {
                        String patientgroup = patients.get(j).getGroupid();
                        if (!TextUtils.isEmpty(patientgroup)) {
                            if (patientgroup.equals(groups.get(i).getGroupid())) {
                                list_patient.add(patients.get(j));
                                patients.get(j).setSelected(true);
                            }
                        }
                    }
                }
                groups.get(i).setList_patient(list_patient);// 该group有的孩子们
                // As in the local fill, group i becomes "1" if any of its patients carries
                // newbloodflg "1", ignoring case.
                for (int m = 0; m < groups.size(); m++) {
                    ArrayList<PatientModel> data = groups.get(i).getList_patient();
                    Log.d("Mypatient", "m = " + m);
                    if (data.size() > 0) {
                        for (int n = 0; n < data.size(); n++) {
                            Log.d("Mypatient", "n = " + n);
                            if (data.get(n).getNewbloodflg() != null) {
                                if (data.get(n).getNewbloodflg().equalsIgnoreCase("1")) {
                                    groups.get(i).setNewbloodflg("1");
                                }
                            }
                        }
                    }

                }
            }
            // Unlike the local fill, this adapter receives the application context rather than the
            // activity.
            adapter = new MyPatientAdapter(getApplicationContext(), groups);
            adapter.setLsn_edit(new OnCustomListener() {

                @Override
                public void onCustomerListener1(View v, int index) {
                }

                @Override
                public void onCustomerListener(View v, int index) {
                    // 编辑
                    startActivityForResult(CreateGroupActivity.class, groups.get(index).getGroupid(),
                            RESULT_EDIT_GROUP);
                }
            });
            adapter.setLsn_msg(new OnCustomListener() {

                @Override
                public void onCustomerListener1(View v, int index) {

                }

                @Override
                public void onCustomerListener(View v, int index) {
                    startActivity(TeachTemplateGroupActivity.class, groups.get(index).getGroupid());
                }

            });
            // 给孩子设置Listener
            adapter.setListenerInner(new OnCustomListenerTwo() {

                @Override
                public void onCustomerListener(View v, int groupPosition, int childPosition) {
                    // Unlike the cached list, a click here fetches fresh details, and the
                    // rq_get_patient_detail reply then picks the screen; userstatus values other
                    // than "4" or "1" send no request.
                    PatientModel model = groups.get(groupPosition).getList_patient().get(childPosition);
                    model.setOwnPatient(true);
                    if (model.getUserstatus().trim().equals("4")) {
                        ProtocolBill.getInstance().getPatientInfo(MyPatientActivity.this, MyPatientActivity.this,
                                model.getPatientid(), "1");
                    } else if (model.getUserstatus().trim().equals("1")) {
                        ProtocolBill.getInstance().getPatientInfo(MyPatientActivity.this, MyPatientActivity.this,
                                model.getPatientid(), "1");
                    }
                }
            });
            // Setting a new adapter shows every group collapsed, so the loop below re-expands the
            // ones named in selectGroup.
            elv.setAdapter(adapter);

            for (int i = 0; i < groups.size(); i++) {
                // String.contains is true for an empty argument, so a group whose trimmed name is
                // empty is always expanded; getName must not return null here.
                if (selectGroup.contains(groups.get(i).getName().trim())) {
                    elv.expandGroup(i);
                }
            }
        }
    }

    private void setListViewHeight(ExpandableListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();

        int totalHeight = 0;
        int count = listAdapter.getCount();
        if (count > 0) {
            View listItem = listAdapter.getView(0, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            int oneHeight = listItem.getMeasuredHeight();
            totalHeight += oneHeight * count; // 统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    /**
     * 重新测量listview的高度
     *
     * @param listView
     */
    private void setExpandableListViewHeight(ExpandableListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            int oneHeight = listItem.getMeasuredHeight();
            totalHeight += oneHeight; // 统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

}

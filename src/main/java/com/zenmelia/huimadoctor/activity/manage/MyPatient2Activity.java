/*
 * Shows the doctor's patient list as an expandable list of patient groups, with a header of
 * shortcut rows above it. findIds builds the header and the list, and initViews installs an
 * adapter over an empty list. onResume then requests the grouped patients and the to-do counts,
 * and the replies are handled by request code in onTaskSuccess. Taps on patient rows reach adapter
 * callbacks, which either open a task screen directly or request patient details; the details
 * reply then picks the detail screen. The last tapped row view, bean and positions are kept in
 * fields, so onTaskSuccess and onActivityResult can update that same row later, and string flags
 * saved through SPUtil carry refresh requests in from other screens.
 */
package com.zenmelia.huimadoctor.activity.manage;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.activity.BaseProtocolActivity;
import com.zenmelia.huimadoctor.activity.UrlWebActivity;
import com.zenmelia.huimadoctor.activity.application.AddPatientActivity;
import com.zenmelia.huimadoctor.activity.group.GroupChooseActivity;
import com.zenmelia.huimadoctor.activity.me.VerifyQualificationActivity;
import com.zenmelia.huimadoctor.activity.red.RedPatientActivity;
import com.zenmelia.huimadoctor.activity.teach.TeachTemplateActivity;
import com.zenmelia.huimadoctor.adapter.GroupPatient2Adapter;
import com.zenmelia.huimadoctor.adapter.OnCustomListener;
import com.zenmelia.huimadoctor.adapter.OnCustomListenerTwo;
import com.zenmelia.huimadoctor.model.GroupPatient2Model;
import com.zenmelia.huimadoctor.model.PatientModel;
import com.zenmelia.huimadoctor.model.TodoInfoModel;
import com.zenmelia.huimadoctor.model.UserSignModel;
import com.zenmelia.huimadoctor.net.BaseModel;
import com.zenmelia.huimadoctor.net.bill.ProtocolBill;
import com.zenmelia.huimadoctor.utils.SPUtil;
import com.zenmelia.huimadoctor.utils.widget.MenuBar;
import com.zenmelia.huimadoctor.utils.widget.TitleBar;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * Handles clicks on the header rows and on the title bar's right button in onClick. The activity
 * passes itself as the callback to each ProtocolBill request, so every reply arrives in
 * onTaskSuccess and is told apart only by its request code.
 */
public class MyPatient2Activity extends BaseProtocolActivity implements
        View.OnClickListener {
    private MenuBar menubar;
    private GroupPatient2Adapter adapter;
    private ExpandableListView elv;
    private ArrayList<GroupPatient2Model> groupPatientModelLists;
    private RelativeLayout rl_my_report;
    private RelativeLayout rl_aplha_order;
    private LinearLayout ll_head_my_patient;
    private RelativeLayout rl_red_patient;
    private RelativeLayout rl_last_add_patient;
    private RelativeLayout rl_green_patient;
    private LinearLayout ll_header_search;
    private ImageView iv_new_blood_record;
    private TextView tv_num_2;
    private TextView tv_head_send_all;
    private RelativeLayout rl_research_group;

    /**
     * Set on every power-status tap, whatever the patient's status. When onActivityResult finds
     * the refresh flag set, it changes this bean's powerstatus to "1" so the row stays finished
     * after the adapter redraws.
     */
    private GroupPatient2Model.PatientlistBean selectedBean;
    /**
     * Row view from the last power-status tap, stored only for patients with status "4" or "1".
     * onActivityResult swaps its iv_powerstatus_item image to the finished icon.
     */
    private View patientitemView;
    /**
     * Row view from the last sign-status tap. When the set-sign reply arrives, onTaskSuccess
     * redraws the iv_dme_sign icon inside this view.
     */
    private View patientitemSignView;
    /**
     * Inflated once in findIds and added to the list as its header, so all the shortcut rows
     * scroll with the patient list.
     */
    private View header_my_patient;

    // 标记状态所在的分组与病人位置
    private int signGroupPosition;
    /**
     * Read only when the sign reply arrives, and then used as indexes into groupPatientModelLists
     * as that list stands at that moment.
     */
    private int signChildPosition;

    /**
     * Request codes for startActivityForResult. onActivityResult handles all three the same way,
     * so they only need to differ from 2052, which is used for the web detail pages.
     */
    private final int RESULT_EDIT_GROUP = 345;
    private final int RESULT_ADD_GROUP = 5675;
    private final int RESULT_PATIENT_DETAIL = 897;
    private String selectGroup = "";

    /**
     * Hands the layout resource to BaseProtocolActivity. findIds then looks up elv in that layout.
     */
    public MyPatient2Activity() {
        super(R.layout.act_my_patient);
    }

    /**
     * Chooses the header layout from the user's getDmedoctor value, where "1" gives the DME
     * variant. Both layouts must contain every id looked up below, because each findViewById
     * result is used straight away.
     */
    @Override
    public void findIds() {
        // initViews later hides this bar's rl_num_3 view.
        menubar = new MenuBar(this, 3);

        if (getNowUser().getDmedoctor().equalsIgnoreCase("1")) {
            header_my_patient = getLayoutInflater().inflate(
                    R.layout.head_my_patient_dme, null);
        } else {
            header_my_patient = getLayoutInflater().inflate(
                    R.layout.head_my_patient, null);
        }
        ll_header_search = (LinearLayout) header_my_patient
                .findViewById(R.id.ll_header_search);
        ll_header_search.setOnClickListener(this);
        ll_head_my_patient = (LinearLayout) header_my_patient
                .findViewById(R.id.ll_head_my_patient);
        rl_green_patient = (RelativeLayout) header_my_patient
                .findViewById(R.id.rl_green_patient);
        rl_green_patient.setOnClickListener(this);
        rl_red_patient = (RelativeLayout) header_my_patient
                .findViewById(R.id.rl_red_patient);
        rl_red_patient.setOnClickListener(this);
        rl_my_report = (RelativeLayout) header_my_patient
                .findViewById(R.id.rl_my_report);
        rl_my_report.setOnClickListener(this);
        tv_num_2 = (TextView) header_my_patient.findViewById(R.id.tv_num_2);
        // Hidden until the to-do reply in onTaskSuccess decides whether to show the count.
        tv_num_2.setVisibility(View.GONE);
        iv_new_blood_record = (ImageView) header_my_patient
                .findViewById(R.id.iv_new_blood_record);
        // This class hides the icon here and never shows it again.
        iv_new_blood_record.setVisibility(View.GONE);

        tv_head_send_all = (TextView) header_my_patient
                .findViewById(R.id.tv_head_send_all);
        tv_head_send_all.setOnClickListener(this);

        rl_research_group = (RelativeLayout) header_my_patient
                .findViewById(R.id.rl_research_group);
        // Opens the research group screen under RESULT_ADD_GROUP. A RESULT_OK from it can
        // therefore trigger the list reload in onActivityResult.
        rl_research_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(MyPatient2Activity.this, "v1_Groups");
                startActivityForResult(ResearchGroupActivity.class, null,
                        RESULT_ADD_GROUP);
            }
        });

        elv = (ExpandableListView) findViewById(R.id.elv);
        // manageListView calls setAdapter on elv, so findIds has to run before initViews;
        // otherwise elv is still null there.
        elv.addHeaderView(header_my_patient);

        rl_aplha_order = (RelativeLayout) header_my_patient
                .findViewById(R.id.rl_aplha_order);
        rl_aplha_order.setOnClickListener(this);
        rl_last_add_patient = (RelativeLayout) header_my_patient
                .findViewById(R.id.rl_last_add_patient);
        rl_last_add_patient.setOnClickListener(this);
    }

    /**
     * Returns true until the alphabetical-order row has been clicked once. That click saves "YES"
     * under the key, and any non-empty value makes this return false.
     */
    public boolean isNewMarkFirst() {
        if (TextUtils.isEmpty(SPUtil.getString("key_new_mark_book_is_first"))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Starts with an empty list, so the adapter and the header appear before any server data
     * arrives. The list reply later replaces both the list and the adapter.
     */
    @Override
    public void initViews() {
        titleBar = new TitleBar(MyPatient2Activity.this, "病人管理");
        titleBar.setTv_right("添加", MyPatient2Activity.this);
        groupPatientModelLists = new ArrayList<>();
        manageListView();
        // Hides this screen's badge on the menu bar.
        menubar.rl_num_3.setVisibility(View.INVISIBLE);

    }

    /**
     * Both requests go out on every resume, so counts and groups are reloaded each time the screen
     * returns to the front.
     */
    @Override
    public void onResume() {
        super.onResume();
        ProtocolBill.getInstance().getPatient2List(MyPatient2Activity.this,
                this);
        // 获取 待处理事项
        ProtocolBill.getInstance().getTodoInfo(MyPatient2Activity.this, this);

        // 标记需要刷新时重新请求
        if (SPUtil.getString("key_is_resume_my_patient").contains("YES")) {
            // Clearing the flag first makes it trigger only one extra list request. A later resume
            // then sends just the regular one.
            SPUtil.saveString("key_is_resume_my_patient", "");
            ProtocolBill.getInstance().getPatient2List(
                    MyPatient2Activity.this, this);
        }

    }

    /**
     * Dispatches on the reply's request code, and codes not listed here are ignored. signStatu is
     * used only in the sign-status branch, where it maps the server's status string to an icon
     * index.
     */
    @Override
    public void onTaskSuccess(BaseModel result) {
        int signStatu = 0;
        if (result.getRequest_code().equals("rq_get_todo_info")) {

            TodoInfoModel todoinfoModel = (TodoInfoModel) result.getResult();
            if (todoinfoModel != null) {
                // 头部不绿色病人 显示 待处理粉色事件
                if (TextUtils.isEmpty(todoinfoModel.getRedpatientcount())
                        || "0".equals(todoinfoModel.getRedpatientcount())) {
                    // INVISIBLE keeps the badge's space, unlike the GONE set in findIds. Example:
                    // "" or "0" hides the count, while "7" shows the text "7".
                    tv_num_2.setVisibility(View.INVISIBLE);
                } else {
                    tv_num_2.setVisibility(View.VISIBLE);
                    tv_num_2.setText(todoinfoModel.getRedpatientcount());
                }
            }
        } else if (result.getRequest_code().equals("rq_get_patient_detail")) {

            // A null result shows the server's error message instead of opening a screen.
            PatientModel patientmodel = (PatientModel) result.getResult();

            if (patientmodel != null) {

                // Marked as the doctor's own patient before it is passed to NumberPatientActivity
                // or PatientDetailActivity.
                patientmodel.setOwnPatient(true);

                // 进入病人资料页
                if (patientmodel.getUserstatus().trim().equals("4")) {
                    if ("42".equals(patientmodel.getGrouptype().trim()) || "41".equals(patientmodel.getGrouptype().trim())) {
                        // 糖尿病
                        Intent intent = new Intent(
                                MyPatient2Activity.this,
                                UrlWebActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The page address carries the doctor's acskey, the patient id and the
                        // current time in milliseconds as query parameters, with displaysharelink
                        // fixed at f.
                        intent.putExtra("data",
                                "https://wx.clinic.example/activity/dme/view/patientdetail.html"
                                        + "?displaysharelink=f"
                                        + "&doctorid="
                                        + getNowUser().getAcskey()
                                        + "&patientid="
                                        + patientmodel.getPatientid() + "&timestamp=" + System.currentTimeMillis());
                        // 2052 is not one of the three handled request codes, so its result only
                        // goes through the refresh-flag check in onActivityResult.
                        startActivityForResult(intent, 2052);

                    } else {
                        startActivityForResult(
                                NumberPatientActivity.class, patientmodel,
                                RESULT_PATIENT_DETAIL);
                    }
                } else if (patientmodel.getUserstatus().trim().equals("1")) {
                    if (patientmodel.getGrouptype().trim().equals("40") || patientmodel.getGrouptype().trim().equals("41") || "42".equals(patientmodel.getGrouptype().trim())) {
                       Intent intent = new Intent(
                                MyPatient2Activity.this,
                                UrlWebActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("data",
                                "https://wx.clinic.example/activity/dme/view/patientdetail.html"
                                        + "?displaysharelink=f"
                                        + "&doctorid="
                                        + getNowUser().getAcskey()
                                        + "&patientid="
                                        + patientmodel.getPatientid() + "&timestamp=" + System.currentTimeMillis());
                        startActivityForResult(intent, 2052);

                    } else if (patientmodel.getGrouptype().trim()
                            .equals("85") || patientmodel.getGrouptype().trim().equals("86")) {
                        // 眼科
                        Intent intent = new Intent(
                                MyPatient2Activity.this,
                                UrlWebActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("data",
                                "https://wx.clinic.example/activity/eyes/view/patientdetail.html"
                                        + "?displaysharelink=f"
                                        + "&doctorid="
                                        + getNowUser().getAcskey()
                                        + "&patientid="
                                        + patientmodel.getPatientid() + "&timestamp=" + System.currentTimeMillis());
                        startActivityForResult(intent, 2052);

                    } else {
                        startActivityForResult(
                                PatientDetailActivity.class, patientmodel,
                                RESULT_PATIENT_DETAIL);
                    }
                }

            } else {
                showToast(result.getError_msg());
            }

        } else if (result.getRequest_code().equals(
                "rq_get_patient_list_new")) {

            // Casts without checking. The reply for this request code must hold an ArrayList of
            // GroupPatient2Model.
            groupPatientModelLists = (ArrayList<GroupPatient2Model>) result
                    .getResult();

            // An empty result rebuilds the list empty too, so no row stays on screen without its
            // patient in the field.
            if (groupPatientModelLists != null) {

                // Builds a new adapter over the new list. All row callbacks read the
                // groupPatientModelLists field at tap time, so they use this latest list.
                manageListView();

            }
        } else if (result.getRequest_code().equals(
                "rq_set_patient_sign_status")) {

            // Maps the returned status to an icon: "3" gives yellow hollow, "4" yellow filled, "5"
            // red hollow and "6" red filled. Any other value maps to -1, which matches no case
            // below, so the icon is left unchanged.
            UserSignModel userSignModel = (UserSignModel) result.getResult();

            switch (userSignModel.getSignstatus()) {
                case "3":
                    signStatu = 0;
                    break;
                case "4":
                    signStatu = 1;
                    break;
                case "5":
                    signStatu = 2;
                    break;
                case "6":
                    signStatu = 3;
                    break;
                default:
                    signStatu = -1;
                    break;
            }

            switch (signStatu) {
                case 0:
                    ((ImageView) patientitemSignView.findViewById(R.id.iv_dme_sign))
                            .setImageResource(R.drawable.bt_patient_sign_yellow_hollow);
                    break;
                case 1:
                    ((ImageView) patientitemSignView.findViewById(R.id.iv_dme_sign))
                            .setImageResource(R.drawable.bt_patient_sign_yellow_entity);
                    break;
                case 2:
                    ((ImageView) patientitemSignView.findViewById(R.id.iv_dme_sign))
                            .setImageResource(R.drawable.bt_patient_sign_red_hollow);
                    break;
                case 3:
                    ((ImageView) patientitemSignView.findViewById(R.id.iv_dme_sign))
                            .setImageResource(R.drawable.bt_patient_sign_red_entity);
                    break;
            }

            // Writes the returned status into the bean, so the next tap on this row toggles from
            // the new value. Example: the bean holds "3", the tap sends "4", the reply "4" draws
            // the yellow filled icon and stores "4", and the next tap sends "3".
            groupPatientModelLists.get(signGroupPosition).getPatientlist().get(signChildPosition)
                    .setSignstatus(userSignModel.getSignstatus());

        }
    }

    /**
     * Runs the refresh-flag check for every result. After that, only RESULT_OK for
     * RESULT_EDIT_GROUP, RESULT_PATIENT_DETAIL or RESULT_ADD_GROUP has any further effect.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // This flag is read and cleared here for every request and result code, so the finished
        // icon is applied once per flag. patientitemView and selectedBean are the ones stored by
        // the last power-status tap.
        if (SPUtil.getString("KEY_REFRESH_PATIENT_STATUS").contains("YES")) {
            SPUtil.saveString("KEY_REFRESH_PATIENT_STATUS", "");
            ((ImageView) patientitemView.findViewById(R.id.iv_powerstatus_item))
                    .setImageResource(R.drawable.bt_patient_finish);
            selectedBean.setPowerstatus("1");
        }

        switch (resultCode) {
            case RESULT_OK:
                if (requestCode == RESULT_EDIT_GROUP
                        || requestCode == RESULT_PATIENT_DETAIL
                        || requestCode == RESULT_ADD_GROUP) {
                    // Passes success on to whatever started this activity. The list is reloaded
                    // only when the other screen has also set key_is_resume_my_patient.
                    setResult(RESULT_OK);
                    if (SPUtil.getString("key_is_resume_my_patient").contains("YES")) {
                        // Cleared before the request, so the next onResume does not send a second
                        // list request for the same flag.
                        SPUtil.saveString("key_is_resume_my_patient", "");
                        ProtocolBill.getInstance().getPatient2List(
                                MyPatient2Activity.this, this);
                    }

                }
                break;

            default:
                break;
        }

    }

    /**
     * Each branch logs its analytics event through MobclickAgent before it navigates. tv_right is
     * the title bar button that initViews registers with this listener.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.rl_last_add_patient:
                MobclickAgent.onEvent(MyPatient2Activity.this, "v1_Sorting");
                startActivity(SortPatientActivity.class, null);
                break;

            case R.id.ll_header_search:
                MobclickAgent.onEvent(MyPatient2Activity.this
                        ,"v1_SearchPatient");
                startActivity(PatientSearchActivity.class);
                break;

            case R.id.rl_my_report:
                MobclickAgent.onEvent(MyPatient2Activity.this, "v1_GroupReport");
                startActivity(MyReportActivity.class, "");
                break;

            case R.id.rl_red_patient:
                MobclickAgent
                        .onEvent(MyPatient2Activity.this, "v1_Unqualified");
                startActivity(RedPatientActivity.class);
                break;

            case R.id.rl_green_patient:
                MobclickAgent.onEvent(MyPatient2Activity.this, "v1_Qualified");
                startActivity(GreenPatientActivity.class);
                break;
            case R.id.rl_aplha_order:
                MobclickAgent.onEvent(MyPatient2Activity.this, "v1_Material");
                // The string "MyPatientActivity" is passed to TeachTemplateActivity as its
                // argument.
                startActivity(TeachTemplateActivity.class, "MyPatientActivity");
                // 记录新的打开新的宣教
                if (isNewMarkFirst()) {
                    // After this save, isNewMarkFirst returns false.
                    SPUtil.saveString("key_new_mark_book_is_first", "YES");
                }
                break;
            case R.id.tv_head_send_all:
                MobclickAgent.onEvent(MyPatient2Activity.this, "v1_Batch");
                startActivity(GroupChooseActivity.class, null, "GroupChooseActivity");
                break;
            case R.id.tv_right:
                // 添加病人
                if ("1".equals(getNowUser().getUserstatus())) {
                    MobclickAgent.onEvent(MyPatient2Activity.this,
                            "v1_AddPatient");
                    // Started under RESULT_ADD_GROUP, so a RESULT_OK can trigger the flagged list
                    // reload in onActivityResult.
                    startActivityForResult(AddPatientActivity.class, null,
                            RESULT_ADD_GROUP);
                } else {
                    if (TextUtils.isEmpty(getNowUser().getCerimgname())) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                MyPatient2Activity.this);
                        builder.setTitle("很抱歉，您的医师资格尚未通过审核，暂时不能添加患者");
                        builder.setPositiveButton("立即提交",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        startActivity(VerifyQualificationActivity.class);

                                    }
                                });
                        builder.create().show();
                    } else {
                        if ("3".equals(getNowUser().getUserstatus())) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(
                                    MyPatient2Activity.this);
                            builder.setTitle("很抱歉，您的医师资格审核失败，暂时不能添加患者");
                            builder.setPositiveButton("重新提交",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            startActivity(VerifyQualificationActivity.class);

                                        }
                                    });
                            builder.create().show();

                        } else if ("0".equals(getNowUser().getUserstatus())) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(
                                    MyPatient2Activity.this);
                            builder.setTitle("很抱歉，您的医师资格尚未通过审核，暂时不能添加患者");
                            builder.setPositiveButton("确定", null);
                            builder.create().show();
                        }
                    }

                }
                break;
        }
    }

    /**
     * Builds a new adapter over the current groupPatientModelLists and installs four callbacks:
     * group clicks (which do nothing), the power-status button, the name and the sign-status
     * button. It is called from initViews and again on every list reply, and each call replaces
     * the list's adapter.
     */
    private void manageListView() {
        adapter = new GroupPatient2Adapter(getApplicationContext(),
                groupPatientModelLists);
        // 设置分组监听
        adapter.setListenerGroup(new OnCustomListener() {

            @Override
            public void onCustomerListener(View v, int position) {

            }

            @Override
            public void onCustomerListener1(View v, int position) {

            }

        });
        // 设置Item监听
        adapter.setListenerPersonPowerStatus(new OnCustomListenerTwo() {

            // one is the group index and two is the patient index within that group. For status
            // "4", type 41 or 42 opens DMETask2Activity and any other type requests patient
            // details, which onTaskSuccess then routes. For status "1", grouptype picks the task
            // screen, and the first matching branch wins. Any other status sets selectedBean but
            // opens nothing.
            @Override
            public void onCustomerListener(View v, int one, int two) {

                GroupPatient2Model.PatientlistBean patientlistBean = groupPatientModelLists
                        .get(one).getPatientlist().get(two);
                // The name passed as patientname is the group's task list name, not the patient's
                // own name.
                String name = groupPatientModelLists.get(one)
                        .getGrouptasklistname();
                selectedBean = patientlistBean;

                if (patientlistBean.getUserstatus().trim()
                        .equals("4")) {
                    patientitemView = v;
                    // Compared without trim, unlike the routing in onTaskSuccess.
                    if ("42".equals(patientlistBean.getGrouptype()) || "41".equals(patientlistBean.getGrouptype())) {
                        Intent intent = new Intent(
                                MyPatient2Activity.this,
                                DMETask2Activity.class);
                        // The patientid extra carries the patient's acskey, not getPatientid.
                        intent.putExtra("patientid", patientlistBean.getAcskey());
                        intent.putExtra("patientname",
                                name);
                        // Maps the group name to a year label. An empty name gives "", the first
                        // named group gives "2021", the second gives "2022", and any other name
                        // gives "2020".
                        if (!TextUtils.isEmpty(patientlistBean.getGroupname())) {
                            if (patientlistBean.getGroupname().equalsIgnoreCase("中国DME优化管理组2021")) {
                                intent.putExtra("patientgroupname",
                                        "2021");
                            } else if (patientlistBean.getGroupname().equalsIgnoreCase("强化管理组")) {
                                intent.putExtra("patientgroupname",
                                        "2022");
                            } else {
                                intent.putExtra("patientgroupname",
                                        "2020");
                            }
                        } else {
                            intent.putExtra("patientgroupname",
                                    "");
                        }


                        startActivityForResult(intent, RESULT_PATIENT_DETAIL);
                    } else {
                        // No screen opens here. The reply with code rq_get_patient_detail picks
                        // the screen in onTaskSuccess.
                        ProtocolBill.getInstance().getPatientInfo(
                                MyPatient2Activity.this, MyPatient2Activity.this,
                                patientlistBean.getPatientid(), "1");
                    }


                }
                else if (patientlistBean.getUserstatus().trim()
                        .equals("1")) {
                    // onActivityResult paints the finished icon on it.
                    patientitemView = v;

                    // Checked before the group-name test, so a type 4 or 5 patient in that named
                    // project still opens PowerTask2Activity.
                    if ("4".equals(patientlistBean.getGrouptype())
                            || "5".equals(patientlistBean.getGrouptype())) {

                        Intent intent = new Intent(
                                MyPatient2Activity.this,
                                PowerTask2Activity.class);
                        intent.putExtra("patientid", patientlistBean.getAcskey());
                        intent.putExtra("patientname",
                                name);
                        intent.putExtra("task1duedate",
                                patientlistBean.getTask1duedate());
                        intent.putExtra("task2duedate",
                                patientlistBean.getTask2duedate());
                        intent.putExtra("task1overdue",
                                patientlistBean.getTask1overdue());
                        intent.putExtra("task2overdue",
                                patientlistBean.getTask2overdue());
                        startActivityForResult(intent, RESULT_PATIENT_DETAIL);
                    } else if ("餐后血糖优化项目-2017".equals(patientlistBean.getGroupname())) {
                        Intent intent = new Intent(
                                MyPatient2Activity.this,
                                PowerTaskActivity.class);
                        intent.putExtra("patientid", patientlistBean.getAcskey());
                        intent.putExtra("patientname",
                                name);
                        startActivityForResult(intent, RESULT_PATIENT_DETAIL);
                    } else if ("40".equals(patientlistBean.getGrouptype())) {
                        Intent intent = new Intent(
                                MyPatient2Activity.this,
                                DMETaskActivity.class);
                        intent.putExtra("patientid", patientlistBean.getAcskey());
                        intent.putExtra("patientname",
                                name);
                        startActivityForResult(intent, RESULT_PATIENT_DETAIL);
                    } else if ("42".equals(patientlistBean.getGrouptype()) || "41".equals(patientlistBean.getGrouptype())) {
                        Intent intent = new Intent(
                                MyPatient2Activity.this,
                                DMETask2Activity.class);
                        intent.putExtra("patientid", patientlistBean.getAcskey());
                        intent.putExtra("patientname",
                                name);
                        if (!TextUtils.isEmpty(patientlistBean.getGroupname())) {
                            if (patientlistBean.getGroupname().equalsIgnoreCase("中国DME优化管理组2021")) {
                                intent.putExtra("patientgroupname",
                                        "2021");
                            } else if (patientlistBean.getGroupname().equalsIgnoreCase("强化管理组")) {
                                intent.putExtra("patientgroupname",
                                        "2022");
                            } else {
                                intent.putExtra("patientgroupname",
                                        "2020");
                            }
                        } else {
                            intent.putExtra("patientgroupname",
                                    "");
                        }


                        startActivityForResult(intent, RESULT_PATIENT_DETAIL);
                    } else if ("10".equals(patientlistBean.getGrouptype())) {
                        Intent intent = new Intent(
                                MyPatient2Activity.this,
                                PRETaskActivity.class);
                        intent.putExtra("patientid", patientlistBean.getAcskey());
                        intent.putExtra("patientname",
                                name);
                        intent.putExtra("task1duedate",
                                patientlistBean.getTask1duedate());
                        intent.putExtra("task2duedate",
                                patientlistBean.getTask2duedate());
                        intent.putExtra("task1overdue",
                                patientlistBean.getTask1overdue());
                        intent.putExtra("task2overdue",
                                patientlistBean.getTask2overdue());


                        startActivityForResult(intent, RESULT_PATIENT_DETAIL);
                    } else if ("50".equals(patientlistBean.getGrouptype())) {
                        Intent intent = new Intent(
                                MyPatient2Activity.this,
                                SmartcareTaskActivity.class);
                        intent.putExtra("patientid", patientlistBean.getAcskey());
                        intent.putExtra("patientname",
                                name);
                        startActivityForResult(intent, RESULT_PATIENT_DETAIL);
                    } else if ("60".equals(patientlistBean.getGrouptype())) {
                        Intent intent = new Intent(
                                MyPatient2Activity.this,
                                WaveTaskActivity.class);
                        intent.putExtra("patientid", patientlistBean.getAcskey());
                        intent.putExtra("patientname",
                                name);
                        intent.putExtra("taskwaveduedate",
                                patientlistBean.getTaskwaveduedate());

                        intent.putExtra("taskwaveoverdue",
                                patientlistBean.getTaskwaveoverdue());
                        startActivityForResult(intent, RESULT_PATIENT_DETAIL);
                    } else if ("70".equals(patientlistBean.getGrouptype())) {
                        Intent intent = new Intent(
                                MyPatient2Activity.this,
                                WaveTask2Activity.class);
                        intent.putExtra("patientid", patientlistBean.getAcskey());
                        intent.putExtra("patientname",
                                name);
                        intent.putExtra("taskwaveduedate",
                                patientlistBean.getTaskwaveduedate());

                        intent.putExtra("taskwaveoverdue",
                                patientlistBean.getTaskwaveoverdue());

                        intent.putExtra("taskhospitalwaveduedate",
                                patientlistBean.getTaskhospitalwaveduedate());

                        intent.putExtra("taskhospitalwaveoverdue",
                                patientlistBean.getTaskhospitalwaveoverdue());
                        startActivityForResult(intent, RESULT_PATIENT_DETAIL);
                    } else if ("80".equals(patientlistBean.getGrouptype())) {
                        Intent intent = new Intent(
                                MyPatient2Activity.this,
                                EyesTaskActivity.class);
                        intent.putExtra("patientid", patientlistBean.getAcskey());
                        intent.putExtra("patientname",
                                name);
                        startActivityForResult(intent, RESULT_PATIENT_DETAIL);
                    } else if ("85".equals(patientlistBean.getGrouptype())) {
                        Intent intent = new Intent(
                                MyPatient2Activity.this,
                                EyesTask2Activity.class);
                        intent.putExtra("patientid", patientlistBean.getAcskey());
                        intent.putExtra("patientname",
                                name);
                        startActivityForResult(intent, RESULT_PATIENT_DETAIL);
                    } else if ("90".equals(patientlistBean.getGrouptype())) {
                        Intent intent = new Intent(
                                MyPatient2Activity.this,
                                WangwangTaskActivity.class);
                        intent.putExtra("patientid", patientlistBean.getAcskey());
                        intent.putExtra("patientname",
                                name);
                        intent.putExtra("task1wangwangduedate",
                                patientlistBean.getTask1wangwangduedate());
                        intent.putExtra("task2wangwangduedate",
                                patientlistBean.getTask2wangwangduedate());
                        intent.putExtra("task1wangwangoverdue",
                                patientlistBean.getTask1wangwangoverdue());
                        intent.putExtra("task2wangwangoverdue",
                                patientlistBean.getTask2wangwangoverdue());
                        startActivityForResult(intent, RESULT_PATIENT_DETAIL);
                    } else if ("135".equals(patientlistBean.getGrouptype()) || "136".equals(patientlistBean.getGrouptype())) {
                        Intent intent = new Intent(
                                MyPatient2Activity.this,
                                GPowerTaskActivity.class);
                        intent.putExtra("patientid", patientlistBean.getAcskey());
                        intent.putExtra("patientname",
                                name);
                        startActivityForResult(intent, RESULT_PATIENT_DETAIL);
                    } else {
                        // Unknown types only show a toast. patientitemView has already been
                        // replaced by this row.
                        showToast("页面不存在");
                    }

                }

            }
        });
        // 设置姓名Item监听
        adapter.setListenerPerson(new OnCustomListenerTwo() {

            // Clears the new-blood dot on the tapped patient, then counts the patients in the
            // group whose flag is anything other than "0". If none remain, the group's flag is
            // cleared too. Example: a group with two flagged patients keeps its dot after the
            // first tap, since the count is 1, and loses it after the second tap.
            @Override
            public void onCustomerListener(View v, int one, int two) {
                // 判断该分组绿点是否需要消除
                GroupPatient2Model.PatientlistBean bean = groupPatientModelLists
                        .get(one).getPatientlist().get(two);
                groupPatientModelLists.get(one).getPatientlist().get(two)
                        .setNewbloodflg("0");
                int addCount = 0;
                for (GroupPatient2Model.PatientlistBean bean1 : groupPatientModelLists
                        .get(one).getPatientlist()) {
                    if ("0".equals(bean1.getNewbloodflg())) {
                        continue;
                    } else {
                        addCount++;
                    }

                }
                if (addCount == 0) {
                    groupPatientModelLists.get(one).setNewbloodflg("0");
                }
                // Redraws right away, so the dots disappear before any server reply arrives.
                adapter.notifyDataSetChanged();

                // Status "4" and "1" make the same details request. Any other status only clears
                // the dots.
                if (bean.getUserstatus().trim().equals("4")) {
                    ProtocolBill.getInstance().getPatientInfo(
                            MyPatient2Activity.this, MyPatient2Activity.this,
                            bean.getPatientid(), "1");
                } else if (bean.getUserstatus().trim().equals("1")) {
                    ProtocolBill.getInstance().getPatientInfo(
                            MyPatient2Activity.this, MyPatient2Activity.this,
                            bean.getPatientid(), "1");
                }

            }
        });

        // 设置标记状态监听
        adapter.setListenerPersonSignStatus(new OnCustomListenerTwo() {

            // Stores the row view and positions for the reply handler, then sends the toggled
            // status: 3 goes to 4, 4 to 3, 5 to 6 and 6 to 5. Any other status maps to -1 and
            // sends nothing.
            @Override
            public void onCustomerListener(View v, int one, int two) {

                int signStatu = 0;

                patientitemSignView = v;
                signGroupPosition = one;
                signChildPosition = two;
                GroupPatient2Model.PatientlistBean bean = groupPatientModelLists
                        .get(one).getPatientlist().get(two);

                switch (bean.getSignstatus()) {
                    case "3":
                        signStatu = 0;
                        break;
                    case "4":
                        signStatu = 1;
                        break;
                    case "5":
                        signStatu = 2;
                        break;
                    case "6":
                        signStatu = 3;
                        break;
                    default:
                        signStatu = -1;
                        break;
                }

                switch (signStatu) {
                    case 0:
                        ProtocolBill.getInstance().setPatientSignStatus(
                                MyPatient2Activity.this, MyPatient2Activity.this,
                                bean.getPatientid(), "4");
                        break;
                    case 1:
                        ProtocolBill.getInstance().setPatientSignStatus(
                                MyPatient2Activity.this, MyPatient2Activity.this,
                                bean.getPatientid(), "3");
                        break;
                    case 2:
                        ProtocolBill.getInstance().setPatientSignStatus(
                                MyPatient2Activity.this, MyPatient2Activity.this,
                                bean.getPatientid(), "6");
                        break;
                    case 3:
                        ProtocolBill.getInstance().setPatientSignStatus(
                                MyPatient2Activity.this, MyPatient2Activity.this,
                                bean.getPatientid(), "5");
                        break;
                }


                // The bean is not changed here. The new status and icon are applied only when the
                // server reply arrives in onTaskSuccess.
                adapter.notifyDataSetChanged();

            }
        });

        // Replaces any earlier adapter. The header added in findIds stays in place above the
        // groups.
        elv.setAdapter(adapter);
    }

}

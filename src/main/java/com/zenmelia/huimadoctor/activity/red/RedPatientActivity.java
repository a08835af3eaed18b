/*
 * Shows a paged, pull-to-refresh list of patients under a header that holds a date range, a
 * select-all box and a give-suggestion button. Each load first fills page 1 from a cached copy
 * stored under "rq_red_patient", then asks the server for the current page with the doctor id and
 * type filter. onTaskSuccess merges the reply, preselects rows whose isdeal is "0" and rewrites
 * the cache. The title drop-down picks the type and reloads from page 1. Selected patient ids go
 * to GivePatientSuggest, and an OK result marks those rows as dealt with ("1") locally.
 */
package com.zenmelia.huimadoctor.activity.red;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.activity.BaseProtocolActivity;
import com.zenmelia.huimadoctor.activity.manage.PatientDetailActivity;
import com.zenmelia.huimadoctor.adapter.OnCustomListener;
import com.zenmelia.huimadoctor.adapter.RedPatientAdapter;
import com.zenmelia.huimadoctor.finals.AppConstant;
import com.zenmelia.huimadoctor.model.PatientModel;
import com.zenmelia.huimadoctor.net.BaseModel;
import com.zenmelia.huimadoctor.net.bill.ProtocolBill;
import com.zenmelia.huimadoctor.utils.DateUtil;
import com.zenmelia.huimadoctor.utils.SPUtil;
import com.zenmelia.huimadoctor.utils.widget.RedPatientDropDown;

import java.util.ArrayList;
import java.util.List;

/**
 * 重点关注患者
 */

public class RedPatientActivity extends BaseProtocolActivity implements View.OnClickListener,
        OnCustomListener, AdapterView.OnItemClickListener {
    private LinearLayout ll_parent;
    private RedPatientDropDown dropDown;
    private PullToRefreshListView ptrlv;
    private RedPatientAdapter adapter;
    private ArrayList<PatientModel> list;
    private LinearLayout ll_left;
    private TextView tv_title;
    private RelativeLayout rl_center;
    private LinearLayout ll_cb_all;//选择全部
    private TextView tv_date, tv_give_suggestion;
    private View headerView;
    /**
     * 1-based page number: pull-down and filter changes reset it to 1, pull-up adds one, and a
     * page-1 reply clears the list before appending.
     */
    private int page = 1;

    public RedPatientActivity() {
        super(R.layout.act_red_patient);
    }

    @Override
    public void findIds() {
        ll_parent = (LinearLayout) findViewById(R.id.ll_parent);
        // The activity is passed in as the drop-down's listener; onCustomerListener below uses the
        // position as an index into AppConstant.RED_PATIENT_SORT and as the type filter.
        dropDown = new RedPatientDropDown(this, ll_parent, this);
        ptrlv = (PullToRefreshListView) findViewById(R.id.ptrlv);

        ll_left = (LinearLayout) findViewById(R.id.ll_left);
        ll_left.setOnClickListener(this);//返回

        tv_title = (TextView) findViewById(R.id.tv_title);//标题

        rl_center = (RelativeLayout) findViewById(R.id.rl_center);
        rl_center.setOnClickListener(this);//展开

        //头部
        headerView = getLayoutInflater().inflate(R.layout.head_red_patient, null);
        ll_cb_all = (LinearLayout) headerView.findViewById(R.id.ll_cb_all);
        ll_cb_all.setOnClickListener(this);//全选 或者 反选
        tv_date = (TextView) headerView.findViewById(R.id.tv_date);//日期
        tv_give_suggestion = (TextView) headerView.findViewById(R.id.tv_give_suggestion);//给出建义
        tv_give_suggestion.setOnClickListener(this);//给出建义
    }

    @Override
    public void getIntentData() {
        super.getIntentData();
    }

    @Override
    public void initViews() {
        tv_title.setText(AppConstant.RED_PATIENT_SORT[0]);
        // The header date shows the span from last Monday to last Sunday as formatted by DateUtil.
        tv_date.setText(DateUtil.getLastMonday() + "-" + DateUtil.getLastSunday());
        list = new ArrayList<>();
        adapter = new RedPatientAdapter(getApplicationContext(), list);
        adapter.setOnCustomListener(new OnCustomListener() {
            @Override
            public void onCustomerListener(View v, int position) {//点击获选框
                // Toggles the tapped row, then recomputes the header's select-all box.
                list.get(position).setSelected(!list.get(position).isSelected());
                judgeSelectAll();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onCustomerListener1(View v, int position) {
            }
        });
        ptrlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                page = 1;
                getRedPatientList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                page++;
                getRedPatientList();
            }
        });
        ptrlv.getRefreshableView().addHeaderView(headerView);//头部
        ptrlv.setAdapter(adapter);
        ptrlv.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ListView positions count header views too, so they are subtracted; with one
                // header, tapping position 1 opens list item 0, and tapping the header gives -1
                // and is ignored.
                int realposition = position - ptrlv
                        .getRefreshableView().getHeaderViewsCount();
                if (realposition < 0) {
                    return;
                }
                PatientModel item = list.get(realposition);
                // The row is flagged as the doctor's own patient before the model is handed to the
                // detail screen.
                item.setOwnPatient(true);
                startActivity(PatientDetailActivity.class, item);
            }
        });
    }

    @Override
    public void onTaskSuccess(BaseModel baseModel) {
        // Only replies for the patient-list request are handled; other request codes are ignored
        // here.
        if (baseModel.getRequest_code().equals("rq_red_patient")) {
            ArrayList<PatientModel> data = (ArrayList<PatientModel>) baseModel.getResult();
            if (page == 1) {
                list.clear();
            }
            if (data != null && !data.isEmpty()) {
                // New rows still pending (isdeal "0") arrive preselected, before they join the
                // list.
                selectAll(data);
                list.addAll(data);
                // The cache is written for every page, so after a pull-up it holds the latest
                // later page, and the next page-1 load shows that until the server replies.
                SPUtil.saveObjectToShare("rq_red_patient", data);
            } else {
                SPUtil.saveObjectToShare("rq_red_patient", "");
            }
            // Recomputed after each merge so the header box matches the rows now in the list.
            judgeSelectAll();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 选择全部
     */
    private void selectAll(ArrayList<PatientModel> list) {
        // Only pending rows (isdeal "0") are selected; other rows keep whatever state they had.
        if (list != null && !list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                if ("0".equals(list.get(i).getIsdeal())) {
                    list.get(i).setSelected(true);
                }
            }
        }
    }

    /**
     * 判断是否全选
     */
    private void judgeSelectAll() {
        // The box is checked only when at least one row is pending and every pending row is
        // selected; e.g. rows 0(selected), 1, 0(unselected) give length 2 and hasUnselected true,
        // so it stays unchecked, and all-"1" rows give length 0, also unchecked.
        if (list != null && !list.isEmpty()) {
            boolean hasUnselected = false;
            int length = 0;
            for (int i = 0; i < list.size(); i++) {
                if ("0".equals(list.get(i).getIsdeal())) {
                    length++;
                    if (!list.get(i).isSelected()) {
                        hasUnselected = true;
                        break;
                    }
                }
            }
            if (length == 0) {
                ll_cb_all.setSelected(false);
            } else {
                ll_cb_all.setSelected(!hasUnselected);
            }
        } else {
            ll_cb_all.setSelected(false);
        }
    }

    @Override
    public void onTaskFinished(String request_code) {
        // Stops the pull-to-refresh indicator whenever a task finishes, whatever its request code.
        ptrlv.onRefreshComplete();
    }

    /**
     * Set to false after a successful suggestion, and nothing in this class sets it back, so later
     * resumes skip the reload.
     */
    private boolean isResume = true;//onResume时是否刷新列表

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page 1 on each resume while the flag is set, including the first resume
        // after the screen opens.
        if (isResume) {
            page = 1;
            getRedPatientList();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left:
                finish();
                break;
            case R.id.rl_center:
                dropDown.showPopUpWindow();
                break;
            case R.id.ll_cb_all:
                // A checked box clears the selection on every row, dealt ones included; otherwise
                // pending rows are selected and the box recomputed, so it stays unchecked when no
                // row is pending.
                if (ll_cb_all.isSelected()) {
                    ll_cb_all.setSelected(false);
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setSelected(false);
                    }
                } else {
                    selectAll(list);
                    judgeSelectAll();
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.tv_give_suggestion:
                // Builds a comma-joined id string; e.g. selected ids 12 and 15 give "12,15," and
                // the substring below trims it to "12,15".
                String ids = "";
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isSelected()) {
                        ids += list.get(i).getPatientid() + ",";
                    }
                }
                // With no row selected, a toast asks the user to choose a patient and nothing is
                // started.
                if (ids.length() == 0) {
                    showToast(getResources().getString(R.string.ui_choose_patient));
                    return;
                }
                // Request code 0x400 is matched in onActivityResult to apply the result.
                startActivityForResult(GivePatientSuggest.class, ids.substring
                        (0, ids.length() - 1), 0x400);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed suggestion leaves the list and selection untouched.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 0x400) {//commit
            // onActivityResult runs before onResume, so clearing the flag here stops the coming
            // resume from reloading and keeps the isdeal values set locally below.
            isResume = false;
            refreshDeal();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 刷新处理状态
     */
    private void refreshDeal() {
        // Selected rows are marked dealt ("1") first, and only then is every selection cleared;
        // the reverse order would leave nothing marked.
        if (list != null && !list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isSelected()) {
                    list.get(i).setIsdeal("1");
                }
            }
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setSelected(false);
            }
        } else {
            ll_cb_all.setSelected(false);
        }
    }

    /**
     * Type filter sent to the server: "" for position 0 and "1" to "4" for positions 1 to 4.
     */
    private String type = "";

    @Override
    public void onCustomerListener(View v, int position) {
        // The title updates even when the choice is unchanged; a repeated choice returns early
        // without hiding the drop-down or reloading.
        tv_title.setText(AppConstant.RED_PATIENT_SORT[position]);
        switch (position) {
            case 0:
                if ("".equals(type)) {
                    return;
                }
                type = "";
                break;
            case 1:
                if ("1".equals(type)) {
                    return;
                }
                type = "1";
                break;
            case 2:
                if ("2".equals(type)) {
                    return;
                }
                type = "2";
                break;
            case 3:
                if ("3".equals(type)) {
                    return;
                }
                type = "3";
                break;
            case 4:
                if ("4".equals(type)) {
                    return;
                }
                type = "4";
                break;
        }
        // A position outside 0 to 4 leaves the type unchanged but still reaches this point and
        // reloads.
        dropDown.hidePopUpWindow();
        page = 1;
        getRedPatientList();
    }

    /**
     * 重点关注患者列表
     */
    private void getRedPatientList() {
        try {
            List<PatientModel> result = (List<PatientModel>) SPUtil.getObjectFromShare
                    ("rq_red_patient");
            // A non-empty cache replaces the whole list on page 1 only.
            if (page == 1 && result != null && !result.isEmpty() && result.size() != 0) {
                // The cached rows are copied into a new list and replace the visible list at once,
                // so the user sees them while the request is in flight.
                ArrayList<PatientModel> data = new ArrayList<PatientModel>();
                for (PatientModel item : result) {
                    data.add(item);
                }
                if (!data.isEmpty()) {
                    list.clear();
                    list.addAll(data);
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            // Any exception while reading or casting the cache is printed and ignored, so the
            // server request below always runs.
            e.printStackTrace();
        }
        // The reply is handled in onTaskSuccess when its request code is "rq_red_patient", and
        // onTaskFinished ends the refresh.
        ProtocolBill.getInstance().getRedPatientList(this, this, page, getDoctorId(), type);
    }

    @Override
    public void onCustomerListener1(View v, int position) {

    }
}

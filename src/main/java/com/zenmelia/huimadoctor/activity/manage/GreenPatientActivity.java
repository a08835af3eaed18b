/*
 * Shows a paged, pull-to-refresh list of patients from the server for the current doctor. A header
 * shows last week's dates, a select-all toggle and a button to encourage the selected patients.
 * Each load first shows the rows cached in the local GreenPatientModel table when loading page 1,
 * then asks the server. The response replaces or extends the list, preselects undealt patients and
 * rewrites the cache. Selection lives on the PatientModel objects, and judgeSelectAll keeps the
 * header toggle in step with it. Encouraged patients are marked dealt locally once
 * GivePatientEncourage returns RESULT_OK.
 */
package com.zenmelia.huimadoctor.activity.manage;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.activity.BaseProtocolActivity;
import com.zenmelia.huimadoctor.adapter.OnCustomListener;
import com.zenmelia.huimadoctor.adapter.RedPatientAdapter;
import com.zenmelia.huimadoctor.model.GreenPatientModel;
import com.zenmelia.huimadoctor.model.PatientModel;
import com.zenmelia.huimadoctor.net.BaseModel;
import com.zenmelia.huimadoctor.net.bill.ProtocolBill;
import com.zenmelia.huimadoctor.utils.DateUtil;
import com.zenmelia.huimadoctor.utils.widget.TitleBar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GreenPatientActivity extends BaseProtocolActivity implements View.OnClickListener {
    PullToRefreshListView ptrlv;
    View headerView;
    LinearLayout ll_cb_all;
    TextView tv_date, tv_give_suggestion;
    int page = 1;
    ArrayList<PatientModel> list;
    RedPatientAdapter adapter;
    boolean isResume = true;//是否重新刷新列表

    public GreenPatientActivity() {
        super(R.layout.act_green_patient);
    }


    @Override
    public void findIds() {
        titleBar = new TitleBar(this, getResources().getString(R.string.ui_green_patient));
        titleBar.setIv_left(R.drawable.btn_title_left, this);
        ptrlv = (PullToRefreshListView) findViewById(R.id.ptrlv);
        headerView = getLayoutInflater().inflate(R.layout.head_red_patient, null);
        ll_cb_all = (LinearLayout) headerView.findViewById(R.id.ll_cb_all);
        ll_cb_all.setOnClickListener(this);
        tv_date = (TextView) headerView.findViewById(R.id.tv_date);
        tv_give_suggestion = (TextView) headerView.findViewById(R.id.tv_give_suggestion);
    }

    @Override
    public void getIntentData() {
        super.getIntentData();
    }

    @Override
    public void initViews() {
        // The header shows the date range from last Monday to last Sunday.
        tv_date.setText(DateUtil.getLastMonday() + "-" + DateUtil.getLastSunday());

        tv_give_suggestion.setText(getResources().getString(R.string.ui_give_encourage));

        list = new ArrayList<PatientModel>();
        adapter = new RedPatientAdapter(getApplicationContext(), list, true);
        tv_give_suggestion.setOnClickListener(this);

        adapter.setOnCustomListener(new OnCustomListener() {
            @Override
            public void onCustomerListener(View view, int position) {
                // A row toggle flips that patient's selection and then rechecks whether the
                // header's select-all state still holds.
                list.get(position).setSelected(!list.get(position).isSelected());
                judgeSelectAll();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onCustomerListener1(View view, int position) {
            }
        });
        ptrlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase pullToRefreshBase) {
                page = 1;
                getGreenPatientList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase pullToRefreshBase) {
                // Pulling up asks for the next page; the response appends to the list instead of
                // clearing it.
                page++;
                getGreenPatientList();
            }
        });
        ptrlv.getRefreshableView().addHeaderView(headerView);
        ptrlv.getRefreshableView().setAdapter(adapter);
        ptrlv.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions include the list header, so with one header a click at position 1 maps
                // to list index 0; clicks on the header itself are ignored.
                int position_ = position - ptrlv.getRefreshableView().getHeaderViewsCount();
                if (position_ < 0) {
                    return;
                }
                PatientModel model = list.get(position_);
                // The patient is marked as the doctor's own before its detail screen opens.
                model.setOwnPatient(true);
                startActivity(PatientDetailActivity.class, model);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_cb_all://选中
                // Deselecting clears every row. Selecting marks only undealt patients (isdeal
                // "0"), so if none are undealt the header stays unselected after judgeSelectAll.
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
            case R.id.tv_give_suggestion://鼓励本周达标病人
                // Builds a comma-joined id string from the selected rows: ids 12 and 15 give
                // "12,15," and the trailing comma is cut off before it is sent.
                patientids = "";
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isSelected()) {
                        patientids += list.get(i).getPatientid() + ",";
                    }
                }
                if (patientids.length() == 0) {
                    showToast(getResources().getString(R.string.ui_choose_patient));
                    return;
                } else {
                    patientids = patientids.substring(0, patientids.length() - 1);
                }
                startActivityForResult(GivePatientEncourage.class, patientids, 1024);
                break;
            case R.id.ll_left:
                this.finish();
                break;
        }
    }

    private String patientids = "";

    @Override
    public void onTaskSuccess(BaseModel bm) {
        if (bm.getRequest_code().equals("rq_green_patient")) {
            ArrayList<PatientModel> results = (ArrayList<PatientModel>) bm.getResult();
            // Page 1 replaces whatever is shown, including rows drawn from the cache; later pages
            // append.
            if (this.page == 1) {
                list.clear();
            }
            if (results != null && !results.isEmpty()) {
                // Undealt patients in each new page come back preselected.
                selectAll(results);
                list.addAll(results);

                // The cache is wiped and refilled with just this response, so it holds only the
                // latest page, and an empty response leaves it empty.
                GreenPatientModel.deleteAll(GreenPatientModel.class);
                GreenPatientModel.saveInTx(GreenPatientModel.of(results));
            } else {
                GreenPatientModel.deleteAll(GreenPatientModel.class);
            }
            judgeSelectAll();
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1024:
                    // Blocks the reload in onResume so the server list does not overwrite the
                    // dealt marks set next. No code here sets the flag back, so later resumes also
                    // skip the reload.
                    isResume = false;
                    refreshDeal();
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    private void selectAll(ArrayList<PatientModel> results) {
        if (results != null && !results.isEmpty()) {
            for (int i = 0; i < results.size(); i++) {
                if ("0".equals(results.get(i).getIsdeal())) {
                    results.get(i).setSelected(true);
                }
            }
        }
    }

    /**
     * Marks every selected patient as dealt ("1") and then clears all selections; an empty list
     * only resets the header toggle.
     */
    private void refreshDeal() {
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
     * Only undealt patients count. The header is selected when at least one exists and all of them
     * are selected. For example, with undealt A selected and B not, the loop stops at B and the
     * header ends up unselected.
     */
    private void judgeSelectAll() {
        if (list != null && !list.isEmpty()) {
            boolean hasUnselected = false;
            int cnt = 0;
            for (int i = 0; i < list.size(); i++) {
                if ("0".equals(list.get(i).getIsdeal())) {
                    cnt++;
                    if (!list.get(i).isSelected()) {
                        hasUnselected = true;
                        break;
                    }
                }
            }
            if (cnt == 0) {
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
        // Runs after any request finishes and stops the pull-to-refresh animation whether or not
        // the request succeeded.
        ptrlv.onRefreshComplete();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isResume) {
            page = 1;
            getGreenPatientList();
        }
    }

    private void getGreenPatientList() {
        // Cached rows are shown only when loading page 1; the server request below is sent every
        // time and its response replaces them.
        List<GreenPatientModel> sqlList = GreenPatientModel.listAll(GreenPatientModel.class);
        if (sqlList.size() != 0 && sqlList != null && !sqlList.isEmpty()) {
            ArrayList<PatientModel> tempList = new ArrayList();
            Iterator<GreenPatientModel> iterator = sqlList.iterator();
            while (iterator.hasNext()) {
                GreenPatientModel bean = iterator.next();
                PatientModel model = new PatientModel(bean);
                tempList.add(model);
            }
            if (!tempList.isEmpty() && page == 1) {
                list.clear();
                list.addAll(tempList);
                adapter.notifyDataSetChanged();
            }
        }
        ProtocolBill.getInstance().getGreenPatientList(this, GreenPatientActivity.this, page, getDoctorId());
    }
}

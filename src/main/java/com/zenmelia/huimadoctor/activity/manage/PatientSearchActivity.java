/*
 * Runs a patient search from the text typed in the search field, lists the matches and, when one
 * is tapped, fetches that patient's detail and opens a screen chosen from the returned status and
 * group type. A search or enter key press calls getPatientList, and a tap calls getPatientInfo on
 * ProtocolBill. Both answers come back through onTaskSuccess, which tells them apart by request
 * code. The one list instance is shared by the adapter and the click handler and is refilled in
 * place, so both always see the latest results.
 */
package com.zenmelia.huimadoctor.activity.manage;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.activity.BaseProtocolActivity;
import com.zenmelia.huimadoctor.activity.UrlWebActivity;
import com.zenmelia.huimadoctor.adapter.PatientSearchAdapter;
import com.zenmelia.huimadoctor.model.PatientModel;
import com.zenmelia.huimadoctor.net.BaseModel;
import com.zenmelia.huimadoctor.net.bill.ProtocolBill;

import java.util.ArrayList;

public class PatientSearchActivity extends BaseProtocolActivity implements View.OnClickListener {

    private PullToRefreshListView ptrlv;
    private LinearLayout ll_left;
    private TextView tv_cancel;
    private EditText et_search;
    private TextView tv_loading;

    private ArrayList<PatientModel> list;
    private PatientSearchAdapter adapter;
    /**
     * Request code for the native detail screens; the web detail pages are started with 2052
     * instead.
     */
    private final int RESULT_PATIENT_DETAIL = 897;

    public PatientSearchActivity() {
        super(R.layout.act_my_patient_search);
    }

    @Override
    public void findIds() {
        ptrlv = (PullToRefreshListView) findViewById(R.id.ptrlv);
        ll_left = (LinearLayout) findViewById(R.id.ll_left);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        et_search = (EditText) findViewById(R.id.et_search);
        tv_loading = (TextView) findViewById(R.id.tv_loading);
    }

    @Override
    public void initViews() {
        // Pulling is turned off, so results only arrive through the search action on the keyboard.
        ptrlv.setMode(PullToRefreshBase.Mode.DISABLED);

        ll_left.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);

        // The adapter keeps this same list object; onTaskSuccess clears and refills it rather than
        // replacing it, otherwise the adapter would keep showing stale rows.
        list = new ArrayList<>();
        adapter = new PatientSearchAdapter(getApplicationContext(), list);
        ptrlv.setAdapter(adapter);

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts both the soft keyboard's search action and a hardware Enter key; event
                // can be null for keyboard actions, hence the null check before reading its key
                // code.
                if ((actionId == EditorInfo.IME_ACTION_SEARCH) ||
                        ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
                    hideKeyboard();
                    // Text made only of spaces counts as empty and shows a hint toast instead of
                    // sending a request, although getPatientList later sends the untrimmed text.
                    if (!TextUtils.isEmpty(et_search.getText().toString().trim())) {
                        getPatientList();
                    } else {
                        showToast(getResources().getString(R.string.tip_search_name));
                    }
                    // Returning true consumes the action; other actions fall through to the
                    // default handling.
                    return true;
                } else {
                    return false;
                }
            }
        });
        ptrlv.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The list view counts header rows in position, so they are subtracted to index
                // into list: with one header, position 1 maps to index 0, and a tap on the header
                // itself gives -1 and is ignored.
                int p = position - ptrlv.getRefreshableView().getHeaderViewsCount();
                if (p < 0) return;
                PatientModel tempModel = list.get(p);
                tempModel.setOwnPatient(true);
                // The answer arrives in onTaskSuccess under "rq_get_patient_detail".
                ProtocolBill.getInstance().getPatientInfo(PatientSearchActivity.this, PatientSearchActivity.this,tempModel.getPatientid(), "1");
            }
        });
    }

    @Override
    public void onTaskSuccess(BaseModel model) {
        if ("rq_get_patient_list".equals(model.getRequest_code())) {
            ArrayList<PatientModel> resultList = (ArrayList<PatientModel>) model.getResult();
            // Clearing first means an empty or null result also wipes the rows of the previous
            // search.
            list.clear();
            if (resultList != null && resultList.size() != 0) {
                list.addAll(resultList);
                tv_loading.setVisibility(View.GONE);
            } else {
                // tv_loading is shown only when the search returned nothing, so it serves as the
                // empty-result notice.
                tv_loading.setVisibility(View.VISIBLE);
            }
            adapter.notifyDataSetChanged();
        } else if ("rq_get_patient_detail".equals(model.getRequest_code())) {
            PatientModel patient = (PatientModel) model.getResult();
            // A null result is treated as a failed request and the server's error message is
            // shown.
            if (null == patient) {
                showToast(model.getError_msg());
            } else {
                // Routing: status "4" with group 41 or 42 opens the web detail page, otherwise
                // NumberPatientActivity; status "1" with group 40, 41 or 42 opens the same web
                // page, 85 or 86 opens a second web page, otherwise PatientDetailActivity; any
                // other status opens nothing. For example, status " 1 " trims to "1" and group
                // "86" picks the second page.
                if (patient.getUserstatus().trim().equals("4")) {
                    if ("42".equals(patient.getGrouptype().trim()) || "41".equals(patient.getGrouptype().trim())) {
                        Intent intent = new Intent(this, UrlWebActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The URL carries the current doctor's acskey, the patient id and the
                        // current time in milliseconds, so it differs on every call.
                        intent.putExtra("data", "http://wx.clinic.example/activity/dme/view/patientdetail.html?displaysharelink=f&doctorid=" + getNowUser().getAcskey() + "&patientid=" + patient.getPatientid() + "&timestamp=" + System.currentTimeMillis());
                        startActivityForResult(intent, 2052);
                    } else {
                        startActivityForResult(NumberPatientActivity.class, patient, RESULT_PATIENT_DETAIL);
                    }
                } else if (patient.getUserstatus().trim().equals("1")) {
                    if (patient.getGrouptype().trim().equals("40") || patient.getGrouptype().trim().equals("41") || "42".equals(patient.getGrouptype().trim())) {
                        Intent intent = new Intent(this, UrlWebActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("data", "http://wx.clinic.example/activity/dme/view/patientdetail.html?displaysharelink=f&doctorid=" + getNowUser().getAcskey() + "&patientid=" + patient.getPatientid() + "&timestamp=" + System.currentTimeMillis());
                        startActivityForResult(intent, 2052);
                    }else if(patient.getGrouptype().trim().equals("85") || patient.getGrouptype().trim().equals("86")){
                        Intent intent = new Intent(this, UrlWebActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("data", "http://wx.clinic.example/activity/eyes/view/patientdetail.html?displaysharelink=f&doctorid=" + getNowUser().getAcskey() + "&patientid=" + patient.getPatientid() + "&timestamp=" + System.currentTimeMillis());
                        startActivityForResult(intent, 2052);
                    }else {
                        startActivityForResult(PatientDetailActivity.class, patient, RESULT_PATIENT_DETAIL);
                    }
                }
            }
        }
    }

    private void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard using the window of whatever view currently holds focus.
        inputMethodManager.hideSoftInputFromWindow(
                PatientSearchActivity.this.getCurrentFocus().getWindowToken(), 0);
    }

    private void getPatientList() {
        // Sends an empty first argument and the raw field text; the result comes back as
        // "rq_get_patient_list".
        ProtocolBill.getInstance().getPatientList(this, this, "", et_search.getText().toString());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The back arrow closes at once, while cancel also hides the keyboard first.
            case R.id.ll_left:
                finish();
                break;
            case R.id.tv_cancel:
                hideKeyboard();
                finish();
                break;
        }
    }

}

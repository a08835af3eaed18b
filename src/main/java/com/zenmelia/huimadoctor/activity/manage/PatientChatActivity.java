/*
 * Lists VIP patients' messages and opens a chat for the tapped row. initViews registers this
 * activity as the adapter's row listener and requests the messages. onTaskSuccess refills the list
 * only for the rq_vip_patient_msg reply and toggles the empty view. onCustomerListener builds a
 * minimal PatientModel from the tapped message for ChatDetailActivity.
 */
package com.zenmelia.huimadoctor.activity.manage;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.activity.BaseProtocolActivity;
import com.zenmelia.huimadoctor.activity.chat.ChatDetailActivity;
import com.zenmelia.huimadoctor.adapter.OnCustomListener;
import com.zenmelia.huimadoctor.adapter.VipMsgAdapter;
import com.zenmelia.huimadoctor.model.PatientModel;
import com.zenmelia.huimadoctor.model.VIPMsgModel;
import com.zenmelia.huimadoctor.net.BaseModel;
import com.zenmelia.huimadoctor.net.bill.ProtocolBill;
import com.zenmelia.huimadoctor.utils.widget.TitleBar;

import java.util.ArrayList;

/** 患者回复: the VIP patients' messages; a row opens the chat with that patient. */
public class PatientChatActivity extends BaseProtocolActivity implements OnCustomListener {
    /**
     * Final and shared with the adapter, so replies change it in place and then notify the
     * adapter.
     */
    private final ArrayList<VIPMsgModel> list = new ArrayList<VIPMsgModel>();
    private VipMsgAdapter adapter;
    private ListView lv_list;
    private TextView tv_empty;

    public PatientChatActivity() {
        super(R.layout.act_home_list);
    }

    @Override
    public void findIds() {
        lv_list = (ListView) findViewById(R.id.lv_list);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
    }

    @Override
    public void initViews() {
        titleBar = new TitleBar(this, "患者回复");
        titleBar.setIv_left(R.drawable.btn_title_left, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter = new VipMsgAdapter(this, list);
        adapter.setOnItemClickListener(this);
        lv_list.setAdapter(adapter);
        ProtocolBill.getInstance().getVipPatientMsg(this, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the rows each time the screen resumes without sending a new request, so the list
        // still holds what the last reply gave.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onTaskSuccess(BaseModel result) {
        if ("rq_vip_patient_msg".equals(result.getRequest_code())) {
            list.clear();
            // A null result leaves the list empty, so the empty view is shown.
            if (result.getResult() != null) {
                list.addAll((ArrayList<VIPMsgModel>) result.getResult());
            }
            adapter.notifyDataSetChanged();
            tv_empty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onCustomerListener(View v, int position) {
        VIPMsgModel model = list.get(position);
        PatientModel patient = new PatientModel();
        // The sender id fills acskey, userid and patientid alike, and the sender's name becomes
        // the real name; no other field is set.
        patient.setAcskey(model.getFromuser());
        patient.setUserid(model.getFromuser());
        patient.setPatientid(model.getFromuser());
        patient.setUserrealname(model.getFromusername());
        startActivity(ChatDetailActivity.class, patient);
    }

    @Override
    public void onCustomerListener1(View v, int position) {
    }
}

/*
 * Collects the checked patients of the handed-over groups into one list, whose names the ListView
 * shows and whose size appears in the title. On 发送 the text goes to each patient in its own
 * adddoctormessage request, and a countdown of successful replies closes the screen after the last
 * one.
 */
package com.zenmelia.huimadoctor.activity.group;

import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.activity.BaseProtocolActivity;
import com.zenmelia.huimadoctor.model.GroupPatientModel;
import com.zenmelia.huimadoctor.model.PatientlistEntity;
import com.zenmelia.huimadoctor.net.BaseModel;
import com.zenmelia.huimadoctor.net.bill.ProtocolBill;
import com.zenmelia.huimadoctor.utils.widget.TitleBar;

import java.util.ArrayList;

/**
 * Group message: one text sent to every patient checked in the groups ("data") that
 * GroupChooseActivity hands over.
 */
public class GroupMessageActivity extends BaseProtocolActivity {
    private final ArrayList<PatientlistEntity> patients = new ArrayList<>();
    private EditText et;
    /**
     * Replies still awaited; set in send and decremented once for each adddoctormessage success.
     */
    private int pending;

    public GroupMessageActivity() {
        super(R.layout.act_patient_list);
    }

    @Override
    public void findIds() {
        et = (EditText) findViewById(R.id.et);
        et.setVisibility(View.VISIBLE);
    }

    @Override
    public void initViews() {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        for (GroupPatientModel g : (ArrayList<GroupPatientModel>) getIntent().getSerializableExtra("data")) {
            for (PatientlistEntity p : g.getPatientlist()) {
                // Only checked patients are kept; a patient listed and checked in two groups
                // appears twice and is messaged twice.
                if (p.isPatientCheck()) {
                    patients.add(p);
                    adapter.add(p.getUserrealnameOrNickName());
                }
            }
        }
        ((ListView) findViewById(R.id.lv)).setAdapter(adapter);
        titleBar = new TitleBar(this, "群发消息（" + patients.size() + "人）");
        titleBar.setIv_left(R.drawable.btn_title_left, v -> finish());
        titleBar.setTv_right("发送", v -> send());
    }

    private void send() {
        String msg = et.getText().toString().trim();
        if (TextUtils.isEmpty(msg)) {
            showToast(getString(R.string.ui_input_text));
            return;
        }
        // Example: 3 patients set pending to 3, and the third success brings it to 0, which shows
        // the toast and closes the screen.
        pending = patients.size();
        for (PatientlistEntity p : patients) {
            ProtocolBill.getInstance().adddoctormessage(this, this, getNowUser().getUserid(), p.getPatientid(), msg, "1");
        }
    }

    @Override
    public void onTaskSuccess(BaseModel bm) {
        // The request code is checked first, so other replies never decrement the count, and the
        // count only moves on success.
        if ("rq_adddoctormessage".equals(bm.getRequest_code()) && --pending == 0) {
            showToast("发送成功");
            finish();
        }
    }
}

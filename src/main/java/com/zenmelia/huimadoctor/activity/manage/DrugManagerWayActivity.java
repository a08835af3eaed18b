/*
 * Requests the patient record for the "patientid" extra, passing "1" as the last argument, and
 * turns its new drug list into text in tv_info. onTaskSuccess treats any reply as that patient's
 * record.
 */
package com.zenmelia.huimadoctor.activity.manage;

import android.widget.TextView;

import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.activity.BaseProtocolActivity;
import com.zenmelia.huimadoctor.model.PatientModel;
import com.zenmelia.huimadoctor.net.BaseModel;
import com.zenmelia.huimadoctor.net.bill.ProtocolBill;
import com.zenmelia.huimadoctor.utils.widget.TitleBar;

/**
 * The medication plan of the patient with the "patientid" extra: every drug and its use.
 */
public class DrugManagerWayActivity extends BaseProtocolActivity {

    public DrugManagerWayActivity() {
        super(R.layout.act_patient_info);
    }

    @Override
    public void findIds() {
    }

    @Override
    public void initViews() {
        titleBar = new TitleBar(this, "用药方案");
        titleBar.setIv_left(R.drawable.btn_title_left, v -> finish());
        ProtocolBill.getInstance().getPatientInfo(this, this, getIntent().getStringExtra("patientid"), "1");
    }

    @Override
    public void onTaskSuccess(BaseModel bm) {
        // A null result, a null drug list and an empty list all leave the builder empty, so the
        // placeholder 暂无治疗方案 is shown.
        PatientModel p = (PatientModel) bm.getResult();
        StringBuilder sb = new StringBuilder();
        if (p != null && p.getDrugListnew() != null) {
            for (PatientModel.Drug d : p.getDrugListnew()) {
                // Drugs A (description a) and B (description b) give A, a, a blank line, B, b, one
                // per line, because the final trim() removes the trailing newlines.
                sb.append(d.getDrugname()).append("\n").append(d.getDesc()).append("\n\n");
            }
        }
        ((TextView) findViewById(R.id.tv_info)).setText(sb.length() == 0 ? "暂无治疗方案" : sb.toString().trim());
    }
}

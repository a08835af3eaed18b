/*
 * Edits the name a patient is shown under: the PatientModel passed as the "data" extra prefills
 * the field with its nickname, and the title bar's save action sends the trimmed text and the
 * patient id through ProtocolBill. On the rq_change_patient_nickname reply it sets
 * key_is_resume_my_patient to "YES", which makes the patient list reload when it is shown again,
 * then shows the server message and closes.
 */
package com.zenmelia.huimadoctor.activity.manage;

import android.view.View;
import android.widget.EditText;

import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.activity.BaseProtocolActivity;
import com.zenmelia.huimadoctor.model.PatientModel;
import com.zenmelia.huimadoctor.net.BaseModel;
import com.zenmelia.huimadoctor.net.bill.ProtocolBill;
import com.zenmelia.huimadoctor.utils.SPUtil;
import com.zenmelia.huimadoctor.utils.widget.TitleBar;

public class MemoNameActivity extends BaseProtocolActivity {

    private EditText et_memo_name;

    private PatientModel patient;

    public MemoNameActivity() {
        super(R.layout.act_memo_name);
    }

    @Override
    public void onTaskSuccess(BaseModel baseModel) {
        super.onTaskSuccess(baseModel);
        if (baseModel.getRequest_code().equals("rq_change_patient_nickname")) {
            SPUtil.saveString("key_is_resume_my_patient", "YES");
            showToast(baseModel.getError_msg());
            finish();
        }

    }

    @Override
    public void getIntentData() {
        // initViews reads patient without a null check, so callers must put a PatientModel under
        // "data".
        patient = (PatientModel) getIntent().getSerializableExtra("data");
    }

    @Override
    public void findIds() {
        et_memo_name = (EditText) findViewById(R.id.et_memo_name);
    }

    @Override
    public void initViews() {
        titleBar = new TitleBar(this, "备注姓名");
        titleBar.setIv_left(R.drawable.btn_title_left, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        et_memo_name.setText(patient.getNickname());
        // Places the cursor after the prefilled text, so typing appends to the current nickname.
        et_memo_name.setSelection(et_memo_name.length());
        titleBar.setTv_right("保存", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ProtocolBill.getInstance().setPatientNickname(MemoNameActivity.this, MemoNameActivity.this,
                        et_memo_name.getText().toString().trim(), patient.getPatientid());
            }
        });
    }
    
}

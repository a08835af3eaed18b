package com.zenmelia.huimadoctor.activity.manage;

import android.widget.EditText;

import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.activity.BaseProtocolActivity;
import com.zenmelia.huimadoctor.finals.RequestCodeSet;
import com.zenmelia.huimadoctor.model.PatientModel;
import com.zenmelia.huimadoctor.net.BaseModel;
import com.zenmelia.huimadoctor.net.bill.ProtocolBill;
import com.zenmelia.huimadoctor.utils.widget.TitleBar;

import java.util.HashMap;
import java.util.Map;

/**
 * The reminder standard of a patient ("data"): the low and high blood sugar (mmol/L) of the early, noon,
 * evening and custom reminders. "确定" saves each changed value through its request and, once all are
 * saved, returns RESULT_OK so the detail screen reloads.
 */
public class RemindStandardActivity extends BaseProtocolActivity {
    /** The values' names in the reply, in the order of their set requests and fields. */
    private static final String[] KEYS = {"earlylow", "earlyhigh", "noonlow", "noonhigh",
            "eveninglow", "eveninghigh", "customlow", "customhigh"};
    private static final String[] CODES = {RequestCodeSet.RQ_SET_REMIND_STANDARD_1, RequestCodeSet.RQ_SET_REMIND_STANDARD_2,
            RequestCodeSet.RQ_SET_REMIND_STANDARD_3, RequestCodeSet.RQ_SET_REMIND_STANDARD_4,
            RequestCodeSet.RQ_SET_REMIND_STANDARD_5, RequestCodeSet.RQ_SET_REMIND_STANDARD_6,
            RequestCodeSet.RQ_SET_REMIND_STANDARD_7, RequestCodeSet.RQ_SET_REMIND_STANDARD_8};
    private static final int[] IDS = {R.id.et_early_low, R.id.et_early_high, R.id.et_noon_low, R.id.et_noon_high,
            R.id.et_evening_low, R.id.et_evening_high, R.id.et_custom_low, R.id.et_custom_high};
    private final EditText[] ets = new EditText[IDS.length];
    private PatientModel patient;
    /** The values as the server last answered them. */
    private Map<String, Object> standard = new HashMap<>();
    private int sending;
    private boolean failed;

    public RemindStandardActivity() {
        super(R.layout.act_remind_standard);
    }

    @Override
    public void findIds() {
        for (int i = 0; i < IDS.length; i++) {
            ets[i] = (EditText) findViewById(IDS[i]);
        }
    }

    @Override
    public void initViews() {
        patient = (PatientModel) getIntent().getSerializableExtra("data");
        titleBar = new TitleBar(this, "提醒标准");
        titleBar.setIv_left(R.drawable.btn_title_left, v -> finish());
        titleBar.setTv_right("确定", v -> {
            failed = false;
            for (int i = 0; i < KEYS.length; i++) {
                String value = ets[i].getText().toString().trim();
                if (!value.equals(String.valueOf(standard.get(KEYS[i])))) {
                    sending++;
                    ProtocolBill.getInstance().setRemindStandard(this, this, CODES[i], patient.getPatientid(), value);
                }
            }
            if (sending == 0) {
                setResult(RESULT_OK);
                finish();
            }
        });
        ProtocolBill.getInstance().getRemindStandard(this, this, patient.getPatientid());
    }

    /** Each reply is the whole standard; the get reply also fills the fields. */
    @Override
    public void onTaskSuccess(BaseModel result) {
        standard = (Map<String, Object>) result.getResult();
        if (RequestCodeSet.RQ_GET_REMIND_STANDARD.equals(result.getRequest_code())) {
            for (int i = 0; i < KEYS.length; i++) {
                ets[i].setText(String.valueOf(standard.get(KEYS[i])));
            }
        }
    }

    @Override
    public void onTaskFail(BaseModel result) {
        super.onTaskFail(result);
        failed = true;
    }

    @Override
    public void onTaskFinished(String request_code) {
        if (!RequestCodeSet.RQ_GET_REMIND_STANDARD.equals(request_code) && --sending == 0 && !failed) {
            setResult(RESULT_OK);
            finish();
        }
    }
}

package com.zenmelia.huimadoctor.activity.manage;

import android.widget.ListView;

import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.activity.BaseProtocolActivity;
import com.zenmelia.huimadoctor.adapter.PatientSearchAdapter;
import com.zenmelia.huimadoctor.model.PatientModel;
import com.zenmelia.huimadoctor.net.BaseModel;
import com.zenmelia.huimadoctor.net.bill.ProtocolBill;
import com.zenmelia.huimadoctor.utils.widget.TitleBar;

import java.util.ArrayList;
import java.util.Collections;

/**
 * "最近添加": the doctor's patients, the last added first; a row opens the patient.
 */
public class SortPatientActivity extends BaseProtocolActivity {
    private final ArrayList<PatientModel> list = new ArrayList<>();
    private PatientSearchAdapter adapter;

    public SortPatientActivity() {
        super(R.layout.act_patient_list);
    }

    @Override
    public void findIds() {
    }

    @Override
    public void initViews() {
        titleBar = new TitleBar(this, "最近添加");
        titleBar.setIv_left(R.drawable.btn_title_left, v -> finish());
        ListView lv = (ListView) findViewById(R.id.lv);
        adapter = new PatientSearchAdapter(this, list);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener((parent, view, position, id) ->
                startActivity(PatientDetailActivity.class, list.get(position)));
        ProtocolBill.getInstance().getPatientList(this, this, "", "");
    }

    @Override
    public void onTaskSuccess(BaseModel bm) {
        ArrayList<PatientModel> result = (ArrayList<PatientModel>) bm.getResult();
        list.clear();
        if (result != null) {
            list.addAll(result);
            Collections.reverse(list);
        }
        adapter.notifyDataSetChanged();
    }
}

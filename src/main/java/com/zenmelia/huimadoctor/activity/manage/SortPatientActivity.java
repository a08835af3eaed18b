/*
 * Lists patients from getPatientLastList as rows of name and added date, and opens the tapped
 * patient. onTaskSuccess rebuilds patients and the adapter rows together, so a row position is
 * also the index into patients.
 */
package com.zenmelia.huimadoctor.activity.manage;

import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.activity.BaseProtocolActivity;
import com.zenmelia.huimadoctor.model.PatientModel;
import com.zenmelia.huimadoctor.net.BaseModel;
import com.zenmelia.huimadoctor.net.bill.ProtocolBill;
import com.zenmelia.huimadoctor.utils.widget.TitleBar;

import java.util.ArrayList;

/**
 * "最近添加": the doctor's patients with the time each was added, newest first; a row opens the
 * patient as the patient lists do (status "4" NumberPatientActivity, else PatientDetailActivity).
 */
public class SortPatientActivity extends BaseProtocolActivity {
    private final ArrayList<PatientModel> patients = new ArrayList<>();
    private ArrayAdapter<String> adapter;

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
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView lv = (ListView) findViewById(R.id.lv);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener((parent, view, position, id) -> {
            PatientModel p = patients.get(position);
            // The tapped model is flagged as the doctor's own patient before it is passed on.
            p.setOwnPatient(true);
            // The status is trimmed before comparing, so " 4" also opens NumberPatientActivity.
            startActivity("4".equals(p.getUserstatus().trim()) ? NumberPatientActivity.class : PatientDetailActivity.class, p);
        });
        ProtocolBill.getInstance().getPatientLastList(this, this);
    }

    @Override
    public void onTaskSuccess(BaseModel bm) {
        // Clearing both first means a null result shows an empty list.
        patients.clear();
        adapter.clear();
        if (bm.getResult() != null) {
            patients.addAll((ArrayList<PatientModel>) bm.getResult());
            for (PatientModel p : patients) {
                // Each row is the real name or nickname and the added date, joined by a full-width
                // space.
                adapter.add(p.getUserrealnameOrNickName() + "　" + p.getAdddate());
            }
        }
    }
}

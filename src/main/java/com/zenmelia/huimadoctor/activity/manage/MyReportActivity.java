/*
 * Lists one text row per group from the getMyReport reply, using an ArrayAdapter of strings over a
 * plain list layout. initViews creates the adapter before sending the request, because
 * onTaskSuccess writes straight into it.
 */
package com.zenmelia.huimadoctor.activity.manage;

import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.activity.BaseProtocolActivity;
import com.zenmelia.huimadoctor.model.GroupPatient2Model;
import com.zenmelia.huimadoctor.net.BaseModel;
import com.zenmelia.huimadoctor.net.bill.ProtocolBill;
import com.zenmelia.huimadoctor.utils.widget.TitleBar;

import java.util.ArrayList;

/** "群组报告": the doctor's groups, each with its number of patients and of red (未达标) patients. */
public class MyReportActivity extends BaseProtocolActivity {
    private ArrayAdapter<String> adapter;

    public MyReportActivity() {
        super(R.layout.act_patient_list);
    }

    @Override
    public void findIds() {
    }

    @Override
    public void initViews() {
        titleBar = new TitleBar(this, "群组报告");
        titleBar.setIv_left(R.drawable.btn_title_left, v -> finish());
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.lv)).setAdapter(adapter);
        ProtocolBill.getInstance().getMyReport(this, this);
    }

    @Override
    public void onTaskSuccess(BaseModel bm) {
        // Clearing first means each reply replaces the rows, and a null result leaves the list
        // empty.
        adapter.clear();
        if (bm.getResult() != null) {
            for (GroupPatient2Model g : (ArrayList<GroupPatient2Model>) bm.getResult()) {
                // A group named A组 with 12 patients, 3 of them red, shows as A组：患者 12 人，未达标 3 人.
                adapter.add(g.getGroupname() + "：患者 " + g.getPatientnum() + " 人，未达标 " + g.getRedpatientnum() + " 人");
            }
        }
    }
}

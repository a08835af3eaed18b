package com.zenmelia.huimadoctor.activity.manage;

import android.os.Bundle;
import android.widget.TextView;

import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.activity.BaseProtocolActivity;
import com.zenmelia.huimadoctor.utils.widget.TitleBar;

import java.util.TreeSet;

/**
 * The task screens that MyPatient2Activity opens by group type: the title is the "patientname"
 * extra and the task dates it hands over are listed.
 */
public abstract class BaseTaskActivity extends BaseProtocolActivity {

    public BaseTaskActivity() {
        super(R.layout.act_patient_info);
    }

    @Override
    public void findIds() {
    }

    @Override
    public void initViews() {
        titleBar = new TitleBar(this, getIntent().getStringExtra("patientname"));
        titleBar.setIv_left(R.drawable.btn_title_left, v -> finish());
        StringBuilder sb = new StringBuilder();
        Bundle b = getIntent().getExtras();
        for (String k : new TreeSet<>(b.keySet())) {
            if (k.startsWith("task")) {
                sb.append(k.contains("overdue") ? "逾期 " : "截止 ").append(k).append("：").append(b.get(k)).append('\n');
            }
        }
        ((TextView) findViewById(R.id.tv_info)).setText(sb.length() == 0 ? "暂无任务" : sb.toString().trim());
    }
}

/*
 * Lists the texts of the patient_message_modes array resource in a plain ListView taken from the
 * patient-list layout. Tapping a row returns that text to the caller as the "mode" extra with
 * RESULT_OK and closes the screen.
 */
package com.zenmelia.huimadoctor.activity.red;

import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.activity.BaseProtocolActivity;
import com.zenmelia.huimadoctor.utils.widget.TitleBar;

/**
 * Canned message texts; the one tapped goes back as the "mode" extra with RESULT_OK.
 */
public class MessageModeActivity extends BaseProtocolActivity {

    public MessageModeActivity() {
        super(R.layout.act_patient_list);
    }

    /**
     * Nothing is looked up here; initViews finds the list itself.
     */
    @Override
    public void findIds() {
    }

    @Override
    public void initViews() {
        titleBar = new TitleBar(this, "消息模板");
        titleBar.setIv_left(R.drawable.btn_title_left, v -> finish());
        final String[] modes = getResources().getStringArray(R.array.patient_message_modes);
        ListView lv = (ListView) findViewById(R.id.lv);
        lv.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, modes));
        lv.setOnItemClickListener((parent, view, position, id) -> {
            // position indexes the same modes array the adapter shows, so the returned text is
            // exactly the tapped row's.
            setResult(RESULT_OK, new Intent().putExtra("mode", modes[position]));
            finish();
        });
    }
}

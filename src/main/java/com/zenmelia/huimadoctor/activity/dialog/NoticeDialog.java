/*
 * Reads a NoticeModel from the intent in getIntentData, then fills the title, message and button
 * of the dia_outpatient_record layout in initViews, and a click on the button finishes the screen.
 * The fields are protected so that subclasses can fill them from other data before initViews runs.
 */
package com.zenmelia.huimadoctor.activity.dialog;

import android.view.View;
import android.widget.TextView;

import com.hms21cn.library.model.NoticeModel;
import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.activity.BaseProtocolActivity;

/** Shows the NoticeModel under "data" (title and message); the button closes it. */
public class NoticeDialog extends BaseProtocolActivity implements View.OnClickListener {
    protected String title;
    protected String message;
    /**
     * Default label; subclasses such as ShareknowledgeDialog replace it in their own
     * getIntentData.
     */
    protected String button = "我知道了";

    public NoticeDialog() {
        super(R.layout.dia_outpatient_record);
    }

    @Override
    public void getIntentData() {
        NoticeModel model = (NoticeModel) getIntent().getSerializableExtra("data");
        title = model.getTitle();
        message = model.getMessage();
    }

    @Override
    public void findIds() {
    }

    @Override
    public void initViews() {
        ((TextView) findViewById(R.id.tv_notice_title)).setText(title);
        ((TextView) findViewById(R.id.tv_notice_message)).setText(message);
        TextView btn = (TextView) findViewById(R.id.tv_notice_btn);
        btn.setText(button);
        btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}

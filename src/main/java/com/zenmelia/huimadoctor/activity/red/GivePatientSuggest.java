/*
 * Lets the doctor type a suggestion and send it to the patients whose ids arrive in the "data"
 * extra. Send refuses empty text; otherwise giveRedSuggest posts it. Only the "rq_give_suggest"
 * reply sets RESULT_OK and closes the screen. A template picked in MessageModeActivity comes back
 * under request code 2 and is put in front of whatever is already typed.
 */
package com.zenmelia.huimadoctor.activity.red;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.activity.BaseProtocolActivity;
import com.zenmelia.huimadoctor.net.BaseModel;
import com.zenmelia.huimadoctor.net.bill.ProtocolBill;
import com.zenmelia.huimadoctor.utils.widget.TitleBar;

/**
 * A suggestion to the red patients whose ids ("data", comma separated) the list hands over;
 * a sent suggestion returns RESULT_OK.
 */
public class GivePatientSuggest extends BaseProtocolActivity {
    private EditText et;

    public GivePatientSuggest() {
        super(R.layout.act_give_encourage);
    }

    @Override
    public void findIds() {
        et = (EditText) findViewById(R.id.et);
        et.setHint("请输入建议内容");
        // The reward control from the shared layout is hidden, because this screen only sends
        // text.
        findViewById(R.id.tv_give_reward).setVisibility(View.GONE);
        // Request code 2 is the one onActivityResult checks, so any other code would drop the
        // picked template.
        findViewById(R.id.tv_msgmode).setOnClickListener(v ->
                startActivityForResult(MessageModeActivity.class, null, "GivePatientSuggest", 2));
    }

    @Override
    public void initViews() {
        titleBar = new TitleBar(this, "给出建议");
        titleBar.setIv_left(R.drawable.btn_title_left, v -> finish());
        titleBar.setTv_right("发送", v -> {
            if (TextUtils.isEmpty(et.getText().toString())) {
                showToast(getString(R.string.ui_input_text));
                return;
            }
            ProtocolBill.getInstance().giveRedSuggest(this, this, getIntent().getStringExtra("data"),
                    et.getText().toString(), "0", "1");
        });
    }

    @Override
    public void onTaskSuccess(BaseModel bm) {
        if ("rq_give_suggest".equals(bm.getRequest_code())) {
            showToast("建议已发送");
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == 2) {
            // The template is prepended, not substituted. For example, template "A" with typed "B"
            // gives "AB". MessageModeActivity always returns an intent with RESULT_OK, so data is
            // not null here.
            et.setText(data.getStringExtra("mode") + et.getText());
        }
    }
}

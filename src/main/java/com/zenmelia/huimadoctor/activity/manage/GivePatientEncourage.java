/*
 * Lets the doctor write an encouragement message for the patients whose ids arrive in the "data"
 * extra and send it to the server. A checkbox-style text view toggles whether a reward goes with
 * the message. A template picked in MessageModeActivity is put in front of the typed text. Once
 * the send request succeeds, the screen returns RESULT_OK to its caller and closes.
 */
package com.zenmelia.huimadoctor.activity.manage;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.activity.BaseProtocolActivity;
import com.zenmelia.huimadoctor.activity.red.MessageModeActivity;
import com.zenmelia.huimadoctor.net.BaseModel;
import com.zenmelia.huimadoctor.net.bill.ProtocolBill;
import com.zenmelia.huimadoctor.utils.widget.TitleBar;

public class GivePatientEncourage extends BaseProtocolActivity implements View.OnClickListener {
    private String patientids;
    private TextView tv_give_reward, tv_msgmode;
    /**
     * Reward flag sent to the server as "1" or "0"; it starts as "1".
     */
    private String isreward = "1";
    private Drawable on, off;
    private EditText et;

    public GivePatientEncourage() {
        super(R.layout.act_give_encourage);
    }

    @Override
    public void findIds() {
        patientids = getIntent().getStringExtra("data");
        titleBar = new TitleBar(this, "鼓励达标病人");
        titleBar.setIv_left(R.drawable.btn_title_left, this);
        titleBar.setTv_right("发送", this);

        et = (EditText) findViewById(R.id.et);
        tv_give_reward = (TextView) findViewById(R.id.tv_give_reward);
        tv_msgmode = (TextView) findViewById(R.id.tv_msgmode);
    }

    @Override
    public void initViews() {
        // setCompoundDrawables draws with each drawable's own bounds, so bounds are set to the
        // minimum size here or the icons would not show.
        on = getResources().getDrawable(R.drawable.ic_checkbox_on);
        off = getResources().getDrawable(R.drawable.ic_checkbox_off);
        on.setBounds(0, 0, on.getMinimumWidth(), on.getMinimumHeight());
        off.setBounds(0, 0, off.getMinimumWidth(), off.getMinimumHeight());

        tv_give_reward.setOnClickListener(this);
        tv_msgmode.setOnClickListener(this);
    }

    @Override
    public void onTaskSuccess(BaseModel bm) {
        // Only the send request is handled; other request codes are ignored and the screen stays
        // open.
        if (bm.getRequest_code().equals("rq_give_suggest")) {
            showToast(getResources().getString(R.string.ui_give_encourage_success));
            // RESULT_OK lets the caller treat the selected patients as dealt with.
            setResult(RESULT_OK, new Intent());
            this.finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left:
                this.finish();
                break;
            case R.id.tv_give_reward:
                // Flips the flag and swaps the icon so the checkbox always matches the value that
                // will be sent.
                if ("1".equals(isreward)) {
                    isreward = "0";
                    tv_give_reward.setCompoundDrawables(off, null, null, null);
                } else {
                    isreward = "1";
                    tv_give_reward.setCompoundDrawables(on, null, null, null);
                }
                break;
            case R.id.tv_right:
                send();
                break;
            case R.id.tv_msgmode:
                // Request code 2 is the one onActivityResult matches to insert the chosen
                // template.
                startActivityForResult(MessageModeActivity.class, null, "GivePatientEncourage", 2);
                break;
        }
    }

    private void send() {
        String s = et.getText().toString();
        // An empty message is refused with a toast, but text made only of spaces passes.
        if (TextUtils.isEmpty(s)) {
            showToast(getResources().getString(R.string.ui_input_text));
            return;
        }
        ProtocolBill.getInstance().giveRedSuggest(this, this, patientids, s, isreward, "2");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2:
                    String mode = data.getStringExtra("mode");
                    String s = et.getText().toString();
                    // The template goes before the existing text: template "A" and typed text "B"
                    // give "AB".
                    et.setText(mode + s);
                    break;
            }
        }
    }
}

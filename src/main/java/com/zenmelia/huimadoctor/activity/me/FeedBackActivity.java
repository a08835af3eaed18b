/*
 * Sends the doctor's feedback text with feedback() and closes the screen once the rq_feedback
 * reply succeeds. As in ChangePwdStep1Activity, one onClick serves both the title-bar back button
 * and the submit button.
 */
package com.zenmelia.huimadoctor.activity.me;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.activity.BaseProtocolActivity;
import com.zenmelia.huimadoctor.net.BaseModel;
import com.zenmelia.huimadoctor.net.bill.ProtocolBill;
import com.zenmelia.huimadoctor.utils.widget.TitleBar;

/** 意见反馈: the doctor's text goes to the server; an empty text is refused. */
public class FeedBackActivity extends BaseProtocolActivity implements View.OnClickListener {
    private EditText et_content;

    public FeedBackActivity() {
        super(R.layout.act_feedback);
    }

    @Override
    public void findIds() {
        et_content = (EditText) findViewById(R.id.et_content);
        findViewById(R.id.tv_submit).setOnClickListener(this);
    }

    @Override
    public void initViews() {
        titleBar = new TitleBar(this, "意见反馈");
        titleBar.setIv_left(R.drawable.btn_title_left, this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_left) {
            finish();
            return;
        }
        // The text is trimmed, so input made only of spaces counts as empty and nothing is sent.
        String content = et_content.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToast("请输入反馈内容");
            return;
        }
        ProtocolBill.getInstance().feedback(this, this, content);
    }

    @Override
    public void onTaskSuccess(BaseModel result) {
        // The screen closes only on an rq_feedback success, and replies with any other code are
        // ignored.
        if ("rq_feedback".equals(result.getRequest_code())) {
            showToast("提交成功，感谢您的反馈");
            finish();
        }
    }
}

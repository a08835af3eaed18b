/*
 * Shows the web upload address for one live session, built from AppConfig.ZHIBO_WAB_UPLOAD_URL
 * plus the session id from the "data" extra. One button copies that address to the clipboard. The
 * other opens the courseware library screen with the same id.
 */
package com.zenmelia.huimadoctor.activity.camerapush;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.activity.BaseProtocolActivity;
import com.zenmelia.huimadoctor.finals.AppConfig;
import com.zenmelia.huimadoctor.net.BaseModel;
import com.zenmelia.huimadoctor.utils.widget.TitleBar;

public class UploadlivecoursewareActivity extends BaseProtocolActivity implements View.OnClickListener {
    private TextView tv_submit_phone;
    private TextView et_search;
    private TextView tv_share_qr;
    private String zhiboid;

    public UploadlivecoursewareActivity() {
        super(R.layout.activity_uploadlivecourseware);
    }

    @Override
    public void findIds() {
        // initViews builds the address from this id and uses et_search, so it relies on findIds
        // having run first.
        zhiboid = getIntent().getStringExtra("data");
        et_search = (TextView) findViewById(R.id.et_search);

        tv_submit_phone = (TextView) findViewById(R.id.tv_submit_phone);
        tv_submit_phone.setOnClickListener(this);
        tv_share_qr = (TextView) findViewById(R.id.tv_share_qr);
        tv_share_qr.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void initViews() {
        // A missing extra leaves zhiboid null, and string concatenation then appends the text
        // "null" to the address.
        et_search.setText(AppConfig.ZHIBO_WAB_UPLOAD_URL + zhiboid);
        titleBar = new TitleBar(this, "上传直播课件");
        titleBar.setIv_left(R.drawable.btn_title_left, this);
    }

    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left:
                finish();
                break;
            case R.id.tv_submit_phone:
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the shown address, trimmed, as plain text with no label.
                cmb.setPrimaryClip(ClipData.newPlainText(null, et_search.getText().toString().trim()));
                showToast("复制成功");
                break;
            case R.id.tv_share_qr:
                // Passes the session id on, so the template chosen there is saved for the same
                // session.
                startActivity(LivecoursewarelibraryActivity.class, zhiboid);
                break;
            default:
                break;
        }
    }


    /**
     * The shown code sends no requests from this screen, so there is nothing to handle.
     */
    @Override
    public void onTaskSuccess(BaseModel bm) {

    }
}

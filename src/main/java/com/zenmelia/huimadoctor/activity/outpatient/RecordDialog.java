/*
 * Shows a notice as a dialog-styled screen. Its button opens RecordGuideActivity the first time it
 * is ever pressed and then closes the notice; any other click just closes it. Whether the guide
 * has been shown is kept in preferences under a fixed key.
 */
package com.zenmelia.huimadoctor.activity.outpatient;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.hms21cn.library.model.NoticeModel;
import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.activity.BaseProtocolActivity;
import com.zenmelia.huimadoctor.net.BaseModel;
import com.zenmelia.huimadoctor.utils.SPUtil;

public class RecordDialog extends BaseProtocolActivity implements View.OnClickListener {
	private TextView tv_notice_title, tv_notice_message;
	private NoticeModel model;
	private TextView tv_notice_btn;

	public RecordDialog() {
		super(R.layout.dia_outpatient_record);
	}

	@Override
	public void getIntentData() {
		super.getIntentData();
	}

	@Override
	public void findIds() {
		tv_notice_title = (TextView) findViewById(R.id.tv_notice_title);
		tv_notice_message = (TextView) findViewById(R.id.tv_notice_message);
		tv_notice_btn = (TextView) findViewById(R.id.tv_notice_btn);
		tv_notice_btn.setOnClickListener(this);
	}

	@Override
	public void initViews() {

	}


	@Override
	public void onTaskSuccess(BaseModel response_model) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_notice_btn: {
			if(isRecordGuideFirst()){
				startActivity(RecordGuideActivity.class);
			}
			finish();
		}
			break;

		default:
			finish();
			break;
		}
	}
	
	/**
	 * Has a side effect: the first call saves "YES" and returns true, and every later call returns
	 * false. Calling it anywhere else would therefore use up the first-time state.
	 */
	public boolean isRecordGuideFirst() {// 判断是不是首次显示录制引导
		String isRecordGuideFirst = SPUtil
				.getString("key_outpatient_indoor_record_is_first");
		if (TextUtils.isEmpty(isRecordGuideFirst)) {
			SPUtil.saveString("key_outpatient_indoor_record_is_first","YES");
			return true;
		} else {
			return false;
		}
	}
}

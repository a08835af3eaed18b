/*
 * Confirmation screen shown after a certificate submit. The back icon only closes it, while the
 * finish button closes it and opens HomeActivity. Network callbacks and activity results are
 * accepted and ignored.
 */
package com.zenmelia.huimadoctor.activity.me;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.activity.BaseProtocolActivity;
import com.zenmelia.huimadoctor.activity.home.HomeActivity;
import com.zenmelia.huimadoctor.net.BaseModel;
import com.zenmelia.huimadoctor.utils.widget.TitleBar;

public class VerifyQualificationSuccessActivity extends BaseProtocolActivity implements
		View.OnClickListener {
	private TextView tv_finish;

	public VerifyQualificationSuccessActivity() {
		super(R.layout.act_upload_license_result);
	}

	@Override
	public void findIds() {
		tv_finish = (TextView) findViewById(R.id.tv_finish);
		tv_finish.setOnClickListener(this);
	}

	@Override
	public void initViews() {
		titleBar = new TitleBar(this, "提交成功");
		titleBar.setIv_left(R.drawable.btn_title_left, this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_left:
			finish();
			break;
		case R.id.tv_finish:
			// finish() only marks the screen for closing, so the startActivity call below still
			// runs and HomeActivity opens in its place.
			finish();
			startActivity(HomeActivity.class);
			break;
		default:
			break;
		}
	}

	@Override
	public void onTaskSuccess(BaseModel result) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

}

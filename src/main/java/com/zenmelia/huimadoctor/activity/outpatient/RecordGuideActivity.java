/*
 * Shows the recording guide picture as the background of a full-screen layout and closes itself
 * when that layout is tapped.
 */
package com.zenmelia.huimadoctor.activity.outpatient;

import android.view.View;
import android.widget.LinearLayout;

import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.activity.BaseProtocolActivity;

public class RecordGuideActivity extends BaseProtocolActivity implements View.OnClickListener{
	private LinearLayout home_guide;

	public RecordGuideActivity() {
		super(R.layout.act_home_guide);
	}

	@Override
	public void findIds() {
		home_guide = (LinearLayout) findViewById(R.id.home_guide);
	}

	@Override
	public void initViews() {
		home_guide.setBackgroundResource(R.drawable.outpatient_record_guide);
		home_guide.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.home_guide) {
			this.finish();
		}		
	}
}

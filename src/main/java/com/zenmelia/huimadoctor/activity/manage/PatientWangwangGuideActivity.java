/*
 * Shows a static guide image over the wangwang report screen and finishes only when its close
 * image is tapped.
 */
package com.zenmelia.huimadoctor.activity.manage;

import android.view.View;
import android.widget.ImageView;

import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.activity.BaseActivity;

public class PatientWangwangGuideActivity extends BaseActivity implements View.OnClickListener {

    public PatientWangwangGuideActivity() {
        super(R.layout.act_wangwang_guide);
    }

    private ImageView guide_photo_close;

    @Override
    public void findIds() {
        guide_photo_close = (ImageView) findViewById(R.id.guide_photo_close);
        // The listener is attached here because initViews has no setup.
        guide_photo_close.setOnClickListener(this);
    }

    @Override
    public void initViews() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.guide_photo_close:
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored; the guide closes only through its close button.
    }
}

package com.zenmelia.huimadoctor.activity.login;

import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.activity.BaseProtocolActivity;
import com.zenmelia.huimadoctor.utils.widget.TitleBar;

/**
 * Shows the picture whose URL comes under "data" (the first of a comma-separated list), or,
 * without one, the sample licence picture of the layout.
 */
public class ImageViewActivity extends BaseProtocolActivity implements View.OnClickListener {

    public ImageViewActivity() {
        super(R.layout.act_image_view);
    }

    @Override
    public void findIds() {
    }

    @Override
    public void initViews() {
        titleBar = new TitleBar(this, "查看图片");
        titleBar.setIv_left(R.drawable.btn_title_left, this);
        String url = getIntent().getStringExtra("data");
        if (url != null) {
            ImageLoader.getInstance().displayImage(url.split(",")[0], (ImageView) findViewById(R.id.iv_image));
        }
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}

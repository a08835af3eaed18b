/*
 * Shows the image URLs from the "image_urls" extra in a LoopView. It opens at the "image_index"
 * extra, or at 0 when that extra is absent. The LoopView calls displayImage for each page it
 * needs, and each page is loaded with the shared ImageLoader and the base's options. Taps and page
 * changes are ignored.
 */
package com.zenmelia.huimadoctor.activity.social;

import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.activity.BaseProtocolActivity;
import com.zenmelia.huimadoctor.activity.outpatient.LoopView;
import com.zenmelia.huimadoctor.utils.widget.TitleBar;

import java.util.ArrayList;

/** Pages through the pictures under "image_urls", starting at "image_index". */
public class ImagePagerActivity extends BaseProtocolActivity implements LoopView.LoopViewListener {
    private LoopView loopView;

    public ImagePagerActivity() {
        super(R.layout.act_image_pager);
    }

    @Override
    public void findIds() {
        loopView = (LoopView) findViewById(R.id.loopView);
    }

    @Override
    public void initViews() {
        titleBar = new TitleBar(this, "查看图片");
        titleBar.setIv_left(R.drawable.btn_title_left, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The extra is cast to ArrayList<String>, so a different serializable type fails here with
        // a ClassCastException.
        ArrayList<String> urls = (ArrayList<String>) getIntent().getSerializableExtra("image_urls");
        loopView.setImages(urls, this);
        loopView.setCurrentItem(getIntent().getIntExtra("image_index", 0));
    }

    @Override
    public void displayImage(String imageUrl, ImageView imageView) {
        // options comes from the base activity, so every page uses the same display settings.
        ImageLoader.getInstance().displayImage(imageUrl, imageView, options);
    }

    /**
     * Left empty, so tapping a picture does nothing.
     */
    @Override
    public void onImageClick(int position, View imageView) {
    }

    @Override
    public void onPositionChange(int position) {
    }
}

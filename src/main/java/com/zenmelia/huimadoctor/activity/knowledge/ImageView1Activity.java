package com.zenmelia.huimadoctor.activity.knowledge;

import com.zenmelia.huimadoctor.activity.login.ImageViewActivity;

/** The same screen as ImageViewActivity: shows the picture whose URL comes under "data". */
public class ImageView1Activity extends ImageViewActivity {
}

/*
 * The title bar views are looked up once in the constructor, so the activity's content view
 * holding include_title must be set before it runs; otherwise tv_title is null and setText fails.
 * The setters then change text, icon and click handling on those views.
 */
package com.zenmelia.huimadoctor.utils.widget;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmelia.huimadoctor.R;

/** The activity's title bar (layout include_title): back area ll_left, title tv_title, right text tv_right. */
public class TitleBar {
    private final View ll_left;
    private final ImageView iv_left;
    private final TextView tv_title, tv_right;

    public TitleBar(Activity activity, String title) {
        ll_left = activity.findViewById(R.id.ll_left);
        iv_left = (ImageView) activity.findViewById(R.id.iv_left);
        tv_title = (TextView) activity.findViewById(R.id.tv_title);
        tv_right = (TextView) activity.findViewById(R.id.tv_right);
        tv_title.setText(title);
    }

    public void setIv_left(int drawableRes, View.OnClickListener listener) {
        iv_left.setImageResource(drawableRes);
        // The listener goes on ll_left rather than on the icon, so a tap anywhere in the back area
        // counts.
        ll_left.setOnClickListener(listener);
    }

    public void setTv_right(String text, View.OnClickListener listener) {
        tv_right.setText(text);
        // This is the only place tv_right is made visible. getRight exposes the view for callers
        // to change further.
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setOnClickListener(listener);
    }

    public View getRight() {
        return tv_right;
    }

    public void setTv_title(String title) {
        tv_title.setText(title);
    }
}

/*
 * Lays out its own content in code: a vertical, centred column padded by
 * DimenSwitchUtil.dip2px(16) on each side, holding an icon over the message text.
 */
package com.zenmelia.huimadoctor.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A waiting dialog: a turning picture (the given animation) above the message. */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int theme, String msg, int anim) {
        super(context, theme);
        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setGravity(Gravity.CENTER);
        int pad = DimenSwitchUtil.dip2px(16);
        ll.setPadding(pad, pad, pad, pad);
        ImageView iv = new ImageView(context);
        // The picture is always the platform sync icon; only its animation comes from the caller.
        iv.setImageResource(android.R.drawable.ic_popup_sync);
        TextView tv = new TextView(context);
        tv.setText(msg);
        ll.addView(iv);
        ll.addView(tv);
        setContentView(ll);
        // Starts at construction, before the dialog is shown; anim must name an animation
        // resource.
        iv.startAnimation(AnimationUtils.loadAnimation(context, anim));
    }
}

/*
 * Shows a long toast in the centre of the screen. Its custom view stacks an image resource above a
 * line of text.
 */
package com.zenmelia.huimadoctor.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class ToastUtil {

    /** A centred toast with a picture above the text. */
    public static void tosatPhotoShowSign(Context context, int drawableRes, String text) {
        // The layout is built in code, so no layout resource is needed. The image is added before
        // the text so it sits on top.
        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setGravity(Gravity.CENTER);
        ImageView iv = new ImageView(context);
        iv.setImageResource(drawableRes);
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        ll.addView(iv);
        ll.addView(tv);
        // setView replaces the standard toast bubble, so the look comes entirely from the views
        // built above.
        Toast toast = new Toast(context);
        toast.setView(ll);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }
}

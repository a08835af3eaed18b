/*
 * The constructor builds the popup once: full width, holding a plain list. showPopUpWindow anchors
 * it under parent and hidePopUpWindow dismisses it. A pick does not close the popup; the listener
 * or caller has to call hidePopUpWindow.
 */
package com.zenmelia.huimadoctor.utils.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zenmelia.huimadoctor.adapter.OnCustomListener;
import com.zenmelia.huimadoctor.finals.AppConstant;

/** The filter list (AppConstant.RED_PATIENT_SORT) dropped below parent; a tap gives the listener its index. */
public class RedPatientDropDown {
    private final LinearLayout parent;
    private final PopupWindow popup;

    public RedPatientDropDown(Activity activity, LinearLayout parent, final OnCustomListener listener) {
        this.parent = parent;
        ListView lv = new ListView(activity);
        lv.setBackgroundColor(Color.WHITE);
        lv.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, AppConstant.RED_PATIENT_SORT));
        // position is the index into AppConstant.RED_PATIENT_SORT, and view is the tapped row.
        lv.setOnItemClickListener((p, view, position, id) -> listener.onCustomerListener(view, position));
        // The last argument makes the popup focusable, so it receives touches and key events while
        // it is shown.
        popup = new PopupWindow(lv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A tap outside the popup dismisses it.
        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void showPopUpWindow() {
        popup.showAsDropDown(parent);
    }

    public void hidePopUpWindow() {
        popup.dismiss();
    }
}

/*
 * Reports a tap on a child row by its group and child position.
 */
package com.zenmelia.huimadoctor.adapter;

import android.view.View;

public interface OnCustomListenerTwo {
    void onCustomerListener(View v, int groupPosition, int childPosition);
}

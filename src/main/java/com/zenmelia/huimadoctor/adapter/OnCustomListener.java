/*
 * Row callbacks: FriendAdapter calls onCustomerListener1; the other adapters call
 * onCustomerListener.
 */
package com.zenmelia.huimadoctor.adapter;

import android.view.View;

public interface OnCustomListener {
    void onCustomerListener(View v, int position);

    void onCustomerListener1(View v, int position);
}

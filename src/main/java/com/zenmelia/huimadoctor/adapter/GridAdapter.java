/*
 * Fills one emoticon grid page with a centred text cell per string in the list. A tap passes that
 * string to the KeyListener.
 */
package com.zenmelia.huimadoctor.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenmelia.huimadoctor.utils.widget.KeyListener;

import java.util.ArrayList;

/** One emoticon page: a cell per emoticon; a tap hands the emoticon to the listener. */
public class GridAdapter extends BaseListAdapter<String> {
    private final KeyListener listener;

    public GridAdapter(Context context, ArrayList<String> list, KeyListener listener) {
        super(context, list, 0);
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only if it is a TextView; otherwise a new cell is built in
        // code, with no layout inflated.
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        final String key = mList.get(position);
        tv.setText(key);
        // The single-argument setTextSize is in sp, so the cells scale with the user's font
        // setting.
        tv.setTextSize(24);
        tv.setGravity(Gravity.CENTER);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The emoticon string itself is passed, not its position.
                listener.keyClickedIndex(key);
            }
        });
        return tv;
    }
}

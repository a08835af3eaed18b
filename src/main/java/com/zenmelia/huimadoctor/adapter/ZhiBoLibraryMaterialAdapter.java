/*
 * Lists topic templates by title and marks one row, whose index is held in pitch, with the
 * selected background, while every other row gets the plain one. Rows are recycled through a
 * ViewHolder kept in each view's tag.
 */
package com.zenmelia.huimadoctor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.model.ZhiBoLibraryMaterialModel;

import java.util.ArrayList;

// 直播教堂--话题库    
public class ZhiBoLibraryMaterialAdapter extends BaseListAdapter<ZhiBoLibraryMaterialModel> {
    /**
     * Index of the chosen row; it starts at 0, so the first row shows as chosen before any
     * setPitch call.
     */
    private int pitch = 0;

    public ZhiBoLibraryMaterialAdapter(Context context, ArrayList<ZhiBoLibraryMaterialModel> list) {
        super(context, list, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Child views are looked up once per inflated row and stored in its tag for later reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.lv_item_zhibo_library, null);

            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tvStatus = (TextView) convertView.findViewById(R.id.tv_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ZhiBoLibraryMaterialModel item = mList.get(position);
        holder.tvTitle.setText(item.getTemplatename());

        // Only the chosen row (pitch) gets the selected background. The else branch resets recycled
        // rows that were once chosen.
        if (position == pitch) {
            holder.tvStatus.setBackgroundResource(R.drawable.tv_visit_time_select);
        } else {
            holder.tvStatus.setBackgroundResource(R.drawable.sl_white_cfd0d0);
        }

        return convertView;
    }

    public int getPitch() {
        return pitch;
    }

    /**
     * Only stores the index; a row's background changes the next time getView runs for it, for
     * example after the caller refreshes the list.
     */
    public void setPitch(int pitch) {
        this.pitch = pitch;
    }

    private class ViewHolder {
        TextView tvTitle;
        TextView tvStatus;
    }
}

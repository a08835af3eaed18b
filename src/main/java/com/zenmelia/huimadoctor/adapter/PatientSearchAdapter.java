/*
 * Lists patients from a search. Each row shows the avatar loaded with the base options, the name
 * and the group name. RedPatientAdapter builds on these rows and then rewrites the info text.
 */
package com.zenmelia.huimadoctor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.finals.AppConfig;
import com.zenmelia.huimadoctor.model.PatientModel;

import java.util.ArrayList;

/** Patient rows: avatar, name and group. */
public class PatientSearchAdapter extends BaseListAdapter<PatientModel> {

    public PatientSearchAdapter(Context context, ArrayList<PatientModel> list) {
        // default_patient is shown while an avatar loads, when its URL is empty and when loading
        // fails.
        super(context, list, R.drawable.default_patient);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The check box in this shared layout is left untouched here; subclasses that need it make
        // it visible themselves.
        View v = convertView != null ? convertView : mInflater.inflate(R.layout.item_patient_row, parent, false);
        PatientModel p = getItem(position);
        ImageView iv = (ImageView) v.findViewById(R.id.iv_portrait);
        iv.setVisibility(View.VISIBLE);
        // The full URL is AppConfig.IMAGE_URL with headimg appended to it.
        ImageLoader.getInstance().displayImage(AppConfig.IMAGE_URL + p.getHeadimg(), iv, options);
        ((TextView) v.findViewById(R.id.tv_name)).setText(p.getUserrealnameOrNickName());
        ((TextView) v.findViewById(R.id.tv_info)).setText(p.getGroupname());
        return v;
    }
}

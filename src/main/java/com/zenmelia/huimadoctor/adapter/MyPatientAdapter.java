/*
 * An expandable list of the doctor's patient groups. A group row shows the group name with its
 * patient count, a marker for new blood data and two icons. Each icon reports its group position
 * to its own listener. Child rows show each patient's avatar, name and a 新数据 note, and a tap
 * reports the group and child positions. children turns a null patient list into an empty one, so
 * groups without patients count as zero.
 */
package com.zenmelia.huimadoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.finals.AppConfig;
import com.zenmelia.huimadoctor.model.GroupModel;
import com.zenmelia.huimadoctor.model.PatientModel;

import java.util.ArrayList;

/**
 * Groups with their patients (GroupModel.getList_patient()). A group row's edit icon calls
 * lsn_edit, its message icon lsn_msg; a patient row calls listenerInner.
 */
public class MyPatientAdapter extends BaseExpandableListAdapter {
    private final ArrayList<GroupModel> list;
    private final LayoutInflater mInflater;
    /**
     * lsn_edit and lsn_msg must both be set before the group rows are tapped; the handlers call
     * them without a null check.
     */
    private OnCustomListener lsn_edit, lsn_msg;
    /**
     * Receives taps on patient rows; it must also be set before use.
     */
    private OnCustomListenerTwo listenerInner;

    public MyPatientAdapter(Context context, ArrayList<GroupModel> list) {
        this.list = list;
        mInflater = LayoutInflater.from(context);
    }

    public void setLsn_edit(OnCustomListener lsn_edit) {
        this.lsn_edit = lsn_edit;
    }

    public void setLsn_msg(OnCustomListener lsn_msg) {
        this.lsn_msg = lsn_msg;
    }

    public void setListenerInner(OnCustomListenerTwo listenerInner) {
        this.listenerInner = listenerInner;
    }

    /**
     * A null list gives a new empty list. It is never stored back, so adding to it does not change
     * the group.
     */
    private ArrayList<PatientModel> children(int groupPosition) {
        ArrayList<PatientModel> c = list.get(groupPosition).getList_patient();
        return c == null ? new ArrayList<PatientModel>() : c;
    }

    @Override
    public int getGroupCount() {
        // A null group list shows no groups.
        return list == null ? 0 : list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return children(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View v = convertView != null ? convertView : mInflater.inflate(R.layout.elv_item_my_patient, parent, false);
        GroupModel g = list.get(groupPosition);
        // The indicator's selected state follows isExpanded, so its drawable can switch between
        // open and closed.
        v.findViewById(R.id.iv_indi).setSelected(isExpanded);
        v.findViewById(R.id.tv_top_back).setVisibility(View.GONE);
        ((TextView) v.findViewById(R.id.tv_group_name)).setText(g.getName() + " (" + getChildrenCount(groupPosition) + ")");
        // Only "1" shows the marker. INVISIBLE rather than GONE keeps its space, so the layout
        // does not shift between rows.
        v.findViewById(R.id.iv_lv_new_blood).setVisibility("1".equals(g.getNewbloodflg()) ? View.VISIBLE : View.INVISIBLE);
        v.findViewById(R.id.iv_lv_edit).setOnClickListener(view -> lsn_edit.onCustomerListener(view, groupPosition));
        // The message callback is attached to the iv_powerstatus view.
        v.findViewById(R.id.iv_powerstatus).setOnClickListener(view -> lsn_msg.onCustomerListener(view, groupPosition));
        return v;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View v = convertView != null ? convertView : mInflater.inflate(R.layout.item_patient_row, parent, false);
        PatientModel p = children(groupPosition).get(childPosition);
        ImageView iv = (ImageView) v.findViewById(R.id.iv_portrait);
        iv.setVisibility(View.VISIBLE);
        // The avatar URL is IMAGE_URL followed by headimg, loaded without display options, so this
        // adapter sets no placeholder.
        ImageLoader.getInstance().displayImage(AppConfig.IMAGE_URL + p.getHeadimg(), iv);
        ((TextView) v.findViewById(R.id.tv_name)).setText(p.getUserrealnameOrNickName());
        ((TextView) v.findViewById(R.id.tv_info)).setText("1".equals(p.getNewbloodflg()) ? "新数据" : "");
        v.setOnClickListener(view -> listenerInner.onCustomerListener(view, groupPosition, childPosition));
        return v;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}

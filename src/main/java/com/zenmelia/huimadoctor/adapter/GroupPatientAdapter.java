/*
 * An expandable list of patient groups for picking patients. Group rows show the group's name and
 * its patient count, and child rows show each patient indented beneath it. Both kinds of row are
 * built by row from one shared layout, with a check box that reflects the model's flag. The
 * group's check box reports to listenerGroup, and a tap anywhere on a patient row reports to
 * listenerPerson. The caller must record the change in the model and refresh.
 */
package com.zenmelia.huimadoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.model.GroupPatientModel;
import com.zenmelia.huimadoctor.model.PatientlistEntity;

import java.util.ArrayList;

/**
 * Groups and their patients with check boxes: a group's box calls listenerGroup, a patient row
 * listenerPerson.
 */
public class GroupPatientAdapter extends BaseExpandableListAdapter {
    /**
     * The caller's list is used as it is; getPatientlist() must not be null for any group, or
     * counting children fails.
     */
    private final ArrayList<GroupPatientModel> list;
    private final LayoutInflater mInflater;
    /**
     * Both listeners must be set before the user can tap, because the click handlers call them
     * without a null check.
     */
    private OnCustomListener listenerGroup;
    private OnCustomListenerTwo listenerPerson;

    public GroupPatientAdapter(Context context, ArrayList<GroupPatientModel> list) {
        this.list = list;
        mInflater = LayoutInflater.from(context);
    }

    public void setListenerGroup(OnCustomListener listenerGroup) {
        this.listenerGroup = listenerGroup;
    }

    public void setListenerPerson(OnCustomListenerTwo listenerPerson) {
        this.listenerPerson = listenerPerson;
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return list.get(groupPosition).getPatientlist().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).getPatientlist().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions; hasStableIds returns false to match.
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

    /**
     * Shared by group and child rows. The box shows the model's flag on every bind, so a tick
     * survives recycling only if the listener writes it back to the model.
     */
    private View row(View convertView, ViewGroup parent, boolean checked, String name, String info) {
        View v = convertView != null ? convertView : mInflater.inflate(R.layout.item_patient_row, parent, false);
        View check = v.findViewById(R.id.iv_check);
        check.setVisibility(View.VISIBLE);
        check.setSelected(checked);
        ((TextView) v.findViewById(R.id.tv_name)).setText(name);
        ((TextView) v.findViewById(R.id.tv_info)).setText(info);
        return v;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupPatientModel g = list.get(groupPosition);
        // The info text is the child count in brackets; a group with 3 patients shows "(3)".
        View v = row(convertView, parent, g.isGroupChecked(), g.getGroupname(), "(" + getChildrenCount(groupPosition) + ")");
        // Only the check box reports for a group row, which leaves taps elsewhere on the row to
        // the list view's own expand and collapse.
        v.findViewById(R.id.iv_check).setOnClickListener(view -> listenerGroup.onCustomerListener(view, groupPosition));
        return v;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        PatientlistEntity p = list.get(groupPosition).getPatientlist().get(childPosition);
        // Four leading spaces set patient names apart from the group names, and the info text is
        // blank.
        View v = row(convertView, parent, p.isPatientCheck(), "    " + p.getUserrealnameOrNickName(), "");
        // The whole patient row reports the tap, with both positions.
        v.setOnClickListener(view -> listenerPerson.onCustomerListener(view, groupPosition, childPosition));
        return v;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}

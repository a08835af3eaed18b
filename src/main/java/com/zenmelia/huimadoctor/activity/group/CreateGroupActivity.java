/*
 * Screen for creating a new patient group, or editing or deleting an existing one, where the
 * doctor enters a name and remark and toggles which target indicators the group tracks in a grid.
 * initViews picks the mode from the launching intent's group id: create mode fetches the target
 * list and preselects it, and edit mode fetches the group detail and restores each indicator's
 * saved choice. Both responses refill the shared list behind the grid adapter, then scroll the
 * page to the top once layout settles. Saving joins the selected indicators' keys into one
 * comma-separated string for the create or edit request.
 */
package com.zenmelia.huimadoctor.activity.group;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.activity.BaseProtocolActivity;
import com.zenmelia.huimadoctor.adapter.TargetAdapter;
import com.zenmelia.huimadoctor.finals.AppConstant;
import com.zenmelia.huimadoctor.model.GroupModel;
import com.zenmelia.huimadoctor.model.TargetModel;
import com.zenmelia.huimadoctor.net.BaseModel;
import com.zenmelia.huimadoctor.net.bill.ProtocolBill;
import com.zenmelia.huimadoctor.utils.SPUtil;
import com.zenmelia.huimadoctor.utils.widget.ExpandableHeightGridView;
import com.zenmelia.huimadoctor.utils.widget.TitleBar;

import java.util.ArrayList;

/**
 * 创建分组
 */
public class CreateGroupActivity extends BaseProtocolActivity implements View.OnClickListener {
    private EditText et_name, et_ps;
    private TextView tv_del;
    private ExpandableHeightGridView ehgv;
    private TargetAdapter adapter;
    /**
     * Backing list of the grid adapter; both load paths clear and refill it in place, so the
     * adapter keeps the same reference and only needs notifyDataSetChanged.
     */
    private ArrayList<TargetModel> list;
    private ScrollView sv;
    /**
     * Null or empty in create mode; otherwise it is used for the detail, edit and remove requests.
     */
    private String groupId;
    /**
     * A single instance is kept so the listener can unregister itself by reference after it first
     * runs.
     */
    private SVObserver observer;

    public CreateGroupActivity() {
        super(R.layout.act_create_group);
    }

    @Override
    public void findIds() {
        et_name = (EditText) findViewById(R.id.et_name);

        tv_del = (TextView) findViewById(R.id.tv_del);
        tv_del.setOnClickListener(this);
        ehgv = (ExpandableHeightGridView) findViewById(R.id.ehgv);
        list = new ArrayList<>();
        adapter = new TargetAdapter(getApplicationContext(), list);
        ehgv.setAdapter(adapter);
        // Tapping a cell flips that indicator's selected flag on the model; addGroup reads this
        // flag when saving.
        ehgv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                list.get(position).setSelected(!list.get(position).isSelected());
                adapter.notifyDataSetChanged();
            }
        });

        et_ps = (EditText) findViewById(R.id.et_ps);
        // The remark box sits inside the ScrollView, so while a touch is on it the parent is told
        // not to intercept, letting drags scroll the text rather than the page; the lock is
        // released on ACTION_UP.
        et_ps.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (v.getId()) {
                    case R.id.et_ps:
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        // Masking with ACTION_MASK strips the pointer-index bits, so the
                        // comparison matches the plain action code.
                        switch (event.getAction() & MotionEvent.ACTION_MASK) {
                            case MotionEvent.ACTION_UP:
                                v.getParent().requestDisallowInterceptTouchEvent(false);
                                break;
                        }
                        break;
                }
                // Returning false leaves the event unconsumed, so the EditText still handles
                // focus, cursor and its own scrolling.
                return false;
            }
        });
        sv = (ScrollView) findViewById(R.id.sv);
        observer = new SVObserver();
    }

    @Override
    public void initViews() {
        // A non-empty group id from the "data" extra switches to edit mode and reveals the delete
        // button; an absent extra leaves create mode.
        groupId = (String) getIntent().getSerializableExtra("data");
        if (!TextUtils.isEmpty(groupId)) {
            titleBar = new TitleBar(this, "编辑科研小组");
            ProtocolBill.getInstance().getGroupInfo(this, this, groupId);
            tv_del.setVisibility(View.VISIBLE);
        } else {
            titleBar = new TitleBar(this, "创建科研小组");
            ProtocolBill.getInstance().getTargetList(this, this);
        }
        titleBar.setIv_left(R.drawable.btn_title_left, this);
        titleBar.setTv_right("保存", this);
    }

    @Override
    public void onTaskSuccess(BaseModel result) {
        if (result.getRequest_code().equals("rq_target_list")) {
            ArrayList<TargetModel> temp = (ArrayList<TargetModel>) result.getResult();
            if (temp == null || temp.isEmpty()) {
                showToast(getResources().getString(R.string.ui_target_empty));
            } else {

                list.clear();
                list.addAll(temp);

                // Every item starts selected unless its indicator id appears in
                // AppConstant.DEFAULT_UNSELECTED_INDICATORS. For example, with that array holding
                // X and targets A, X and B, A and B end up selected and X does not.
                for (int i = 0; i < list.size(); i++) {
                    boolean isDefaultUnselected = false;
                    for (int j = 0; j < AppConstant.DEFAULT_UNSELECTED_INDICATORS.length; j++) {
                        if (AppConstant.DEFAULT_UNSELECTED_INDICATORS[j].equals(list.get(i).getIndicatorid())) {
                            isDefaultUnselected = true;
                            list.get(i).setSelected(false);
                        }
                    }
                    if (!isDefaultUnselected) {
                        list.get(i).setSelected(true);
                    }
                }

                adapter.notifyDataSetChanged();
                // Registered after the data change, so the scroll to the top runs on a layout pass
                // after the grid has grown.
                sv.getViewTreeObserver().addOnGlobalLayoutListener(observer);
            }
            return;
        }
        if (result.getRequest_code().equals("rq_create_group")) {
            // Create, edit and remove each store "YES" under this key on success.
            SPUtil.saveString("key_is_resume_my_patient", "YES");
            showToast(getResources().getString(R.string.ui_create_success));
            setResult(RESULT_OK);
            finish();
            return;
        }
        if (result.getRequest_code().equals("rq_get_group_detail")) {
            GroupModel temp = (GroupModel) result.getResult();
            // The view is filled only when the detail and its indicator list are both present;
            // otherwise the grid stays empty.
            if (temp != null && temp.getIndicatorList() != null) {
                setUpView(temp);
            }
            return;
        }
        if (result.getRequest_code().equals("rq_edit_group")) {
            SPUtil.saveString("key_is_resume_my_patient", "YES");
            showToast(getResources().getString(R.string.ui_edit_success));
            finish();
            return;
        }
        if (result.getRequest_code().equals("rq_remove_group")) {
            SPUtil.saveString("key_is_resume_my_patient", "YES");
            setResult(RESULT_OK);
            finish();
            showToast(getResources().getString(R.string.ui_del_msg_success));
            return;
        }
    }

    /**
     * One-shot layout listener: it scrolls to the top and then removes itself, so later layout
     * passes (typing, toggling cells) do not jump the page back up.
     */
    private class SVObserver implements ViewTreeObserver.OnGlobalLayoutListener {

        @Override
        public void onGlobalLayout() {
            sv.smoothScrollTo(0, 0);
            sv.getViewTreeObserver().removeGlobalOnLayoutListener(observer);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left:
                finish();
                break;
            case R.id.tv_del:
                // Deletion needs confirmation; only the positive button sends the remove request,
                // whose reply arrives as rq_remove_group.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("是否确认删除分组？");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        ProtocolBill.getInstance().removeGroup(CreateGroupActivity.this, CreateGroupActivity.this, groupId);
                    }
                });
                builder.setNegativeButton("取消", null);
                builder.create().show();
                break;
            case R.id.tv_right:
                if (TextUtils.isEmpty(groupId)) {
                    addGroup(false);
                } else {
                    addGroup(true);
                }
                break;
        }
    }

    private void setUpView(GroupModel temp) {
        list.clear();
        list.addAll(temp.getIndicatorList());
        for (int i = 0; i < list.size(); i++) {
            // Only the string "0" marks an indicator unselected; any other value, including null,
            // counts as selected.
            if ("0".equals(list.get(i).getIsselect())) {
                list.get(i).setSelected(false);
            } else {
                list.get(i).setSelected(true);
            }
        }
        adapter.notifyDataSetChanged();
        et_name.setText(temp.getName());
        et_ps.setText(temp.getRemark());
        sv.getViewTreeObserver().addOnGlobalLayoutListener(observer);
    }

    private void addGroup(boolean is_edit) {
        String groupName = et_name.getText().toString();
        if (TextUtils.isEmpty(groupName)) {
            showToast(getResources().getString(R.string.ui_input_group_name));
            return;
        }
        String ps = et_ps.getText().toString();

        // Each selected key is appended with a trailing comma, which is trimmed afterwards:
        // selected keys a and c give "a,c". With nothing selected the string stays empty and is
        // still sent.
        String indicators = "";
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isSelected()) {
                indicators = indicators + list.get(i).getAcskey() + ",";
            }
        }
        if (indicators.length() > 0) {
            indicators = indicators.substring(0, indicators.length() - 1);
        }
        if (is_edit) {
            ProtocolBill.getInstance().changeGroupIndicators(this, this, groupId, groupName, indicators, ps);
        } else {
            ProtocolBill.getInstance().createPatientGroup(this, this, groupName, indicators, ps);
        }
    }
}

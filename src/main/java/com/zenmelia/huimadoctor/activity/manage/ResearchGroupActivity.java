/*
 * Lists the doctor's groups by name and sends both create and edit to CreateGroupActivity with
 * request code 345. The list is requested in onResume, so it reloads each time the screen comes
 * back from a child. onTaskSuccess fills groups and the adapter rows in the same order, so a row
 * position indexes its GroupModel.
 */
package com.zenmelia.huimadoctor.activity.manage;

import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.activity.BaseProtocolActivity;
import com.zenmelia.huimadoctor.activity.group.CreateGroupActivity;
import com.zenmelia.huimadoctor.model.GroupModel;
import com.zenmelia.huimadoctor.net.BaseModel;
import com.zenmelia.huimadoctor.net.bill.ProtocolBill;
import com.zenmelia.huimadoctor.utils.widget.TitleBar;

import java.util.ArrayList;

/**
 * "科研小组": the doctor's groups; "创建" opens CreateGroupActivity to create one, a row opens it to
 * edit or remove that group. A change is passed on to the caller as RESULT_OK.
 */
public class ResearchGroupActivity extends BaseProtocolActivity {
    private final ArrayList<GroupModel> groups = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    public ResearchGroupActivity() {
        super(R.layout.act_patient_list);
    }

    @Override
    public void findIds() {
    }

    @Override
    public void initViews() {
        titleBar = new TitleBar(this, "科研小组");
        titleBar.setIv_left(R.drawable.btn_title_left, v -> finish());
        // A null extra passes no group id, whereas a row tap passes that group's id.
        titleBar.setTv_right("创建", v -> startActivityForResult(CreateGroupActivity.class, null, 345));
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView lv = (ListView) findViewById(R.id.lv);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener((parent, view, position, id) ->
                startActivityForResult(CreateGroupActivity.class, groups.get(position).getGroupid(), 345));
    }

    @Override
    protected void onResume() {
        super.onResume();
        ProtocolBill.getInstance().getGroupList(this, this, "1", getDoctorId(), "0");
    }

    @Override
    public void onTaskSuccess(BaseModel bm) {
        ArrayList<GroupModel> result = (ArrayList<GroupModel>) bm.getResult();
        groups.clear();
        // Both are cleared together, so a null result leaves no stale rows and positions stay
        // aligned.
        adapter.clear();
        if (result != null) {
            groups.addAll(result);
            for (GroupModel g : result) {
                adapter.add(g.getName());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        // Only RESULT_OK is passed on, and the request code is not checked. A cancelled child
        // leaves this screen's result untouched, and the list reloads anyway in onResume.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
        }
    }
}

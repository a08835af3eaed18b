/*
 * Lists the phone education sessions from the server and lets the doctor pick one. The list is
 * requested once at start; a tap opens that session's page with its address as "data" and
 * "SelectPhoneTeachActivity" as "s", then closes this screen.
 */
package com.zenmelia.huimadoctor.activity.chat;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.activity.BaseProtocolActivity;
import com.zenmelia.huimadoctor.activity.phoneteach.PhoneTeachUrlWebActivity;
import com.zenmelia.huimadoctor.adapter.PhoneTeachAdapter;
import com.zenmelia.huimadoctor.model.PhoneTeachModel;
import com.zenmelia.huimadoctor.net.BaseModel;
import com.zenmelia.huimadoctor.net.bill.ProtocolBill;
import com.zenmelia.huimadoctor.utils.widget.TitleBar;

import java.util.ArrayList;

/**
 * 选择电话患教：场次页面带 "s"="SelectPhoneTeachActivity"，页面的 educationlist 回到这里
 */
public class SelectPhoneTeachActivity extends BaseProtocolActivity implements View.OnClickListener {
    private ListView lv_phone_teach;
    /**
     * Shared with the adapter, so replies replace its contents in place rather than swapping the
     * list.
     */
    private final ArrayList<PhoneTeachModel> list = new ArrayList<>();
    private PhoneTeachAdapter adapter;

    public SelectPhoneTeachActivity() {
        super(R.layout.act_select_phone_teach);
    }

    @Override
    public void findIds() {
        lv_phone_teach = (ListView) findViewById(R.id.lv_phone_teach);
    }

    @Override
    public void initViews() {
        titleBar = new TitleBar(this, "选择电话患教");
        titleBar.setIv_left(R.drawable.btn_title_left, this);
        adapter = new PhoneTeachAdapter(this, list);
        lv_phone_teach.setAdapter(adapter);
        lv_phone_teach.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(PhoneTeachUrlWebActivity.class, list.get(position).getEducationurl(), "SelectPhoneTeachActivity");
                // Closing here removes the picker from the back stack, so leaving the session page
                // does not return to it.
                finish();
            }
        });
        ProtocolBill.getInstance().getPhoneEducationList(this, this);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onTaskSuccess(BaseModel baseModel) {
        // Replies of other requests, or one with no result, leave the list as it is.
        if ("rq_get_phone_education_list".equals(baseModel.getRequest_code()) && baseModel.getResult() != null) {
            list.clear();
            // The previous rows are dropped first, so a repeated reply does not duplicate
            // sessions.
            list.addAll((ArrayList<PhoneTeachModel>) baseModel.getResult());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_left) {
            finish();
        }
    }
}

/*
 * Sends the trimmed keyword to searchDoctorFriend, and the reply replaces the list that the
 * FriendAdapter shows. The row button (onCustomerListener1) sends a friend request for that row's
 * acskey. Both requests report back to this activity's onTaskSuccess, which tells them apart by
 * request code.
 */
package com.zenmelia.huimadoctor.activity.friend;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.activity.BaseProtocolActivity;
import com.zenmelia.huimadoctor.adapter.FriendAdapter;
import com.zenmelia.huimadoctor.adapter.OnCustomListener;
import com.zenmelia.huimadoctor.model.FriendInfoModel;
import com.zenmelia.huimadoctor.net.BaseModel;
import com.zenmelia.huimadoctor.net.bill.ProtocolBill;
import com.zenmelia.huimadoctor.utils.widget.TitleBar;

import java.util.ArrayList;

/** 添加同行: searches fellow doctors by name or mobile and sends one a friend request. */
public class AddFriendActivity extends BaseProtocolActivity implements OnCustomListener {
    /**
     * Filled in place and never replaced, because the adapter holds this same instance.
     */
    private final ArrayList<FriendInfoModel> list = new ArrayList<FriendInfoModel>();
    private FriendAdapter adapter;
    private EditText et_input;
    private ListView lv_list;
    private TextView tv_empty;

    public AddFriendActivity() {
        super(R.layout.act_home_list_input);
    }

    @Override
    public void findIds() {
        et_input = (EditText) findViewById(R.id.et_input);
        lv_list = (ListView) findViewById(R.id.lv_list);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
    }

    @Override
    public void initViews() {
        titleBar = new TitleBar(this, "添加同行");
        titleBar.setIv_left(R.drawable.btn_title_left, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        et_input.setHint("同行的姓名或手机号");
        TextView tv_send = (TextView) findViewById(R.id.tv_send);
        tv_send.setText("搜索");
        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so a keyword made only of spaces counts as empty and sends no request.
                String keyword = et_input.getText().toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    showToast("请输入同行的姓名或手机号");
                    return;
                }
                // The activity is passed both as the context and as the callback that receives
                // onTaskSuccess.
                ProtocolBill.getInstance().searchDoctorFriend(AddFriendActivity.this, AddFriendActivity.this, keyword);
            }
        });
        adapter = new FriendAdapter(this, list, "加好友", this);
        lv_list.setAdapter(adapter);
    }

    @Override
    public void onTaskSuccess(BaseModel result) {
        if ("rq_get_doctor_friend_search".equals(result.getRequest_code())) {
            list.clear();
            // Clear followed by addAll keeps the adapter's list reference valid; an empty result
            // leaves the list empty and shows tv_empty.
            list.addAll((ArrayList<FriendInfoModel>) result.getResult());
            // Counts every found row as an action row, the same count that FriendSortActivity uses
            // for its leading request rows.
            adapter.actionRows = list.size();
            adapter.notifyDataSetChanged();
            tv_empty.setText("没有找到相关同行");
            // tv_empty is shown only when the search returned no row: 0 rows shows it, and 2 rows
            // hides it.
            tv_empty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        } else if ("rq_get_doctor_friend_send_request".equals(result.getRequest_code())) {
            // The server's error_msg is shown as the outcome of the friend request, whatever it
            // says.
            showToast(result.getError_msg());
        }
    }

    /**
     * A plain row callback is ignored; only onCustomerListener1 acts.
     */
    @Override
    public void onCustomerListener(View v, int position) {
    }

    /** 加好友 on a found doctor. */
    @Override
    public void onCustomerListener1(View v, int position) {
        ProtocolBill.getInstance().sendDoctorFriendRequest(this, this, list.get(position).getAcskey());
    }
}

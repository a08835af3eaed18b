/*
 * Loads the pending friend requests and the friend list with two requests, then shows them in one
 * list, requests first and friends after, with adapter.actionRows counting the leading request
 * rows. Row taps and the adapter's callback both go through onCustomerListener, which opens the
 * chat only for friend rows. Accepting a request toasts the server message and reloads both lists.
 */
package com.zenmelia.huimadoctor.activity.friend;

import android.view.View;
import android.widget.AdapterView;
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

/** 我的好友: the friend requests waiting (with 接受) above the friends; a friend opens the chat with that doctor. */
public class FriendSortActivity extends BaseProtocolActivity implements OnCustomListener {
    /**
     * Held between replies so that the friend-list reply can put these rows in front.
     */
    private final ArrayList<FriendInfoModel> requests = new ArrayList<FriendInfoModel>();
    /**
     * The adapter's data: requests followed by friends.
     */
    private final ArrayList<FriendInfoModel> list = new ArrayList<FriendInfoModel>();
    private FriendAdapter adapter;
    private ListView lv_list;
    private TextView tv_empty;

    public FriendSortActivity() {
        super(R.layout.act_home_list);
    }

    @Override
    public void findIds() {
        lv_list = (ListView) findViewById(R.id.lv_list);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
    }

    @Override
    public void initViews() {
        titleBar = new TitleBar(this, "我的好友");
        titleBar.setIv_left(R.drawable.btn_title_left, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter = new FriendAdapter(this, list, "接受", this);
        lv_list.setAdapter(adapter);
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Routes list taps to the same handler as the adapter callback, so the request-row
                // check applies to both.
                onCustomerListener(view, position);
            }
        });
        load();
    }

    private void load() {
        // The two requests are sent one after the other; the combined list is built only when the
        // friend list arrives, from whatever requests are held at that moment.
        ProtocolBill.getInstance().getDoctorFriendRequestList(this, this);
        ProtocolBill.getInstance().getDoctorFriendList(this, this);
    }

    @Override
    public void onTaskSuccess(BaseModel result) {
        if ("rq_get_doctor_friend_request_list".equals(result.getRequest_code())) {
            requests.clear();
            requests.addAll((ArrayList<FriendInfoModel>) result.getResult());
        } else if ("rq_get_doctor_friend_list".equals(result.getRequest_code())) {
            list.clear();
            // Example: 2 requests and 3 friends give 5 rows with actionRows 2, so rows 0–1 show 接受
            // and rows 2–4 are friends.
            list.addAll(requests);
            list.addAll((ArrayList<FriendInfoModel>) result.getResult());
            adapter.actionRows = requests.size();
            adapter.notifyDataSetChanged();
            tv_empty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        } else if ("rq_get_doctor_friend_accept_request".equals(result.getRequest_code())) {
            showToast(result.getError_msg());
            load();
        }
    }

    /** A friend row opens the chat; a request row waits for 接受. */
    @Override
    public void onCustomerListener(View v, int position) {
        // With actionRows 2, position 1 is a request and does nothing; position 2 opens the chat
        // with the first friend, who is passed as the extra.
        if (position >= adapter.actionRows) {
            startActivity(FriendChatDetailActivity.class, list.get(position));
        }
    }

    /** 接受 on a request row. */
    @Override
    public void onCustomerListener1(View v, int position) {
        // Indexes list rather than requests because positions refer to the combined list; request
        // rows sit at the same indices in both.
        ProtocolBill.getInstance().acceptDoctorFriendRequest(this, this, list.get(position).getAcskey());
    }
}

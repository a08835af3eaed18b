/*
 * Runs a message thread with customer service. initViews wires the send button and requests the
 * history, and onTaskSuccess tells the two replies apart by request code. A history reply refills
 * the list and toggles the empty text. A send reply clears the input and fetches the history
 * again, so a sent message appears only after that reload.
 */
package com.zenmelia.huimadoctor.activity.manage;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.activity.BaseProtocolActivity;
import com.zenmelia.huimadoctor.adapter.CustomerServiceAdapter;
import com.zenmelia.huimadoctor.model.MsgModel;
import com.zenmelia.huimadoctor.net.BaseModel;
import com.zenmelia.huimadoctor.net.bill.ProtocolBill;
import com.zenmelia.huimadoctor.utils.widget.TitleBar;

import java.util.ArrayList;

/** The diabetes team (糖尿病团): the talk with customer service; a text sent is listed after the history. */
public class DoctorTangActivity extends BaseProtocolActivity {
    /**
     * Final because the adapter is built over this very list, so replies change it in place and
     * then notify the adapter.
     */
    private final ArrayList<MsgModel> list = new ArrayList<MsgModel>();
    private CustomerServiceAdapter adapter;
    private EditText et_input;
    private ListView lv_list;
    private TextView tv_empty;

    public DoctorTangActivity() {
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
        titleBar = new TitleBar(this, "糖尿病团");
        titleBar.setIv_left(R.drawable.btn_title_left, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        et_input.setHint("请输入内容");
        TextView tv_send = (TextView) findViewById(R.id.tv_send);
        tv_send.setText("发送");
        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input is trimmed, so text made only of spaces counts as empty and is refused
                // with a toast before any request is sent.
                String content = et_input.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    showToast("请输入内容");
                    return;
                }
                ProtocolBill.getInstance().commitCustomerService(DoctorTangActivity.this, DoctorTangActivity.this, content);
            }
        });
        adapter = new CustomerServiceAdapter(this, list);
        lv_list.setAdapter(adapter);
        ProtocolBill.getInstance().getHisCustomerServiceList(this, this);
    }

    @Override
    public void onTaskSuccess(BaseModel result) {
        // A reply whose request code matches neither string is ignored.
        if ("rq_getHisCustomerServiceList".equals(result.getRequest_code())) {
            list.clear();
            list.addAll((ArrayList<MsgModel>) result.getResult());
            adapter.notifyDataSetChanged();
            // The empty text is set on every history reply, and it is visible only when the
            // reloaded list holds no messages.
            tv_empty.setText("暂无糖尿病团消息");
            tv_empty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        } else if ("rq_commitCustomerService".equals(result.getRequest_code())) {
            // The sent text is not appended locally; the whole history is requested again instead.
            et_input.setText("");
            ProtocolBill.getInstance().getHisCustomerServiceList(this, this);
        }
    }
}

/*
 * Lists the video questions still waiting for the doctor's answer. initViews binds an empty list
 * to a two-line platform row and asks ProtocolBill for the videos. onTaskSuccess then refills that
 * same list from the reply and refreshes the adapter. It shows the empty label only when nothing
 * came back.
 */
package com.zenmelia.huimadoctor.activity.video;

import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.activity.BaseProtocolActivity;
import com.zenmelia.huimadoctor.net.BaseModel;
import com.zenmelia.huimadoctor.net.bill.ProtocolBill;
import com.zenmelia.huimadoctor.utils.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** 视频答疑: the video questions waiting for the doctor's answer, the patient and the question on each row. */
public class VideoAnswerListActivity extends BaseProtocolActivity {
    /**
     * The adapter holds this very list, so the rows change only by editing it in place and then
     * calling notifyDataSetChanged.
     */
    private final List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
    private SimpleAdapter adapter;
    private ListView lv_list;
    private TextView tv_empty;

    public VideoAnswerListActivity() {
        super(R.layout.act_home_list);
    }

    @Override
    public void findIds() {
        lv_list = (ListView) findViewById(R.id.lv_list);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
    }

    @Override
    public void initViews() {
        // This relies on findIds having run first, since tv_empty and lv_list are assigned there.
        titleBar = new TitleBar(this, "视频答疑");
        titleBar.setIv_left(R.drawable.btn_title_left, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_empty.setText("暂无待回答的视频问题");
        // Each row map fills text1 from the key "userrealname" and text2 from the key "question";
        // a missing key leaves that line blank.
        adapter = new SimpleAdapter(this, list, android.R.layout.simple_list_item_2, new String[]{"userrealname", "question"},
                new int[]{android.R.id.text1, android.R.id.text2});
        lv_list.setAdapter(adapter);
        // The activity itself is passed as the listener, so the reply comes back through
        // onTaskSuccess.
        ProtocolBill.getInstance().getVideoList(this, this);
    }

    @Override
    public void onTaskSuccess(BaseModel result) {
        // Replies with any other request code are ignored here.
        if ("rq_get_video_list".equals(result.getRequest_code())) {
            // Clearing first makes a repeated reply replace the rows instead of adding to them.
            list.clear();
            // A null result leaves the list empty, so the empty label is shown.
            if (result.getResult() != null) {
                list.addAll((ArrayList<Map<String, Object>>) result.getResult());
            }
            adapter.notifyDataSetChanged();
            tv_empty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }
}

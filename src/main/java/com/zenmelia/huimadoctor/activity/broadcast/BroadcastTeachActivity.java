/*
 * Lists the doctor's live patient-education sessions and starts new ones. Each resume requests
 * to-do info and the session list; onTaskSuccess dispatches on the request code, loading list
 * results into the adapter's backing list and switching between the list and an empty-state
 * layout. A create result opens CreateBroadcastTeachActivity with the new session id. Tapping a
 * row opens its details URL in a web page, and the title bar's right text opens a guide page.
 */
package com.zenmelia.huimadoctor.activity.broadcast;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.activity.BaseProtocolActivity;
import com.zenmelia.huimadoctor.activity.UrlShareWebActivity;
import com.zenmelia.huimadoctor.activity.phoneteach.PhoneTeachUrlWebActivity;
import com.zenmelia.huimadoctor.adapter.ZhiBoTeachAdapter;
import com.zenmelia.huimadoctor.model.BroadcastModel;
import com.zenmelia.huimadoctor.model.UserModel;
import com.zenmelia.huimadoctor.model.ZhiBoTeachModel;
import com.zenmelia.huimadoctor.net.BaseModel;
import com.zenmelia.huimadoctor.net.bill.ProtocolBill;
import com.zenmelia.huimadoctor.utils.SPUtil;
import com.zenmelia.huimadoctor.utils.widget.TitleBar;

import java.util.ArrayList;

/**
 * 直播患教
 */
public class BroadcastTeachActivity extends BaseProtocolActivity implements View.OnClickListener {

    private TextView tv_add_tip;
    private ImageView ivBroadcastConsult; // 创建直播
    private ZhiBoTeachAdapter broadcastTeachAdapter;
    /**
     * The adapter holds this same instance, so it is refilled in place instead of being replaced;
     * a new list would leave the adapter showing stale rows.
     */
    private ArrayList<ZhiBoTeachModel> broadcastTeachList; // 直播患教列表
    private ListView lvTeachBroadcastList;
    private UserModel user;
    private LinearLayout ll_add_tip_no;

    public BroadcastTeachActivity() {
        super(R.layout.activity_broadcast_teach);
    }

    @Override
    public void findIds() {
        ivBroadcastConsult = (ImageView) findViewById(R.id.iv_broadcast_consult);
        ivBroadcastConsult.setOnClickListener(this);
        lvTeachBroadcastList = (ListView) findViewById(R.id.lv_teach_broadcast_list);
        ll_add_tip_no = (LinearLayout) findViewById(R.id.ll_add_tip_no);
        tv_add_tip = (TextView) findViewById(R.id.tv_add_tip);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both requests run on every resume, not only once, so the list is fetched again whenever
        // the user comes back from another screen.
        ProtocolBill.getInstance().getTodoInfo(this, this);
        // 请求直播列表
        ProtocolBill.getInstance().getZhiBoEducationList(this, this);
    }

    @Override
    public void initViews() {
        titleBar = new TitleBar(this, "直播患教");
        user = (UserModel) SPUtil.getObjectFromShare(getApplicationContext(), "key_userinfo");
        titleBar.setIv_left(R.drawable.btn_title_left, this);
        titleBar.setTv_right("操作指南", this);
        broadcastTeachList = new ArrayList<>();
        broadcastTeachAdapter = new ZhiBoTeachAdapter(this, broadcastTeachList);
        lvTeachBroadcastList.setAdapter(broadcastTeachAdapter);
        lvTeachBroadcastList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight into broadcastTeachList through the adapter, and the
                // row's details URL is passed on as the web page's data.
                ZhiBoTeachModel bean = (ZhiBoTeachModel) broadcastTeachAdapter.getItem(position);
                startActivity(PhoneTeachUrlWebActivity.class, bean.getParticularsurl());
            }

        });
    }

    @Override
    public void onTaskSuccess(BaseModel baseModel) {
        // The activity is the callback for several requests, so the request code string decides
        // the branch; the to-do info result matches neither branch and is ignored here.
        if (baseModel.getRequest_code().equals("rq_create_zhibo")) {
            BroadcastModel model = (BroadcastModel) baseModel.getResult();
            startActivity(CreateBroadcastTeachActivity.class, model.getZhiboid());
        } else if (baseModel.getRequest_code().equals("rq_get_zhibo_education_list")) {
            ArrayList<ZhiBoTeachModel> temp = (ArrayList<ZhiBoTeachModel>) baseModel.getResult();
            // An empty result hides the list, makes the tip text INVISIBLE (it keeps its space)
            // and shows the empty-state layout; any non-empty result does the reverse.
            if (temp.size() > 0) {
                lvTeachBroadcastList.setVisibility(View.VISIBLE);
                tv_add_tip.setVisibility(View.VISIBLE);
                ll_add_tip_no.setVisibility(View.GONE);
            } else {
                lvTeachBroadcastList.setVisibility(View.GONE);
                tv_add_tip.setVisibility(View.INVISIBLE);
                ll_add_tip_no.setVisibility(View.VISIBLE);
            }
            // Clear, then addAll, then notify, in that order, so the adapter redraws once with
            // exactly the new rows.
            broadcastTeachList.clear();
            broadcastTeachList.addAll(temp);
            broadcastTeachAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks arrive from the create button registered in findIds and from the title bar views
        // set up with this listener in initViews.
        int i = view.getId();
        if (i == R.id.iv_broadcast_consult) {
            // Only sends the create request; the new screen opens later, when the rq_create_zhibo
            // reply reaches onTaskSuccess.
            ProtocolBill.getInstance().createzhibo(this, this);
        } else if (i == R.id.ll_left) {
            finish();
        }else if (i == R.id.tv_right) {
            startActivity(UrlShareWebActivity.class,
                    "https://v.clinic.example/app/wap/news.jsp?displaysharelink=f&id=5cd917ac3e7e6146a08b860b&");
        }
    }
}

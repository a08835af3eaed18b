/*
 * Shows system messages as a paged, pull-to-refresh list and opens a message as a web page when it
 * is tapped. The shared page counter drives every list request: initViews loads page 1, pulling
 * down resets the counter to 1, and pulling up advances it. onTaskSuccess replaces the rows when
 * page is 1 and appends them otherwise. onTaskFinished ends the refresh animation.
 */
package com.zenmelia.huimadoctor.activity.me;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.activity.BaseProtocolActivity;
import com.zenmelia.huimadoctor.activity.UrlShareWebActivity;
import com.zenmelia.huimadoctor.activity.home.RichTextActivity;
import com.zenmelia.huimadoctor.adapter.SysInfoAdapter;
import com.zenmelia.huimadoctor.finals.AppConfig;
import com.zenmelia.huimadoctor.model.RichTextModel;
import com.zenmelia.huimadoctor.model.SystemMsgModel;
import com.zenmelia.huimadoctor.net.BaseModel;
import com.zenmelia.huimadoctor.net.bill.ProtocolBill;
import com.zenmelia.huimadoctor.utils.widget.TitleBar;

import java.util.ArrayList;

public class SysInfoActivity extends BaseProtocolActivity implements View.OnClickListener {

    private PullToRefreshListView ptrlv;
    /**
     * Holds the page that was last requested, so onTaskSuccess can tell a fresh load from an
     * appended one.
     */
    private int page = 1;
    /**
     * The adapter was built with this same list object, so it is only cleared and appended to,
     * never reassigned.
     */
    private ArrayList<SystemMsgModel> list;
    private SysInfoAdapter adapter;

    public SysInfoActivity() {
        super(R.layout.act_sys_info);
    }

    @Override
    public void findIds() {
        ptrlv = (PullToRefreshListView) findViewById(R.id.ptrlv);
        list = new ArrayList<SystemMsgModel>();
        adapter = new SysInfoAdapter(getApplicationContext(), list);
        ptrlv.setAdapter(adapter);
        ptrlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                page = 1;
                ProtocolBill.getInstance().getMessageList(SysInfoActivity.this, SysInfoActivity.this, page + "");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // The counter advances before the request is sent. For example, when page 2 is
                // showing, pulling up requests "3".
                page = page + 1;
                ProtocolBill.getInstance().getMessageList(SysInfoActivity.this, SysInfoActivity.this, page + "");
            }
        });
        ptrlv.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list's header rows shift the click position. With one header, tapping
                // position 3 selects list index 2.
                position = position - ptrlv.getRefreshableView().getHeaderViewsCount();
                // header and footer (loading) rows have no message behind them
                if (position < 0 || position >= list.size())
                    return;
                SystemMsgModel model = list.get(position);
                // The message is marked read only locally. onResume redraws the list so the change
                // shows on return.
                model.setIsread("1");
                // If the content holds a link, the content itself is opened as the URL. Otherwise
                // the URL is built from the message id.
                if (model.getContent().contains("http"))
                    startActivity(UrlShareWebActivity.class, model.getContent());
                else
                    startActivity(UrlShareWebActivity.class, AppConfig.MESSAGE_URL + model.getMessageid());

            }
        });
    }

    @Override
    public void initViews() {
        titleBar = new TitleBar(this, "系统消息列表");
        titleBar.setIv_left(R.drawable.btn_title_left, this);


        ProtocolBill.getInstance().getMessageList(SysInfoActivity.this, SysInfoActivity.this, page + "");
    }


    @Override
    public void onResume() {
        super.onResume();
        // Redraws the rows so that read flags set before leaving the screen are shown.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onTaskSuccess(BaseModel baseEntity) {
        if (baseEntity.getRequest_code().equals("rq_sys_msg_list")) {
            // Page 1 comes from the first load or a pull-down, so the old rows are dropped first.
            if (page == 1) {
                list.clear();
            }

            ArrayList<SystemMsgModel> temp = (ArrayList<SystemMsgModel>) baseEntity.getResult();
            // An empty or missing page adds nothing, but the list is still redrawn.
            if (temp != null && !temp.isEmpty()) {
                list.addAll(temp);
            }
            adapter.notifyDataSetChanged();
        } else if (baseEntity.getRequest_code().equals("rq_sys_msg_detail")) {
            // A detail result is wrapped as titled rich text for RichTextActivity.
            SystemMsgModel model = (SystemMsgModel) baseEntity.getResult();
            if (model != null) {
                RichTextModel richTextModel = new RichTextModel();
                richTextModel.setTitle("系统消息");
                richTextModel.setContent(model.getContent());
                startActivity(RichTextActivity.class, richTextModel);
            }
        }
    }

    @Override
    public void onTaskFinished(String url_action) {
        // Stops the pull-to-refresh indicator once any request finishes.
        ptrlv.onRefreshComplete();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // This is the title bar's left button, which initViews registered with this listener.
            case R.id.ll_left:
                finish();
                break;
        }
    }
}

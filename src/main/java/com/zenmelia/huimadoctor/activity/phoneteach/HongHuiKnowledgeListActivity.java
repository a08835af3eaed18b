/*
 * Lists knowledge articles for one library, picked by the type code passed as the "data" string
 * extra, and relays the article a doctor chooses back to its own caller. findIds sets the title
 * from the code, initViews builds the adapter over list_data and fires the first request, and
 * onTaskSuccess replaces the list contents with each response. Tapping a row opens
 * HongHuiKnowledgeInfoActivity with request code 1024. When that returns RESULT_OK,
 * onActivityResult copies its TeachTemplateModel into this activity's result and finishes, so the
 * model passes up two levels.
 */
package com.zenmelia.huimadoctor.activity.phoneteach;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.activity.BaseProtocolActivity;
import com.zenmelia.huimadoctor.adapter.KnowledgeAdapter;
import com.zenmelia.huimadoctor.finals.RequestCodeSet;
import com.zenmelia.huimadoctor.model.KnowledgeModel;
import com.zenmelia.huimadoctor.model.TeachTemplateModel;
import com.zenmelia.huimadoctor.model.UserModel;
import com.zenmelia.huimadoctor.net.BaseModel;
import com.zenmelia.huimadoctor.net.bill.ProtocolBill;
import com.zenmelia.huimadoctor.utils.widget.PullToRefreshView;
import com.zenmelia.huimadoctor.utils.widget.TitleBar;

import java.util.ArrayList;

/**
 * 知识库页面
 *
 */

public class HongHuiKnowledgeListActivity extends BaseProtocolActivity implements RequestCodeSet,
        PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, View.OnClickListener {

    private PullToRefreshView pull_refresh_view;
    private ListView lv_knowledge;

    /**
     * Shared by the adapter, the row click handler and onTaskSuccess. It is only cleared and
     * refilled, never reassigned, so the adapter keeps seeing the same list.
     */
    private ArrayList<KnowledgeModel> list_data;
    private KnowledgeAdapter adapter_data;

    private UserModel user;
    private String typecode;

    public HongHuiKnowledgeListActivity() {
        super(R.layout.act_knowledge_list);
    }

    /**
     * Only the two knowledge list request codes are handled. A null or empty result leaves the
     * list empty and shows a "no results" toast; any other result replaces the old rows entirely.
     */
    @Override
    public void onTaskSuccess(BaseModel baseModel) {
        // 接收protocolbill回调
        if ("rq_get_knowledge_redcross_list".equals(baseModel.getRequest_code())
                || "rq_get_knowledge_dme_list".equals(baseModel.getRequest_code())) {
            @SuppressWarnings("unchecked")
            ArrayList<KnowledgeModel> list_tem = (ArrayList<KnowledgeModel>) baseModel.getResult();
            list_data.clear();
            if (list_tem == null || list_tem.size() == 0) {
                showToast(R.string.ui_search_toast);
            } else {
                list_data.addAll(list_tem);
            }
            adapter_data.notifyDataSetChanged();
        }
    }

    @Override
    public void findIds() {

        typecode = getIntent().getStringExtra("data");
        // Codes "1", "4", "5" and "8" get their own library titles; any other value, including
        // null, gets the generic title.
        if ("1".equalsIgnoreCase(typecode)) {
            titleBar = new TitleBar(this, "Power+患教库");
        } else if ("4".equalsIgnoreCase(typecode)) {
            titleBar = new TitleBar(this, "DME患教库");
        } else if ("5".equalsIgnoreCase(typecode)) {
            titleBar = new TitleBar(this, "智得关爱患教库");
        } else if ("8".equalsIgnoreCase(typecode)) {
            titleBar = new TitleBar(this, "糖网风险患教库");
        } else {
            titleBar = new TitleBar(this, "患教库");
        }

        titleBar.setIv_left(R.drawable.btn_title_left, this);
        pull_refresh_view = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
        lv_knowledge = (ListView) findViewById(R.id.lv_knowledge);
    }

    @Override
    public void initViews() {
        user = getNowUser();
        list_data = new ArrayList<KnowledgeModel>();
        adapter_data = new KnowledgeAdapter(this, list_data, R.drawable.default_knowledge);
        pull_refresh_view.setOnHeaderRefreshListener(this);
        pull_refresh_view.setOnFooterRefreshListener(this);

        lv_knowledge.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes list_data directly, matching the adapter's order.
                startActivityForResult(HongHuiKnowledgeInfoActivity.class, list_data.get(position), 1024);
            }
        });
        lv_knowledge.setAdapter(adapter_data);
        getDataList();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {//此处的 RESULT_OK 是系统自定义得一个常量
            return;
        }
        // 通过 requestCode 来识别是否同一个返回信息

        if (requestCode == 1024) {//知识详情界面返回
            // The result is forwarded only if the returned intent has extras; otherwise this
            // activity stays open.
            Bundle bu = data.getExtras();
            if (bu != null) {
                TeachTemplateModel teachTemplateModel = (TeachTemplateModel) bu.getSerializable("TeachTemplateModel");

                Intent in = new Intent();
                in.putExtra("TeachTemplateModel", teachTemplateModel);
                this.setResult(Activity.RESULT_OK, in);
                this.finish();
            }
        }
    }

    /**
     * 请求数据
     */

    private void getDataList() {
        // "1" uses the red cross list call and "5" passes "smartcare" to the project list call.
        // "4", "8" and all other codes use the project list call without that argument.
        if ("1".equalsIgnoreCase(typecode)) {
            ProtocolBill.getInstance().getKowledgeRedcrosslist(this, this);
        } else if ("4".equalsIgnoreCase(typecode)) {
            ProtocolBill.getInstance().getKowledgeProjectknowledgelist(this, this);
        } else if ("5".equalsIgnoreCase(typecode)) {
            ProtocolBill.getInstance().getKowledgeProjectknowledgelist(this, this, "smartcare");
        } else {
            ProtocolBill.getInstance().getKowledgeProjectknowledgelist(this, this);
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Both pull directions mark the refresh complete at once and reload the whole list, since
        // onTaskSuccess clears before adding. There is no paging, so pulling up fetches the same
        // rows again.
        view.onHeaderRefreshComplete();
        getDataList();
    }

    /**
     * 上拉加载
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        view.onFooterRefreshComplete();
        getDataList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Closes the page from the title bar's left button, whose listener findIds sets
            // through setIv_left.
            case R.id.ll_left:
                finish();
                break;
            default:
                break;
        }

    }
}

/*
 * Requests the knowledge list once in initViews, fills the list on the rq_get_knowledge_dme_list
 * reply, and opens KnowledgeInfo3Activity with the tapped KnowledgeModel as the extra. The adapter
 * shows the same list instance, so a refresh means clearing and refilling it, followed by
 * notifyDataSetChanged.
 */
package com.zenmelia.huimadoctor.activity.knowledge;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.activity.BaseProtocolActivity;
import com.zenmelia.huimadoctor.adapter.KnowledgeAdapter;
import com.zenmelia.huimadoctor.model.KnowledgeModel;
import com.zenmelia.huimadoctor.net.BaseModel;
import com.zenmelia.huimadoctor.net.bill.ProtocolBill;
import com.zenmelia.huimadoctor.utils.widget.TitleBar;

import java.util.ArrayList;

/** The knowledge library: the articles' list; a row opens the article. */
public class Knowledge3Activity extends BaseProtocolActivity implements AdapterView.OnItemClickListener {
    /**
     * Protected so that a subclass can set another title before initViews builds the title bar.
     */
    protected String title = "知识库";
    protected final ArrayList<KnowledgeModel> list = new ArrayList<KnowledgeModel>();
    private KnowledgeAdapter adapter;
    private ListView lv_list;

    public Knowledge3Activity() {
        super(R.layout.act_home_list);
    }

    @Override
    public void findIds() {
        lv_list = (ListView) findViewById(R.id.lv_list);
    }

    @Override
    public void initViews() {
        titleBar = new TitleBar(this, title);
        titleBar.setIv_left(R.drawable.btn_title_left, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The adapter gets the same list instance, plus default_knowledge as a drawable resource.
        adapter = new KnowledgeAdapter(this, list, R.drawable.default_knowledge);
        lv_list.setAdapter(adapter);
        lv_list.setOnItemClickListener(this);
        // Issued only here, so the list loads once per creation and not on resume.
        ProtocolBill.getInstance().getKowledgeProjectknowledgelist(this, this);
    }

    @Override
    public void onTaskSuccess(BaseModel result) {
        if ("rq_get_knowledge_dme_list".equals(result.getRequest_code())) {
            list.clear();
            // A null result leaves the list empty.
            if (result.getResult() != null) {
                list.addAll((ArrayList<KnowledgeModel>) result.getResult());
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row's model goes to KnowledgeInfo3Activity, which loads its shareurl under its
        // title.
        startActivity(KnowledgeInfo3Activity.class, list.get(position));
    }
}

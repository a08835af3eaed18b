/*
 * Lets the user pick one courseware template for a live session and save it against that session.
 * The list is fetched again on every resume and comes back through onTaskSuccess, which fills the
 * adapter's list in place and preselects a row. Taps and the preselection both set
 * zhiBoLibraryMaterialModel and the adapter's pitch, which Save reads. Save sends the selection's
 * acskey with flag "0"; a "judge" of "true" in the reply asks for confirmation and resends with
 * "1", while "false" ends the screen with RESULT_OK.
 */
package com.zenmelia.huimadoctor.activity.camerapush;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.activity.BaseProtocolActivity;
import com.zenmelia.huimadoctor.adapter.ZhiBoLibraryMaterialAdapter;
import com.zenmelia.huimadoctor.model.MFSFModel;
import com.zenmelia.huimadoctor.model.ZhiBoLibraryMaterialModel;
import com.zenmelia.huimadoctor.net.BaseModel;
import com.zenmelia.huimadoctor.net.bill.ProtocolBill;
import com.zenmelia.huimadoctor.utils.widget.TitleBar;

import java.util.ArrayList;
import java.util.Map;

/**
 * use:直播课件库
 */
public class LivecoursewarelibraryActivity extends BaseProtocolActivity implements View.OnClickListener{
    private Integer firstVisiblePosition = null;
    private Integer childCount = null;
    private Integer headerViewsCount = null;
    private Integer firstVisiblePositionWithOutHeaderViews = null;
    private Integer childCountWithOutHeaderViews = null;
    private Integer visibleHeaderViewsCount = null;
    private ListView lv_teach_library_list;
    private ZhiBoLibraryMaterialAdapter libraryAdapter;
    private ArrayList<ZhiBoLibraryMaterialModel> libraryModelList;
    private MFSFModel mfsfModel;
    /**
     * Current selection whose acskey Save sends; it stays null until a load returns items or a row
     * is tapped.
     */
    private ZhiBoLibraryMaterialModel zhiBoLibraryMaterialModel;
    private TextView tv_save_btn;
    private String zhiboid;
    public LivecoursewarelibraryActivity() {
        super(R.layout.activity_livecoursewarelibrary);
    }

    @Override
    public void findIds() {
        lv_teach_library_list = (ListView) findViewById(R.id.lv_teach_library_list);
        tv_save_btn = (TextView) findViewById(R.id.tv_save_btn);
        tv_save_btn.setOnClickListener(this);
        // Session id taken from the "data" extra; it goes with every save request, including the
        // confirmed resend.
        zhiboid = getIntent().getStringExtra("data");
    }

    @Override
    public void onResume(){
        super.onResume();
        // Runs on every resume, not just the first, so the list is refreshed after returning from
        // another screen.
        ProtocolBill.getInstance().templatelist(LivecoursewarelibraryActivity.this, this);
    }

    @Override
    public void initViews() {
        titleBar = new TitleBar(this, "直播课件库");
        titleBar.setIv_left(R.drawable.btn_title_left, this);
        libraryModelList = new ArrayList<ZhiBoLibraryMaterialModel>();
        libraryAdapter = new ZhiBoLibraryMaterialAdapter(LivecoursewarelibraryActivity.this,
                libraryModelList);
        lv_teach_library_list.setAdapter(libraryAdapter);
        lv_teach_library_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stores the clicked index in the adapter; the load handler reads it back through
                // getPitch to keep this row after a reload.
                libraryAdapter.setPitch(position);
                // Only the visible rows exist as child views, so the loop is limited to
                // first..last.
                int first = parent.getFirstVisiblePosition();
                int last = parent.getLastVisiblePosition();
                // highlight the clicked row, reset the other visible rows
                for (int i = first; i <= last; i++) {
                    if (i == position) {
                        // Child views are indexed from the first visible row: with first = 3 and
                        // position = 5 the clicked row is getChildAt(2).
                        parent.getChildAt(i - first).findViewById(R.id.tv_status)
                                .setBackgroundResource(R.drawable.tv_visit_time_select);
                        zhiBoLibraryMaterialModel = libraryModelList.get(position);
                    } else {
                        parent.getChildAt(i - first).findViewById(R.id.tv_status)
                                .setBackgroundResource(R.drawable.sl_white_cfd0d0);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_left:
                finish();
                break;
            case R.id.tv_save_btn:
                // Nothing is selected before a non-empty load or a tap, so Save does nothing then.
                if (zhiBoLibraryMaterialModel == null) {
                    break;
                }
                String acskey = zhiBoLibraryMaterialModel.getAcskey();
                // Flag "0" is the first attempt; the reply's "judge" value decides whether a
                // confirmed resend is needed.
                ProtocolBill.getInstance().setpitchontemplate(LivecoursewarelibraryActivity.this, this,zhiboid,acskey,"0");
                break;
            default:
                break;
        }
    }

    @Override
    public void onTaskSuccess(BaseModel bm) {
        // Load and save replies both arrive here and are told apart only by their request code.
        if (bm.getRequest_code().equals("rq_get_zhibo_library_list")) {
            ArrayList<ZhiBoLibraryMaterialModel> modelList = (ArrayList<ZhiBoLibraryMaterialModel>) bm.getResult();
            if (modelList.size() > 0) {
                lv_teach_library_list.setVisibility(View.VISIBLE);
            } else {
                lv_teach_library_list.setVisibility(View.GONE);
            }
            // Refills the same list object the adapter was built with, so notifyDataSetChanged is
            // enough to redraw.
            libraryModelList.clear();
            libraryModelList.addAll(modelList);
            libraryAdapter.notifyDataSetChanged();
            //默认为第一个
            if (modelList.size() > 0) {
                // Preselect the first item so Save works without a tap; a reload on resume keeps
                // the row tapped before while the list still has it.
                if (libraryAdapter.getPitch() >= modelList.size()) {
                    // Example: pitch 4 after a reload that returns 3 items is out of range and
                    // falls back to row 0.
                    libraryAdapter.setPitch(0);
                }
                zhiBoLibraryMaterialModel = modelList.get(libraryAdapter.getPitch());
            }
        } else if (bm.getRequest_code().equals("rq_save_zhibo_library_list")) {
            // The save reply is a map whose "judge" string picks the outcome; a null or empty map
            // does nothing.
            Map<String, Object> result = (Map<String, Object>) bm.getResult();
            if (result != null && result.size() > 0) {
                if (((String) result.get("judge")).equalsIgnoreCase("false")) {
                    showToast("保存成功！");
                    setResult(RESULT_OK);
                    finish();
                }else if (((String) result.get("judge")).equalsIgnoreCase("true")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("您所选择的课件将替代之前上传的课件，确定要替代吗？");

                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Resends the same session id and current acskey with flag "1"; the
                            // reply comes back into this method, so a "false" judge then finishes
                            // the screen.
                            ProtocolBill.getInstance().setpitchontemplate(LivecoursewarelibraryActivity.this, LivecoursewarelibraryActivity.this,zhiboid, zhiBoLibraryMaterialModel.getAcskey(),"1");
                        }
                    });

                    // Cancel only closes the dialog; the selection stays, so Save can be tapped
                    // again.
                    builder.setNegativeButton("取消", null);
                    builder.create().show();
                }
            }
        }
    }

}

/*
 * Shows a patient's check-report pictures as a grid of four-column rows and saves report
 * selections. initViews builds the picture dialog and asks ProtocolBill for the report list of the
 * patient id from the intent. onTaskSuccess receives that list under the "rq_get_report" code,
 * copies it into list_report and has updateReport rebuild ll_report from it. Each thumbnail opens
 * ImageViewActivity with its image address, and the save action sends a record request whose
 * "rq_record_report" response closes the page.
 */
package com.zenmelia.huimadoctor.activity.manage;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.ZenmeLiaApplication;
import com.zenmelia.huimadoctor.activity.BaseProtocolActivity;
import com.zenmelia.huimadoctor.activity.login.ImageViewActivity;
import com.zenmelia.huimadoctor.finals.AppConfig;
import com.zenmelia.huimadoctor.finals.RequestCodeSet;
import com.zenmelia.huimadoctor.model.ReportModel;
import com.zenmelia.huimadoctor.net.BaseModel;
import com.zenmelia.huimadoctor.net.bill.ProtocolBill;
import com.zenmelia.huimadoctor.utils.widget.TitleBar;

import java.util.ArrayList;

/**
 * 检查 报告
 */
public class CheckReportActivity extends BaseProtocolActivity implements
        RequestCodeSet, View.OnClickListener, AppConfig {
    private View dialog_view;
    private ImageView iv_left, iv_report;
    private LinearLayout ll_report;
    private Dialog dialog_report;
    /**
     * Holds the reports last received; updateReport reads it by row and column index.
     */
    private ArrayList<ReportModel> list_report;
    private DisplayImageOptions option;
    /**
     * Starts as null; a non-null value has its last character cut off before it is sent with the
     * save request.
     */
    private String reportids = null;
    private String patientId;
    private ArrayList<String> imgs;

    public CheckReportActivity() {
        super(R.layout.act_check_report);

    }

    @Override
    public void findIds() {
        // The patient id comes from the "data" extra and is used by both the list request and the
        // save request.
        patientId = (String) getIntent().getSerializableExtra("data");
        // Empty or failing addresses show the default list icon; memory and disk caching and
        // RGB_565 apply to every thumbnail and to the dialog picture.
        option = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ic_list_default_icon)
                .showImageOnFail(R.drawable.ic_list_default_icon)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        titleBar = new TitleBar(this, "检查报告");
        titleBar.setIv_left(R.drawable.btn_title_left, this);
        ll_report = (LinearLayout) findViewById(R.id.ll_report);
    }

    @Override
    public void initViews() {
        list_report = new ArrayList<>();
        imgs = new ArrayList<>();
        initReport();
        ProtocolBill.getInstance().getReportList(this, this, patientId);
    }

    @Override
    public void onTaskSuccess(BaseModel model) {
        if ("rq_get_report".equals(model.getRequest_code())) {//获取报告列表
            ArrayList<ReportModel> list = (ArrayList<ReportModel>) model.getResult();
            // An empty or null result leaves the previous list and grid untouched; only a
            // non-empty one replaces list_report and rebuilds the views.
            if (list != null && list.size() != 0) {
                list_report.clear();
                list_report.addAll(list);
                updateReport();
            }
        } else if ("rq_record_report".equals(model.getRequest_code())) {//操作
            // A successful save shows a toast and closes the page.
            showToast("操作成功");
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                dialog_report.dismiss();
                break;
            case R.id.ll_left:
                finish();
                break;
            case R.id.tv_save:
                // With report ids present, the last character is dropped before sending, e.g.
                // "a,b," would go out as "a,b".
                if (reportids != null) {
                    reportids = reportids.substring(0, reportids.length() - 1);
                    ProtocolBill.getInstance().recordReport(this, this, patientId, imgs, reportids);
                } else {
                    // With neither ids nor pictures there is nothing to send, so the page just
                    // closes; pictures alone are sent with null ids.
                    if (imgs.size() == 0) {
                        finish();
                    } else {
                        ProtocolBill.getInstance().recordReport(this, this, patientId, imgs, null);

                    }

                }
                break;
        }
    }

    /**
     * x counts rows of four and y the cells in a partly filled last row. Example: 6 reports give x
     * = 6/4+1 = 2 and y = 2, so two rows, the second with two cells; 8 reports give x = 3 and y =
     * 0, and x then drops to 2 full rows.
     */
    private void updateReport() {
        int x = list_report.size() / 4 + 1;
        int y = list_report.size() % 4;
        if (y == 0) {
            x--;
        }
        ll_report.removeAllViews();
        // No reports gives x = 0 and y = 0, so the grid stays empty after clearing.
        if (x == 0 && y == 0) {
            return;
        }
        for (int i = 0; i < x; i++) {
            LinearLayout ll = new LinearLayout(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            ll.setLayoutParams(layoutParams);
            ll.setOrientation(7);
            // 循环 列
            for (int i2 = 0; i2 < 4; i2++) {
                View cell = LayoutInflater.from(this).inflate(R.layout.ll_item_check_report, null);
                // Each cell takes a quarter of the screen width less one margin, and the square
                // picture a quarter of the width less a different margin.
                int justifyWidth = (ZenmeLiaApplication.getInstance().getmWidth() - getResources().getDimensionPixelOffset(R.dimen.dim40)) / 4;
                int dw = (ZenmeLiaApplication.getInstance().getmWidth() - getResources().getDimensionPixelOffset(R.dimen.dim110)) / 4;
                LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(justifyWidth,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                cell.setLayoutParams(cellParams);
                TextView tv_report_date = (TextView) cell.findViewById(R.id.tv_report_date);
                ImageView iv_report_pic = (ImageView) cell.findViewById(R.id.iv_report_pic);
                LinearLayout.LayoutParams layoutParamstv = new LinearLayout.LayoutParams(dw, dw);
                layoutParamstv.gravity = Gravity.CENTER_HORIZONTAL;
                layoutParamstv.setMargins(0, 70, 0, 0);
                iv_report_pic.setLayoutParams(layoutParamstv);
                // Row i, column i2 maps to list index i*4+i2; the break below ends the last row
                // before this index passes the end of the list.
                final ReportModel model = list_report.get(i * 4 + i2);
                String uri;
                // Reports without a reportid carry a full address; the others store a path that is
                // joined to IMAGE_URL.
                if (model.getReportid() == null) {
                    uri = model.getBpicurl();
                } else {
                    uri = IMAGE_URL + model.getBpicurl();
                }
                // Dates longer than ten characters keep only their first ten, e.g. a date followed
                // by a time keeps just the date.
                if (model.getAdddate() != null && model.getAdddate().length() > 10) {
                    tv_report_date.setText(model.getAdddate().substring(0, 10));
                } else {
                    tv_report_date.setText(model.getAdddate());
                }
                imageLoader.displayImage(uri, iv_report_pic, option);
                final String s = uri;
                iv_report_pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imageLoader.displayImage(s, iv_report, option);
                        startActivity(ImageViewActivity.class, s);
                    }
                });
                ll.addView(cell);
                // Ends the last row after its y-th cell; when y is 0 the last row is full, y-1 is
                // -1 and never matches, so all four cells are added.
                if (i == x - 1 && i2 == y - 1) {
                    break;
                }
            }
            ll_report.addView(ll);

        }
    }

    /**
     * Builds the picture dialog once; its iv_left button dismisses it through onClick, which needs
     * dialog_report to exist.
     */
    private void initReport() {
        dialog_view = LayoutInflater.from(this).inflate(R.layout.dialog_check_report, null);
        iv_left = (ImageView) dialog_view.findViewById(R.id.iv_left);
        iv_report = (ImageView) dialog_view.findViewById(R.id.iv_report);
        iv_left.setOnClickListener(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialog_view);
        dialog_report = builder.create();
    }
}

/*
 * Shows one patient's detail screen for a doctor: a profile summary, a pie chart of high, normal
 * and low glucose counts, a per-day report list, and a dot chart of average readings for a chosen
 * date range. findIds reads the patient from the "data" extra and the "s" source extra, picks the
 * header tabs and requests fresh patient info. initViews attaches the list adapter and sends the
 * three range queries. Every network reply comes back into onTaskSuccess, keyed by request code,
 * which updates the shared fields patient, list, model and records and then the views. The range
 * queries are sent again only when the search button is tapped.
 */
package com.zenmelia.huimadoctor.activity.manage;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.Legend;
import com.github.mikephil.charting.utils.ValueFormatter;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.activity.BaseProtocolActivity;
import com.zenmelia.huimadoctor.activity.TitleWebActivity;
import com.zenmelia.huimadoctor.activity.UrlRightBtnWebActivity;
import com.zenmelia.huimadoctor.activity.chat.ChatDetailActivity;
import com.zenmelia.huimadoctor.activity.login.ImageViewActivity;
import com.zenmelia.huimadoctor.adapter.ReportList2Adapetr;
import com.zenmelia.huimadoctor.adapter.ReportListAdapetr;
import com.zenmelia.huimadoctor.finals.AppConfig;
import com.zenmelia.huimadoctor.model.BloodCountModel;
import com.zenmelia.huimadoctor.model.BloodDayModel;
import com.zenmelia.huimadoctor.model.GroupModel;
import com.zenmelia.huimadoctor.model.LineChartModel;
import com.zenmelia.huimadoctor.model.MyDoctorModel;
import com.zenmelia.huimadoctor.model.PatientModel;
import com.zenmelia.huimadoctor.model.RecordModel;
import com.zenmelia.huimadoctor.net.BaseModel;
import com.zenmelia.huimadoctor.net.bill.ProtocolBill;
import com.zenmelia.huimadoctor.utils.DateUtil;
import com.zenmelia.huimadoctor.utils.DialogUtil;
import com.zenmelia.huimadoctor.utils.SPUtil;
import com.zenmelia.huimadoctor.utils.StrParseUtil;
import com.zenmelia.huimadoctor.utils.widget.MyDatePickerDialog;
import com.zenmelia.huimadoctor.utils.widget.TitleBar;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 功能:我的患者详情
 */
public class PatientDetailActivity extends BaseProtocolActivity implements View.OnClickListener {

    private LinearLayout ll_portrait, ll_portrait_outside, ll_ring_own, ll_set_frequency, ll_btns_own, ll_btns_out,
            ll_remind, ll_set_flag, ll_patient_msg, header, ll_headcommon_left, ll_headcommon_right, header3;
    private RelativeLayout rl_del;
    private TextView tv_group_name, tv_accept_application, tv_reject_application, tv_bell, tv_big_intro,
            tv_small_intro, tv_medium_intro, tv_date_join, tv_del, iv_lv_vip, tv_report;
    private ImageView iv_head_own_patient, iv_patient_name, iv_eyesreport;
    private TextView tv_indi_left, tv_indi_right;
    /**
     * Copied into the patient on each detail reply. It also picks the mode argument "1" or "2"
     * that is passed to getPatientInfo, both here and in onActivityResult.
     */
    private boolean isOwnPatient;
    private TextView tv_date_start, tv_date_end, tv_search;
    private PieChart mChart;
    private TextView tv_high, tv_normal, tv_low, tv_piechart_pic, tv_zero_data_no, tv_patient_name;
    /**
     * Snapshots of the two date texts, written once in findIds.
     */
    private String startdate = "";
    private String startend = "";
    private LineChart mqChart;
    private RelativeLayout rl_chart_outer;
    private TextView tv_chart_info;
    private ArrayList<GroupModel> groups;
    String patientid;
    /**
     * The _cur strings hold the range in dash form. DateListener writes them through getTimeSlash,
     * and they feed the interval count and the date-order checks. The requests themselves read the
     * text views instead.
     */
    private String date_start_cur, date_end_cur, date_start_tmp, date_end_tmp;
    private Date date_start, date_end;
    private PullToRefreshListView ptrlv;
    /**
     * Last line-chart reply. refreshChartData reads this cached copy, so switching between the two
     * series redraws without a new request.
     */
    private LineChartModel model;
    /**
     * Backing list shared by both adapters. It is changed in place so that whichever adapter is
     * attached sees the new rows.
     */
    private ArrayList<BloodDayModel> list;
    private ReportListAdapetr adapter;
    private ReportList2Adapetr adapter2;
    /**
     * Group chooser dialog. It is stored in a field so the dialog's own item listener can dismiss
     * it.
     */
    private Dialog dia;
    /**
     * Group picked in the chooser. It is held until the "rq_change_patient_group" reply applies it
     * to the label and to the patient.
     */
    private GroupModel group_new;
    private PatientModel patient;
    /**
     * Chooses the series refreshChartData draws: true uses getAvgemptyList, false uses
     * getAvgnoemptyList.
     */
    private boolean isLeftSelected = true; // 默认空腹选中
    private MyDatePickerDialog dia_date;
    /**
     * When true, a report reply always replaces the list contents. When false, the list is
     * replaced only if the row count differs. The search button sets it to true.
     */
    private boolean isrefresh = true;
    private String fromWho = "";
    private ArrayList<RecordModel> records;
    private String apply_id;
    /**
     * Read in initViews and used by the report-image listener to size the image. It stays 0 until
     * initViews runs.
     */
    private int screenWidth = 0;

    /**
     * Avatar options: the default patient drawable is shown while loading and for an empty or
     * failed address, corners are rounded with radius 100, and the image is cached in memory and
     * on disk. RGB_565 takes 2 bytes per pixel instead of 4.
     */
    private DisplayImageOptions option = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_patient)
            .resetViewBeforeLoading(true).showImageForEmptyUri(R.drawable.default_patient)
            .showImageOnFail(R.drawable.default_patient).cacheInMemory(true).cacheOnDisk(true)
            .displayer(new RoundedBitmapDisplayer(100)).bitmapConfig(Bitmap.Config.RGB_565).build();

    /**
     * Report-image options: the default patient drawable is shown while loading, and the noreport
     * drawable for an empty or failed address. No rounding is applied.
     */
    private DisplayImageOptions optioneyesreport = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_patient).resetViewBeforeLoading(true)
            .showImageForEmptyUri(R.drawable.noreport).showImageOnFail(R.drawable.noreport).cacheInMemory(true)
            .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

    /**
     * The base activity receives the layout id and inflates it before calling findIds.
     */
    public PatientDetailActivity() {
        super(R.layout.act_patient_detail);
    }

    /**
     * Every header block starts hidden and is revealed below according to the source extra and the
     * group type. The patient must be read before any group-type check, so the order of the steps
     * matters.
     */
    @Override
    public void findIds() {
        header = (LinearLayout) findViewById(R.id.header);
        header.setVisibility(View.GONE);

        header3 = (LinearLayout) findViewById(R.id.header3);
        header3.setVisibility(View.GONE);

        ll_headcommon_left = (LinearLayout) findViewById(R.id.ll_headcommon_left);
        ll_headcommon_left.setVisibility(View.GONE);
        ll_headcommon_right = (LinearLayout) findViewById(R.id.ll_headcommon_right);
        ll_headcommon_right.setVisibility(View.GONE);
        tv_patient_name = (TextView) findViewById(R.id.tv_patient_name);
        iv_patient_name = (ImageView) findViewById(R.id.iv_patient_name);
        iv_eyesreport = (ImageView) findViewById(R.id.iv_eyesreport);
        ll_portrait = (LinearLayout) findViewById(R.id.ll_portrait);
        ll_portrait_outside = (LinearLayout) findViewById(R.id.ll_portrait_outside);
        ll_ring_own = (LinearLayout) findViewById(R.id.ll_ring_own);
        ll_btns_own = (LinearLayout) findViewById(R.id.ll_btns_own);
        ll_btns_out = (LinearLayout) findViewById(R.id.ll_btns_out);
        ll_patient_msg = (LinearLayout) findViewById(R.id.ll_patient_msg);
        ll_patient_msg.setOnClickListener(this);
        ll_set_frequency = (LinearLayout) findViewById(R.id.ll_set_frequency);
        ll_set_frequency.setOnClickListener(this);
        ll_set_flag = (LinearLayout) findViewById(R.id.ll_set_flag);
        ll_set_flag.setOnClickListener(this);
        ll_remind = (LinearLayout) findViewById(R.id.ll_remind);
        ll_remind.setOnClickListener(this);
        rl_del = (RelativeLayout) findViewById(R.id.rl_del);
        iv_head_own_patient = (ImageView) findViewById(R.id.iv_head_own_patient);
        tv_group_name = (TextView) findViewById(R.id.tv_group_name);
        tv_group_name.setOnClickListener(this);
        tv_accept_application = (TextView) findViewById(R.id.tv_accept_application);
        tv_accept_application.setOnClickListener(this);
        tv_reject_application = (TextView) findViewById(R.id.tv_reject_application);
        tv_reject_application.setOnClickListener(this);
        tv_bell = (TextView) findViewById(R.id.tv_bell);
        tv_big_intro = (TextView) findViewById(R.id.tv_big_intro);
        iv_lv_vip = (TextView) findViewById(R.id.iv_lv_vip);
        tv_big_intro.setFocusable(true);
        tv_big_intro.setFocusableInTouchMode(true);
        tv_big_intro.requestFocus();
        tv_small_intro = (TextView) findViewById(R.id.tv_small_intro);
        tv_medium_intro = (TextView) findViewById(R.id.tv_medium_intro);
        tv_medium_intro.setOnClickListener(this);
        tv_date_join = (TextView) findViewById(R.id.tv_date_join);
        tv_date_start = (TextView) findViewById(R.id.tv_date_start);
        tv_date_start.setOnClickListener(this);
        tv_date_end = (TextView) findViewById(R.id.tv_date_end);
        tv_date_end.setOnClickListener(this);
        tv_search = (TextView) findViewById(R.id.tv_search);
        tv_search.setOnClickListener(this);
        tv_report = (TextView) findViewById(R.id.tv_report);
        tv_report.setOnClickListener(this);
        tv_del = (TextView) findViewById(R.id.tv_del);
        tv_del.setOnClickListener(this);
        records = new ArrayList<RecordModel>();
        // The "data" extra must hold a PatientModel. getGrouptype and getPatientid are called on
        // it below without any null check.
        patient = (PatientModel) getIntent().getSerializableExtra("data");
        fromWho = getIntent().getStringExtra("s");
        // Calling equalsIgnoreCase on the literal lets a missing "s" extra fall into the else
        // branch. From the "eyes" source, the three-tab header opens with its right tab chosen and
        // the right panel showing.
        if ("eyes".equalsIgnoreCase(fromWho)) {
            initHeadCommonThree("月报表", "日波动", "危险因素", "case_right_");
            header3.setVisibility(View.VISIBLE);
            ll_headcommon_left.setVisibility(View.GONE);
            ll_headcommon_right.setVisibility(View.VISIBLE);
        } else {
            // Groups "90" and "91" label the third tab differently. All other groups get the
            // risk-factor label. Both open on the left panel.
            if (patient.getGrouptype().equalsIgnoreCase("90") || patient.getGrouptype().equalsIgnoreCase("91")) {
                initHeadCommonThree("月报表", "日波动", "动态血糖", "case_left");
            } else {
                initHeadCommonThree("月报表", "日波动", "危险因素", "case_left");
            }
            ll_headcommon_left.setVisibility(View.VISIBLE);
            ll_headcommon_right.setVisibility(View.GONE);
        }

        isOwnPatient = true;
        if (isOwnPatient) {
            // Asks for the full patient record with mode "1". The reply, "rq_get_patient_detail",
            // replaces patient and redraws the profile.
            ProtocolBill.getInstance().getPatientInfo(this, this, patient.getPatientid(), "1");
            titleBar = new TitleBar(this, patient.getUserrealnameOrNickName() + "");
            ll_portrait.setVisibility(View.VISIBLE);
            ll_portrait_outside.setVisibility(View.GONE);
            ll_btns_out.setVisibility(View.GONE);
            ll_btns_own.setVisibility(View.VISIBLE);
            rl_del.setVisibility(View.GONE);
        } else {
            apply_id = patient.getApplyid();
            ProtocolBill.getInstance().getPatientInfo(this, this, patient.getPatientid(), "2");
            rl_del.setVisibility(View.GONE);
            titleBar = new TitleBar(this, "病人详情");
            ll_portrait.setVisibility(View.GONE);
            ll_portrait_outside.setVisibility(View.VISIBLE);
            ll_ring_own.setVisibility(View.GONE);
            ll_btns_out.setVisibility(View.VISIBLE);
            ll_btns_own.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(AppConfig.IMAGE_URL + patient.getHeadimg(), iv_patient_name, option);
            tv_patient_name.setText(patient.getUserrealnameOrNickName() + "");
        }
        ImageLoader.getInstance().displayImage(AppConfig.IMAGE_URL + patient.getHeadimg(), iv_head_own_patient, option);
        // The right title button and the back icon both route to onClick, as tv_right and ll_left.
        titleBar.setTv_right("其它详情", this);
        titleBar.setIv_left(R.drawable.btn_title_left, this);
        // The default range is from seven days back to today, as DateUtil computes them. The text
        // views hold the 年/月/日 display form that the requests convert. The _cur strings hold the
        // form used for interval counts.
        date_start_cur = DateUtil.getLastSevenSlash();
        date_start_tmp = DateUtil.getLastSevenSlash();
        tv_date_start.setText(DateUtil.getLastSevenDay());

        tv_date_end.setText(DateUtil.getLastToday());

        date_end_cur = DateUtil.getLastTodaySlash();
        date_end_tmp = DateUtil.getLastTodaySlash();

        startdate = tv_date_start.getText().toString();
        startend = tv_date_end.getText().toString();
        ptrlv = (PullToRefreshListView) findViewById(R.id.ptrlv);
        mChart = (PieChart) findViewById(R.id.chart_pie);
        tv_high = (TextView) findViewById(R.id.tv_high);
        tv_normal = (TextView) findViewById(R.id.tv_normal);
        tv_low = (TextView) findViewById(R.id.tv_low);
        tv_piechart_pic = (TextView) findViewById(R.id.tv_piechart_pic);
        tv_zero_data_no = (TextView) findViewById(R.id.tv_zero_data_no);
        patientid = patient.getPatientid();
        tv_indi_left = (TextView) findViewById(R.id.tv_indi_left);
        tv_indi_left.setOnClickListener(this);
        // Marks the left indicator as selected to match the default of isLeftSelected.
        tv_indi_left.setSelected(true);
        tv_indi_right = (TextView) findViewById(R.id.tv_indi_right);
        tv_indi_right.setOnClickListener(this);
        rl_chart_outer = (RelativeLayout) findViewById(R.id.rl_chart_outer);
        tv_chart_info = (TextView) findViewById(R.id.tv_chart_info);
    }

    @Override
    public void initViews() {
        // One list backs both adapters. Groups "50" and "51" use the second row layout, and all
        // others use the first.
        list = new ArrayList<BloodDayModel>();
        adapter = new ReportListAdapetr(this, list);

        adapter2 = new ReportList2Adapetr(this, list);

        if (patient.getGrouptype().equals("50") || patient.getGrouptype().equals("51")) {
            ptrlv.getRefreshableView().setAdapter(adapter2);
        } else {
            ptrlv.getRefreshableView().setAdapter(adapter);
        }
        ptrlv.setPullToRefreshOverScrollEnabled(false);
        // The three range queries are asynchronous. initPieChart only sets styling, so the order
        // against the replies does not matter.
        searchLineChart();
        initPieChart();
        getBloodStatis();
        getBloodReport();

        screenWidth = getResources().getDisplayMetrics().widthPixels;
        addUnderline();
    }

    private void addUnderline() {
        // Underlines the whole trimmed text. An empty text gives a zero-length span.
        String content = tv_report.getText().toString().trim();
        SpannableStringBuilder style = new SpannableStringBuilder(content);
        style.setSpan(new UnderlineSpan(), 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_report.setText(style);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        setUpRest();
    }

    /**
     * Returns true only the first time the preference is empty, and saves "YES" in the same call.
     * Every later call returns false, so merely checking uses up the first-time state.
     */
    public boolean isHomeGuideFirst() {
        if (TextUtils.isEmpty(SPUtil.getString("key_home_is_first"))) {
            SPUtil.saveString("key_home_is_first", "YES");
            return true;
        }
        return false;
    }

    /**
     * 功能:重新设定listview的高度
     */
    public void setListViewHeightBasedOnChildren(PullToRefreshListView os) {
        // 获取listview的adapter
        ListAdapter listAdapter = os.getRefreshableView().getAdapter();
        // With no adapter the list keeps its current height.
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        // Each row is built and measured with unspecified width and height, because measure(0, 0)
        // passes UNSPECIFIED for both. The natural heights are summed.
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // 计算子项View的宽高
            View listItem = listAdapter.getView(i, null, os);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        // 最终高度
        ViewGroup.LayoutParams params = os.getLayoutParams();
        // Adds one dim3 gap between each pair of rows. For example, three rows of 100 px with dim3
        // = 2 px give 300 + 2 × 2 = 304.
        params.height = totalHeight + (getResources().getDimensionPixelSize(R.dimen.dim3) * (listAdapter.getCount() - 1));
        // A zero total, such as an empty list, falls back to dim400 so the empty-state text keeps
        // its space. This also overwrites the negative gap term that count 0 would produce.
        if (totalHeight == 0) {
            params.height = getResources().getDimensionPixelSize(R.dimen.dim400);
        }
        os.setLayoutParams(params);
    }

    private void searchLineChart() {
        // Converts the display form Y年M月D日 to Y-M-D by turning 年 and 月 into dashes and dropping 日.
        // getBloodStatis and getBloodReport convert the dates the same way.
        ProtocolBill.getInstance().getPatientBloodChart(this, this, patient.getPatientid(),
                tv_date_start.getText().toString().replace("年", "-").replace("月", "-").replace("日", ""),
                tv_date_end.getText().toString().replace("年", "-").replace("月", "-").replace("日", ""));
    }

    /**
     * Runs when any request finishes, whatever its code, so the pull-to-refresh indicator always
     * stops.
     */
    @Override
    public void onTaskFinished(String request_code) {
        // 停止刷新
        ptrlv.onRefreshComplete();
    }

    private void getBloodStatis() {
        ProtocolBill.getInstance().getBloodStatis(this, this, patientid,
                tv_date_start.getText().toString().replace("年", "-").replace("月", "-").replace("日", ""),
                tv_date_end.getText().toString().replace("年", "-").replace("月", "-").replace("日", ""));
    }

    private void getBloodReport() {
        ProtocolBill.getInstance().getBloodReport(this, this, patientid,
                tv_date_start.getText().toString().replace("年", "-").replace("月", "-").replace("日", ""),
                tv_date_end.getText().toString().replace("年", "-").replace("月", "-").replace("日", ""));
    }

    private void initPieChart() {
        // A zero hole radius on a transparent hole draws a full pie. Values are shown as
        // percentages, and touch is turned off.
        mChart.setHoleColor(getResources().getColor(R.color.transparent));
        mChart.setHoleRadius(0f);

        mChart.setDescription("");

        mChart.setDrawYValues(true);
        mChart.setDrawCenterText(true);
        mChart.setDrawHoleEnabled(true);
        mChart.setRotationAngle(0);
        mChart.setDrawXValues(true);

        // enable rotation of the chart by touch
        mChart.setRotationEnabled(true);
        mChart.setUsePercentValues(true);
        mChart.setTouchEnabled(false);

        // Starts a 1.5 s entry animation on both axes while the chart is being set up.
        mChart.animateXY(1500, 1500);
    }

    private void setData(float count, float high, float normal, float low) {
        ArrayList<Entry> yVals1 = new ArrayList<Entry>();
        int position = 0;
        // A zero total shows the placeholder text and skips the divisions below.
        if (count == 0) {
            mChart.setVisibility(View.GONE);
            tv_piechart_pic.setVisibility(View.VISIBLE);
        } else {
            tv_piechart_pic.setVisibility(View.GONE);
            mChart.setVisibility(View.VISIBLE);
            mChart.setBackgroundResource(0);
            // Each share is a percentage rounded half-up to two decimals. For example, high 3,
            // normal 6 and low 1 (count 10) give 30.00, 60.00 and 10.00.
            BigDecimal bg = new BigDecimal((high / count) * 100).setScale(2, BigDecimal.ROUND_HALF_UP);

            float high_rate = bg.floatValue();
            int f1 = Float.compare(high_rate, 0f);

            bg = new BigDecimal((normal / count) * 100).setScale(2, BigDecimal.ROUND_HALF_UP);
            float normal_rate = bg.floatValue();
            int f2 = Float.compare(normal_rate, 0f);

            bg = new BigDecimal((low / count) * 100).setScale(2, BigDecimal.ROUND_HALF_UP);
            float low_rate = bg.floatValue();
            int f3 = Float.compare(low_rate, 0f);

            ArrayList<String> xVals = new ArrayList<String>();
            ArrayList<Integer> colors = new ArrayList<Integer>();

            // Only shares above zero become slices. position counts the slices already added, so
            // the x indices stay contiguous: with low = 0 there are just two slices, at 0 and 1.
            // colors is kept parallel to xVals.
            if (1 == f1) {
                yVals1.add(new Entry(high_rate, position++));
                xVals.add("偏高");
                colors.add(Color.rgb(226, 102, 94));
            }

            if (1 == f2) {
                yVals1.add(new Entry(normal_rate, position++));
                xVals.add("正常");
                colors.add(Color.rgb(181, 214, 104));
            }

            if (1 == f3) {
                yVals1.add(new Entry(low_rate, position++));
                xVals.add("偏低");
                colors.add(Color.rgb(93, 157, 220));
            }
            PieDataSet dataSet = new PieDataSet(yVals1, "");
            dataSet.setSliceSpace(0f);
            dataSet.setColors(colors);
            PieData data = new PieData(xVals, dataSet);
            mChart.setData(data);
            // Clears any highlighted slice before the redraw.
            mChart.highlightValues(null);
            mChart.invalidate();
        }
    }

    @Override
    public void onTaskSuccess(BaseModel bm) {
        // Dispatches on the request code. Each branch handles the reply to one request sent from
        // this screen.
        if (bm.getRequest_code().equals("rq_answer")) {
            showToast(bm.getError_msg());
            setResult(RESULT_OK);
        } else if (bm.getRequest_code().equals("rq_group")) {
            ArrayList<GroupModel> list_group = (ArrayList<GroupModel>) bm.getResult();
            // An empty or missing group list shows no dialog and leaves groups unchanged.
            if (list_group == null || list_group.isEmpty()) {
                return;
            }
            groups = list_group;
            showChooseGroupDialog(list_group);
        } else if (bm.getRequest_code().equals("rq_change_patient_group")) {
            showToast(bm.getError_msg());
            // group_new was set by the chooser before the request, and here it is written into
            // both the label and the patient.
            tv_group_name.setText(group_new.getName() + "");
            patient.setGroupid(group_new.getGroupid() + "");
            patient.setGroupname(group_new.getName() + "");
            setResult(RESULT_OK);
        } else if (bm.getRequest_code().equals("rq_get_patient_detail")) {
            // A non-null detail replaces the whole patient object. The report image, header wiring
            // and profile text are then rebuilt from it.
            PatientModel p = (PatientModel) bm.getResult();
            if (p != null) {
                patient = p;
                ImageLoader.getInstance().displayImage(patient.getEyesreport(), iv_eyesreport, optioneyesreport,
                        new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                showToast("图片加载失败");
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                // Scales the report image to the screen width minus 60 px, keeping
                                // its aspect ratio in integer pixels. On a 1080 px screen an
                                // 800×600 image becomes 1020×765. An empty address completes with no image.
                                if (loadedImage == null) {
                                    return;
                                }
                                int w = loadedImage.getWidth();
                                int h = loadedImage.getHeight();
                                android.view.ViewGroup.LayoutParams lp = iv_eyesreport.getLayoutParams();
                                lp.width = screenWidth - 60;
                                lp.height = lp.width * h / w;
                                iv_eyesreport.setLayoutParams(lp);
                            }
                        });
                patient.setOwnPatient(isOwnPatient);// 标记病人是否是自己的
                // Groups "80" to "82" and groups "90"/"91" use the three-tab header with all three
                // tabs routed to onClick. Every other group uses the two-tab header.
                if (patient.getGrouptype().equalsIgnoreCase("80") || patient.getGrouptype().equalsIgnoreCase("81")
                        || patient.getGrouptype().equalsIgnoreCase("82")) {
                    header.setVisibility(View.GONE);
                    header3.setVisibility(View.VISIBLE);
                    headCommonThree.getTv_common_head_left().setOnClickListener(this);
                    headCommonThree.getTv_common_head_center().setOnClickListener(this);
                    headCommonThree.getTv_common_head_right().setOnClickListener(this);
                } else if (patient.getGrouptype().equalsIgnoreCase("90") || patient.getGrouptype().equalsIgnoreCase("91")) {
                    header.setVisibility(View.GONE);
                    header3.setVisibility(View.VISIBLE);
                    headCommonThree.getTv_common_head_left().setOnClickListener(this);
                    headCommonThree.getTv_common_head_center().setOnClickListener(this);
                    headCommonThree.getTv_common_head_right().setOnClickListener(this);
                } else {
                    header.setVisibility(View.VISIBLE);
                    header3.setVisibility(View.GONE);
                    initHeadCommonTwo("月报表", "日波动", "case_left");
                    headCommonTwo.getTv_common_head_left().setOnClickListener(this);
                    headCommonTwo.getTv_common_head_right().setOnClickListener(this);
                }
                // Redraws the profile from the new patient.
                setUpRest();
            } else {
                showToast(bm.getError_msg());
            }
        } else if (bm.getRequest_code().equals("rq_get_patient_cur_record")) {
            ArrayList<RecordModel> list = (ArrayList<RecordModel>) bm.getResult();
            // An empty or missing record list keeps the previous records.
            if (list != null && !list.isEmpty()) {
                records.clear();
                records.addAll(list);
            }

        } else if (bm.getRequest_code().equals("rq_del_patient")) {
            // Successful removal returns RESULT_OK to the caller and closes this screen.
            showToast("病人删除成功");
            setResult(RESULT_OK);
            finish();
        } else if (bm.getRequest_code().equals("rq_change_indicator")) {
            showToast(bm.getError_msg());
        } else if ("rq_getBloodStatis" == bm.getRequest_code()) {
            BloodCountModel model = (BloodCountModel) bm.getResult();
            if (model != null) {
                // The counts arrive as strings and are parsed as floats. Both branches below
                // behave the same, because setData itself handles a zero total.
                float high = Float.parseFloat(model.getHigh());
                float normal = Float.parseFloat(model.getNormal());
                float low = Float.parseFloat(model.getLow());
                float count = high + normal + low;
                if (count != 0) {
                    setData(count, high, normal, low);
                    tv_high.setText(model.getHigh() + "次");
                    tv_normal.setText(model.getNormal() + "次");
                    tv_low.setText(model.getLow() + "次");
                } else {
                    setData(count, high, normal, low);
                    tv_high.setText(model.getHigh() + "次");
                    tv_normal.setText(model.getNormal() + "次");
                    tv_low.setText(model.getLow() + "次");
                }
            }
        } else if ("rq_getBloodReport" == bm.getRequest_code()) {
            // The reply list is dereferenced without a null check. The no-data text is hidden
            // first and shown again only for an empty reply.
            ArrayList<BloodDayModel> list0 = (ArrayList<BloodDayModel>) bm.getResult();
            tv_zero_data_no.setVisibility(View.GONE);

            if (list0.size() != list.size() || isrefresh) {
                list.clear();
                list.addAll(list0);
            }
            if (list0.size() == 0) {
                tv_zero_data_no.setVisibility(View.VISIBLE);
            }
            // Both adapters are notified because either one may be attached. The list height is
            // then recomputed from the new rows.
            adapter.notifyDataSetChanged();
            adapter2.notifyDataSetChanged();
            setListViewHeightBasedOnChildren(ptrlv);
        } else if (bm.getRequest_code().equals("rq_get_blood_chart")) {
            // Cached for later redraws. A null result shows the server's message and leaves the
            // chart as it was.
            model = (LineChartModel) bm.getResult();
            if (model == null) {
                showToast(bm.getError_msg());
            } else {
                refreshChartData();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any RESULT_OK from a screen started here (reminder 757, frequency 2052, remarks 1024)
        // fetches the patient again. The detail reply then runs setUpRest.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (isOwnPatient) {
            ProtocolBill.getInstance().getPatientInfo(this, this, patient.getPatientid(), "1");
        } else {
            ProtocolBill.getInstance().getPatientInfo(this, this, patient.getPatientid(), "2");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left:
                // With no "OldUI" extra the screen just closes. "TalkDetailActivity" reopens the
                // chat with this patient and then closes. Any other value leaves the screen open.
                String str = getIntent().getStringExtra("OldUI");
                if (str == null || str.isEmpty()) {
                    finish();
                } else {
                    if (str.equalsIgnoreCase("TalkDetailActivity")) {
                        startActivity(ChatDetailActivity.class, patient);
                        finish();
                    }
                }
                break;

            case R.id.ll_patient_msg:
                startActivity(ChatDetailActivity.class, patient);
                break;
            case R.id.ll_remind:
                MobclickAgent.onEvent(PatientDetailActivity.this, "v1_ChangeReminder");
                // Request code 757 lets onActivityResult fetch the patient again after the
                // reminder settings change.
                startActivityForResult(RemindStandardActivity.class, patient, 757);
                break;
            case R.id.ll_set_frequency:
                Intent frequencyIntent = new Intent(this, UrlRightBtnWebActivity.class);
                frequencyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The form page and the list page opened by the right button take the same doctor,
                // patient and current-user query parameters. 2052 is the request code.
                String url = AppConfig.HEAD_URL_8000 + "hmylv2/bloodsugarfrequency/bloodsugarfrequency.html?doctorid=" + getDoctorId() + "&patientid="
                        + patient.getPatientid() + "&userrealname=" + getNowUser().getUserrealname();

                String rightbtnurl = AppConfig.HEAD_URL_8000 + "hmylv2/bloodsugarfrequency/bloodsugarfrequencylist.html?doctorid=" + getDoctorId() + "&patientid="
                        + patient.getPatientid() + "&userrealname=" + getNowUser().getUserrealname();
                frequencyIntent.putExtra("data", url);
                frequencyIntent.putExtra("rightbtnurl", rightbtnurl);
                frequencyIntent.putExtra("s", "PatientDetailActivity");
                startActivityForResult(frequencyIntent, 2052);
                break;
            case R.id.ll_set_flag:
                Intent flagIntent = new Intent(this, ChangeBloodSugerActivity.class);
                flagIntent.putExtra("isChatActivity", false);
                // Calling equals on the literal tolerates a null group type. Groups "20" and "21"
                // add the ismsd flag.
                if ("20".equals(patient.getGrouptype())
                        || "21".equals(patient.getGrouptype())) {
                    flagIntent.putExtra("ismsd", "yes");
                }
                flagIntent.putExtra("data", patientid);
                startActivity(flagIntent);
                break;
            case R.id.tv_group_name:
                MobclickAgent.onEvent(PatientDetailActivity.this, "v1_Remark");
                startActivityForResult(DoctorRemarksActivity.class, patientid, 1024);
                break;
            case R.id.tv_accept_application:
                // Answer code "1" accepts the application and "2" rejects it. Both send apply_id,
                // and the reply arrives as "rq_answer".
                ProtocolBill.getInstance().answerRequest(this, this, getDoctorId(), patient.getPatientid(), apply_id, "1");
                break;
            case R.id.tv_reject_application:
                ProtocolBill.getInstance().answerRequest(this, this, getDoctorId(), patient.getPatientid(), apply_id, "2");
                break;
            case R.id.tv_right:
                MobclickAgent.onEvent(PatientDetailActivity.this, "v1_OtherInformation");
                startActivity(BloodLineChartIndicatorActivity.class, patient);
                break;
            case R.id.tv_del:
                // Removal is sent only from the confirm button. Cancel just closes the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("是否确定删除病人？");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ProtocolBill.getInstance().removePatient(PatientDetailActivity.this, PatientDetailActivity.this,
                                patient.getPatientid());
                    }
                });
                builder.setNegativeButton("取消", null);
                builder.create().show();
                break;
            case R.id.tv_date_start:
                showDatePicker(1);
                break;
            case R.id.tv_date_end:
                showDatePicker(2);
                break;
            case R.id.tv_search:
                MobclickAgent.onEvent(PatientDetailActivity.this, "v1_PatientReportQuery");
                // Setting isrefresh makes the report reply replace the list. All three queries are
                // then sent again with the current date texts.
                isrefresh = true;
                getBloodStatis();
                getBloodReport();
                searchLineChart();
                break;
            case R.id.tv_common_head_left3:
                // Only groups "80" to "82" switch to the left panel here. For other groups this
                // tab does nothing.
                if (patient.getGrouptype().equalsIgnoreCase("80") || patient.getGrouptype().equalsIgnoreCase("81")
                        || patient.getGrouptype().equalsIgnoreCase("82")) {
                    ll_headcommon_left.setVisibility(View.VISIBLE);
                    ll_headcommon_right.setVisibility(View.GONE);
                    headCommonThree.setTitleChoose("case_left");
                }
                break;
            case R.id.tv_common_head_right:
            case R.id.tv_common_head_right3:
                // Each group type opens its own screen, and this one closes so the back key does
                // not return here.
                if (patient.getGrouptype().equalsIgnoreCase("80") || patient.getGrouptype().equalsIgnoreCase("81")
                        || patient.getGrouptype().equalsIgnoreCase("82")) {
                    startActivity(PatientEyesActivity.class, patient);
                    finish();
                } else if (patient.getGrouptype().equalsIgnoreCase("90") || patient.getGrouptype().equalsIgnoreCase("91")) {
                    startActivity(PatientWangwangActivity.class, patient);
                    finish();
                } else {
                    startActivity(PatientDailyActivity.class, patient);
                    finish();
                }
                break;
            case R.id.tv_common_head_center3:
                // The center tab opens the daily screen with a mode string for groups "80" to "82"
                // and "90"/"91". For other groups it does nothing.
                if (patient.getGrouptype().equalsIgnoreCase("80") || patient.getGrouptype().equalsIgnoreCase("81")
                        || patient.getGrouptype().equalsIgnoreCase("82")) {
                    startActivity(PatientDailyActivity.class, patient, "eyes");
                } else if (patient.getGrouptype().equalsIgnoreCase("90") || patient.getGrouptype().equalsIgnoreCase("91")) {
                    startActivity(PatientDailyActivity.class, patient, "wangwang");
                }
                break;
            case R.id.tv_indi_left:
                // Tapping the tab that is already selected exits onClick. Otherwise the selection
                // swaps and the chart is redrawn from the cached model.
                if (isLeftSelected) {
                    return;
                }
                isLeftSelected = true;
                tv_indi_left.setSelected(true);
                tv_indi_right.setSelected(false);
                refreshChartData();
                break;
            case R.id.tv_indi_right:
                // The analytics event is logged before the selected check, so repeated taps are
                // counted too.
                MobclickAgent.onEvent(PatientDetailActivity.this, "v1_PBG");
                if (!isLeftSelected) {
                    return;
                }
                isLeftSelected = false;
                tv_indi_left.setSelected(false);
                tv_indi_right.setSelected(true);
                refreshChartData();
                break;
            case R.id.tv_medium_intro:
                MobclickAgent.onEvent(PatientDetailActivity.this, "v1_Medicine");
                Intent intent = new Intent(PatientDetailActivity.this, DrugManagerWayActivity.class);
                intent.putExtra("patientid", patient.getPatientid());
                startActivity(intent);
                break;
            case R.id.tv_report:
                AlertDialog dia = DialogUtil.getAlertDialog(PatientDetailActivity.this, "请拨打客服热线进行投诉\n400-000-0000", "确认");
                dia.show();
                break;
        }
    }

    public class WebAppInterface {
        Context mContext;

        /**
         * Instantiate the interface and set the context
         */
        WebAppInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void setTitleFromAndroid(final String mTilte) {
            PatientDetailActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setTitle(mTilte);
                }
            });

        }

        @JavascriptInterface
        public void openwebview(String content) {
            // A null or empty address is ignored.
            if (content == null || content.length() == 0) {
                return;
            }
            startActivity(TitleWebActivity.class, content);
        }

        @JavascriptInterface
        public void displayimg(String viewurl) {
            startActivity(ImageViewActivity.class, viewurl);
            return;
        }

        @JavascriptInterface
        public void gotoappcommunication(final String userid, final String usertype, final String nickname) {
            PatientDetailActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // Type "1" builds a doctor model and type "2" a patient model, with userid
                    // used as both the id and the acskey. Any other type opens nothing.
                    if (usertype.equalsIgnoreCase("1")) {
                        MyDoctorModel m = new MyDoctorModel();
                        m.setUserid(userid);
                        m.setAcskey(userid);
                        startActivity(ChatDetailActivity.class, m, nickname);
                    } else if (usertype.equalsIgnoreCase("2")) {
                        PatientModel m = new PatientModel();
                        m.setAcskey(userid);
                        m.setUserid(userid);
                        startActivity(ChatDetailActivity.class, m, nickname);
                    }
                }
            });
            return;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void refreshChartData() {
        // The chart is rebuilt from scratch on each call: any previous view is removed, and a new
        // LineChart is added to fill the container.
        if (mqChart != null) {
            rl_chart_outer.removeView(mqChart);
        }
        mqChart = new LineChart(getApplicationContext());
        TableLayout.LayoutParams lp = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.MATCH_PARENT);
        mqChart.setLayoutParams(lp);
        mqChart.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Formats with one decimal and no forced leading zero, so 7.36 shows as "7.4" and
                // 0.5 as ".5".
                DecimalFormat format = new DecimalFormat("#.0");
                return format.format(value);
            }
        });
        rl_chart_outer.addView(mqChart);
        setUpLineChart();

        // Both series must be non-empty even though only one is drawn. Otherwise a toast is shown
        // and the freshly added chart stays empty.
        if (model == null || model.getAvgemptyList() == null || model.getAvgemptyList().isEmpty()
                || model.getAvgnoemptyList() == null || model.getAvgnoemptyList().isEmpty()) {
            showToast("图标信息为空");
            return;
        }
        ArrayList<String> tmpList = null;
        if (isLeftSelected) {
            tmpList = model.getAvgemptyList();
        } else {
            tmpList = model.getAvgnoemptyList();
        }

        // The interval text is derived from the dash-form range strings, not from the text views.
        int spaceInt = DateUtil.countShortDays(date_end_cur, date_start_cur);
        tv_chart_info.setText("该次统计每" + spaceInt + "天为一个间隔点");

        ArrayList<Float> fsList = new ArrayList<Float>();
        ArrayList<Float> fsList2 = new ArrayList<Float>();
        // fsList keeps every parsed reading in order. fsList2 keeps only the positive ones, which
        // set the y range.
        for (int i = 0; i < tmpList.size(); i++) {
            fsList.add(StrParseUtil.parseFloat(tmpList.get(i)));
            if (fsList.get(i).compareTo(0f) == 1) {
                fsList2.add(fsList.get(i));
            }
        }

        // Y轴的最高点和最低点
        float y_max = 0, y_min = 0;
        // Finds the minimum and maximum of the positive readings. If there are none, both stay 0.
        for (int i = 0; i < fsList2.size(); i++) {
            if (i == 0) {
                y_max = fsList2.get(i);
                y_min = fsList2.get(i);
            } else {
                if (fsList2.get(i) > y_max) {
                    y_max = fsList2.get(i);
                }
                if (fsList2.get(i) < y_min) {
                    y_min = fsList2.get(i);
                }
            }
        }

        // Whole numbers are padded by one and fractions are rounded outward. For example, readings
        // from 5.6 to 9.0 give a range of 5 to 10. No positive readings give -1 to 1.
        if (Math.ceil(y_max) == Math.floor(y_max)) {
            y_max = (float) Math.ceil(y_max) + 1;
        } else {
            y_max = (float) Math.ceil(y_max);
        }
        if (Math.ceil(y_min) == Math.floor(y_min)) {
            y_min = (float) Math.floor(y_min) - 1;
        } else {
            y_min = (float) Math.floor(y_min);
        }
        mqChart.setYRange((int) y_min, (int) y_max, true);

        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<Entry> yVals1 = new ArrayList<Entry>();

        ArrayList<String> xVals2 = new ArrayList<String>();
        ArrayList<Entry> yVals2 = new ArrayList<Entry>();

        // Adds a transparent helper series with points at x = 0 … size+1, one more slot than the
        // readings on each side. With 7 readings that is x 0 to 8, and the real points sit at 1 to
        // 7.
        for (int i = 0; i <= fsList.size() + 1; i++) {
            xVals2.add("" + i);
            yVals2.add(new Entry(40, i));
        }

        // 透明的辅助数据集，用于撑开X轴
        LineDataSet set1 = new LineDataSet(yVals2, "");
        set1.setCircleColor(Color.TRANSPARENT);
        set1.setColor(Color.TRANSPARENT);
        set1.setDrawCircles(false);

        // 只取大于0的值
        for (int i = 0; i < fsList.size(); i++) {
            Float f1 = fsList.get(i);
            int f2 = f1.compareTo(0f);
            if (f2 == 1) {
                xVals.add((i + 1) + "");
                yVals1.add(new Entry(f1, i + 1));
            }
        }

        // 圆圈
        LineDataSet set2 = new LineDataSet(yVals1, "");
        // The line is transparent and the circles are red, so only dots show.
        set2.setColor(Color.TRANSPARENT);
        set2.setLineWidth(1.75f);
        set2.setCircleSize(2f);
        set2.setCircleColor(Color.RED);

        ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
        dataSets.add(set2);
        dataSets.add(set1);

        // xVals2 supplies the x labels, which span the helper range.
        LineData mLineData = new LineData(xVals2, dataSets);
        mqChart.setData(mLineData);
        Legend mlegend = mqChart.getLegend();
        mqChart.getYLabels().setLabelCount(fsList.size() + 1);
        // 不显示Y轴标签
        mqChart.setDrawYLabels(false);
        // 不显示X轴标签
        mqChart.setDrawXLabels(false);
        mlegend.setForm(Legend.LegendForm.CIRCLE);
        mlegend.setFormSize(0f);
        mlegend.setTextColor(Color.BLACK);
        mlegend.setTextSize(getResources().getDimension(R.dimen.dim24));
        mlegend.setPosition(Legend.LegendPosition.BELOW_CHART_RIGHT);
    }

    private void setUpLineChart() {
        // Shared styling for each new chart: grid lines, black value text, a border on all four
        // sides, and no scaling or touch.
        mqChart.setDescription("");

        mqChart.setDrawVerticalGrid(true);
        mqChart.setDrawHorizontalGrid(true);
        mqChart.setDrawGridBackground(false);

        mqChart.setDrawYValues(true);
        mqChart.setValueTextColor(Color.BLACK);

        // 围边框
        mqChart.setDrawBorder(true);
        mqChart.setBorderPositions(new BarLineChartBase.BorderPosition[]{BarLineChartBase.BorderPosition.LEFT,
                BarLineChartBase.BorderPosition.BOTTOM, BarLineChartBase.BorderPosition.RIGHT,
                BarLineChartBase.BorderPosition.TOP});

        mqChart.setScaleEnabled(false);
        mqChart.setTouchEnabled(false);
        mqChart.invalidate();

    }

    /**
     * 功能:设置用户新的基本信息
     */
    private void setUpRest() {
        // 设置标题
        titleBar.setTv_title(patient.getUserrealnameOrNickName());
        // 设置头像
        ImageLoader.getInstance().displayImage(AppConfig.IMAGE_URL + patient.getHeadimg(), iv_head_own_patient, option);
        // 设置性别
        String sex = null;
        // A sex of "1" is shown as male, any other non-null value as female, and null as empty.
        if (patient.getUsersex() != null) {
            if (patient.getUsersex().equals("1")) {
                sex = "男";
            } else {
                sex = "女";
            }
        } else {
            sex = "";
        }
        // The province is followed by two spaces only when it is present. The trim on the next
        // line removes leading or trailing spaces, for example when the sex is empty.
        tv_big_intro.setText((patient.getProvicename().equals("") ? "" : patient.getProvicename() + "  ") + sex + "  "
                + patient.getBirthday());
        tv_big_intro.setText(tv_big_intro.getText().toString().trim());

        // The VIP badge shows only when vip is "1".
        if (patient.getVip() != null && patient.getVip().equals("1")) {
            iv_lv_vip.setVisibility(View.VISIBLE);
        } else {
            iv_lv_vip.setVisibility(View.GONE);
        }
        // 设置BMI
        String bmi = null;
        if (!TextUtils.isEmpty(patient.getBmi())) {
            try {
                // The BMI is rounded to two decimals: 23.456 gives round(2345.6) = 2346, which
                // becomes 23.46. Unparsable text shows the not-filled label.
                bmi = "BMI " + (Math.round(Float.parseFloat(patient.getBmi()) * 100) / 100F);
            } catch (Exception e) {
                bmi = "BMI 未填";
            }
        } else {
            bmi = "BMI 未填";
        }
        // With neither diabetes type nor year there is no bracket part.
        if (TextUtils.isEmpty(patient.getTnbtype()) && TextUtils.isEmpty(patient.getTnbyear())) {
            bmi += "";
        } else {
            // For "前期" the type is placed after the fixed word, otherwise before it; a missing type
            // shows none. The "年" suffix is added only when a year is present.
            String tnbtype = patient.getTnbtype() == null ? "" : patient.getTnbtype().trim();
            bmi += "  （" + (tnbtype.equals("前期") ? "糖尿病" + tnbtype : tnbtype + "糖尿病")
                    + patient.getTnbyear() + (TextUtils.isEmpty(patient.getTnbyear()) ? "）" : "年" + "）");
        }
        tv_small_intro.setText(bmi);

        // 设置 当前用药
        StringBuilder sb = new StringBuilder("");
        try {
            // Shows the first drug's name and description followed by an ellipsis line. If this
            // throws, the trace is printed and the text may be empty.
            if (patient.getDrugListnew() != null && !patient.getDrugListnew().isEmpty()) {
                sb.append(patient.getDrugListnew().get(0).getDrugname() + "\n" + patient.getDrugListnew().get(0).getDesc() + "\n ......");
            } else {
                sb.append("暂无治疗方案");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When smartcaregroup is "1", the treatment text replaces the drug summary.
        if (patient.getSmartcaregroup().equals("1")) {
            tv_medium_intro.setText(patient.getTreatment());
        } else {
            tv_medium_intro.setText(sb.toString());
        }

        // 设置入组日期
        if (!TextUtils.isEmpty(patient.getGroupdate())) {
            // Without a group date the join label keeps its previous text.
            tv_date_join.setText(DateUtil.getDateTodaySlash(patient.getGroupdate()) + "入组");
        }

        // 提醒文字与病人姓名等长时隐藏提醒栏
        String str_red = StrParseUtil.getRedString(patient);
        if (str_red.length() == patient.getUserrealname().length()) {
            ll_ring_own.setVisibility(View.GONE);
        } else {
            // A current-week string containing "0" shows the bell row even if it also contains
            // "1". One containing only "1" hides the row. One containing neither leaves the
            // visibility unchanged.
            String str = patient.getCurrentWeekUser();
            if (str.contains("0")) {
                ll_ring_own.setVisibility(View.VISIBLE);
            } else if (str.contains("1")) {
                ll_ring_own.setVisibility(View.GONE);
            }
            tv_bell.setText(str_red);
        }
    }

    /**
     * 功能:显示选择组对话框
     */
    private void showChooseGroupDialog(final ArrayList<GroupModel> list_group) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The preselected item is the last one whose name matches the patient's group name. If
        // none matches, the first item is preselected.
        CharSequence[] items = new CharSequence[list_group.size()];
        int j = 0;
        for (int i = 0; i < list_group.size(); i++) {
            items[i] = list_group.get(i).getName();
            if (items[i].equals(patient.getGroupname())) {
                j = i;
            }
        }
        builder.setSingleChoiceItems(items, j, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Picking the current group only dismisses the dialog and sends no request.
                if (list_group.get(which).getGroupid().equals(patient.getGroupid())) {
                    dia.dismiss();
                    return;
                }
                // Stored before the request so that the reply can apply the new group.
                group_new = list_group.get(which);
                ProtocolBill.getInstance().chanegPatientGroup(PatientDetailActivity.this, PatientDetailActivity.this,
                        list_group.get(which).getGroupid(), patient.getUserid());
                dia.dismiss();
            }
        });
        // dia is assigned before show, and the item listener reads the field at click time.
        dia = builder.create();
        dia.setCancelable(true);
        dia.show();
    }

    // 若i==1,是date_start，若i==2,是date_end
    private void showDatePicker(final int i) {
        switch (i) {
            case 1:
                // Each picker opens at the date parsed from its text view in the yyyy年MM月dd日 form.
                dia_date = new MyDatePickerDialog(this, new DateListener(i), DateUtil.getIntYearFromStr(
                        "yyyy年MM月dd日", tv_date_start.getText().toString()), DateUtil.getIntMonthFromStr(
                        "yyyy年MM月dd日", tv_date_start.getText().toString()), DateUtil.getIntDayFromStr(
                        "yyyy年MM月dd日", tv_date_start.getText().toString()));
                dia_date.show();
                break;
            case 2:
                dia_date = new MyDatePickerDialog(this, new DateListener(i), DateUtil.getIntYearFromStr(
                        "yyyy年MM月dd日", tv_date_end.getText().toString()), DateUtil.getIntMonthFromStr(
                        "yyyy年MM月dd日", tv_date_end.getText().toString()), DateUtil.getIntDayFromStr(
                        "yyyy年MM月dd日", tv_date_end.getText().toString()));
                dia_date.show();
                break;
            default:
                break;
        }
    }

    class DateListener implements DatePickerDialog.OnDateSetListener {

        /**
         * 1 edits the start date, and 2 edits the end date.
         */
        int which;

        public DateListener(int which) {
            this.which = which;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // date_cur is the display form written back to the text view. The dash form for the
            // range checks comes from getTimeSlash.
            String date_cur = DateUtil.getNYRFromYMD(year, monthOfYear, dayOfMonth);
            String date_tmp = DateUtil.getYYYYMMDDFromYMD(year, monthOfYear, dayOfMonth);
            switch (which) {
                case 1:// 起始日
                    date_start_tmp = date_tmp;
                    // The dash form and the interval text are updated before the checks. Only the
                    // visible text, which the queries read, depends on passing them.
                    date_start_cur = getTimeSlash(year, monthOfYear, dayOfMonth);
                    int spaceInt = DateUtil.countShortDays(date_end_cur, date_start_cur);
                    tv_chart_info.setText("该次统计每" + spaceInt + "天为一个间隔点");
                    date_start = DateUtil.getDateFromStr(date_start_cur);
                    date_end = DateUtil.getDateFromStr(date_end_cur);
                    // A start date later than the end, or later than now, is rejected with a
                    // toast. Equal dates pass because after is strict.
                    if (date_start.after(date_end)) {
                        showToast("起始日期必须小于截止日期");
                    } else if (date_start.after(new Date())) {
                        showToast("您选择了一个未来的时间段，请重新选择");
                    } else {
                        tv_date_start.setText(date_cur);
                    }
                    break;
                case 2:// 截止日
                    date_end_tmp = date_tmp;
                    date_end_cur = getTimeSlash(year, monthOfYear, dayOfMonth);
                    spaceInt = DateUtil.countShortDays(date_end_cur, date_start_cur);
                    tv_chart_info.setText("该次统计每" + spaceInt + "天为一个间隔点");
                    date_start = DateUtil.getDateFromStr(date_start_cur);
                    date_end = DateUtil.getDateFromStr(date_end_cur);
                    // Applies the same two checks before the end text is updated.
                    if (date_start.after(date_end)) {
                        showToast("起始日期必须小于截止日期");
                    } else if (date_start.after(new Date())) {
                        showToast("您选择了一个未来的时间段，请重新选择");
                    } else {
                        tv_date_end.setText(date_cur);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The month is zero-based, as DatePicker supplies it, so month 0, day 5 formats as …-01-05.
     * The result is "" if formatting throws.
     */
    public String getTimeSlash(int year, int month, int day) {
        String rt = "";
        try {
            Calendar cal = Calendar.getInstance();
            cal.set(year, month, day);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            rt = sdf.format(cal.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rt;
    }
}

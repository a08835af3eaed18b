/*
 * Home screen for phone-based patient education: it lists the doctor's education sessions and, for
 * DME doctors, shows session counters and gates creation of a new session. onResume sends three
 * requests each time the screen returns to the foreground. onTaskSuccess handles the responses for
 * the session list and the DME counts, refreshing the list and toggling the empty-state views. The
 * cached user and the last educationDataModel are shared with onClick, which decides whether
 * tapping the consult image opens the create page in PhoneTeachUrlWebActivity or shows a toast.
 */
package com.zenmelia.huimadoctor.activity.phoneteach;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.activity.BaseProtocolActivity;
import com.zenmelia.huimadoctor.activity.UrlShareWebActivity;
import com.zenmelia.huimadoctor.adapter.PhoneTeachAdapter;
import com.zenmelia.huimadoctor.finals.AppConfig;
import com.zenmelia.huimadoctor.model.EducationDataModel;
import com.zenmelia.huimadoctor.model.PhoneTeachModel;
import com.zenmelia.huimadoctor.model.UserModel;
import com.zenmelia.huimadoctor.net.BaseModel;
import com.zenmelia.huimadoctor.net.bill.ProtocolBill;
import com.zenmelia.huimadoctor.utils.SPUtil;
import com.zenmelia.huimadoctor.utils.widget.TitleBar;

import java.util.ArrayList;

/**
 * 电话患教首页
 */
public class PhoneTeachActivity extends BaseProtocolActivity implements View.OnClickListener {

    private ImageView ivPhoneConsult;
    private ListView lvTeachPhoneList;
    private PhoneTeachAdapter phoneTeachAdapter;
    private ArrayList<PhoneTeachModel> phoneTeachModelArrayList;
    /**
     * Latest DME counts from the server. It stays null until the first
     * "rq_get_phone_ducation_info" response, and onClick treats null as not allowed to create.
     */
    private EducationDataModel educationDataModel;
    private LinearLayout ll_add_tip_no;
    private TextView tv_add_tip;
    //dme患教合计
    private LinearLayout tv_dme_show_one, tv_dme_show_two;
    //可召集次数
    private TextView tv_may_convoke_number;
    //已完成
    private TextView tv_completed_number;
    //停留期次数
    private TextView tv_stay_convok_numbere;
    /**
     * Read from shared preferences in initViews; a getDmedoctor value of "1" marks a DME doctor
     * and enables the counters and the creation limits.
     */
    private UserModel user;

    public PhoneTeachActivity() {
        super(R.layout.act_teach_phone);
    }

    private void getTodoInfo() {
        ProtocolBill.getInstance().getTodoInfo(this, this);
    }

    @Override
    public void findIds() {
        ivPhoneConsult = (ImageView) findViewById(R.id.iv_phone_consult);
        ivPhoneConsult.setOnClickListener(this);
        lvTeachPhoneList = (ListView) findViewById(R.id.lv_teach_phone_list);
        ll_add_tip_no = (LinearLayout) findViewById(R.id.ll_add_tip_no);
        tv_add_tip = (TextView) findViewById(R.id.tv_add_tip);
        tv_dme_show_one = (LinearLayout) findViewById(R.id.tv_dme_show_one);
        tv_dme_show_two = (LinearLayout) findViewById(R.id.tv_dme_show_two);
        tv_may_convoke_number = (TextView) findViewById(R.id.tv_may_convoke_number);
        tv_completed_number = (TextView) findViewById(R.id.tv_completed_number);
        tv_stay_convok_numbere = (TextView) findViewById(R.id.tv_stay_convok_numbere);
    }

    @Override
    public void initViews() {
        titleBar = new TitleBar(this, "电话患教");
        user = (UserModel) SPUtil.getObjectFromShare(getApplicationContext(), "key_userinfo");
        titleBar.setIv_left(R.drawable.btn_title_left, this);
        titleBar.setTv_right("操作指南", this);
        phoneTeachModelArrayList = new ArrayList<>();
        phoneTeachAdapter = new PhoneTeachAdapter(this, phoneTeachModelArrayList);
        lvTeachPhoneList.setAdapter(phoneTeachAdapter);
        // Each row opens its own education URL in PhoneTeachUrlWebActivity, where the page can
        // pick templates or knowledge articles.
        lvTeachPhoneList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                PhoneTeachModel item = (PhoneTeachModel) phoneTeachAdapter.getItem(i);
                startActivity(PhoneTeachUrlWebActivity.class, item.getEducationurl());
            }
        });
        // Counter panels start hidden and are shown only by a DME info response for a DME doctor.
        tv_dme_show_one.setVisibility(View.GONE);
        tv_dme_show_two.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        // Requests are resent on every resume so sessions created in the web page appear when the
        // user comes back.
        super.onResume();
        getTodoInfo();
        ProtocolBill.getInstance().getPhoneEducationList(this, this);
        ProtocolBill.getInstance().getDmeEducationInfo(this, this);

    }

    @Override
    public void onTaskSuccess(BaseModel baseModel) {
        if (baseModel.getRequest_code().equals("rq_get_phone_education_list")) {
            ArrayList<PhoneTeachModel> arrayList = (ArrayList<PhoneTeachModel>) baseModel.getResult();
            // An empty list hides the ListView and shows the "no sessions" panel. tv_add_tip
            // becomes INVISIBLE rather than GONE, so it keeps its space in the layout.
            if (arrayList.size() > 0) {
                lvTeachPhoneList.setVisibility(View.VISIBLE);
                tv_add_tip.setVisibility(View.VISIBLE);
                ll_add_tip_no.setVisibility(View.GONE);
            } else {
                lvTeachPhoneList.setVisibility(View.GONE);
                tv_add_tip.setVisibility(View.INVISIBLE);
                ll_add_tip_no.setVisibility(View.VISIBLE);
            }
            // The backing list is refilled in place because the adapter holds this same ArrayList.
            phoneTeachModelArrayList.clear();
            phoneTeachModelArrayList.addAll(arrayList);
            phoneTeachAdapter.notifyDataSetChanged();
        } else if (baseModel.getRequest_code().equals("rq_get_phone_ducation_info")) {
            educationDataModel = (EducationDataModel) baseModel.getResult();
            // Counters are filled only for DME doctors. Each one is rendered through Html.fromHtml
            // as the number in one font color followed by "次" in another.
            if (null != educationDataModel && "1".equalsIgnoreCase(user.getDmedoctor())) {
                tv_dme_show_one.setVisibility(View.VISIBLE);
                tv_dme_show_two.setVisibility(View.VISIBLE);
                tv_stay_convok_numbere.setText(Html.fromHtml(
                        "<html><body><" + "font color=" + "'#00aeef'" + ">" + educationDataModel.getWaitingcount() + "</font><font color=" + "'#959595'"
                                + ">次</font></body></html>"));
                tv_completed_number.setText(Html.fromHtml(
                        "<html><body><" + "font color=" + "'#00aeef'" + ">" + educationDataModel.getDonecount() + "</font><font color=" + "'#959595'" + ">次</font></body></html>"));
                tv_may_convoke_number.setText(Html.fromHtml(
                        "<html><body><" + "font color=" + "'#00aeef'" + ">" + educationDataModel.getAvaliablecount() + "</font><font color=" + "'#959595'" + ">次</font></body></html>"));
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_left:
                finish();
                break;
            case R.id.tv_right:
                startActivity(UrlShareWebActivity.class, "https://v.clinic.example/hmyl/wap/news.jsp?displaysharelink=f&id=5cd917ac3e7e6146a08b860b&");
                break;
            case R.id.iv_phone_consult:
                // Non-DME doctors always go straight to the create page. For DME doctors,
                // cancreatenew above 0 opens it, and cancreatenew equal to 0 with avaliablecount
                // of 24 or more shows the upper-limit toast. Every other case, including no counts
                // loaded yet, shows the "conditions not met" toast. For example, cancreatenew "0"
                // with avaliablecount "30" gives the limit toast, and with "10" the generic one.
                if ("1".equalsIgnoreCase(user.getDmedoctor())) {
                    if (educationDataModel!=null&&!TextUtils.isEmpty(educationDataModel.getCancreatenew())&&Integer.parseInt(educationDataModel.getCancreatenew())>0){
                        // The create page gets action=create plus the doctor id and mobile number
                        // in its query, and "PhoneTeachActivity" as a second extra.
                        startActivity(PhoneTeachUrlWebActivity.class, AppConfig.HEAD_URL_8000 + "hmyl/view/phoneeducation.html?action=create&userid=" + getDoctorId() + "&mobile=" + getNowUser().getMobile(), "PhoneTeachActivity");
                    }else if (educationDataModel!=null&&!TextUtils.isEmpty(educationDataModel.getCancreatenew())&&Integer.parseInt(educationDataModel.getCancreatenew())==0&&Integer.parseInt(educationDataModel.getAvaliablecount())>=24){
                        showToast("患教场次已达上限！");
                    }else{
                        showToast("暂时不满足召开患教的条件！");
                    }
                }else{
                    startActivity(PhoneTeachUrlWebActivity.class, AppConfig.HEAD_URL_8000 + "hmyl/view/phoneeducation.html?action=create&userid=" + getDoctorId() + "&mobile=" + getNowUser().getMobile(), "PhoneTeachActivity");
                }
                break;
        }
    }


}

/*
 * Runs the doctor's home screen. findIds binds the views and sends the header requests: icons,
 * banner ads, the code dictionary, the notice and today's hot topic. initViews refreshes the
 * profile, runs a one-time version check and opens a deep-linked page. onResume refetches the
 * to-do counts, letter ids, task list and social post on every return. Every reply comes back to
 * onTaskSuccess, which branches on the request code string to update views, cache data in SPUtil
 * or local tables, or open another screen. getIntentData logs into the chat server and routes push
 * extras, and the click handlers map tiles and list rows to activities, where server-configured
 * icons override the defaults.
 */
package com.zenmelia.huimadoctor.activity.home;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.hms21cn.library.model.ADModel;
import com.zenmelia.huimadoctor.activity.outpatient.LoopView;
import com.hms21cn.library.ui.PermissionDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.ZenmeLiaApplication;
import com.zenmelia.huimadoctor.activity.BaseProtocolActivity;
import com.zenmelia.huimadoctor.activity.application.AddPatientActivity;
import com.zenmelia.huimadoctor.activity.chat.ChatDetailActivity;
import com.zenmelia.huimadoctor.activity.consult.DoctorBYZXActivity;
import com.zenmelia.huimadoctor.activity.consult.DoctorMFSFActivity;
import com.zenmelia.huimadoctor.activity.consult.DoctorTWZXActivity;
import com.zenmelia.huimadoctor.activity.dialog.CommentTipDialog;
import com.zenmelia.huimadoctor.activity.dialog.NoticeDialog;
import com.zenmelia.huimadoctor.activity.friend.AddFriendActivity;
import com.zenmelia.huimadoctor.activity.friend.FriendChatDetailActivity;
import com.zenmelia.huimadoctor.activity.knowledge.Knowledge3Activity;
import com.zenmelia.huimadoctor.activity.knowledge.KnowledgeInfo3Activity;
import com.zenmelia.huimadoctor.activity.knowledge.KnowledgeInfoActivity;
import com.zenmelia.huimadoctor.activity.manage.DoctorTangActivity;
import com.zenmelia.huimadoctor.activity.manage.GreenPatientActivity;
import com.zenmelia.huimadoctor.activity.manage.MyPatient2Activity;
import com.zenmelia.huimadoctor.activity.manage.PatientChatActivity;
import com.zenmelia.huimadoctor.activity.me.MyPosintsActivity;
import com.zenmelia.huimadoctor.activity.me.PersonalInfoActivity;
import com.zenmelia.huimadoctor.activity.me.VerifyQualificationActivity;
import com.zenmelia.huimadoctor.activity.outpatient.IndoorActivity;
import com.zenmelia.huimadoctor.activity.outpatient.OutpatientActivity;
import com.zenmelia.huimadoctor.activity.red.RedPatientActivity;
import com.zenmelia.huimadoctor.activity.social.SocialDocActivity;
import com.zenmelia.huimadoctor.activity.teach.TeachTemplateActivity;
import com.zenmelia.huimadoctor.activity.video.VideoAnswerListActivity;
import com.zenmelia.huimadoctor.activity.video.VideoAnswerWebActivity;
import com.zenmelia.huimadoctor.adapter.MsgHomeAdapter;
import com.zenmelia.huimadoctor.adapter.TaskListAdapter;
import com.zenmelia.huimadoctor.customizedview.SocialView;
import com.zenmelia.huimadoctor.finals.AppConfig;
import com.zenmelia.huimadoctor.model.AllLetterIdListModel;
import com.zenmelia.huimadoctor.model.FriendInfoModel;
import com.zenmelia.huimadoctor.model.HomeIconModel;
import com.zenmelia.huimadoctor.model.KnowledgeModel;
import com.zenmelia.huimadoctor.model.MsgModel;
import com.zenmelia.huimadoctor.model.PatientModel;
import com.zenmelia.huimadoctor.model.PhoneModel;
import com.zenmelia.huimadoctor.model.RichTextModel;
import com.zenmelia.huimadoctor.model.SocialInfoModel;
import com.zenmelia.huimadoctor.model.SystemMsgModel;
import com.zenmelia.huimadoctor.model.TaskModel;
import com.zenmelia.huimadoctor.model.TodoInfoModel;
import com.zenmelia.huimadoctor.model.UserModel;
import com.zenmelia.huimadoctor.model.VersionModel;
import com.zenmelia.huimadoctor.net.BaseModel;
import com.zenmelia.huimadoctor.net.bill.ProtocolBill;
import com.zenmelia.huimadoctor.utils.DialogUtil;
import com.zenmelia.huimadoctor.utils.SPUtil;
import com.zenmelia.huimadoctor.utils.widget.MenuBar;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 */
public class HomeActivity extends BaseProtocolActivity implements View.OnClickListener {
	/**
	 * Push "type" values compared in getIntentData: "4" is a system message, "2" comes from a
	 * patient, "6" from another doctor and "3" from the diabetes group; any other value routes
	 * nowhere.
	 */
	public static final String DoctorMssageType = "6";
	public static final String DoctorSystemssageType = "4";
	/**
	 * JSON keys read from the push extras string in getIntentData; KEY_EXTRAS is the intent extra
	 * that holds that JSON.
	 */
	public static final String KEY_EXTRAS = "extras";
	public static final String KEY_FRIEND_ID = "friendid";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_Patient_ID = "patientid";
	public static final String KEY_SYSMESSAGE_ID = "sysmessageid";
	public static final String KEY_TITLE = "title";
	public static final String KEY_TYPE = "type";
	public static final String PatientType = "2";
	public static final String TangMssageType = "3";

	/**
	 * Static launcher badge counter: onCreate sets it back to 0 and each showBadge call adds one.
	 */
	private static int badgeCount = 0; //消息数
	/**
	 * Set in onCreate to the most recently created home screen; getInstance and showBadge depend
	 * on it.
	 */
	private static HomeActivity instance;
	private int unReadFriendNumber = 0;
	private TextView tv_welcome; // 欢迎
	private TextView tv_id;
	private TextView tv_good;
	private TextView tv_num_1; // 视频问答角标
	private RelativeLayout rl_btn_1; // 视频答疑
	private RelativeLayout rl_btn_2;
	private RelativeLayout rl_btn_3; // 医宣教
	private RelativeLayout rl_btn_4;
	private ImageView iv_1;
	private ImageView iv_2;
	private ImageView iv_3;
	private ImageView iv_4;
	private TextView tv_1;
	private TextView tv_2;
	private TextView tv_3;
	private TextView tv_4;
	private ImageView iv_add_patient;
	//门诊
	private LinearLayout ll_outpatient;
	private RelativeLayout ll_outpatient_enter;
	private LinearLayout ll_outpatient_below;
	private ImageView iv_outpatient;
	//住院
	private LinearLayout ll_indoor;
	private RelativeLayout ll_indoor_enter;
	private LinearLayout ll_indoor_below;
	private ImageView iv_indoor;
	//CMC
	private LinearLayout ll_cmc;
	private RelativeLayout ll_cmc_enter;
	private LinearLayout ll_cmc_below;
	private ImageView iv_cmc;
	//GPower
	private LinearLayout ll_gpower;
	private RelativeLayout ll_gpower_enter;
	private LinearLayout ll_gpower_below;
	private ImageView iv_gpower;
	//今日热点
	private LinearLayout ll_jinriredian;
	private ImageView iv_redian;
	private TextView tv_redian;

	private RelativeLayout ll_redian_top;
	//糖糖圈入口
	private LinearLayout ll_tangtangquan_enter;
	//糖糖帖子 社交
	private LinearLayout ll_tangtangtiezi;
	//签到
	private ImageView mIv_home_sign;
	private ImageView mIv_new_tip;//new mark
	private ListView lv_task_list;

	private ScrollView sv;//滑动ScrollView
	private MenuBar menubar; //底部菜单栏
	/**
	 * Latest to-do reply; setUpView2 reads this field rather than its own argument, so it must be
	 * assigned before that call.
	 */
	private TodoInfoModel todoInfo;
	private ArrayList<SystemMsgModel> msgs;

	private MsgHomeAdapter adapter;
	private SocialView socialView;
	private TaskListAdapter task_adapter;

	private LoopView loopView;
	private LinearLayout ll_loopiew;
	/**
	 * Only the banner ads that have a picture URL, in the same order as the URL list passed to
	 * loopView, so a clicked position indexes straight into this list.
	 */
	private ArrayList<ADModel> adModelsLocal;

	private ArrayList<MsgModel> msgModelArrayList ;
	private ArrayList<TaskModel> list_temp;

	/**
	 * Backs the to-do ListView; filled from the local table in onResume and replaced by the server
	 * reply, and itemclick reads rows from it by position.
	 */
	private ArrayList<TaskModel> list_task;
	/**
	 * Static flag, set to true when a screen started with request code 100 returns; the
	 * social-item reply then checks it before offering the comment tip.
	 */
	private static boolean canshowCommentstip = false;

	/**
	 * Returns null until some HomeActivity has run onCreate.
	 */
	public static HomeActivity getInstance() {
		return instance;
	}

	/**
	 * Adds one to the shared count and pushes the new total to the launcher icon badge for the
	 * stored instance.
	 */
	public static void showBadge() {
		badgeCount++;
		ShortcutBadger.applyCount(instance, badgeCount);
	}

	/**
	 * Passes the layout to the base class; on API 24 and above it replaces the process VM policy
	 * with an empty one, so no VM-policy checks stay active.
	 */
	public HomeActivity() {
		super(R.layout.act_home);
		if (Build.VERSION.SDK_INT >= 24) {
			StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
			StrictMode.setVmPolicy(builder.build());
		}
	}

	/**
	 * Binds the views and registers this activity as the click listener, then fires five requests
	 * whose replies arrive in onTaskSuccess.
	 */
	@Override
	public void findIds() {
		//底部菜单栏
		menubar = new MenuBar(this, 1);
		sv = (ScrollView) findViewById(R.id.sv);

		rl_btn_1 = (RelativeLayout) findViewById(R.id.rl_btn_1);
		rl_btn_1.setOnClickListener(this);
		rl_btn_2 = (RelativeLayout) findViewById(R.id.rl_btn_2);
		rl_btn_2.setOnClickListener(this);
		rl_btn_3 = (RelativeLayout) findViewById(R.id.rl_btn_3);
		rl_btn_3.setOnClickListener(this);
		rl_btn_4 = (RelativeLayout) findViewById(R.id.rl_btn_4);
		rl_btn_4.setOnClickListener(this);

		iv_add_patient = (ImageView) findViewById(R.id.iv_add_patient);
		iv_add_patient.setOnClickListener(this);

		tv_id = (TextView) findViewById(R.id.tv_id);
		tv_good = (TextView) findViewById(R.id.tv_good);
		tv_welcome = (TextView) findViewById(R.id.tv_welcome);
		tv_num_1 = (TextView) findViewById(R.id.tv_num_1);
		//loopView
		ll_loopiew = (LinearLayout) findViewById(R.id.ll_loopiew);
		loopView = (LoopView) findViewById(R.id.loopView);


		mIv_home_sign = (ImageView) findViewById(R.id.iv_home_sign);
		mIv_home_sign.setOnClickListener(this);
		mIv_new_tip = (ImageView) findViewById(R.id.iv_new_tip);
		lv_task_list = (ListView) findViewById(R.id.lv_task_list);

		iv_1 = (ImageView) findViewById(R.id.iv_1);
		iv_2 = (ImageView) findViewById(R.id.iv_2);
		iv_3 = (ImageView) findViewById(R.id.iv_3);
		iv_4 = (ImageView) findViewById(R.id.iv_4);
		tv_1 = (TextView) findViewById(R.id.tv_1);
		tv_2 = (TextView) findViewById(R.id.tv_2);
		tv_3 = (TextView) findViewById(R.id.tv_3);
		tv_4 = (TextView) findViewById(R.id.tv_4);
		tv_redian = (TextView) findViewById(R.id.tv_redian);
		iv_redian = (ImageView) findViewById(R.id.iv_redian);

		ll_tangtangquan_enter = (LinearLayout) findViewById(R.id.ll_tangtangquan_enter);
		ll_tangtangquan_enter.setOnClickListener(this);


		ll_jinriredian = (LinearLayout) findViewById(R.id.ll_jinriredian);
		ll_jinriredian.setOnClickListener(this);


		ll_redian_top = (RelativeLayout) findViewById(R.id.ll_redian_top);
		ll_redian_top.setOnClickListener(this);

		//门诊
		ll_outpatient = (LinearLayout) findViewById(R.id.ll_outpatient);
		ll_outpatient.setOnClickListener(this);
		ll_outpatient_enter = (RelativeLayout) findViewById(R.id.ll_outpatient_enter);
		ll_outpatient_enter.setOnClickListener(this);
		ll_outpatient_below = (LinearLayout) findViewById(R.id.ll_outpatient_below);
		iv_outpatient = (ImageView) findViewById(R.id.iv_outpatient);
		//住院
		ll_indoor = (LinearLayout) findViewById(R.id.ll_indoor);
		ll_indoor.setOnClickListener(this);
		ll_indoor_enter = (RelativeLayout) findViewById(R.id.ll_indoor_enter);
		ll_indoor_enter.setOnClickListener(this);
		ll_indoor_below = (LinearLayout) findViewById(R.id.ll_indoor_below);
		iv_indoor = (ImageView) findViewById(R.id.iv_indoor);
		//CMC
		ll_cmc = (LinearLayout) findViewById(R.id.ll_cmc);
		ll_cmc.setOnClickListener(this);
		ll_cmc_enter = (RelativeLayout) findViewById(R.id.ll_cmc_enter);
		ll_cmc_enter.setOnClickListener(this);
		ll_cmc_below = (LinearLayout) findViewById(R.id.ll_cmc_below);
		iv_cmc = (ImageView) findViewById(R.id.iv_cmc);

		//GPower
		ll_gpower = (LinearLayout) findViewById(R.id.ll_gpower);
		ll_gpower.setOnClickListener(this);
		ll_gpower_enter = (RelativeLayout) findViewById(R.id.ll_gpower_enter);
		ll_gpower_enter.setOnClickListener(this);
		ll_gpower_below = (LinearLayout) findViewById(R.id.ll_gpower_below);
		iv_gpower = (ImageView) findViewById(R.id.iv_gpower);


		//糖糖帖子
		ll_tangtangtiezi = (LinearLayout) findViewById(R.id.ll_tangtangtiezi);
		socialView = new SocialView(this);
		ll_tangtangtiezi.addView(socialView);

		// The add-patient block is sized to 26% of the screen height, rounded to nearest: on a
		// 1920 px display, 0.26 × 1920 = 499.2, plus 0.5 gives 499.7, which truncates to 499 px.
		LinearLayout lladd = (LinearLayout) findViewById(R.id.ll_addpatient);//添加患者
		LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) lladd.getLayoutParams();
		double displayHeight = ((WindowManager) (this.getSystemService(Context.WINDOW_SERVICE))).getDefaultDisplay().getHeight();
		llp.height = (int) (0.26 * displayHeight + 0.5);//高度为屏幕高度的26%
		lladd.setLayoutParams(llp);

		// 网络请求头部数据
		ProtocolBill.getInstance().getHomeIcon(this, this);//取icon

		ProtocolBill.getInstance().getAdAdlist(this, this); // 取首页轮播广告图

		ProtocolBill.getInstance().getCodeMapping(this, this); // 取字典表

		ProtocolBill.getInstance().getnotice(this, this);  //取通知公告

		ProtocolBill.getInstance().getJinriredian(this, this); // 取今日热点

	}

	/**
	 * Reads the remembered update version before any check runs; the update dialogs later write
	 * this captured value back.
	 */
	@Override
	public void initViews() {

		//======================			是否是首次进入首页（显示版本更新）				======================

		LocalUpdateVersion = SPUtil.getString("key_last_update_version");
		//个人资料
		ProtocolBill.getInstance().freshUserInfo(this, this);

		// The flag is cleared before the request is sent, so the check runs only on entries where
		// the flag still reads true; the version sent is this package's versionCode as text.
		if (true == SPUtil.getBoolean("key_show_version_is_first")) {
			SPUtil.saveboolean("key_show_version_is_first", false);
			ProtocolBill.getInstance().getCheckVersion(this, this, showVersionCode(this));
		}

		// 初始化待办listview的list
		list_task = new ArrayList<>();


		// 通过链接打开指定页面
		if ("android.intent.action.VIEW".equals(getIntent().getAction())) {
			Uri uri = getIntent().getData();
			if (uri != null) {
				String page = uri.getQueryParameter("page");
				String param = uri.getQueryParameter("param");
				if (page != null) {
					try {
						startActivity(loadAppPage(page), param);
					} catch (Exception e) {
						showToast("页面不存在");
					}
				}
			}
		}
	}

	/**
	 * Records this activity as the shared instance and clears the launcher badge, both in memory
	 * and on the icon.
	 */
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		instance = this;
		badgeCount = 0;
		ShortcutBadger.applyCount(this, 0);
	}

	/**
	 * Runs on every return to the screen. It requests the social post only once findIds has
	 * created socialView, then asks for the to-do counts, the letter ids and the task list.
	 */
	@Override
	public void onResume() {
		super.onResume();
		//取糖糖帖子
		if (socialView != null) {
			ProtocolBill.getInstance().getHomeTangtangTie(socialView, this);
		}
		//取待办信息
		ProtocolBill.getInstance().getTodoInfo(this, this);
		//取系统消息
		ProtocolBill.getInstance().getAllLetterIdList(this, this);

		// 取本地待办列表
		List<TaskModel> list = TaskModel.listAll(TaskModel.class);

		ProtocolBill.getInstance().gettasklist(this, this); //取待办任务 list

		list_task.clear();
		if (list != null && list.size() != 0) {
			list_task.addAll(list);

			task_adapter = new TaskListAdapter(this, list_task);

			lv_task_list.setAdapter(task_adapter);
			itemclick();
		}

		// The image must be made focusable, in touch mode too, before requestFocus can give it
		// focus.
		iv_add_patient.setFocusable(true);
		iv_add_patient.setFocusableInTouchMode(true);
		iv_add_patient.requestFocus();

	}

	/**
	 * Without a doctor id the screen finishes at once and skips the chat login and push routing.
	 */
	@Override
	public void getIntentData() {
		String userId = getDoctorId();
		if (TextUtils.isEmpty(userId)) {
			finish();
			return;
		}

		ZenmeLiaApplication.getInstance().initChat();
		// The login callback runs off the UI thread, so the group and conversation loading is
		// posted back with runOnUiThread; a failure is only logged.
		EMChatManager.getInstance().login(userId, "<IM_PASSWORD>", new EMCallBack() {

					@Override
					public void onSuccess() {
						runOnUiThread(new Runnable() {
							public void run() {

								EMGroupManager.getInstance().loadAllGroups();
								EMChatManager.getInstance().loadAllConversations();
								Log.i("HomeActivity","登陆聊天服务器成功！");
							}
						});

					}

					@Override
					public void onProgress(int progress, String status) {

					}

					@Override
					public void onError(int code, String message) {

						Log.i("HomeActivity","登陆聊天服务器失败！");

					}
				}
		);
		EMChat.getInstance().setAutoLogin(true);

		//判断消息推送，直接跳转到对应界面
		String extras = getIntent().getStringExtra(KEY_EXTRAS);
		String id = "";
		String type = "0";
		if (EMChat.getInstance().isLoggedIn() && !TextUtils.isEmpty(extras)) {
			JSONObject json = null;
			try {
				json = new JSONObject(extras);
				if (json.length() > 0) {
					// A missing "type" key makes get throw JSONException, which is caught, so type
					// stays "0" and no case below matches.
					Object objectType = json.get(KEY_TYPE);
					type = objectType.toString();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Maps the string type to 0–3; for example extras {"type":"2","patientid":"p1"} select
			// case 1, which requests patient p1 with the flag "1".
			int pushType = -1;
			switch (type) {
				case DoctorSystemssageType:
					pushType = 0;
					break;
				case PatientType:
					pushType = 1;
					break;
				case DoctorMssageType:
					pushType = 2;
					break;
				case TangMssageType:
					pushType = 3;
					break;
			}
			switch (pushType) {
				case 0: //系统消息
					try {
						json = new JSONObject(extras);
						if (json.length() > 0) {
							// If the id key is missing the exception is caught and the request
							// still goes out with an empty id.
							Object objectId = json.get(KEY_SYSMESSAGE_ID);
							id = objectId.toString();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

					ProtocolBill.getInstance().getMessageInfo(this, this, id);
					break;
				case 1: //来自患者
					try {
						json = new JSONObject(extras);
						if (json.length() > 0) {
							Object objectId = json.get(KEY_Patient_ID);
							id = objectId.toString();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					//根据patientid，获取患者详情
					ProtocolBill.getInstance().getPatientInfo(this, this, id, "1");
					break;
				case 2: //来自医生（其他）
					try {
						json = new JSONObject(extras);
						if (json.length() > 0) {
							Object objectId = json.get(KEY_FRIEND_ID);
							id = objectId.toString();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// 根据friendid，获取同行信息
					ProtocolBill.getInstance().getDoctorFriendInfo(this, this, id);
					break;
				case 3: //糖尿病团
					//点击响应,进入糖尿病团

					startActivity(DoctorTangActivity.class);

					break;
			}

		}
	}

	/**
	 * Builds two parallel lists so indexes stay aligned: for ads [A(url), B(empty), C(url)] the
	 * URLs are [A, C] and adModelsLocal is [A, C], so a click on position 1 opens C. With no
	 * usable picture the banner container is hidden.
	 */
	private void showLoopView(ArrayList<ADModel> list) {
		ArrayList<String> pitureUrls = new ArrayList<String>();
		adModelsLocal = new ArrayList<ADModel>();
		for (int i = 0; i < list.size(); i++) {
			ADModel adModel = list.get(i);
			if (!TextUtils.isEmpty(adModel.getBpicurl())) {
				pitureUrls.add(adModel.getBpicurl());
				adModelsLocal.add(adModel);
			}
		}
		if(pitureUrls.size() >0){

			ll_loopiew.setVisibility(View.VISIBLE);
			loopView.setImages(pitureUrls,mloopViewListener);
		}else{

			ll_loopiew.setVisibility(View.GONE);
		}

	}
	/**
	 * Click, image-loading and page callbacks handed to the banner view in showLoopView.
	 */
	private LoopView.LoopViewListener mloopViewListener = new LoopView.LoopViewListener() {

		@Override
		public void onImageClick(int position, View imageView) {

			// Because && binds tighter than ||, the click goes through either on API 30+ without
			// legacy external storage or when write-storage permission is granted; otherwise the
			// permission dialog appears and its callback does nothing, so the user has to tap the
			// banner again.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageLegacy()
					|| ActivityCompat.checkSelfPermission(HomeActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
				ADModel adModel = adModelsLocal.get(position);
				ClickImage(adModel);
				//轮播图友盟统计
				if(position==0) {
					MobclickAgent.onEvent(HomeActivity.this, "v1_BannerOne"); //首页轮播1
					} else if (position == 1) {
					MobclickAgent.onEvent(HomeActivity.this, "v1_BannerTwo"); //首页轮播2
				}
			} else {
				PermissionDialog.show(HomeActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, "【储存】", new PermissionDialog.PermissionComplete() {
					@Override
					public void onRequestComplete(boolean passed) {
					}
				});
			}
		}

		@Override
		public void displayImage(String imageURI, ImageView imageView) {
			// Loads each banner picture through the shared image loader with the screen's display
			// options.
			ImageLoader.getInstance().displayImage(imageURI, imageView, options);
		}

		@Override
		public void onPositionChange(int position) {
		}
	};

	/**
	 *  点击轮播图跳转
	 * @param model
	 */
	private void ClickImage(ADModel model) {
		// 广告页
		if (model.getAdtype().equals("1")) {
			ClickAD(model);
		}
		// 普通消息页
		else if (model.getAdtype().equals("2")) {
			ClickMessage(model);
		}
		// HTML5消息页面
		else if (model.getAdtype().equals("3")) {
			ClickMessage(model);
		}
		// 外部链接
		else if (model.getAdtype().equals("10")) {
			if (!TextUtils.isEmpty(model.getAdpage())) {
				Uri uri = Uri.parse(model.getAdpage());//用浏览器打开页面
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				intent.setData(uri);
				startActivity(intent);
			}
		}
	}

	private void ClickMessage(ADModel model) {
		startActivity(MessageWebActivity.class, model);
	}

	/**
	 * An ad whose page URL contains "opensysbrowser=t" is handed to a VIEW intent; every other ad
	 * opens inside ADActivity.
	 */
	private void ClickAD(ADModel model) {
		String adpage = model.getAdpage();
		if (adpage.contains("opensysbrowser=t")) {
			Uri uri = Uri.parse(model.getAdpage());//用浏览器打开页面
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			intent.setData(uri);
			startActivity(intent);
		} else {
			startActivity(ADActivity.class, model);
		}
	}

	private void ClickKnowledge(ADModel model) {
		startActivity(MessageWebActivity.class, model);
		// 有知识点ID时请求知识点详情
		if (!TextUtils.isEmpty(model.getKnowledgeid())) {
			ProtocolBill.getInstance().getKnowledgeInfo(HomeActivity.this, HomeActivity.this, model.getKnowledgeid(),
					getDoctorId());
		}
	}

	/**
	 * The single reply dispatcher for every request this screen sends; each call runs at most one
	 * branch, picked by its request code, and casts the result to the type that request returns.
	 */
	@Override
	public void onTaskSuccess(BaseModel entityBase) {

		//========			取系统消息			========
		if ("rq_getAllLetterIdList".equalsIgnoreCase(entityBase.getRequest_code())) {
			AllLetterIdListModel allLetterIdListModel = (AllLetterIdListModel) entityBase.getResult();
			//根据返回值，更新UI
			menubar.setUpNum2(allLetterIdListModel);
		}

		//========			取通知公告			========
		else if (entityBase.getRequest_code().equals("RQ_NOTICE")) {
			// Only the first notice in the list is shown, as a dialog activity; an empty or null
			// list shows nothing.
			if(null!=entityBase.getResult()) {
				ArrayList alist = (ArrayList) entityBase.getResult();
				if (alist != null && alist.size() > 0) {
					Object notice = alist.get(0);
					startActivity(NoticeDialog.class, notice);
				}
			}
		}

		//========			取同行信息			========
		else if ("rq_get_doctor_friend_info".equals(entityBase.getRequest_code())) {
			FriendInfoModel model = (FriendInfoModel) entityBase.getResult();
			//跳转到同行聊天详情
			startActivity(FriendChatDetailActivity.class, model);
		}

		// 接口获取个人待办事项列表
		else if ("rq_get_task_list".equals(entityBase.getRequest_code())) {
			ArrayList<TaskModel> taskList = (ArrayList<TaskModel>) entityBase.getResult();
			list_task.clear();
			if (taskList != null && taskList.size() != 0) {

				list_task.addAll(taskList);

				task_adapter = new TaskListAdapter(this, list_task);

				lv_task_list.setAdapter(task_adapter);
				itemclick();
				task_adapter.notifyDataSetChanged();

			}
			// 清除本地待办列表
			TaskModel.deleteAll(TaskModel.class);
			// 存本地待办列表
			TaskModel.saveInTx(taskList);
		}

		//========			取字典表			========
		else if (entityBase.getRequest_code().equals("rq_get_code_mapping")) {
			// The dictionary is cached in shared preferences under its own request code as the
			// key.
			if(null!=entityBase.getResult()) {
				ArrayList list = (ArrayList) entityBase.getResult();
				SPUtil.saveObjectToShare("rq_get_code_mapping", list);
			}
		}

		//========			取知识点			========
		else if (entityBase.getRequest_code().equals("rq_getKnowledgeInfo")) {
			if(null!=entityBase.getResult()) {
				KnowledgeModel model = (KnowledgeModel) entityBase.getResult();
				startActivity(KnowledgeInfoActivity.class, model);
			}
		}

		//========			取轮播图			========
		else if ("rq_get_ad_adlist".equals(entityBase.getRequest_code())) {
			if(null!=entityBase.getResult()) {
				ArrayList<ADModel> list = (ArrayList<ADModel>) entityBase.getResult();
				showLoopView(list);
			}
		}

		//========			取患者详情			========
		else if (entityBase.getRequest_code().equals("rq_get_patient_detail")) {
			PatientModel patientModel = (PatientModel) entityBase.getResult();
			if (null != patientModel) {

				startActivity(ChatDetailActivity.class, patientModel);
			} else {
				showToast(entityBase.getError_msg());
			}
		}

		//========			取个人资料			========
		else if (entityBase.getRequest_code().equals("rq_refresh_userinfo")) {
			// The profile is saved and shown only when it carries a user id. Each of the four
			// sections below (outpatient, inpatient, CMC, GPower) is shown only when its flag
			// equals "1", ignoring case, and all three of its parts are hidden otherwise.
			UserModel userModel = (UserModel) entityBase.getResult();
			if (userModel != null && !TextUtils.isEmpty(userModel.getUserid())) {
				SPUtil.saveObjectToShare("key_userinfo", userModel);
				setUpView(userModel);//设置网络请求后的数据
				//门诊
				if("1".equalsIgnoreCase(getNowUser().getOutpatientdoctor())) {
					ll_outpatient.setVisibility(View.VISIBLE);
					ll_outpatient_enter.setVisibility(View.VISIBLE);
					ll_outpatient_below.setVisibility(View.VISIBLE);
					imageLoader.displayImage("https://static.example/img/outpatient/outpatientbanner.png", iv_outpatient);

				}else{
					ll_outpatient.setVisibility(View.GONE);
					ll_outpatient_enter.setVisibility(View.GONE);
					ll_outpatient_below.setVisibility(View.GONE);
				}
				//住院
				if("1".equalsIgnoreCase(getNowUser().getIndoordoctor())) {
					ll_indoor.setVisibility(View.VISIBLE);
					ll_indoor_enter.setVisibility(View.VISIBLE);
					ll_indoor_below.setVisibility(View.VISIBLE);
					imageLoader.displayImage("https://static.example/img/indoor/indoorbanner.png", iv_indoor);

				}else{
					ll_indoor.setVisibility(View.GONE);
					ll_indoor_enter.setVisibility(View.GONE);
					ll_indoor_below.setVisibility(View.GONE);
				}
				//CMC
				if("1".equalsIgnoreCase(getNowUser().getCmcdoctor())) {
					ll_cmc.setVisibility(View.VISIBLE);
					ll_cmc_enter.setVisibility(View.VISIBLE);
					ll_cmc_below.setVisibility(View.VISIBLE);
					imageLoader.displayImage("https://static.example/img/cmc/cmcbanner.png", iv_cmc);

				}else{
					ll_cmc.setVisibility(View.GONE);
					ll_cmc_enter.setVisibility(View.GONE);
					ll_cmc_below.setVisibility(View.GONE);
				}
				//GPOWER
				if("1".equalsIgnoreCase(getNowUser().getGpowerdoctor())) {
					ll_gpower.setVisibility(View.VISIBLE);
					ll_gpower_enter.setVisibility(View.VISIBLE);
					ll_gpower_below.setVisibility(View.VISIBLE);
					imageLoader.displayImage("https://static.example/img/gpower/gpowerbanner.png", iv_gpower);

				}else{
					ll_gpower.setVisibility(View.GONE);
					ll_gpower_enter.setVisibility(View.GONE);
					ll_gpower_below.setVisibility(View.GONE);
				}
			}
		}

		//========			取待办			========
		else if (entityBase.getRequest_code().equals("rq_get_todo_info")) {
			todoInfo = (TodoInfoModel) entityBase.getResult();
			if (todoInfo != null) { //刷新列表UI
				setUpView2(todoInfo);
			}
		}

		//========			取消息			========
		else if (entityBase.getRequest_code().equals("rq_get_home_msg")) {
			// The local message table is replaced only when the reply is non-empty, so a null or
			// empty reply leaves the old cache in place.
			msgs = (ArrayList<SystemMsgModel>) entityBase.getResult();
			if (null != msgs && !msgs.isEmpty()) {
				adapter = new MsgHomeAdapter(this.getApplicationContext(), msgs);
				//缓存消息
				List<SystemMsgModel> list = SystemMsgModel.listAll(SystemMsgModel.class);
				for (SystemMsgModel msg : list) {
					msg.delete();
				}
				for (SystemMsgModel msg : msgs) {
					msg.save();
				}
			}
		}

		//========			取消息详情			========
		else if (entityBase.getRequest_code().equals("rq_sys_msg_detail")) {
			// The local message table is emptied and only this message is kept, then its content
			// opens on a rich-text page titled "System message".
			SystemMsgModel message = (SystemMsgModel) entityBase.getResult();
			if (null != message) {
				RichTextModel richTextModel = new RichTextModel();
				richTextModel.setTitle("系统消息");
				richTextModel.setContent(message.getContent());
				//缓存消息
				List<SystemMsgModel> list = SystemMsgModel.listAll(SystemMsgModel.class);
				for (SystemMsgModel msg : list) {
					msg.delete();
				}
				message.save();
				startActivity(RichTextActivity.class, richTextModel);
			}
		}

		//========			获取客服电话			========
		else if (entityBase.getRequest_code().equals("rq_server_phone")) {
			PhoneModel model = (PhoneModel) entityBase.getResult();
			if (model != null) {
				SPUtil.saveObjectToShare("key_server_phone", model);
			}
		}

		//========			检查更新			========
		else if (entityBase.getRequest_code().equals("rq_check_updata")) {
			// An update is offered only when isNeedUpdate contains "1" and no "0". With "0" in
			// qzupdate the optional two-button dialog appears only if isNextVersionShow finds a
			// newer code. For example, remembered "12" and server "13" shows the dialog and stores
			// "13". Because of short-circuiting, that check runs only in the non-forced case. A
			// qzupdate containing "1" shows a dialog whose only button opens the update URL.
			final VersionModel versionObj = (VersionModel) entityBase.getResult();
			if (versionObj == null) {
				showToast(entityBase.getError_msg());
			} else {
				String nUpdate = versionObj.getIsNeedUpdate();
				if (!nUpdate.contains("0") && nUpdate.contains("1")) {//需要更新
					String bForceUpdate = versionObj.getQzupdate();

					if (bForceUpdate.contains("0") && isNextVersionShow(versionObj.getVersioncode().trim())) {
						//不强制更新
						DialogUtil.getAlertDialog(this, "新版本来啦！", versionObj.getDescr(), "立即更新", "下次再说",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										SPUtil.saveString("key_last_update_version", LocalUpdateVersion);
										Uri uri = Uri.parse(versionObj.getUpdateurl());//用浏览器打开页面
										Intent intent = new Intent(Intent.ACTION_VIEW, uri);
										startActivity(intent);
									}
								}).show();

					} else if (bForceUpdate.contains("1")) {
						DialogUtil.getAlertDialog(this, "新版本来啦！", versionObj.getDescr(), "立即更新", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								SPUtil.saveString("key_last_update_version", LocalUpdateVersion);
								//获取需要更新版本的url，打开相应浏览器进行软件更新
								Uri uri = Uri.parse(versionObj.getUpdateurl());//用浏览器打开页面
								Intent intent = new Intent(Intent.ACTION_VIEW, uri);
								startActivity(intent);
							}
						}).show();
					}
				}
			}
		}else if("rq_gethomeicon" == entityBase.getRequest_code()){
			List<HomeIconModel> icons = (List<HomeIconModel>) entityBase.getResult();
			if(icons != null && icons.size() > 0){for (HomeIconModel icongroup : icons) {
				if ("首页".equals(icongroup.category)) {//获取首页的网络数据
					for (HomeIconModel.Icons icon : icongroup.icons) {
						mIconUrls.put(icon.orderby, icon.url);
						mIconTitles.put(icon.orderby, icon.name);
						iconMap.put(icon.orderby, icon);
					}
				}else if ("底部导航".equals(icongroup.category)) {//获取底部导航的网络数据
					List<HomeIconModel.Icons> menuIcons = icongroup.icons;
					if (menuIcons.size() == 5) {
						MenuBar.icons = menuIcons;
						menubar.showcustomize(1);//显示底部栏
					}
				}
			}
			}else{//当网络数据取回为空时
				iv_1.setImageResource(R.drawable.bt_home_video);
				iv_2.setImageResource(R.drawable.bt_home_new);
				iv_3.setImageResource(R.drawable.bt_home_patient_education);
				iv_4.setImageResource(R.drawable.bt_home_integral);
			}

			//显示首页图标标题
			if(mIconTitles!=null&&mIconTitles.size()!=0) {
				if(!TextUtils.isEmpty(mIconTitles.get(0))){
					tv_1.setText(mIconTitles.get(0));
				}
				if(!TextUtils.isEmpty(mIconTitles.get(1))){
					tv_2.setText(mIconTitles.get(1));
				}
				if(!TextUtils.isEmpty(mIconTitles.get(2))){
					tv_3.setText(mIconTitles.get(2));
				}
				if(!TextUtils.isEmpty(mIconTitles.get(3))){
					tv_4.setText(mIconTitles.get(3));
				}
			}
			// Each tile loads its server URL or falls back to its drawable; with icons only for
			// orderby 0–2, tile 4 gets bt_home_integral. The maps are never cleared, so a later
			// reply overwrites only the keys it carries.
			if(mIconUrls!=null&&mIconUrls.size()!=0) {
					//显示首页图片网络数据

					if (!TextUtils.isEmpty(mIconUrls.get(0))) {
						imageLoader.displayImage(mIconUrls.get(0), iv_1, options);
					}else{
						iv_1.setImageResource(R.drawable.bt_home_video);

					}
					if (!TextUtils.isEmpty(mIconUrls.get(1))) {
						imageLoader.displayImage(mIconUrls.get(1), iv_2, options);
					}else{
						iv_2.setImageResource(R.drawable.bt_home_new);

					}
					if (!TextUtils.isEmpty(mIconUrls.get(2))) {
						imageLoader.displayImage(mIconUrls.get(2), iv_3, options);
					}else{
						iv_3.setImageResource(R.drawable.bt_home_patient_education);

					}
					if (!TextUtils.isEmpty(mIconUrls.get(3))) {
						imageLoader.displayImage(mIconUrls.get(3), iv_4, options);
					}else{
						iv_4.setImageResource(R.drawable.bt_home_integral);

					}
				}

		}else if("rq_getsocialitemnew".equals(entityBase.getRequest_code())){
			// The post view redraws only when the reply has a non-empty acskey; the comment tip
			// needs both the static flag and the user's evaluate value "1".
			socialView.socialmodel = (SocialInfoModel) entityBase.getResult();
			if(socialView.socialmodel !=null && socialView.socialmodel.acskey!=null && socialView.socialmodel.acskey.length()>0){
				socialView.updateView();
			}
			//判断是否显示去评价提示
			if(canshowCommentstip && "1".equals(getNowUser().getEvaluate())){
				startActivity(CommentTipDialog.class);
			}
		}else if("RQ_JINRIREDIAN".equals(entityBase.getRequest_code())){
			// The hot topic is stored so that tapping the top hot-topic area can open it; the text
			// and picture update only when it has an acskey.
			knowledgemodel = (KnowledgeModel) entityBase.getResult();
			if(knowledgemodel!=null&&knowledgemodel.getAcskey()!=null) {
				tv_redian.setText(knowledgemodel.getTitle());
				imageLoader.displayImage(knowledgemodel.getBpicurl(),iv_redian);
			}

		}
	}

	/**
	 * Null until the hot-topic reply arrives; the click on the top hot-topic area checks for this.
	 */
	KnowledgeModel knowledgemodel;
	private String LocalUpdateVersion;

	/**
	 * Request code 100 refetches the currently shown social post by its acskey and allows the
	 * comment tip on the next social reply; other request codes are ignored here.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 100) {//从评论列表返回
			if(socialView != null && socialView.socialmodel!=null) {
				ProtocolBill.getInstance().getSocialItemNew(this, this, getNowUser().getUserid(), socialView.socialmodel.acskey);
			}
			canshowCommentstip = true;
		}
	}

	//======================			是否首次更新判断（显示更新版本）				======================
	public boolean isNextVersionShow(String openerVersion) {
		boolean show = true;
		String lastUpdateVersion = SPUtil.getString("key_last_update_version");
		if (lastUpdateVersion.isEmpty()) {
			SPUtil.saveString("key_last_update_version", openerVersion);
			return true;
		} else {
			int inRemember = Integer.parseInt(lastUpdateVersion);

			int inOder = Integer.parseInt(openerVersion);

			if (inOder > inRemember) {
				//将新获取的版本号保存
				SPUtil.saveString("key_last_update_version", openerVersion);
				show = true;
			} else {
				show = false;
			}
		}
		return show;
	}

	//======================			newmark提示（所有）				======================
	//视频答疑的new提示
	public boolean isNewMarkFirst() {
		boolean nmapMarkfirst = true;
		if (!TextUtils.isEmpty(SPUtil.getString("key_new_mark_video_list_is_first"))) {
			nmapMarkfirst = false;
		}
		return nmapMarkfirst;

	}

	//第1个首页图标的new提示
	public boolean isNewMarkFirst1() {
		boolean nmapMarkfirst = true;
		if (!TextUtils.isEmpty(SPUtil.getString("key_new_mark_home_1"))) {
			nmapMarkfirst = false;
		}
		return nmapMarkfirst;

	}

	//第2个首页图标的new提示
	public boolean isNewMarkFirst2() {
		boolean nmapMarkfirst = true;
		if (!TextUtils.isEmpty(SPUtil.getString("key_new_mark_home_2"))) {
			nmapMarkfirst = false;
		}
		return nmapMarkfirst;

	}

	/**
	 * Tiles 1–4 read the server icon at orderby keys 0–3. An icon whose trimmed adtype is present
	 * and not "0" goes to handle with its target fields; otherwise the tile opens its built-in
	 * screen.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.rl_btn_1:
				HomeIconModel.Icons icon = iconMap.get(0);
				// 得到跳转的类型和目标
				if (icon != null && (icon.adtype != null && !"0".equals(icon.adtype.trim()))) {
					handle(icon.adtype, icon.adpage, icon.messageid, icon.pagename);
				} else {
					startActivity(VideoAnswerListActivity.class); // 视频问答
				}
				break;
			case R.id.rl_btn_2:
				icon = iconMap.get(1);
				// 得到跳转的类型和目标
				if (icon != null && (icon.adtype != null && !"0".equals(icon.adtype.trim()))) {
					handle(icon.adtype, icon.adpage, icon.messageid, icon.pagename);
				} else {
					startActivity(Knowledge3Activity.class);
				}
				break;
			case R.id.rl_btn_3:
				icon = iconMap.get(2);
				// 得到跳转的类型和目标
				if (icon != null && (icon.adtype != null && !"0".equals(icon.adtype.trim()))) {
					handle(icon.adtype, icon.adpage, icon.messageid, icon.pagename);
				} else {
					startActivity(TeachTemplateActivity.class, "MyPatientActivity"); //医宣教
				}
				break;
			case R.id.rl_btn_4:
				// 得到跳转的类型和目标
				icon = iconMap.get(3);
				if (icon != null && (icon.adtype != null && !"0".equals(icon.adtype.trim()))) {
					handle(icon.adtype, icon.adpage, icon.messageid, icon.pagename);
				} else {
					startActivity(MyPosintsActivity.class); //积分
				}
				break;

			case R.id.iv_add_patient:
				addPatient(); //添加患者
				break;

			case R.id.iv_home_sign:
				startActivity(DaySignActivity.class);
				break;
			// Both the CMC and GPower entries open a web page whose URL is the configured base
			// followed by the doctor id, started in a new task with request code 2052.
			case R.id.ll_cmc:
			case R.id.ll_cmc_enter:
				String userId = getDoctorId();
				Intent intent = new Intent(HomeActivity.this, VideoAnswerWebActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("data", AppConfig.CMC_COUREWARE_URL + userId);
				startActivityForResult(intent, 2052);
				break;
			case R.id.ll_gpower:
			case R.id.ll_gpower_enter:
				userId = getDoctorId();
				 intent = new Intent(HomeActivity.this, VideoAnswerWebActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("data", AppConfig.GPOWER_COUREWARE_URL + userId);
				startActivityForResult(intent, 2052);
				break;

			case R.id.ll_outpatient:
			case R.id.ll_outpatient_enter:
				startActivity(OutpatientActivity.class);
				break;

			case R.id.ll_indoor:
			case R.id.ll_indoor_enter:
				startActivity(IndoorActivity.class);
				break;

			case R.id.ll_jinriredian:
				startActivity(Knowledge3Activity.class);
				break;

			case R.id.ll_tangtangquan_enter:
				startActivity(SocialDocActivity.class);
				break;

			// Does nothing until the hot-topic reply has filled knowledgemodel.
			case R.id.ll_redian_top:
				if(knowledgemodel!=null) {
					startActivity(KnowledgeInfo3Activity.class, knowledgemodel);
				}
				break;

			default:
				break;
		}
	}

	/**
	 * Prefixing "" turns each getter's value into text for setText, whatever its type.
	 */
	private void setUpView(UserModel userModel) {

		tv_id.setText("" + userModel.getDoctornum());
		tv_good.setText("" + userModel.getPraisecount());
		tv_welcome.setText(userModel.getUserrealname()  + "大夫，欢迎您！");
	}

	/**
	 * Checks run in order. Status "1" opens add-patient. An empty certificate image name then
	 * offers the submit dialog, whatever the status, so it takes priority over the "3" (review
	 * failed, resubmit) and "0" (pending, OK only) cases. A user with a certificate and any other
	 * status gets no response.
	 */
	private void addPatient() {
		if ("1".equals(getNowUser().getUserstatus())) {
			startActivity(AddPatientActivity.class);
		}//未认证
		else if (TextUtils.isEmpty(getNowUser().getCerimgname())) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("很抱歉，您的医师资格尚未通过审核，暂时不能添加患者");
			builder.setPositiveButton("立即提交", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					startActivity(VerifyQualificationActivity.class);
				}
			});
			AlertDialog alert = builder.create();
			alert.show();
			//审核失败
		} else if ("3".equals(getNowUser().getUserstatus())) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("很抱歉，您的医师资格审核失败，暂时不能添加患者");
			builder.setPositiveButton("重新提交", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					startActivity(VerifyQualificationActivity.class);
				}
			});
			AlertDialog alert = builder.create();
			alert.show();
			//未审核
		} else if ("0".equals(getNowUser().getUserstatus())) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("很抱歉，您的医师资格尚未通过审核，暂时不能添加患者");
			builder.setPositiveButton("确定", null);
			AlertDialog alert = builder.create();
			alert.show();
		}
	}

	/**
	 * Filled from the home icon reply, keyed by the server's orderby; keys 0–3 drive the four
	 * tiles' titles, images and click targets.
	 */
	private Map<Integer, String> mIconUrls = new HashMap<>();
	private Map<Integer, String> mIconTitles = new HashMap<>();
	private Map<Integer, HomeIconModel.Icons> iconMap = new HashMap<>();

	// 设置待办事项数量：
	private void setUpView2(TodoInfoModel model) {
		if (TextUtils.isEmpty(todoInfo.videocount) || "0".equals(todoInfo.videocount)) {
			tv_num_1.setVisibility(View.INVISIBLE);
		} else {
			tv_num_1.setText(todoInfo.videocount);
			tv_num_1.setVisibility(View.VISIBLE);
		}
		if (TextUtils.isEmpty(todoInfo.getRedpatientcount()) || "0".equals(todoInfo.getRedpatientcount())) {
			menubar.rl_num_3.setVisibility(View.INVISIBLE);
		} else {
			menubar.rl_num_3.setVisibility(View.VISIBLE);
		}
	}

	//=========			获取版本信息			========
	private String showVersionCode(Context ctx) {
		int versionCode = 0;
		try {
			// ---get the package info---
			PackageManager pm = ctx.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), 0);
			versionCode = pi.versionCode;
			if (versionCode > 0) {
				return String.valueOf(versionCode);
			} else {
				return String.valueOf(0);
			}
		} catch (Exception e) {
		}
		return String.valueOf(versionCode);
	}

	//点击待办事项
	private void itemclick() {
		lv_task_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				//新代办action
				if(!TextUtils.isEmpty(list_task.get(position).getPagename()) ) {
					String pagename = list_task.get(position).getPagename();
					if ("VerifyQualificationActivity".equals(pagename)) {
						UserModel userModel = getNowUser();//自己数据库里面的数据
						// When a certificate image exists and status is still "0", the user is
						// asked to confirm before resubmitting; otherwise the verification page
						// opens directly.
						if (userModel.getCerimgname().length() > 0 && userModel.getUserstatus().equals("0")) {
							DialogUtil.getAlertDialog(HomeActivity.this, null, "您已提交过一次验证材料，是否再次提交？", "再次提交", "取消",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											startActivity(VerifyQualificationActivity.class);
										}
									}).show();
						} else {
							startActivity(VerifyQualificationActivity.class);
						}
					}else if("TeachTemplateActivity".equals(pagename)) {
						startActivity(TeachTemplateActivity.class, "MyPatientActivity");
					}else{
						// Any other pagename is used as the intent action string.
						Intent intent = new Intent();
						intent.setAction(pagename);
						startActivity(intent);
					}
				}else {//老代办acskey

					// Each fixed acskey maps to one screen or to addPatient; an acskey not listed
					// opens nothing.
					switch (list_task.get(position).getAcskey()) {
						case "56cc2d0ea547443647df7d21": //病友答疑
							startActivity(DoctorBYZXActivity.class);
							break;
						case "56cc2d0ea547443647df7d20": //问我答问
							startActivity(DoctorTWZXActivity.class);
							break;
						case "56cc2d0ea547443647df7d19": //免费咨询
							startActivity(DoctorMFSFActivity.class);
							break;
						case "56cc2d0ea547443647df7d18": //患者管理
							startActivity(MyPatient2Activity.class);
							break;
						case "56cc2d0ea547443647df7d17":
							startActivity(AddFriendActivity.class);
							break;
						case "56cc2d0ea547443647df7d16": //视频答疑
							startActivity(VideoAnswerListActivity.class);
							break;
						case "56cc2817a547443647df6d03": //签到
							startActivity(DaySignActivity.class);
							break;
						case "56cc2b27a547443647df6d05": //资格认证
							UserModel userModel = getNowUser();//自己数据库里面的数据
							if (userModel.getCerimgname().length() > 0 && userModel.getUserstatus().equals("0")) {
								DialogUtil.getAlertDialog(HomeActivity.this, null, "您已提交过一次验证材料，是否再次提交？", "再次提交", "取消",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												startActivity(VerifyQualificationActivity.class);
											}
										}).show();
							} else {
								startActivity(VerifyQualificationActivity.class);
							}
							break;
						case "56ca874fa54775bc4707e556": //完善个人资料
							startActivity(PersonalInfoActivity.class);
							break;
						case "56cc2c08a547443647df6d07": //添加患者
							addPatient();
							break;
						case "56cc2c50a547443647df6d09": //患者回复
							startActivity(PatientChatActivity.class);
							break;
						case "56cc2c75a547443647df6d0b": //红色预警
							startActivity(RedPatientActivity.class);
							break;
						case "56cc2cd0a547443647df6d0d":
							startActivity(GreenPatientActivity.class);
							break;
						case "56cc2ceda547443647df6d0f":
							startActivity(Knowledge3Activity.class);
							break;
						case "56cc2d0ea547443647df6d11":
							startActivity(TeachTemplateActivity.class, "MyPatientActivity");
							break;
					}
				}
			}
		});
	}
}

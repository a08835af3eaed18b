/*
 * Runs the settings screen of a doctor app: it shows the installed version, opens info pages,
 * checks for updates, places a support call and handles logout. On setup and on every resume it
 * sends three requests: the update-badge check, the patient-gift status and the push status. All
 * replies come back through onTaskSuccess and are dispatched by request code. The gift and push
 * replies store a status string in enablegift or enablepush. onClick reads those fields to decide
 * whether a tap on a switch turns the feature on or off. The switch image changes only when the
 * server reply arrives, not on the tap itself.
 */
package com.zenmelia.huimadoctor.activity.me;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.easemob.chat.EMChatManager;
import com.hms21cn.library.ui.PermissionDialog;
import com.orm.SugarContext;
import com.orm.util.ManifestHelper;
import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.ZenmeLiaApplication;
import com.zenmelia.huimadoctor.activity.BaseProtocolActivity;
import com.zenmelia.huimadoctor.activity.home.RichTextActivity;
import com.zenmelia.huimadoctor.activity.home.WebActivity;
import com.zenmelia.huimadoctor.activity.login.SplashActivity;
import com.zenmelia.huimadoctor.model.RichTextModel;
import com.zenmelia.huimadoctor.model.VersionModel;
import com.zenmelia.huimadoctor.net.BaseModel;
import com.zenmelia.huimadoctor.net.bill.ProtocolBill;
import com.zenmelia.huimadoctor.utils.BitmapUtil;
import com.zenmelia.huimadoctor.utils.DebugURLUtil;
import com.zenmelia.huimadoctor.utils.DialogUtil;
import com.zenmelia.huimadoctor.utils.SPUtil;
import com.zenmelia.huimadoctor.utils.widget.TitleBar;

import java.util.Map;
import java.util.Set;

public class SettingActivity extends BaseProtocolActivity implements View.OnClickListener {

	private RelativeLayout rl_about_app, rl_contact_kefu, rl_reset_password, rl_withdraw_account;
	private LinearLayout ll_check_version;
	private TextView tv_check_version, tv_version_num, tv_logout;
	private ImageView iv_switcher_gift, iv_switcher_push;
	private RelativeLayout rl_agreement, rl_privacy;
	/**
	 * Holds the last gift status the server sent. Only "1" counts as on. Because it starts at "1",
	 * a tap before the status reply arrives opens the close-confirmation dialog.
	 */
	private String enablegift = "1"; //患者送花
	/**
	 * Starts at "0", so a tap before the push status reply arrives sends an enable request with
	 * "1" straight away, without any dialog.
	 */
	private String enablepush = "0"; //app是否推送

	public SettingActivity() {
		super(R.layout.act_setting);
	}

	@Override
	public void onTaskSuccess(BaseModel baseModel) {
		super.onTaskSuccess(baseModel);
		if ("rq_check_updata_num".equals(baseModel.getRequest_code())) {
			VersionModel versionNum = (VersionModel) baseModel.getResult();
			if (versionNum != null) {
				String isNeedUp = versionNum.getIsNeedUpdate();// 是否需要升级
				// The flag is matched with contains, not equality, and "0" is tested first. A
				// value holding both "0" and "1" therefore hides the badge, and a value holding
				// neither leaves the badge as it is.
				if (isNeedUp.contains("0")) {
					tv_version_num.setVisibility(View.GONE);
				} else if (isNeedUp.contains("1")) {
					tv_version_num.setVisibility(View.VISIBLE);
				}
			}
		}else if (baseModel.getRequest_code().equals("rq_get_rich_text")) {
			RichTextModel richTextModel = (RichTextModel) baseModel.getResult();
			if (richTextModel != null) {

				// The title is set on the returned model before it is handed to RichTextActivity.
				richTextModel.setTitle("关于大糖医");
				startActivity(RichTextActivity.class, richTextModel);
			}
		} else if (baseModel.getRequest_code().equals("rq_check_updata")) {
			final VersionModel versionObj = (VersionModel) baseModel.getResult();
			if (versionObj == null) {
				showToast(baseModel.getError_msg());
			} else {
				String isNeedUp = versionObj.getIsNeedUpdate();// 是否需要升级
				// A dialog appears only when the flag has "1" and no "0". Qzupdate then picks the
				// dialog: "0" gives a dialog with a later button, "1" gives a single update
				// button. A value with neither shows nothing.
				if (!isNeedUp.contains("0") && isNeedUp.contains("1")) {
					String isQzUpdate = versionObj.getQzupdate();
					if (isQzUpdate.contains("0")) { // 不强制用户更新时
						DialogUtil.getAlertDialog(this, "新版本来啦！", versionObj.getDescr(), "立即更新", "下次再说", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The update URL is shown as a toast, then opened through
								// ACTION_VIEW for whatever app handles it.
								showToast(versionObj.getUpdateurl());
								Uri uri = Uri.parse(versionObj.getUpdateurl());
								Intent it = new Intent(Intent.ACTION_VIEW, uri);
								startActivity(it);
							}
						}).show();
					} else if (isQzUpdate.contains("1")) { // 强制用户更新
						// This overload gets only a confirm button, so no "later" option is
						// offered when the update is forced.
						DialogUtil.getAlertDialog(this, "新版本来啦！", versionObj.getDescr(), "立即更新", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								showToast(versionObj.getUpdateurl());
								Uri uri = Uri.parse(versionObj.getUpdateurl());
								Intent it = new Intent(Intent.ACTION_VIEW, uri);
								startActivity(it);
							}
						}).show();
					}
				}
			}
		} else if (baseModel.getRequest_code().equals("rq_getpatientgiftstatus")) {

			Map<String, Object> map = (Map<String, Object>) baseModel.getResult();
			// Saving the status here is what makes the next tap on the gift switch go the other
			// way.
			enablegift = map.get("status").toString();
			if ("1".equals(enablegift)) {
				iv_switcher_gift.setSelected(true);
			} else {
				iv_switcher_gift.setSelected(false);
			}
		} else if (baseModel.getRequest_code().equals("rq_enablepatientgift")) {
			Map<String, Object> map = (Map<String, Object>) baseModel.getResult();
			// This is the reply to a toggle request. It updates the field like the status query
			// does, but also warns the user when the result is off.
			enablegift = map.get("status").toString();
			if ("1".equals(enablegift)) {
				iv_switcher_gift.setSelected(true);
			} else {
				showToast("您已关闭患者心意功能，患者将无法再给您打赏。");
				iv_switcher_gift.setSelected(false);
			}
		} else if (baseModel.getRequest_code().equals("rq_getapppushstatus")) {
			Map<String, Object> map = (Map<String, Object>) baseModel.getResult();
			enablepush = map.get("status").toString();
			if ("1".equals(enablepush)) {
				iv_switcher_push.setSelected(true);
			} else {
				iv_switcher_push.setSelected(false);
			}
		} else if (baseModel.getRequest_code().equals("rq_enableapppush")) {
			Map<String, Object> map = (Map<String, Object>) baseModel.getResult();
			enablepush = map.get("status").toString();
			if ("1".equals(enablepush)) {
				iv_switcher_push.setSelected(true);
				// The local JPush state follows only the toggle reply: it resumes on "1" and stops
				// otherwise. The status query in the branch above changes only the switch image.
				JPushInterface.resumePush(getApplicationContext());
			} else {
				showToast("您已关闭推送功能，您将无法收到推送。");
				JPushInterface.stopPush(getApplicationContext());
				iv_switcher_push.setSelected(false);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// These repeat the requests sent in initViews, so the badge and both switches refresh
		// whenever the screen comes back to the front.
		ProtocolBill.getInstance().getCheckVersionShowNum(this, this, showVersionCode(this));
		ProtocolBill.getInstance().getPatientgiftstatus(this, this);
		ProtocolBill.getInstance().getAppPushstatus(this, this);
	}

	@Override
	public void findIds() {
		rl_about_app = (RelativeLayout) findViewById(R.id.rl_about_app);
		ll_check_version = (LinearLayout) findViewById(R.id.ll_check_version);
		rl_contact_kefu = (RelativeLayout) findViewById(R.id.rl_contact_kefu);
		rl_reset_password = (RelativeLayout) findViewById(R.id.rl_reset_password);
		rl_withdraw_account = (RelativeLayout) findViewById(R.id.rl_withdraw_account);
		tv_check_version = (TextView) findViewById(R.id.tv_check_version);
		tv_logout = (TextView) findViewById(R.id.tv_logout);
		rl_agreement = (RelativeLayout) findViewById(R.id.rl_agreement);
		rl_privacy = (RelativeLayout) findViewById(R.id.rl_privacy);
		rl_agreement.setOnClickListener(this);
		rl_privacy.setOnClickListener(this);

		iv_switcher_gift = (ImageView) findViewById(R.id.iv_switcher_gift);
		iv_switcher_gift.setOnClickListener(this);

		iv_switcher_push = (ImageView) findViewById(R.id.iv_switcher_push);
		iv_switcher_push.setOnClickListener(this);
	}

	@Override
	public void initViews() {
		titleBar = new TitleBar(this, "设置");
		titleBar.setIv_left(R.drawable.btn_title_left, this);
		rl_about_app.setOnClickListener(this);
		ll_check_version.setOnClickListener(this);
		rl_contact_kefu.setOnClickListener(this);
		rl_reset_password.setOnClickListener(this);
		rl_withdraw_account.setOnClickListener(this);
		tv_logout.setOnClickListener(this);
		tv_check_version.setText("当前版本：" + showVersionName(this));
		// tv_version_num is looked up here, not in findIds. It must be set before any
		// rq_check_updata_num reply arrives, because onTaskSuccess uses it without a null check.
		tv_version_num = (TextView) findViewById(R.id.tv_version_num);
		ProtocolBill.getInstance().getCheckVersionShowNum(this, this, showVersionCode(this)); // 显示红点业务逻辑
		ProtocolBill.getInstance().getPatientgiftstatus(this, this);
		ProtocolBill.getInstance().getAppPushstatus(this, this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Canceled or failed results return early, before the intent extras are read.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
			// For request code 2048, the trimmed "remark" extra becomes the debug URL. This is the
			// only case, so the missing break has no effect.
			case 2048:
				String url = data.getStringExtra("remark");
				if (url != null) {
					DebugURLUtil.setDebugURL(url.trim());
				}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_about_app:
				ProtocolBill.getInstance().getAppInfo(this, this, "80");
				break;
			case R.id.ll_check_version:
				// Sends the installed versionCode as a string, "0" when the lookup fails, so the
				// server can compare it.
				ProtocolBill.getInstance().getCheckVersion(this, this, showVersionCode(this));
				break;
			case R.id.rl_contact_kefu:
				tel();
				break;
			case R.id.rl_reset_password:
				startActivity(ChangePwdStep1Activity.class);
				break;
			case R.id.rl_withdraw_account:
				// Account removal only shows an informational dialog. Its button listener is empty
				// and no request is sent.
				DialogUtil.getAlertDialog(SettingActivity.this, "注销提示", "请您在工作时间拨打400-000-0000，客服在核实您的身份无误后，将在2个工作日内注销您的账户。", "确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
				break;
			case R.id.tv_logout:
				DialogUtil.getAlertDialog(SettingActivity.this, null, "是否退出登录？", "确定", "取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						//清空极光注册的别名
						JPushInterface.setAlias(SettingActivity.this, "", new TagAliasCallback() {
							@Override
							public void gotResult(int code, String alias, Set<String> tags) {
							}
						});
						//停止推送
						JPushInterface.stopPush(getApplicationContext());
						//清数据库
						ZenmeLiaApplication app = (ZenmeLiaApplication) getApplication();
						// The database named in the manifest is deleted, then SugarContext is
						// initialized again so later ORM calls work on a fresh database.
						app.deleteDatabase(ManifestHelper.getDatabaseName(app));
						SugarContext.init(app);
						//删除二维码
						BitmapUtil.deleteQR(getDoctorId());
						// The server logout request goes out before "key_userinfo" is cleared on
						// the next lines.
						ProtocolBill.getInstance().setLogOut(SettingActivity.this, SettingActivity.this);
						SPUtil.saveString("key_is_app_on_back_or_top", "");

						SPUtil.saveObjectToShare("key_userinfo", null);
						EMChatManager.getInstance().logout();

						showToast(R.string.tip_logout_success);
						startActivity(SplashActivity.class);
						// The splash screen is started first, then finishAll closes the open
						// activities.
						finishAll();
					}
				}).show();
				break;
			case R.id.ll_left:
				finish();
				break;
			case R.id.iv_switcher_gift:
				// When gifts are on, turning them off needs confirmation and "0" is sent only from
				// the positive button. When they are off, "1" is sent at once. Either way the
				// image waits for the reply.
				if ("1".equals(enablegift)) {
					DialogUtil.getAlertDialog(SettingActivity.this, null, "您即将关闭患者心意功能，关闭后，患者将无法再给您打赏。确认关闭吗？", "关闭", "取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							ProtocolBill.getInstance().enablePatientgift(SettingActivity.this, SettingActivity.this, "0");

						}
					}, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					}).show();
				} else {
					ProtocolBill.getInstance().enablePatientgift(this, this, "1");
				}

				break;
			case R.id.iv_switcher_push:
				// Works like the gift switch. The push service is then stopped or resumed in the
				// onTaskSuccess branch for rq_enableapppush, once the server confirms.
				if ("1".equals(enablepush)) {
					DialogUtil.getAlertDialog(SettingActivity.this, null, "您即将关闭推送功能。确认关闭吗？", "关闭", "取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							ProtocolBill.getInstance().enableAppPush(SettingActivity.this, SettingActivity.this, "0");

						}
					}, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					}).show();
				} else {
					ProtocolBill.getInstance().enableAppPush(this, this, "1");
				}

				break;
			case R.id.rl_agreement:
				// The agreement page opens without a title argument, while the privacy page below
				// passes one.
				startActivity(WebActivity.class, "https://app.example/doctor/service.html");
				break;
			case R.id.rl_privacy:
				startActivity(WebActivity.class, "https://app.example/doctor/privacy.html", "隐私协议");
				break;
		}
	}

	/**
	 * Reads versionCode from PackageManager. Values of zero or below, and any exception, all give
	 * "0", so the result is never negative.
	 */
	private String showVersionCode(Context ctx) {
		int versionCode = 0;
		try {
			versionCode = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
			if (versionCode <= 0) {
				versionCode = 0;
			}
		} catch (Exception e) {
		}
		return String.valueOf(versionCode);
	}

	@Override
	protected void tel() {
		final String tel = getTel();
		if (!TextUtils.isEmpty(tel)) {
			// Without CALL_PHONE permission, an explanation dialog leads to PermissionDialog. Its
			// completion callback does nothing, so no call is placed afterwards and the user must
			// tap the support row again once permission is granted.
			if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
				DialogUtil.getAlertDialog(this, "权限", "需要使用电话权限拨打客服电话", "我知道了", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						PermissionDialog.show(SettingActivity.this, Manifest.permission.CALL_PHONE, "【电话】", new PermissionDialog.PermissionComplete() {
							@Override
							public void onRequestComplete(boolean result) {

							}
						});
					}
				}).show();
				return;
			}
			// With permission granted, the number is confirmed in a dialog before ACTION_CALL
			// dials it directly.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("打电话给" + tel + "?");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					Intent intent = new Intent(Intent.ACTION_CALL);
					Uri data = Uri.parse("tel:" + tel);
					intent.setData(data);
					startActivity(intent);
				}
			});
			builder.setNegativeButton("取消", null);
			builder.create().show();
		} else {
			// Reached when getTel returns null or an empty string.
			showToast("获取客服电话为空");
		}
	}

	/**
	 * Returns the installed versionName, or "" when it is empty or the lookup throws. The result
	 * is shown after the "当前版本：" label.
	 */
	private String showVersionName(Context ctx) {
		String versionName = "";
		try {
			versionName = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
			if (versionName.isEmpty()) {
				return "";
			}
		} catch (Exception e) {
		}
		return versionName;
	}

}

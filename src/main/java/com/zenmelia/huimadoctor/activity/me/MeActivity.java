/*
 * Shows the signed-in doctor's account page: profile header, sign-in state, unread and
 * pending-count badges, and the menu rows that open other screens or web forms. findIds binds the
 * views and asks the server for project info and receipt status. initViews loads the cached user
 * or sends the user to login. onResume asks for to-do info, a fresh user record, the update count
 * and sign-in status. Every reply arrives in onTaskSuccess, which picks a branch by request code
 * and changes text or visibility. Changing the portrait runs showDialog, then onActivityResult for
 * the camera or gallery result, a crop, and an upload whose reply comes back through
 * onTaskSuccess.
 */
package com.zenmelia.huimadoctor.activity.me;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hms21cn.library.model.ADModel;
import com.hms21cn.library.ui.PermissionDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.activity.BaseProtocolActivity;
import com.zenmelia.huimadoctor.activity.UrlWebActivity;
import com.zenmelia.huimadoctor.activity.consult.DrawalsActivity;
import com.zenmelia.huimadoctor.activity.friend.FriendSortActivity;
import com.zenmelia.huimadoctor.activity.home.ADActivity;
import com.zenmelia.huimadoctor.activity.home.RichTextActivity;
import com.zenmelia.huimadoctor.activity.login.LoginActivity;
import com.zenmelia.huimadoctor.finals.AppConfig;
import com.zenmelia.huimadoctor.finals.AppConstant;
import com.zenmelia.huimadoctor.model.DailySignModel;
import com.zenmelia.huimadoctor.model.DoctorprojectinfoModel;
import com.zenmelia.huimadoctor.model.ReceiptstatusModel;
import com.zenmelia.huimadoctor.model.RichTextModel;
import com.zenmelia.huimadoctor.model.SingInfoModel;
import com.zenmelia.huimadoctor.model.TodoInfoModel;
import com.zenmelia.huimadoctor.model.UserModel;
import com.zenmelia.huimadoctor.model.VersionModel;
import com.zenmelia.huimadoctor.net.BaseModel;
import com.zenmelia.huimadoctor.net.bill.ProtocolBill;
import com.zenmelia.huimadoctor.utils.DialogUtil;
import com.zenmelia.huimadoctor.utils.ImageUtil;
import com.zenmelia.huimadoctor.utils.SPUtil;
import com.zenmelia.huimadoctor.utils.StrParseUtil;
import com.zenmelia.huimadoctor.utils.ToastUtil;
import com.zenmelia.huimadoctor.utils.widget.MenuBar;
import com.zenmelia.huimadoctor.utils.widget.TitleBar;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * One click listener serves every clickable row, the portrait and the sign-in area; onClick tells
 * them apart by view id.
 */
public class MeActivity extends BaseProtocolActivity implements View.OnClickListener {

    private ImageView iv_portrait;
    private TextView tv_num_sys_msg;
    private TextView tv_title, tv_check_version, tv_badge, tv_wangwangcount, tv_eyescount, tv_ppge, tv_eyes, tv_wangwang,
            tv_hospitalwavecount, tv_msg_count, tv_power, tv_txgl,tv_cmc_evolve,tv_gpower,tv_wave,tv_dme,tv_hospitalwave,tv_hospitalppge;
    private TextView tv_prise_count, tv_wavecount, tv_dmecount,tv_dmecounteyeground, tv_dmeeyeground,tv_redcrosscount, tv_friendpoint,tv_signday;
    private LinearLayout ll_1, ll_recommand, ll_sys_msg, ll_check_version, ll_badge, ll_friend, ll_about_app, ll_feedback,
            ll_print_card, ll_txgl, ll_power;
    private RelativeLayout rl_setting;
    private LinearLayout ll_right,ll_cmc_evolve,ll_gpower,ll_wave,ll_dme,ll_dmeeyeground,ll_ppge,ll_hospitalwave,ll_hospitalppge,
            ll_eyes,ll_wangwang;
    private MenuBar menuBar;
    /**
     * True only when the user's status is "0" and a certificate image name has been recorded,
     * meaning materials were sent but are not yet approved. onResume and the rq_refresh_userinfo
     * reply both recompute it. The authentication row's click reads it to decide whether to ask
     * before resubmitting.
     */
    private boolean showAlert = false;
    /**
     * Built once in findIds and reused for every portrait load, so all header images share the
     * same placeholder and rounding.
     */
    private DisplayImageOptions option;
    /**
     * Name of the current camera capture or crop output under DIR_IMG. It must survive from
     * showDialog through the crop result in onActivityResult.
     */
    private String filename;
    /**
     * Holds the picked or captured source image, then is switched to the crop output once the crop
     * starts; showDialog resets it to null before each new pick.
     */
    private Uri imageUri;
    /**
     * Set from the shared-preference cache in initViews. The rq_refresh_userinfo reply saves the
     * fresh copy back to the cache but does not replace this field, so onResume keeps painting
     * from the object loaded in initViews.
     */
    private UserModel user;
    /**
     * Last reply to a daily sign; it is read only for its extra-points value.
     */
    DailySignModel dailySignModel;
    /**
     * Stays null until the first rq_getsignstatus reply. While it is null, tapping the sign-in
     * area does nothing.
     */
    SingInfoModel singInfoModel = null ;
    /**
     * When true, the next rq_refresh_userinfo reply decides between the withdrawal screen and an
     * upload prompt instead of repainting the header.
     */
    private boolean withdrawflag = false;
    private LinearLayout ll_doctor_authentication;
	private TextView tv_doctor_authentication;

    /**
     * Passes the layout resource to the base activity, which inflates it.
     */
    public MeActivity() {
        super(R.layout.act_me);
    }

    /**
     * Looks up every view, points each clickable one at this listener, and builds the image
     * options. It ends by sending two requests with this as the callback, so their results come
     * back through onTaskSuccess and decide which project rows and count badges are shown.
     */
    @Override
    public void findIds() {
    	tv_title = (TextView) findViewById(R.id.tv_title);
        titleBar = new TitleBar(this, "我的账户");
        iv_portrait = (ImageView) findViewById(R.id.iv_portrait);
        iv_portrait.setOnClickListener(this);
        tv_num_sys_msg = (TextView) findViewById(R.id.tv_num_sys_msg);
        tv_redcrosscount = (TextView) findViewById(R.id.tv_redcrosscount);
        tv_dmecount = (TextView) findViewById(R.id.tv_dmecount);
        tv_dmecounteyeground = (TextView) findViewById(R.id.tv_dmecounteyeground);
        tv_wavecount = (TextView) findViewById(R.id.tv_wavecount);
        tv_hospitalwavecount = (TextView) findViewById(R.id.tv_hospitalwavecount);
        tv_eyescount = (TextView) findViewById(R.id.tv_eyescount);
        tv_wangwangcount = (TextView) findViewById(R.id.tv_wangwangcount);
        tv_txgl = (TextView) findViewById(R.id.tv_txgl);
        tv_power = (TextView) findViewById(R.id.tv_power);
        tv_cmc_evolve = (TextView) findViewById(R.id.tv_cmc_evolve);
        tv_gpower = (TextView) findViewById(R.id.tv_gpower);
		tv_wave = (TextView) findViewById(R.id.tv_wave);
		tv_dme = (TextView) findViewById(R.id.tv_dme);
		tv_dmeeyeground = (TextView) findViewById(R.id.tv_dmeeyeground);
		tv_hospitalwave = (TextView) findViewById(R.id.tv_hospitalwave);
		tv_eyes = (TextView) findViewById(R.id.tv_eyes);
		tv_wangwang = (TextView) findViewById(R.id.tv_wangwang);
		tv_ppge = (TextView) findViewById(R.id.tv_ppge);
		tv_hospitalppge = (TextView) findViewById(R.id.tv_hospitalppge);
        tv_friendpoint = (TextView) findViewById(R.id.tv_friendpoint);
        tv_prise_count = (TextView) findViewById(R.id.tv_prise_count);
        tv_check_version = (TextView) findViewById(R.id.tv_check_version);
        tv_msg_count = (TextView) findViewById(R.id.tv_msg_count);
        // Label reads "当前版本：" plus the installed versionName from showVersionName.
        tv_check_version.setText("当前版本：" + showVersionName(this));
        tv_signday = (TextView) findViewById(R.id.tv_signday);
        menuBar = new MenuBar(this, 5);
        ll_1 = (LinearLayout) findViewById(R.id.ll_1);
        ll_1.setOnClickListener(this);
        ll_recommand = (LinearLayout) findViewById(R.id.ll_recommand);
        ll_recommand.setOnClickListener(this);
        ll_sys_msg = (LinearLayout) findViewById(R.id.ll_sys_msg);
        ll_sys_msg.setOnClickListener(this);
        rl_setting = (RelativeLayout) findViewById(R.id.rl_setting);
        rl_setting.setOnClickListener(this);
        ll_check_version = (LinearLayout) findViewById(R.id.ll_check_version);
        ll_check_version.setOnClickListener(this);
        ll_badge = (LinearLayout) findViewById(R.id.ll_badge);
        ll_badge.setOnClickListener(this);
        tv_badge = (TextView) findViewById(R.id.tv_badge);
        ll_right = (LinearLayout) findViewById(R.id.ll_right);
        ll_right.setOnClickListener(this);
        ll_friend = (LinearLayout) findViewById(R.id.ll_friend);
        ll_friend.setOnClickListener(this);
        ll_about_app = (LinearLayout) findViewById(R.id.ll_about_app);
        ll_about_app.setOnClickListener(this);
        ll_feedback = (LinearLayout) findViewById(R.id.ll_feedback);
        ll_feedback.setOnClickListener(this);
        ll_print_card = (LinearLayout) findViewById(R.id.ll_print_card);
        ll_print_card.setOnClickListener(this);
        ll_doctor_authentication = (LinearLayout) findViewById(R.id.ll_doctor_authentication);
		ll_doctor_authentication.setOnClickListener(this);
		tv_doctor_authentication = (TextView) findViewById(R.id.tv_doctor_authentication);
        // The same default_patient drawable covers loading, an empty URI and a failed decode, so
        // the header never shows a blank image. RGB_565 uses 2 bytes per pixel instead of 4: a
        // 200x200 portrait takes 80,000 bytes rather than 160,000.
        option = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_patient) // 设置图片在下载期间显示的图片
                .resetViewBeforeLoading(true) // 你可以在图片加载前将imageView的内容重置
                .showImageForEmptyUri(R.drawable.default_patient) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.default_patient) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .displayer(new RoundedBitmapDisplayer(300)) // 设置成圆角图片
                .bitmapConfig(Bitmap.Config.RGB_565).build(); // 创建配置过得DisplayImageOption对象
        ll_txgl = (LinearLayout) findViewById(R.id.ll_txgl);
        ll_txgl.setOnClickListener(this);
        ll_power = (LinearLayout) findViewById(R.id.ll_power);
        ll_power.setOnClickListener(this);
		ll_cmc_evolve = (LinearLayout) findViewById(R.id.ll_cmc_evolve);
		ll_cmc_evolve.setOnClickListener(this);
		ll_gpower = (LinearLayout) findViewById(R.id.ll_gpower);
		ll_gpower.setOnClickListener(this);
		ll_wave = (LinearLayout) findViewById(R.id.ll_wave);
		ll_wave.setOnClickListener(this);
		ll_dme = (LinearLayout) findViewById(R.id.ll_dme);
		ll_dme.setOnClickListener(this);
		ll_dmeeyeground = (LinearLayout) findViewById(R.id.ll_dmeeyeground);
		ll_dmeeyeground.setOnClickListener(this);
		ll_ppge = (LinearLayout) findViewById(R.id.ll_ppge);
		ll_ppge.setOnClickListener(this);
		ll_hospitalwave = (LinearLayout) findViewById(R.id.ll_hospitalwave);
		ll_hospitalwave.setOnClickListener(this);
		ll_hospitalppge = (LinearLayout) findViewById(R.id.ll_hospitalppge);
		ll_hospitalppge.setOnClickListener(this);
		ll_eyes = (LinearLayout) findViewById(R.id.ll_eyes);
		ll_eyes.setOnClickListener(this);
		ll_wangwang = (LinearLayout) findViewById(R.id.ll_wangwang);
		ll_wangwang.setOnClickListener(this);
        // Both calls go out on each findIds; neither waits for the other, and their replies may
        // arrive in any order.
        ProtocolBill.getInstance().getDoctorprojectinfo(this,this);
        // getDoctorId supplies the id whose pending counts are wanted.
        ProtocolBill.getInstance().getreceiptstatus(this,this,getDoctorId());
    }

    /**
     * Reads the user saved under "key_userinfo". A missing object or an empty user id counts as
     * logged out: a tip is shown, LoginActivity is started and this screen finishes.
     */
    @Override
    public void initViews() {
        UserModel entity = (UserModel) SPUtil.getObjectFromShare("key_userinfo");
        user = entity;
        if ((entity != null) && (!TextUtils.isEmpty(entity.getUserid()))) {
        	// Header title is the real name followed by "医生", e.g. a real name "张三" gives "张三医生".
        	tv_title.setText(user.getUserrealname()+"医生");
            // The portrait URL is AppConfig.IMAGE_URL with the stored head image name appended.
            ImageLoader.getInstance().displayImage(AppConfig.IMAGE_URL + user.getHeadimg(), iv_portrait, option);
        } else {
            showToast(getResources().getString(R.string.tip_login));
            startActivity(LoginActivity.class);
            finish();
        }
    }

    /**
     * Single callback for all replies sent with this as listener. Each branch matches one request
     * code and casts getResult to the model that request returns. A reply whose code matches no
     * branch changes nothing.
     */
    @Override
    public void onTaskSuccess(BaseModel result) {
        if ("rq_dailysign".equalsIgnoreCase(result.getRequest_code())){
            dailySignModel = (DailySignModel) result.getResult();
            if (dailySignModel != null){
                // Extra points "0" gives the plain 5-point toast. Any other value is added to the
                // text: extrapoints "3" shows "…获得5个积分+神秘惊喜3个积分".
                if (dailySignModel.getExtrapoints().equals("0")){
                    ToastUtil.tosatPhotoShowSign(this, R.drawable.jinbi, "恭喜您签到成功\n\t获得5个积分");
                }else {
                    ToastUtil.tosatPhotoShowSign(this, R.drawable.jinbi, "恭喜您签到成功\n获得5个积分+神秘惊喜"+ dailySignModel.getExtrapoints() + "个积分");
                }
                // Asks for sign-in status again right after a successful sign, so the label flips
                // to "已签到" and later taps on the sign-in area hit the "already signed" toast.
                ProtocolBill.getInstance().signstatus(this,this,user.getUserid());
            }
        }else if ("rq_getsignstatus".equals(result.getRequest_code())){
             singInfoModel = (SingInfoModel) result.getResult();
             if (singInfoModel != null){
                 // "0" means today's sign is done and "1" means it is still open. Any other value
                 // leaves the label unchanged.
                 if (singInfoModel.getCanSignToday().equals("0")){
                     tv_signday.setText("已签到");
                 }else if (singInfoModel.getCanSignToday().equals("1")){
                     tv_signday.setText("未签到");
                 }
             }
         }else if ("rq_check_updata_num".equals(result.getRequest_code())) {
            VersionModel model = (VersionModel) result.getResult();
            if (model != null) {
                String isNeedUpdate = model.getIsNeedUpdate();
                // Uses contains, not equals, and tests "0" first, so a value such as "10" hides
                // the update badge. Only a value with "1" and no "0" shows it.
                if (isNeedUpdate.contains("0")) {
                    tv_msg_count.setVisibility(View.GONE);
                } else if (isNeedUpdate.contains("1")) {
                    tv_msg_count.setVisibility(View.VISIBLE);
                }
            }
        } else if (result.getRequest_code().equals("rq_get_todo_info")) {
            TodoInfoModel model = (TodoInfoModel) result.getResult();
            // A count of 0 hides the system-message badge; otherwise the number is shown as text,
            // e.g. 12 becomes "12".
            int unreadCount = StrParseUtil.parseInt(model.getUnreadsysmsgcount());
            if (unreadCount == 0) {
                tv_num_sys_msg.setVisibility(View.GONE);
            } else {
                tv_num_sys_msg.setVisibility(View.VISIBLE);
                tv_num_sys_msg.setText(unreadCount + "");
            }
            // The friend-request dot is hidden when the count is empty or "0". INVISIBLE keeps its
            // space in the layout, unlike the GONE used for the other badges.
            if (TextUtils.isEmpty(model.getFriendrequestcount()) || "0".equals(model.getFriendrequestcount())) {
                tv_friendpoint.setVisibility(View.INVISIBLE);
            } else {
                tv_friendpoint.setVisibility(View.VISIBLE);
            }
        } else if (result.getRequest_code().equals("rq_refresh_userinfo")) {
            UserModel freshuser = (UserModel) result.getResult();
            if (freshuser  != null && !TextUtils.isEmpty(freshuser .getUserid())) {
			    // Saves the fresh record over the cached one, so the next initViews starts from
			    // it.
			    SPUtil.saveObjectToShare("key_userinfo",freshuser);
                //认证
                if (freshuser.getUserstatus().equalsIgnoreCase("0")) {
                    ll_doctor_authentication.setVisibility(View.VISIBLE);
                    if (freshuser.getCerimgname().length() > 0){
                        tv_doctor_authentication.setText("审核中");
                    }else {
                        tv_doctor_authentication.setText("尚未提交材料");
                    }
                }else if (freshuser.getUserstatus().equalsIgnoreCase("3")) {
                    tv_doctor_authentication.setText("重新提交材料");
                    ll_doctor_authentication.setVisibility(View.VISIBLE);
                }else if (freshuser.getUserstatus().equalsIgnoreCase("1")) {
                    ll_doctor_authentication.setVisibility(View.GONE);
                }
                // Same rule as in onResume: e.g. status "0" with cerimgname "a.jpg" sets showAlert
                // to true, while status "1" with the same name sets it to false.
                if (freshuser.getCerimgname().length() > 0 && freshuser.getUserstatus().equals("0")) {
                    showAlert = true;
                }else {
                    showAlert = false;
                }
            }
            // The flag is cleared before it is acted on, so only one refresh reply is used for the
            // withdrawal decision. Status "1", or any non-empty certificate name, opens
            // DrawalsActivity. Otherwise a dialog offers VerifyQualificationActivity. In this path
            // the praise count, portrait and points are not repainted.
            if (withdrawflag) {
    			withdrawflag = false;
    			if (freshuser  != null && !TextUtils.isEmpty(freshuser.getUserid())) {
					if (freshuser.getUserstatus().equalsIgnoreCase("1")||!(TextUtils.isEmpty(freshuser.getCerimgname()))) {
						startActivity(DrawalsActivity.class);
					}else {
						DialogUtil.getAlertDialogNoTitle(MeActivity.this, "您尚未通过审核，请立即上传执业医师证", "立即上传","取消" , new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								startActivity(VerifyQualificationActivity.class);
							}
						}).show();
					}
				}
    		}else if (freshuser  != null && !TextUtils.isEmpty(freshuser .getUserid())) {
    		    SPUtil.saveObjectToShare("key_userinfo",freshuser);
                tv_prise_count.setText(freshuser.getPraisecount() + "");
                ImageLoader.getInstance().displayImage(AppConfig.IMAGE_URL + freshuser.getHeadimg(), iv_portrait, option);
                // Points are shown with the suffix "积分", e.g. 120 becomes "120积分".
                tv_badge.setText(freshuser.getTotalpoint() + "积分");
            }
        } else if (result.getRequest_code().equals("rq_get_rich_text")) {
            RichTextModel model = (RichTextModel) result.getResult();
            if (model != null) {
                // The title is set here, overriding whatever the server sent, before the model is
                // handed to RichTextActivity.
                model.setTitle("关于大糖医");
                startActivity(RichTextActivity.class, model);
            }
        } else if (result.getRequest_code().equals("rq_edit_portrait")) {
            UserModel userModel = (UserModel) result.getResult();
            if (userModel == null) {
                // A null model means the upload failed, and the server's error message is shown
                // instead.
                showToast(result.getError_msg());
            } else {
                String imagename = userModel.getHeadimg();
                // Reloads the header from the new image name the server returned, not from the
                // local crop file.
                ImageLoader.getInstance().displayImage(AppConfig.IMAGE_URL + imagename, iv_portrait, option);
            }
        } else if (result.getRequest_code().equals("rq_check_updata")) {
            // Reply to a manual version check from the version row.
            final VersionModel versionObj = (VersionModel) result.getResult();
            if (versionObj == null) {
                showToast(result.getError_msg());

            } else {
                String isNeedUpdate = versionObj.getIsNeedUpdate();
                // A dialog appears only when isNeedUpdate contains "1" and no "0". qzupdate is
                // then tested for "0" before "1". A value with "0" gets the two-button dialog with
                // "下次再说". A value with "1" only gets the single-button dialog. A value with
                // neither shows no dialog.
                if (!isNeedUpdate.contains("0") && isNeedUpdate.contains("1")) {
                    String qzupdate = versionObj.getQzupdate();
                    if (qzupdate.contains("0")) {
                        AlertDialog alertDialog = DialogUtil.getAlertDialog(this,
                                "新版本来啦！", "系统检测到新版本，点击“立即更新”，即刻享受更好的体验",
                                "立即更新", "下次再说",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int arg1) {
                                        // Both dialogs toast the update URL and then open it with
                                        // ACTION_VIEW, so whatever handles that URI takes over.
                                        showToast(versionObj.getUpdateurl());
                                        Uri uri = Uri.parse(versionObj.getUpdateurl());
                                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                        startActivity(intent);
                                    }
                                });
                        alertDialog.show();

                    } else if (qzupdate.contains("1")) {
                        AlertDialog alertDialog = DialogUtil.getAlertDialog(this,
                                "新版本来啦！", "系统检测到新版本，点击“立即更新”，即刻享受更好的体验",
                                "立即更新", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int arg1) {
                                        showToast(versionObj.getUpdateurl());
                                        Uri uri = Uri.parse(versionObj.getUpdateurl());
                                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                        startActivity(intent);

                                    }
                                }
                        );

                        alertDialog.show();
                    }
                }

            }
        } else if (result.getRequest_code().equals("rq_getdoctorprojectinfo")) {
            // Each flag hides its row and header only when it equals "0". Any other value, null
            // included, shows them. The wave flag also controls the ppge row, and the hospital
            // wave flag controls the hospital ppge row.
            DoctorprojectinfoModel model = (DoctorprojectinfoModel) result.getResult();
            if (!"0".equals(model.getIsredcrossdoctor())){
                ll_power.setVisibility(View.VISIBLE);
                tv_power.setVisibility(View.VISIBLE);
            }else {
                ll_power.setVisibility(View.GONE);
                tv_power.setVisibility(View.GONE);
            }
			if (!"0".equals(model.getIswavedoctor())){
				ll_wave.setVisibility(View.VISIBLE);
				tv_wave.setVisibility(View.VISIBLE);
				ll_ppge.setVisibility(View.VISIBLE);
				tv_ppge.setVisibility(View.VISIBLE);
			}else {
				ll_wave.setVisibility(View.GONE);
				tv_wave.setVisibility(View.GONE);
				ll_ppge.setVisibility(View.GONE);
				tv_ppge.setVisibility(View.GONE);
			}
			if (!"0".equals(model.getIsdmedoctor())){
				ll_dme.setVisibility(View.VISIBLE);
				tv_dme.setVisibility(View.VISIBLE);
			}else {
				ll_dme.setVisibility(View.GONE);
				tv_dme.setVisibility(View.GONE);
			}
			if (!"0".equals(model.getIsdmeeyegrounddoctor())){
				ll_dmeeyeground.setVisibility(View.VISIBLE);
				tv_dmeeyeground.setVisibility(View.VISIBLE);
			}else {
				ll_dmeeyeground.setVisibility(View.GONE);
				tv_dmeeyeground.setVisibility(View.GONE);
			}
			if (!"0".equals(model.getIseyesdoctor())){
				ll_eyes.setVisibility(View.VISIBLE);
				tv_eyes.setVisibility(View.VISIBLE);
			}else {
				ll_eyes.setVisibility(View.GONE);
				tv_eyes.setVisibility(View.GONE);
			}
			if (!"0".equals(model.getIswangwangdoctor())){
				ll_wangwang.setVisibility(View.VISIBLE);
				tv_wangwang.setVisibility(View.VISIBLE);
			}else {
				ll_wangwang.setVisibility(View.GONE);
				tv_wangwang.setVisibility(View.GONE);
			}
			if (!"0".equals(model.getIshospitalwavedoctor())){
				ll_hospitalwave.setVisibility(View.VISIBLE);
				tv_hospitalwave.setVisibility(View.VISIBLE);
				ll_hospitalppge.setVisibility(View.VISIBLE);
				tv_hospitalppge.setVisibility(View.VISIBLE);
			}else {
				ll_hospitalwave.setVisibility(View.GONE);
				tv_hospitalwave.setVisibility(View.GONE);
				ll_hospitalppge.setVisibility(View.GONE);
				tv_hospitalppge.setVisibility(View.GONE);
			}
			if (!"0".equals(model.getIscmcdoctor())){
				ll_cmc_evolve.setVisibility(View.VISIBLE);
				tv_cmc_evolve.setVisibility(View.VISIBLE);
			}else {
				ll_cmc_evolve.setVisibility(View.GONE);
				tv_cmc_evolve.setVisibility(View.GONE);
			}
			if (!"0".equals(model.getIsgpowerdoctor())){
				ll_gpower.setVisibility(View.VISIBLE);
				tv_gpower.setVisibility(View.VISIBLE);
			}else {
				ll_gpower.setVisibility(View.GONE);
				tv_gpower.setVisibility(View.GONE);
			}
		} else if (result.getRequest_code().equals("rq_getreceiptstatus")) {
            // Seven pending-count badges follow one rule: a parsed count of 0 hides the badge, and
            // anything else shows the number. The eyeground DME count feeds tv_dmecounteyeground.
            ReceiptstatusModel model = (ReceiptstatusModel) result.getResult();
            int redcrosscount = StrParseUtil.parseInt(model.getRedcrosscount());
            if (redcrosscount == 0) {
                tv_redcrosscount.setVisibility(View.GONE);
            } else {
                tv_redcrosscount.setVisibility(View.VISIBLE);
                tv_redcrosscount.setText(redcrosscount + "");
            }

            int dmecount = StrParseUtil.parseInt(model.getDmecount());
            if (dmecount == 0) {
                tv_dmecount.setVisibility(View.GONE);
            } else {
                tv_dmecount.setVisibility(View.VISIBLE);
                tv_dmecount.setText(dmecount + "");
            }
            int wavecount = StrParseUtil.parseInt(model.getWavecount());
            if (wavecount == 0) {
                tv_wavecount.setVisibility(View.GONE);
            } else {
                tv_wavecount.setVisibility(View.VISIBLE);
                tv_wavecount.setText(wavecount + "");
            }
			int hospitalwavecount = StrParseUtil.parseInt(model.getHospitalwavecount());
			if (hospitalwavecount == 0) {
				tv_hospitalwavecount.setVisibility(View.GONE);
			} else {
				tv_hospitalwavecount.setVisibility(View.VISIBLE);
				tv_hospitalwavecount.setText(hospitalwavecount + "");
			}
			int eyescount = StrParseUtil.parseInt(model.getEyescount());
			if (eyescount == 0) {
				tv_eyescount.setVisibility(View.GONE);
			} else {
				tv_eyescount.setVisibility(View.VISIBLE);
				tv_eyescount.setText(eyescount + "");
			}
			int wangwangcount = StrParseUtil.parseInt(model.getWangwangcount());
			if (wangwangcount == 0) {
				tv_wangwangcount.setVisibility(View.GONE);
			} else {
				tv_wangwangcount.setVisibility(View.VISIBLE);
				tv_wangwangcount.setText(wangwangcount + "");
			}
			// Note the field pairing: getDmeeyegroundcount drives tv_dmecounteyeground, not
			// tv_dmeeyeground, which is a row header toggled by the project-info reply.
			int dmeeyegroundcount = StrParseUtil.parseInt(model.getDmeeyegroundcount());
			if (dmeeyegroundcount == 0) {
				tv_dmecounteyeground.setVisibility(View.GONE);
			} else {
				tv_dmecounteyeground.setVisibility(View.VISIBLE);
				tv_dmecounteyeground.setText(dmeeyegroundcount + "");
			}
        }
    }

    /**
     * Runs each time the screen returns to the front, so badges, user data and sign-in status
     * refresh after child screens close. Four requests are sent. The authentication row,
     * showAlert, points and portrait are then painted at once from the cached user; the
     * rq_refresh_userinfo reply repaints them when it arrives.
     */
    @Override
    public void onResume() {
        super.onResume();
        ProtocolBill.getInstance().getTodoInfo(this, this);
        ProtocolBill.getInstance().freshUserInfo(this, this);
        // Sends the installed version code as a string; showVersionCode falls back to "0" when the
        // lookup fails.
        ProtocolBill.getInstance().getCheckVersionShowNum(this, this, showVersionCode(this));
        // user is read here without a null check, so initViews must have set it first.
        ProtocolBill.getInstance().signstatus(this,this,user.getUserid());
        if (user.getUserstatus().equalsIgnoreCase("0")) {
            ll_doctor_authentication.setVisibility(View.VISIBLE);
            if (user.getCerimgname().length() > 0){
                tv_doctor_authentication.setText("审核中");
            }else {
                tv_doctor_authentication.setText("尚未提交材料");
            }
        }else if (user.getUserstatus().equalsIgnoreCase("3")) {
            tv_doctor_authentication.setText("重新提交材料");
            ll_doctor_authentication.setVisibility(View.VISIBLE);
        }else if (user.getUserstatus().equalsIgnoreCase("1")) {
            ll_doctor_authentication.setVisibility(View.GONE);
        }
        if (user.getCerimgname().length() > 0 && user.getUserstatus().equals("0")) {
            showAlert = true;
        }else {
            showAlert = false;
        }
        tv_badge.setText(user.getTotalpoint() + "积分");
        ImageLoader.getInstance().displayImage(AppConfig.IMAGE_URL + user.getHeadimg(), iv_portrait, option);
    }

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every branch below assumes a successful result, so data is only dereferenced after this
        // check. The request codes are the ones this class starts: the gallery pick and the camera
        // capture from showDialog, and the crop launched from those two results.
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            case AppConstant.PHOTO_REQUEST_GALLERY:
                if (data.getData() != null) {
                    imageUri = data.getData();
                    imageUri = Uri.parse("file://" + ((Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) ? ImageUtil
                            .getRealPathFromURI(imageUri, getApplicationContext()) : ImageUtil.getPath(
                            getApplicationContext(), imageUri)));
                    // A millisecond timestamp gives each crop its own output file under DIR_IMG,
                    // for example 1500000000000.jpg. filename must keep this value until the crop
                    // result arrives, because the upload path is rebuilt from it there.
                    filename = System.currentTimeMillis() + ".jpg";
                    Uri tempuri = Uri
                            .parse("file://" + AppConfig.DIR_IMG + File.separator + filename);
                    // The crop reads the picked image and writes to tempuri, and its result comes
                    // back as PHOTO_PICKED_WITH_DATA.
                    startActivityForResult(ImageUtil.cropImage(this, imageUri, tempuri), AppConstant.PHOTO_PICKED_WITH_DATA);
                    // From here imageUri names the crop output rather than the gallery source.
                    imageUri = tempuri;
                }
                break;
            case AppConstant.CAMERA_WITH_DATA:
                try {
                    // Points at the capture written by ImageUtil.takePhoto under the name
                    // showDialog stored in filename.
                    imageUri = Uri.parse("file://" + AppConfig.DIR_IMG + filename);
                    // filename is replaced before the crop starts, so the crop writes to a fresh
                    // timestamped file and the crop result uploads that file rather than the raw capture.
                    filename = System.currentTimeMillis() + ".jpg";
                    Uri tempuri = Uri.parse("file://" + AppConfig.DIR_IMG + File.separator + filename);
                    startActivityForResult(ImageUtil.cropImage(this, imageUri, tempuri), AppConstant.PHOTO_PICKED_WITH_DATA);
                    imageUri = tempuri;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case AppConstant.PHOTO_PICKED_WITH_DATA:
                // The raw camera capture is removed on every crop result, including gallery crops
                // where it may not exist; the exists and isFile checks make that a no-op.
                File pictureFileTemp = new File(AppConfig.DIR_IMG + File.separator
                        + "temp.jpg");
                if (pictureFileTemp.exists() && pictureFileTemp.isFile()) {
                    pictureFileTemp.delete();
                }
                // The upload reads DIR_IMG/filename, which is the crop output named after the gallery
                // pick or the camera capture. The server's reply arrives in onTaskSuccess as rq_edit_portrait.
                if (data.getData() != null) {
                    ProtocolBill.getInstance().editHeadImg(
                            this,
                            this,
                            AppConfig.DIR_IMG + File.separator + filename);
                } else {
                    showToast("操作失败");
                }
                break;
            default:
                break;
        }

    }

    /**
     * Routes each click by view id. Most cases open a screen or a web form; the rest send a
     * request whose reply is handled in onTaskSuccess.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_txgl:
                String curl = AppConfig.HEAD_URL_8000;
                // Builds the page URL from HEAD_URL_8000 plus a path and query. For user id 42 the
                // query reads "displaysharelink=f&userid=42&userrealname=" followed by the real
                // name, added as it is.
                String curl2 = "hmylv2/cashinfomanagement/infomanage.html?" +
                        "displaysharelink=f&" + "userid=" + getDoctorId() + "&" + "userrealname=" + getNowUser().getUserrealname();

                curl = curl + curl2;
                startActivity(UrlWebActivity.class, curl);
                break;
            case R.id.iv_portrait:
                showDialog();
                break;
            case R.id.ll_right:
                // A sign is sent only when the status is known and reads "1". A "0" shows the
                // already-signed toast, and a null status does nothing.
                if (singInfoModel != null){
                    if (singInfoModel.getCanSignToday().equals("0")){
                        showToast("亲，您今天已签过了！");
                    }else if (singInfoModel.getCanSignToday().equals("1")){
                        ProtocolBill.getInstance().dailysign(this,this,user.getUserid());
                    }
                }
                break;
            case R.id.ll_1:
                startActivity(PersonalInfoActivity.class);
                break;
            case R.id.ll_recommand:
                startActivity(RecommandAppActivity.class);
                break;
            case R.id.ll_sys_msg:
                startActivity(SysInfoActivity.class);
                break;
            case R.id.rl_setting:
                startActivity(SettingActivity.class);
                break;
            case R.id.ll_check_version:
                // The reply comes back as rq_check_updata and may open an update dialog.
                ProtocolBill.getInstance().getCheckVersion(this, this, showVersionCode(this));
                break;
            case R.id.ll_badge:
                startActivity(MyPosintsActivity.class);
                break;
            case R.id.ll_friend:
                // Logs the analytics event "v1_Friends" through MobclickAgent before opening the
                // friend list.
                MobclickAgent.onEvent(this,"v1_Friends");
                startActivity(FriendSortActivity.class);
                break;
            case R.id.ll_about_app:
                ProtocolBill.getInstance().getAppInfo(this, this, "80");
                break;
            case R.id.ll_print_card:
                startActivity(PrintCardActivity.class);
                break;
            case R.id.ll_feedback:
                startActivity(FeedBackActivity.class);
                break;
            case R.id.ll_doctor_authentication:
                // When materials were already sent and are pending, a confirm dialog comes before
                // VerifyQualificationActivity; otherwise it opens directly.
                if (showAlert) {
                    AlertDialog dlg = DialogUtil.getAlertDialog(MeActivity.this, null, "您已提交过一次验证材料，是否再次提交？", "再次提交", "取消",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    startActivity(VerifyQualificationActivity.class);
                                }
                            });
                    dlg.show();
                } else {
                    startActivity(VerifyQualificationActivity.class);
                }
                break;
            case R.id.ll_power: {
                ADModel adModel = new ADModel();
                // The current millisecond time is added as a timestamp, e.g.
                // "timestamp=1500000000000&", so each click loads a distinct URL.
                adModel.setAdpage(AppConfig.HEAD_URL_8000+"hmylv2/bayerconfirmationform/index.html?displaysharelink=f&" +
                        "timestamp="+System.currentTimeMillis()+"&");
                startActivity(ADActivity.class,adModel);
                break;
            }
			// The ppge form gets an extra "usertype=1&" query term and no user fields.
			case R.id.ll_ppge: {
				ADModel adModel = new ADModel();
				adModel.setAdpage(AppConfig.HEAD_URL_8000+"hmylv2/waveconfirmationform/waveppge.html?displaysharelink=f&" +
						"usertype=1&");
				startActivity(ADActivity.class,adModel);
				break;
			}
			// This form and the gpower form carry the doctor id and real name in the query, the
			// same way the txgl page does.
			case R.id.ll_cmc_evolve: {
				ADModel adModel = new ADModel();
				adModel.setAdpage(AppConfig.HEAD_URL_8000+"hmylv2/cmcconfirmationform/index.html?displaysharelink=f&" +
						"userid=" + getDoctorId() + "&userrealname=" + getNowUser().getUserrealname() + "&");
				startActivity(ADActivity.class,adModel);
				break;
			}
			case R.id.ll_gpower: {
				ADModel adModel = new ADModel();
				adModel.setAdpage(AppConfig.HEAD_URL_8000+"hmylv2/gpowerconfirmationform/index.html?displaysharelink=f&" +
						"userid=" + getDoctorId() + "&userrealname=" + getNowUser().getUserrealname() + "&");
				startActivity(ADActivity.class,adModel);
				break;
			}
			// The remaining form rows build the same kind of ADModel with only the page path
			// different; each URL ends in "&".
			case R.id.ll_wave: {
				ADModel adModel = new ADModel();
				adModel.setAdpage(AppConfig.HEAD_URL_8000+"hmylv2/waveconfirmationform/index.html?displaysharelink=f&");
				startActivity(ADActivity.class,adModel);
				break;
			}
			case R.id.ll_dme: {
				ADModel adModel = new ADModel();
				adModel.setAdpage(AppConfig.HEAD_URL_8000+"hmylv2/dmeconfirmationform/index.html?displaysharelink=f&");
				startActivity(ADActivity.class,adModel);
				break;
			}
			case R.id.ll_dmeeyeground: {
				ADModel adModel = new ADModel();
				adModel.setAdpage(AppConfig.HEAD_URL_8000+"hmylv2/dmeconfirmationform/indexeyeground.html?displaysharelink=f&");
				startActivity(ADActivity.class,adModel);
				break;
			}
			case R.id.ll_hospitalwave: {
				ADModel adModel = new ADModel();
				adModel.setAdpage(AppConfig.HEAD_URL_8000+"hmylv2/hospitalwaveconfirmationform/index.html?displaysharelink=f&");
				startActivity(ADActivity.class,adModel);
				break;
			}
			case R.id.ll_hospitalppge: {
				ADModel adModel = new ADModel();
				adModel.setAdpage(AppConfig.HEAD_URL_8000+"hmylv2/hospitalwaveconfirmationform/waveppge.html?displaysharelink=f&" +
						"usertype=1&");
				startActivity(ADActivity.class,adModel);
				break;
			}
			case R.id.ll_eyes: {
				ADModel adModel = new ADModel();
				adModel.setAdpage(AppConfig.HEAD_URL_8000+"hmylv2/eyesconfirmationform/index.html?displaysharelink=f&");
				startActivity(ADActivity.class,adModel);
				break;
			}
			case R.id.ll_wangwang: {
				ADModel adModel = new ADModel();
				adModel.setAdpage(AppConfig.HEAD_URL_8000+"hmylv2/wangwangconfirmationform/index.html?displaysharelink=f&");
				startActivity(ADActivity.class,adModel);
				break;
			}
            default:
                break;
        }
    }
    /**
     * Offers camera or gallery. Both paths clear imageUri and filename first, so no value from an
     * earlier attempt reaches onActivityResult.
     */
    private void showDialog() {
        AlertDialog alert = new AlertDialog.Builder(this).setItems(new String[]{"立即拍摄 ", "从相册中选取"},
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        imageUri = null;
                        filename = "";
                        switch (which) {
                            case 0:
                                // The camera path needs mounted external storage; without it, a
                                // toast is shown and nothing starts.
                                if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                                    Toast.makeText(MeActivity.this, "照相出现问题", Toast.LENGTH_SHORT).show();
                                } else {
                                    // The fixed name is read back with the camera result and
                                    // deleted with the crop result.
                                    filename = "temp.jpg";
                                    try {
                                        startActivityForResult(
                                                ImageUtil.takePhoto(
                                                        MeActivity.this,
                                                        AppConfig.DIR_IMG + File.separator
                                                                + filename), AppConstant.CAMERA_WITH_DATA);
                                    } catch (ActivityNotFoundException e) {
                                        Toast.makeText(MeActivity.this, "摄像头尚未准备好", Toast.LENGTH_SHORT).show();
                                    }
                                }

                                break;
                            case 1:
                                // The gallery path first checks WRITE_EXTERNAL_STORAGE. When it is
                                // missing, a dialog explains why and then asks through
                                // PermissionDialog. The method returns without opening the picker,
                                // and the empty completion callback does not resume it, so the
                                // user must choose the gallery item again.
                                int permissionCheck = ActivityCompat.checkSelfPermission(MeActivity.this,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                                    AlertDialog alertDialog = DialogUtil.getAlertDialog(MeActivity.this, "权限",
                                            "需要使用储存权限访问相册", "我知道了", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
											PermissionDialog.show(MeActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE,
													"【储存】",
													new PermissionDialog.PermissionComplete() {
												@Override
												public void onRequestComplete(boolean b) {
												}
											});
                                                }
                                            });
                                    alertDialog.show();
                                    return;
                                }

                                if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                                    Toast.makeText(MeActivity.this, "暂无外部存储", Toast.LENGTH_SHORT).show();
                                } else {
                                    String action;
                                    // ACTION_PICK below KitKat and ACTION_OPEN_DOCUMENT from
                                    // KitKat on; onActivityResult resolves the returned URI with
                                    // the matching ImageUtil method.
                                    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) { // 4.4以下
                                        action = Intent.ACTION_PICK;
                                    } else {
                                        action = Intent.ACTION_OPEN_DOCUMENT;
                                    }
                                    Intent intent = new Intent(action);
                                    intent.setType("image/*");
                                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                                        // The return-data extra and the openable category are
                                        // added only with ACTION_OPEN_DOCUMENT.
                                        intent.putExtra("return-data", true);
                                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                                    }
                                    startActivityForResult(intent, AppConstant.PHOTO_REQUEST_GALLERY);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }).create();
        alert.show();
    }

    /**
     * Returns the installed versionCode as a decimal string. A zero or negative code, or any
     * exception from the package lookup, gives "0", e.g. code 37 gives "37".
     */
    private String showVersionCode(Context ctx) {
        int versionCode = 0;
        try {
            versionCode = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
            if (!(versionCode > 0)) {
                versionCode = 0;
            }
        } catch (Exception e) {
            versionCode = 0;
        }
        return String.valueOf(versionCode);
    }

    /**
     * Returns the installed versionName for the header label, or an empty string when the package
     * lookup throws before a name is read.
     */
    private String showVersionName(Context ctx) {
        String version = "";
        try {
            version = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
            if (version.isEmpty()) {

            }
        } catch (Exception e) {

        }
        return version;
    }
}

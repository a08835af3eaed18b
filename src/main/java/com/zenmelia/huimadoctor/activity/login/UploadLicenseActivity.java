/*
 * Collects a doctor's license photos during registration and submits the registration. A tap on
 * one of three image slots records that slot in imagetype and opens a chooser for camera or
 * gallery. onActivityResult then compresses the returned picture into a new file, files it under
 * that slot and shows it in the slot's view. The finish button sends regObj with the compressed
 * paths through ProtocolBill, and skip sends it with none. onTaskSuccess handles the replies:
 * after registration it logs into chat, sets the push alias, stores the user and opens
 * HomeActivity.
 */
package com.zenmelia.huimadoctor.activity.login;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.hms21cn.library.ui.PermissionDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.ZenmeLiaApplication;
import com.zenmelia.huimadoctor.activity.BaseProtocolActivity;
import com.zenmelia.huimadoctor.activity.home.HomeActivity;
import com.zenmelia.huimadoctor.activity.home.RichTextActivity;
import com.zenmelia.huimadoctor.finals.AppConfig;
import com.zenmelia.huimadoctor.finals.AppConstant;
import com.zenmelia.huimadoctor.model.PhoneModel;
import com.zenmelia.huimadoctor.model.RegRequestObj;
import com.zenmelia.huimadoctor.model.RichTextModel;
import com.zenmelia.huimadoctor.model.UserModel;
import com.zenmelia.huimadoctor.net.BaseModel;
import com.zenmelia.huimadoctor.net.bill.ProtocolBill;
import com.zenmelia.huimadoctor.utils.DialogUtil;
import com.zenmelia.huimadoctor.utils.ImageUtil;
import com.zenmelia.huimadoctor.utils.SPUtil;
import com.zenmelia.huimadoctor.utils.widget.TitleBar;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * 医生上传证件
 */
public class UploadLicenseActivity extends BaseProtocolActivity implements View.OnClickListener {

    private TextView tv_upload_license_tip1;
    private TextView tv_upload_license_tip2;
    private ImageView iv_upload_license;
    private ImageView iv_upload_other_license1;
    private ImageView iv_upload_other_license2;
    private TextView tv_finish;
    private TextView tv_skip;

    /**
     * URI of the latest camera or gallery result. It is rebuilt for each result and only checked
     * here, never displayed.
     */
    private Uri imageUri;

    /**
     * Camera-or-album chooser, built once in initViews and shown again for each slot tap.
     */
    AlertDialog.Builder builder;
    /**
     * Registration request passed in by the previous screen; validate and the skip button fill in
     * its file paths before it is sent.
     */
    private RegRequestObj regObj;


    private TextView tv_phone_num;
    private LinearLayout ll_call;
    private ImageView im_case;

    /**
     * The base class receives the layout resource for this screen.
     */
    public UploadLicenseActivity() {
        super(R.layout.act_upload_license);
    }

    @Override
    public void findIds() {
        tv_upload_license_tip1 = (TextView) findViewById(R.id.tv_upload_license_tip1);
        tv_upload_license_tip2 = (TextView) findViewById(R.id.tv_upload_license_tip2);
        iv_upload_license = (ImageView) findViewById(R.id.iv_upload_license);
        iv_upload_license.setOnClickListener(this);
        iv_upload_other_license1 = (ImageView) findViewById(R.id.iv_upload_other_license1);
        iv_upload_other_license1.setOnClickListener(this);
        iv_upload_other_license2 = (ImageView) findViewById(R.id.iv_upload_other_license2);
        iv_upload_other_license2.setOnClickListener(this);
        tv_phone_num = (TextView) findViewById(R.id.tv_phone_num);
        ll_call = (LinearLayout) findViewById(R.id.ll_call);
        ll_call.setOnClickListener(this);
        im_case = (ImageView) findViewById(R.id.im_case);
        im_case.setOnClickListener(this);
        tv_finish = (TextView) findViewById(R.id.tv_finish);
        tv_finish.setOnClickListener(this);
        tv_skip = (TextView) findViewById(R.id.tv_skip);
        tv_skip.setOnClickListener(this);
        // The request arrives as the "data" extra. Without it the screen cannot register, so it
        // closes. finish() only schedules the close, so later setup still runs.
        regObj = (RegRequestObj) getIntent().getSerializableExtra("data");
        if (regObj == null) {
            finish();
        }else{
            if(regObj.equals("me")){
                tv_skip.setVisibility(View.GONE);
            }else{
                tv_skip.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Dispatches on the request code each reply carries. Only the two codes below are handled; any
     * other reply is ignored.
     */
    @Override
    public void onTaskSuccess(BaseModel baseModel) {
        if (baseModel.getRequest_code().equals("rq_register")) {
            showToast(getResources().getString(R.string.ui_register_success));
            // A successful register reply with no user counts as a failed login, and the screen
            // stays open.
            UserModel userModel = (UserModel) baseModel.getResult();
            if (userModel == null) {
                showToast(getResources().getString(R.string.ui_login_fail));
                return;
            }
            // Chat is set up before logging in. The user id is the chat account name, and the
            // login callbacks only load data or log. Navigation below goes ahead whether or not
            // the chat login succeeds.
            ZenmeLiaApplication.getInstance().initChat();
            EMChatManager.getInstance().login(userModel.getUserid(), "<chat_password>", new EMCallBack() {//回调
                @Override
                public void onSuccess() {
                    // Loading groups and conversations is posted to the UI thread rather than run
                    // inside the callback.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            EMGroupManager.getInstance().loadAllGroups();
                            EMChatManager.getInstance().loadAllConversations();
                            Log.i("UploadLicenseActivity", "登陆聊天服务器成功！");
                        }
                    });
                }

                @Override
                public void onProgress(int progress, String status) {

                }

                @Override
                public void onError(int code, String message) {
                    Log.i("UploadLicenseActivity", "登陆聊天服务器失败！");
                }
            });
            EMChat.getInstance().setAutoLogin(true);


            // The user id becomes the push alias, so pushes can target this user. The result
            // callback ignores the outcome.
            JPushInterface.setAlias(UploadLicenseActivity.this, userModel.getUserid(), new TagAliasCallback() {

                @Override
                public void gotResult(int code, String alias, Set<String> tags) {

                }
            });
            // Caching the user under "key_userinfo" must happen before HomeActivity starts, so the
            // next screen can read the logged-in user.
            SPUtil.saveObjectToShare("key_userinfo", userModel);

            startActivity(HomeActivity.class);
            finish();
        } else if (baseModel.getRequest_code().equals("rq_get_rich_text")) {
            // A non-null agreement text is titled and opened. The flow then continues to
            // Register1Activity either way, and this screen closes.
            RichTextModel richTextModel = (RichTextModel) baseModel.getResult();
            if(richTextModel!=null){
                richTextModel.setTitle("医生服务协议");
                startActivity(RichTextActivity.class, richTextModel);
            }
            startActivity(Register1Activity.class);
            finish();
        }
    }

    /**
     * filename holds the camera file's name, then the picked image's path. validate() checks imgs,
     * so one picture in any of the three slots is enough to submit.
     */
    private String filename;
    /**
     * Path of the most recent compressed copy written to AppConfig.DIR_IMG; a new one is made for
     * each result.
     */
    private String filetemp;
    /**
     * Slot chosen by the last tap: "1" is the license, "2" and "3" are the other documents.
     * onActivityResult reads it to decide where a result goes.
     */
    private String imagetype;
    /**
     * Compressed copies in pick order. A new pick for a slot replaces that slot's earlier copy
     * (slotImgs: imagetype to its copy).
     */
    private ArrayList<String> imgs;
    private HashMap<String, String> slotImgs = new HashMap<>();

    @Override
    public void initViews() {
        // The list is created here, before any result can arrive. onActivityResult and validate
        // both depend on it.
        imgs = new ArrayList<>();
        titleBar = new TitleBar(this, getResources().getString(R.string.ui_Verification));
        titleBar.setIv_left(R.drawable.btn_title_left, this);
        tv_upload_license_tip1.setText(Html.fromHtml("请上传含有您姓名、执业地点和执业范围的<font color=\"#00AEEF\">医师执业证书</font>页面"));
        tv_upload_license_tip2.setText(Html.fromHtml("您也可以上传您的<font color=\"#00AEEF\">工牌</font>，或其他包含您姓名、医院和<font color=\"#00AEEF\">科室信息</font>的证明材料。提交更多材料将帮助您更快地通过审核"));

        // getTel returns an empty string when no service number is stored, which leaves the label
        // blank.
        tv_phone_num.setText(getTel());

        builder = new AlertDialog.Builder(this);
        // Item 0 (camera) uses request code CAMERA_WITH_DATA and item 1 (album) PHOTO_REQUEST_GALLERY.
        // These codes must match the cases in onActivityResult.
        builder.setItems(new String[]{"拍照", "从手机相册选择"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Every choice makes a fresh millisecond-timestamp name. The camera writes to it;
                // a gallery result later overwrites it with the picked file's path.
                filename = System.currentTimeMillis() + ".jpg";
                switch (which) {
                    case 0:
                        try {
                            Intent intent = ImageUtil.takePhoto(UploadLicenseActivity.this, AppConfig.DIR_IMG + File.separator + filename);
                            startActivityForResult(intent, AppConstant.CAMERA_WITH_DATA);
                        } catch (ActivityNotFoundException anfe) {
                            // display an error message
                            String errorMessage = "摄像头尚未准备好";
                            Toast toast = Toast.makeText(UploadLicenseActivity.this, errorMessage, Toast.LENGTH_SHORT);
                            toast.show();
                        }
                        break;
                    case 1:
                        // Without storage permission the user sees an explanation, then a
                        // permission request. Its callback does nothing, so after granting the
                        // user must tap the slot again.
                        if (ActivityCompat.checkSelfPermission(UploadLicenseActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            DialogUtil.getAlertDialog(UploadLicenseActivity.this, "权限", "需要使用储存权限访问相册", "我知道了", new android.content.DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    PermissionDialog.show(UploadLicenseActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, "【储存】", new PermissionDialog.PermissionComplete() {
                                        @Override
                                        public void onRequestComplete(boolean result) {

                                        }
                                    });
                                }
                            }).show();
                            return;
                        }

                        // API 19 and up opens the document picker with an openable category, while
                        // older versions use ACTION_PICK. onActivityResult resolves the returned
                        // URI with the matching ImageUtil method.
                        String action = null;
                        if (Build.VERSION.SDK_INT >= 19) {
                            action = Intent.ACTION_OPEN_DOCUMENT;
                        } else {
                            action = Intent.ACTION_PICK;
                        }
                        Intent intent = new Intent(action);
                        intent.setType("image/*");
                        if (Build.VERSION.SDK_INT >= 19) {
                            intent.putExtra("return-data", true);
                            intent.addCategory(Intent.CATEGORY_OPENABLE);
                        }
                        startActivityForResult(intent, AppConstant.PHOTO_REQUEST_GALLERY);
                        break;
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results return here and leave every slot as it was.
        if (resultCode != RESULT_OK)
            return;
        String imgPath = "";
        switch (requestCode) {
            case AppConstant.CAMERA_WITH_DATA:
                // The camera result is found by joining the image directory and the stored name.
                // filename then takes the full path.
                imgPath = AppConfig.DIR_IMG + filename;
                imageUri = Uri.parse("file://" + imgPath);

                if (imageUri != null) {
                    filename = imgPath;
                    // The original file is left untouched. Only the compressed copy at filetemp
                    // goes into imgs for upload.
                    Bitmap bitmap = ImageUtil.compressBySize(imgPath);
                    filetemp = AppConfig.DIR_IMG + System.currentTimeMillis() + ".jpg";
                    try {
                        // A failed save leaves the slot and imgs as they were.
                        ImageUtil.saveFile(bitmap, filetemp);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    // put returns the slot's previous copy, or null the first time, and removing
                    // null finds nothing. Example: slot "1" picks a, so imgs is [a]; slot "2"
                    // picks b, giving [a, b]; slot "1" picks c, and put returns a, so imgs becomes
                    // [b, c].
                    imgs.remove(slotImgs.put(imagetype, filetemp));
                    imgs.add(filetemp);
                    // Each slot's view shows the original image, not the compressed copy. Values
                    // other than "1", "2" and "3" update imgs but no view.
                    switch (imagetype) {
                        case "1":
                            ImageLoader.getInstance().displayImage("file://" + imgPath, iv_upload_license);
                            break;
                        case "2":
                            ImageLoader.getInstance().displayImage("file://" + imgPath, iv_upload_other_license1);
                            break;
                        case "3":
                            ImageLoader.getInstance().displayImage("file://" + imgPath, iv_upload_other_license2);
                            break;
                    }
                }

                break;
            case AppConstant.PHOTO_REQUEST_GALLERY:
                // A null intent leaves imgPath empty, which the check below treats as nothing
                // picked.
                if (data != null) {
                    imageUri = data.getData();
                    // The path lookup matches the picker action chosen in initViews: document URIs
                    // on API 19 and up, ACTION_PICK content URIs below that.
                    if (Build.VERSION.SDK_INT >= 19) {
                        imgPath = ImageUtil.getPath(getApplicationContext(), imageUri);
                    } else {
                        imgPath = ImageUtil.getRealPathFromURI(imageUri, getApplicationContext());
                    }
                }
                imageUri = Uri.parse("file://" + imgPath);
                // A picked image whose file path can't be resolved changes nothing.
                if (!TextUtils.isEmpty(imgPath)) {
                    filename = imgPath;
                    Bitmap bitmap = ImageUtil.compressBySize(imgPath);
                    filetemp = AppConfig.DIR_IMG + System.currentTimeMillis() + ".jpg";
                    try {
                        ImageUtil.saveFile(bitmap, filetemp);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    // Same per-slot replacement as the camera branch, so picking again for a slot
                    // never grows imgs.
                    imgs.remove(slotImgs.put(imagetype, filetemp));
                    imgs.add(filetemp);
                    switch (imagetype) {
                        case "1":
                            ImageLoader.getInstance().displayImage("file://" + imgPath, iv_upload_license);
                            break;
                        case "2":
                            ImageLoader.getInstance().displayImage("file://" + imgPath, iv_upload_other_license1);
                            break;
                        case "3":
                            ImageLoader.getInstance().displayImage("file://" + imgPath, iv_upload_other_license2);
                            break;
                    }
                }
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // the camera may outlive this screen; its result needs the slot and the file name
        outState.putString("imagetype", imagetype);
        outState.putString("filename", filename);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the slot and file name saved above, so a camera result delivered to a recreated
        // screen is filed correctly.
        imagetype = savedInstanceState.getString("imagetype");
        filename = savedInstanceState.getString("filename");
    }

    @Override
    public void onClick(View v) {
        // Button clicks share this one handler, and the view id picks the action.
        switch (v.getId()) {
            case R.id.ll_left:
                finish();
                break;
            case R.id.iv_upload_license:
                // imagetype must be set before the chooser opens, because onActivityResult decides
                // the target slot from it.
                imagetype = "1";
                builder.create().show();
                break;
            case R.id.iv_upload_other_license1:
                imagetype = "2";
                builder.create().show();
                break;
            case R.id.iv_upload_other_license2:
                imagetype = "3";
                builder.create().show();
                break;
            case R.id.im_case:
                startActivity(ImageViewActivity.class);
                break;
            case R.id.ll_call:
                tel();
                break;
            case R.id.tv_finish:
                // Nothing is sent unless validate finds at least one image; validate also attaches
                // the paths to regObj.
                if (validate()) {
                    ProtocolBill.getInstance().register(this, this, regObj);

                }
                break;
            case R.id.tv_skip://跳过
                // Skipping empties the picked list and registers with no files. The reply then
                // goes to onTaskSuccess, as with the finish button.
                imgs.clear();
                regObj.setFilePath(imgs);
                ProtocolBill.getInstance().register(this, this, regObj);
                break;
        }
    }

    /**
     * Returns false with a prompt when no slot has an image. Otherwise it hands imgs to regObj as
     * the file paths and returns true.
     */
    private boolean validate() {
        if (imgs.isEmpty()) {
            showToast(getResources().getString(R.string.ui_choose_photo));
            return false;
        }
        regObj.setFilePath(imgs);
        return true;
    }

    //拨打客服电话
    @Override
    protected void tel() {
        // There are three outcomes. An empty number shows a toast; a missing CALL_PHONE permission
        // shows an explanation and a request, and returns; otherwise the user confirms before the
        // call starts.
        final String tel = getTel();
        if (!TextUtils.isEmpty(tel)) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)!= PackageManager.PERMISSION_GRANTED){
                DialogUtil.getAlertDialog(this, "权限", "需要使用电话权限拨打客服电话", "我知道了", new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PermissionDialog.show(UploadLicenseActivity.this, Manifest.permission.CALL_PHONE, "【电话】", new PermissionDialog.PermissionComplete() {
                            @Override
                            public void onRequestComplete(boolean result) {

                            }
                        });
                    }
                }).show();
                // No dialog for the call is shown here; once permission is granted, the user must
                // tap call again.
                return;
            }
            // This local builder is separate from the field of the same name, so the photo chooser
            // is not changed.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("打电话给" + tel + "?");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // ACTION_CALL dials at once instead of opening the dialer, which is why
                    // CALL_PHONE is checked above.
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + tel));
                    startActivity(intent);
                }
            });
            builder.setNegativeButton("取消", null);
            builder.create().show();
        } else {
            showToast("获取客服电话为空");
        }

    }

    @Override
    protected String getTel() {
        // Reads the service phone stored under "key_server_phone". Both a missing model and an
        // empty number give "", which callers treat as no number.
        String tel = "";
        PhoneModel phoneModel = (PhoneModel) SPUtil.getObjectFromShare("key_server_phone");
        if (phoneModel != null && !TextUtils.isEmpty(phoneModel.getTel())) {
            tel = phoneModel.getTel();
        }
        return tel;
    }
}

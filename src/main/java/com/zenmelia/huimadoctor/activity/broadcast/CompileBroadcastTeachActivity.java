/*
 * Edits an existing live session. On start it requests the session's details and fills the title,
 * poster, start and end day and hour, template name and description. The poster comes from the
 * camera or gallery, goes through a UCrop crop into a cache file, and is then compressed and saved
 * as a new local file whose path replaces posterPath. While the screen is visible, a heartbeat
 * every two seconds requests the details again and refreshes only the template id and name. Save
 * validates the fields, builds "day hour:00" start and end strings and sends the update; on
 * success, and on the back button, the session's detail web page opens and this screen finishes.
 */
package com.zenmelia.huimadoctor.activity.broadcast;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.hms21cn.library.ui.PermissionDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.activity.BaseProtocolActivity;
import com.zenmelia.huimadoctor.activity.UrlWebActivity;
import com.zenmelia.huimadoctor.activity.camerapush.UploadlivecoursewareActivity;
import com.zenmelia.huimadoctor.finals.AppConfig;
import com.zenmelia.huimadoctor.finals.AppConstant;
import com.zenmelia.huimadoctor.model.BroadcastModel;
import com.zenmelia.huimadoctor.model.UserModel;
import com.zenmelia.huimadoctor.net.BaseModel;
import com.zenmelia.huimadoctor.net.bill.ProtocolBill;
import com.zenmelia.huimadoctor.utils.DateUtil;
import com.zenmelia.huimadoctor.utils.ImageUtil;
import com.zenmelia.huimadoctor.utils.SPUtil;
import com.zenmelia.huimadoctor.utils.widget.MyDatePickerDialog;
import com.zenmelia.huimadoctor.utils.widget.NumberPickFive;
import com.zenmelia.huimadoctor.utils.widget.NumberPickFiveTwo;
import com.zenmelia.huimadoctor.utils.widget.TitleBar;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 编辑直播信息界面
 */
public class CompileBroadcastTeachActivity extends BaseProtocolActivity implements View.OnClickListener {

    private UserModel user;
    private LinearLayout ll_measure_time;
    private TextView tv_measure_date, tv_measure_time, tv_measure_hour;
    private LinearLayout ll_end_time;
    private EditText et_broadcast_desc;
    private EditText et_broadcast_title;
    private TextView tv_end_date, tv_end_time, tv_end_hour;
    private TextView tv_broadcast_slide;
    /**
     * Both are read from the same "data" extra, zhiboid in findIds and recordid in initViews, so
     * they hold the same id.
     */
    private String zhiboid, recordid;// 直播的id, 编辑传过来的数据
    private ImageView iv_broadcast_consult;
    private NumberPickFive number_five;
    private NumberPickFiveTwo number_five_two;
    private String measure_date, end_date;// 存储开始日期与结束日期
    private String measure_time, end_time;// 存储开始时间与结束时间
    private String measure_hour, end_hour;// 存储开始小时分钟与结束小时分钟
    private String date_start_tmp;
    private ImageView iv_zhibo_url; // 直播海报
    private TextView tv_save_btn;
    /**
     * 要上传的海报图片路径
     */
    private ArrayList<String> imgs;
    /**
     * A fixed file in the cache dir is the crop output, so each crop writes over the previous one.
     */
    private Uri mDestination;
    private Uri imageUri;

    AlertDialog.Builder builder;
    private String filename;
    private String filetemp;// 裁剪压缩后的圖片路徑
    /**
     * Holds either the remote poster URL from the details reply or a local file path after a crop;
     * validate only checks that it is non-empty.
     */
    private String posterPath = null;// 上傳的圖片，或照片的路徑
    /**
     * Stays "" until a details or heartbeat reply sets it, and is sent unchanged with the update.
     */
    private String templateid = "";// 直播的模板id

    public CompileBroadcastTeachActivity() {
        super(R.layout.activity_compile_broadcast_teach);
    }

    @Override
    public void findIds() {
        tv_measure_date = (TextView) findViewById(R.id.tv_measure_date);
        tv_measure_time = (TextView) findViewById(R.id.tv_measure_time);
        tv_measure_hour = (TextView) findViewById(R.id.tv_measure_hour);
        ll_measure_time = (LinearLayout) findViewById(R.id.ll_measure_time);
        tv_end_date = (TextView) findViewById(R.id.tv_end_date);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        tv_end_hour = (TextView) findViewById(R.id.tv_end_hour);
        ll_end_time = (LinearLayout) findViewById(R.id.ll_end_time);
        zhiboid = getIntent().getStringExtra("data");
        tv_broadcast_slide = (TextView) findViewById(R.id.tv_broadcast_slide);
        tv_broadcast_slide.setOnClickListener(this);
        et_broadcast_desc = (EditText) findViewById(R.id.et_broadcast_desc);
        et_broadcast_title = (EditText) findViewById(R.id.et_broadcast_title);
        iv_broadcast_consult = (ImageView) findViewById(R.id.iv_broadcast_consult);
        iv_broadcast_consult.setOnClickListener(this);
        tv_save_btn = (TextView) findViewById(R.id.tv_save_btn);
        tv_save_btn.setOnClickListener(this);
        iv_zhibo_url = (ImageView) findViewById(R.id.iv_zhibo_url);
        iv_zhibo_url.setOnClickListener(this);
    }

    @Override
    public void initViews() {
        recordid = getIntent().getStringExtra("data");
        // The reply comes back as rq_create_zhibo_details and fills the form in onTaskSuccess.
        ProtocolBill.getInstance().getzhibodetail(this, this, recordid);
        imgs = new ArrayList<>();
        titleBar = new TitleBar(this, "编辑直播信息");
        titleBar.setIv_left(R.drawable.btn_title_left, this);
        builder = new AlertDialog.Builder(this);
        user = (UserModel) SPUtil.getObjectFromShare(getApplicationContext(), "key_userinfo");
        // Today's date and the current time are shown at once, then overwritten when the details
        // reply arrives.
        measure_date = DateUtil.dateToStr(new Date());
        measure_time = DateUtil.dateToStr(new Date(), "HH:mm");
        tv_measure_date.setText(measure_date);
        tv_measure_hour.setText(measure_time);
        ll_measure_time.setOnClickListener(this);
        ll_end_time.setOnClickListener(this);
        mDestination = Uri.fromFile(new File(getCacheDir(), "cropImage.jpeg"));
        builder = new AlertDialog.Builder(this);
        initTime();
        initTime2();

        // 照片提取
        final String items[] = new String[]{"拍照", "从手机相册选择"};
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // A fresh timestamp name is made for every pick; the camera case of
                // onActivityResult rebuilds the photo's path from this field, so it must not
                // change between launch and result.
                filename = System.currentTimeMillis() + ".jpg";
                switch (which) {
                    case 0:
                        try {
                            // 利用系统自带的相机应用:拍照
                            String fileName = AppConfig.DIR_IMG + File.separator + filename;
                            Intent intent = ImageUtil.takePhoto(CompileBroadcastTeachActivity.this, fileName);
                            startActivityForResult(intent, AppConstant.CAMERA_WITH_DATA);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(CompileBroadcastTeachActivity.this, "摄像头尚未准备好", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 1:
                        // Without storage permission the dialog is shown and the picker is not
                        // launched; the completion callback does nothing, so the user has to
                        // choose the gallery item again.
                        if (ActivityCompat.checkSelfPermission(CompileBroadcastTeachActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            PermissionDialog.show(CompileBroadcastTeachActivity.this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE, "【储存】", new PermissionDialog.PermissionComplete() {
                                        @Override
                                        public void onRequestComplete(boolean isPermit) {
                                        }
                                    });
                            return;
                        }
                        // Before KitKat the older pick action is used; from KitKat on, the
                        // document picker is used with the openable category so the returned URI
                        // can be read as a stream.
                        String action = Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT
                                ? Intent.ACTION_PICK
                                : Intent.ACTION_OPEN_DOCUMENT;
                        Intent intent = new Intent(action);
                        intent.setType("image/*");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            intent.putExtra("return-data", true);
                            intent.addCategory(Intent.CATEGORY_OPENABLE);
                        }

                        startActivityForResult(intent, AppConstant.PHOTO_REQUEST_GALLERY);
                        break;
                }
            }
        });
    }

    private void initTime() {
        // Gets both the start and the end day and hour views, while the second picker gets only
        // the end views.
        number_five = new NumberPickFive(this, tv_measure_date, tv_measure_hour, tv_end_date, tv_end_hour);
    }

    private void initTime2() {
        number_five_two = new NumberPickFiveTwo(this, tv_end_date, tv_end_hour);
    }

    // 日历成员
    private Calendar cal;

    @Override
    public void onTaskSuccess(BaseModel baseModel) {
        // ":00" is added to each time before DateUtil splits it into day and hour parts, so a
        // value ending in 14:30 becomes 14:30:00.
        if (baseModel.getRequest_code().equals("rq_create_zhibo_details")) {
            BroadcastModel model = (BroadcastModel) baseModel.getResult();
            if (model != null) {
                et_broadcast_title.setText(model.getTitle());// 直播名称
                ImageLoader.getInstance().displayImage(model.getPosturl(), iv_zhibo_url);
                // Setting posterPath to the remote URL lets validate pass without a new upload
                // when only text fields change.
                posterPath = model.getPosturl();// 将海报地址赋值给全局变量
                tv_measure_date.setText(DateUtil.getDateFormatDay(model.getStarttime() + ":00"));
                tv_measure_hour.setText(DateUtil.getDateFormatHurs(model.getStarttime() + ":00"));// 开始时间
                tv_end_date.setText(DateUtil.getDateFormatDay(model.getEndtime() + ":00"));
                tv_end_hour.setText(DateUtil.getDateFormatHurs(model.getEndtime() + ":00"));
                tv_broadcast_slide.setText(model.getTemplatename());// 选择模板
                templateid = model.getTemplateid();
                et_broadcast_desc.setText(model.getDescr());
            } else {
                showToast(baseModel.getError_msg());
            }
        } else if (baseModel.getRequest_code().equals("rq_update_zhibo")) {
            Intent intent = new Intent(this, UrlWebActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The detail page URL is ZHIBO_DETAIL_URL, then the session id, then a direction
            // parameter; the same URL is built for the back button.
            intent.putExtra("data", AppConfig.ZHIBO_DETAIL_URL + zhiboid + "&direction=direction");
            finish();
            startActivityForResult(intent, 2052);
        } else if (baseModel.getRequest_code().equals("rq_create_zhibo_details_two")) {
            BroadcastModel model = (BroadcastModel) baseModel.getResult();
            // An empty or missing template name is skipped, so a heartbeat reply without a
            // template never clears a label that was loaded earlier.
            if (model != null && model.getTemplatename() != null && !model.getTemplatename().equals("")) {
                templateid = model.getTemplateid();
                tv_broadcast_slide.setText(model.getTemplatename());
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_left:
                // Back does not just finish: it opens the same detail page as a successful save.
                Intent intent = new Intent(this, UrlWebActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("data", AppConfig.ZHIBO_DETAIL_URL + zhiboid + "&direction=direction");
                finish();
                startActivityForResult(intent, 2052);
                break;
            case R.id.iv_broadcast_consult:
                // Shows the camera or gallery chooser whose items were set in initViews.
                builder.create().show();
                break;
            case R.id.tv_save_btn:
                String title = et_broadcast_title.getText().toString();
                if (validate(title)) {
                    // Start and end are the day text, a space, the hour text and ":00"; an hour
                    // text of 09:30 gives a time of 09:30:00 after the day.
                    String starttime = tv_measure_date.getText().toString() + " " + tv_measure_hour.getText().toString() + ":00";
                    String endtime = tv_end_date.getText().toString() + " " + tv_end_hour.getText().toString() + ":00";
                    String desc = et_broadcast_desc.getText().toString();
                    ProtocolBill.getInstance().updatezhibo(this, this, imgs, zhiboid, title, starttime, endtime,
                            desc, templateid);
                }
                break;
            case R.id.tv_broadcast_slide:
                // The session id is passed on; the template chosen there reaches this screen
                // through the heartbeat replies.
                startActivity(UploadlivecoursewareActivity.class, zhiboid);
                break;
            case R.id.ll_measure_time:
                number_five.show();
                break;
            case R.id.ll_end_time:
                number_five_two.show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, except a failed crop, which comes back with
        // UCrop.RESULT_ERROR as its result code.
        if (resultCode != RESULT_OK && resultCode != UCrop.RESULT_ERROR) {
            return;
        }
        // On a crop failure the result code itself is the switch key, so UCrop.RESULT_ERROR is
        // handled whatever the request code; otherwise the request code picks the branch.
        switch (resultCode == UCrop.RESULT_ERROR ? resultCode : requestCode) {
            case AppConstant.PHOTO_REQUEST_GALLERY:
                if (data != null) {
                    // The gallery URI goes straight into the crop screen; nothing is stored until
                    // the crop returns.
                    Uri tempUri = data.getData();
                    startCropActivity(tempUri);
                }
                break;
            case AppConstant.CAMERA_WITH_DATA:
                // Rebuilds the photo's path from the filename set when the chooser item was
                // tapped.
                String filePath = AppConfig.DIR_IMG + filename;
                imageUri = Uri.parse("file://" + filePath);
                startCropActivity(imageUri);
                break;
            case UCrop.REQUEST_CROP:
                handleCropResult(data);
                break;
            case UCrop.RESULT_ERROR:
                handleCropError(data);
                break;
        }
    }

    /**
     * 裁剪后返回数据处理
     * 根据圖片的尺寸，大小處理圖片
     *
     * @param result
     */
    private void handleCropResult(Intent result) {

        // Reads the crop output URI, which points to the mDestination cache file.
        imageUri = UCrop.getOutput(result);
        if (imageUri != null) {
            String temp;
            // From API 19, ImageUtil.getPath turns the URI into a file path; older versions use
            // the content-resolver lookup instead.
            if (Build.VERSION.SDK_INT >= 19) {
                temp = ImageUtil.getPath(getApplicationContext(), imageUri);
            } else {
                temp = ImageUtil.getRealPathFromURI(imageUri, getApplicationContext());
            }
            imageUri = Uri.parse("file://" + temp);
            if (imageUri != null) {
                filename = temp;
                // The cropped file is compressed and saved under a new timestamped name in
                // DIR_IMG, so posterPath always points to this copy, not to the reused crop file.
                Bitmap bitmap = ImageUtil.compressBySize(filename);
                filetemp = AppConfig.DIR_IMG + System.currentTimeMillis() + ".jpg";
                try {
                    // A failed save is reported and keeps the poster chosen before.
                    ImageUtil.saveFile(bitmap, filetemp);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, "无法剪切选择图片", Toast.LENGTH_SHORT).show();
                    return;
                }
                posterPath = filetemp;
                ImageLoader.getInstance().displayImage("file://" + filetemp, iv_zhibo_url);
            }

        } else {
            Toast.makeText(this, "无法剪切选择图片", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 裁剪失败数据处理
     *
     * @param result
     */
    private void handleCropError(Intent result) {
        // Shows UCrop's own error message when there is one, else a generic message.
        final Throwable cropError = UCrop.getError(result);
        if (cropError != null) {
            Toast.makeText(this, cropError.getMessage(), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, "无法剪切选择图片", Toast.LENGTH_SHORT).show();
        }
    }

    public void startCropActivity(Uri uri) {
        // Sets the toolbar and status bar colours, hides the bottom controls and keeps JPEG at
        // quality 100; the size is cut down after the crop, in handleCropResult.
        UCrop.Options options = new UCrop.Options();
        options.setToolbarColor(getResources().getColor(R.color.td0d0d0));
        options.setStatusBarColor(getResources().getColor(R.color.td1d1d1));
        options.setHideBottomControls(true);
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        options.setCompressionQuality(100);
        // A 4:2 crop bounded by 512 pixels on each side gives at most 512×256; the result returns
        // to onActivityResult as UCrop.REQUEST_CROP.
        UCrop.of(uri, mDestination)
                .withAspectRatio(4, 2)
                .withMaxResultSize(512, 512)
                .withOptions(options)
                .start(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Removes the pending tick, so no detail requests are sent while the screen is not
        // visible.
        handler.removeCallbacks(runnable); //停止心跳
    }

    /**
     * Both are recreated on every resume, so removeCallbacks must be given the runnable paired
     * with the current handler.
     */
    private Handler handler;
    private Runnable runnable;

    @Override
    public void onResume() {
        super.onResume();
        // A new Handler and Runnable are made on each resume. The poll still running after a
        // resume without a stop (e.g. after a permission prompt) is removed here, and onStop
        // removes the current one, so just one poll loop is alive at a time.
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        handler = new Handler(Looper.getMainLooper());
        runnable = new Runnable() {
            @Override
            public void run() {
                // Each tick starts a new thread for the detail request; the reply arrives in
                // onTaskSuccess as rq_create_zhibo_details_two.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        //心跳联网请求
                        ProtocolBill.getInstance().getzhibodetailtwo(CompileBroadcastTeachActivity.this, CompileBroadcastTeachActivity.this, zhiboid);
                    }
                }).start();
                // The runnable reposts itself on the main looper, so the loop runs until onStop or
                // the next onResume removes it.
                handler.postDelayed(this, 2000);//心跳间隔2秒
            }
        };
        handler.postDelayed(runnable, 2000); //启动心跳
    }

    /**
     * 验证数据是否正常
     *
     * @param title
     * @return
     */
    private boolean validate(String title) {
        // Cleared first, so repeated save taps never send the poster path twice.
        imgs.clear();
        if (TextUtils.isEmpty(posterPath)) {
            showToast("您还未上传海报！");
            return false;
        } else if (TextUtils.isEmpty(title)) {
            showToast("您还未输入直播标题！");
            return false;
        } else if (TextUtils.isEmpty(tv_measure_date.getText().toString().trim()) && TextUtils.isEmpty(tv_measure_hour.getText().toString().trim())) {
            showToast("您还未输入开始时间！");
            return false;
        } else if (TextUtils.isEmpty(tv_end_date.getText().toString().trim()) && TextUtils.isEmpty(tv_end_hour.getText().toString().trim())) {
            showToast("您还未输入结束时间！");
            return false;
        }

        // posterPath is non-empty here, because the first check already returned false for an
        // empty one.
        if (!TextUtils.isEmpty(posterPath)) {
            imgs.add(posterPath);
        }
        return true;
    }

    /**
     * 隐藏键盘
     *
     * @param context 应用上下文
     * @param token   当前获得焦点的控件
     * @return true if the IME was previously visible.
     */
    public static Boolean hideInputMethod(Context context, View token) {
        // Asks the input method service to hide the keyboard attached to the focused view's window
        // and returns whether it was shown.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            return imm.hideSoftInputFromWindow(token.getWindowToken(), 0);
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the first touch of a gesture is checked, so drags and releases are passed on
        // unchanged.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                // The tap is consumed when it closed the keyboard, so the touched control does not
                // react to the same tap.
                if (hideInputMethod(this, v)) {
                    return true; //隐藏键盘时，其他控件不响应点击事件
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public static boolean isShouldHideInput(View v, MotionEvent event) {
        // True only when the focused view is an EditText and the touch lies outside its bounds;
        // for a field at left 20, top 100, 300 wide and 50 high, a touch at (10, 120) is outside.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {

            // Compares year, then month, then day against cal, and rejects any earlier date with a
            // toast.
            if (year < cal.get(Calendar.YEAR)) {
                showToast("您选择了一个之前的时间段，请重新选择");
            } else if (year == cal.get(Calendar.YEAR) && monthOfYear < cal.get(Calendar.MONTH)) {
                showToast("您选择了一个之前的时间段，请重新选择");
            } else if (year == cal.get(Calendar.YEAR) && monthOfYear == cal.get(Calendar.MONTH)
                    && dayOfMonth < cal.get(Calendar.DAY_OF_MONTH)) {
                showToast("您选择了一个之前的时间段，请重新选择");
            } else {
                // DatePicker months start at zero, so one is added; year Y, month 2, day 5 becomes
                // Y-03-05.
                measure_date = year + "-" + String.format("%02d", (monthOfYear + 1)) + "-"
                        + String.format("%02d", dayOfMonth);
                tv_measure_date.setText(measure_date);
            }
        }
    };
    TimePickerDialog.OnTimeSetListener timeListener = new TimePickerDialog.OnTimeSetListener() {

        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            // Joins hour and minute without padding, so 9 and 5 give "9:5"; the separate time
            // label is cleared.
            measure_hour = hourOfDay + ":" + minute;
            tv_measure_hour.setText(measure_hour);
            tv_measure_time.setText("");
        }
    };
    private MyDatePickerDialog dia_date;
}

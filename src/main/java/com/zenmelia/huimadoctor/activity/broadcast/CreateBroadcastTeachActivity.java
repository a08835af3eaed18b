/*
 * Edits an existing live broadcast: the user sets a cropped poster, a title, start and end times,
 * a description and a courseware template, then saves them through ProtocolBill.updatezhibo. A
 * poster flows from a camera-or-gallery dialog through UCrop into onActivityResult, is compressed
 * to a new file, and is stored in posterPath, which validate copies into imgs for upload. While
 * the screen is resumed, a main-thread Handler fetches the broadcast detail every two seconds and
 * refreshes the template label from the reply. A successful update opens the broadcast's web
 * detail page and closes this screen. The start and end labels are filled by picker widgets, and
 * save reads the labels' text back as timestamps.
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
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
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
import com.zenmelia.huimadoctor.activity.camerapush.CameraPushMainActivity;
import com.zenmelia.huimadoctor.activity.camerapush.UploadlivecoursewareActivity;
import com.zenmelia.huimadoctor.activity.knowledge.ImageView1Activity;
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

public class CreateBroadcastTeachActivity extends BaseProtocolActivity implements View.OnClickListener {

    private TextView tv_measure_date, tv_measure_time, tv_measure_hour;
    private LinearLayout ll_measure_time;

    private TextView tv_end_date, tv_end_time, tv_end_hour;
    private LinearLayout ll_end_time;
    private TextView tv_save_btn;
    private TextView tv_broadcast_slide;
    private EditText et_broadcast_desc;
    private EditText et_broadcast_title;
    private ImageView iv_broadcast_consult;
    private ImageView iv_zhibo_url;

    AlertDialog.Builder builder;
    private Handler handler;
    private Runnable runnable;
    private static final long TIMEOUT_MILLS = 5 * 60 * 1000;

    /**
     * Broadcast id taken from the launching intent; it keys the polling request, the update, the
     * courseware screen and the detail URL.
     */
    private String zhiboid;
    private UserModel user;
    /**
     * Sent as-is on save, so it stays empty unless a polled reply carries a template name.
     */
    private String templateid = "";
    /**
     * Upload list rebuilt by validate on every save; it holds at most the one poster path.
     */
    private ArrayList<String> imgs;

    private String measure_date;
    private String measure_time;
    private String measure_hour;

    private String end_date;
    private String end_time;
    private String end_hour;

    /**
     * Timestamp name for a camera photo, set when the dialog item is tapped so onActivityResult
     * can rebuild the photo path; a successful crop later overwrites it with the cropped file's
     * path.
     */
    private String filename;

    private Uri imageUri;
    /**
     * Fixed crop output in the cache directory, so each crop overwrites the previous one.
     */
    private Uri mDestination;

    private WebView wv;
    /**
     * Null until a crop has been compressed and saved; validate refuses to save while it is empty.
     */
    private String posterPath = null;
    private String filetemp;
    private MyDatePickerDialog dia_date;
    private Calendar cal;
    private String date_start_tmp;

    // 日期选择回调，不允许选择今天之前的日期
    DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // Accepts the date only when it is not before cal's date, compared year, then month,
            // then day. With cal at month index 4, day 10 of the same year, month 4 day 9 fails
            // the third clause, while month 5 day 1 passes because the month differs.
            if (year >= cal.get(Calendar.YEAR)
                    && (year != cal.get(Calendar.YEAR) || monthOfYear >= cal.get(Calendar.MONTH))
                    && (year != cal.get(Calendar.YEAR) || monthOfYear != cal.get(Calendar.MONTH)
                    || dayOfMonth >= cal.get(Calendar.DAY_OF_MONTH))) {
                // monthOfYear is zero-based, so index 0 is written as "01"; month and day are
                // zero-padded to two digits.
                measure_date = year + "-" + String.format("%02d", monthOfYear + 1) + "-"
                        + String.format("%02d", dayOfMonth);
                tv_measure_date.setText(measure_date);
            } else {
                showToast("您选择了一个之前的时间段，请重新选择");
            }
        }
    };

    TimePickerDialog.OnTimeSetListener timeListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            // Neither part is padded: hour 9, minute 5 gives "9:5".
            measure_hour = hourOfDay + ":" + minute;
            tv_measure_hour.setText(measure_hour);
            tv_measure_time.setText("");
        }
    };

    public CreateBroadcastTeachActivity() {
        // Hands the layout resource to the base activity, which inflates it.
        super(R.layout.activity_create_broadcast_teach);
    }

    @Override
    public void findIds() {
        tv_measure_date = (TextView) findViewById(R.id.tv_measure_date);
        tv_measure_time = (TextView) findViewById(R.id.tv_measure_time);
        tv_measure_hour = (TextView) findViewById(R.id.tv_measure_hour);
        ll_measure_time = (LinearLayout) findViewById(R.id.ll_measure_time);

        // Read here, before any click or poll can use it.
        zhiboid = getIntent().getStringExtra("data");
        tv_end_date = (TextView) findViewById(R.id.tv_end_date);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        tv_end_hour = (TextView) findViewById(R.id.tv_end_hour);
        ll_end_time = (LinearLayout) findViewById(R.id.ll_end_time);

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

        wv = (WebView) findViewById(R.id.webview);

    }

    /**
     * Replaces the current title bar with a new one showing the given text; WebAppInterface calls
     * it on the UI thread.
     */
    public void setTitleView(String title) {
        titleBar = new TitleBar(this, title);
    }

    @Override
    public void initViews() {
        imgs = new ArrayList<>();
        titleBar = new TitleBar(this, "创建直播");
        titleBar.setIv_left(R.drawable.btn_title_left, this);
        builder = new AlertDialog.Builder(this);
        // User profile restored from shared preferences under "key_userinfo".
        user = (UserModel) SPUtil.getObjectFromShare(getApplicationContext(), "key_userinfo");
        // Start date and time default to now; the date uses DateUtil's default pattern and the
        // hour label gets "HH:mm".
        measure_date = DateUtil.dateToStr(new Date());// 获取当前时间
        measure_time = DateUtil.dateToStr(new Date(), "HH:mm");// 获取当前时间
        tv_measure_date.setText(measure_date);
        tv_measure_hour.setText(measure_time);
        ll_measure_time.setOnClickListener(this);
        ll_end_time.setOnClickListener(this);
        mDestination = Uri.fromFile(new File(getCacheDir(), "cropImage.jpeg"));
        builder = new AlertDialog.Builder(this);

        // 时间插件
        initTime();
        initTime2();

        final String[] items = new String[]{"拍照", "从手机相册选择"};
        // Photo-source dialog shown when the poster image is tapped; either choice ends in
        // onActivityResult and then the crop screen.
        builder.setItems(items, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                filename = System.currentTimeMillis() + ".jpg";
                switch (which) {
                    case 0:
                        try {
                            // ImageUtil.takePhoto builds the camera intent that writes to the
                            // given file, so the camera result carries no image data and the path
                            // is rebuilt from filename.
                            startActivityForResult(ImageUtil.takePhoto(CreateBroadcastTeachActivity.this, AppConfig.DIR_IMG + File.separator + filename),
                                    AppConstant.CAMERA_WITH_DATA);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(CreateBroadcastTeachActivity.this, "摄像头尚未准备好", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 1:
                        // 读取文件需要先请求运行时权限
                        if (ActivityCompat.checkSelfPermission(CreateBroadcastTeachActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            PermissionDialog.show(CreateBroadcastTeachActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, "【储存】",
                                    new PermissionDialog.PermissionComplete() {
                                        @Override
                                        public void onRequestComplete(boolean result) {
                                        }
                                    });
                            break;
                        }
                        Intent intent;
                        // ACTION_PICK below KitKat; from KitKat on, ACTION_OPEN_DOCUMENT with the
                        // openable category so the returned URI can be read as a stream.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                            intent = new Intent(Intent.ACTION_PICK);
                        } else {
                            intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                        }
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

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the two-second poll while the screen is not visible; handler exists here because
        // onResume always runs before onStop.
        handler.removeCallbacks(runnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A resume without a stop (e.g. after a permission prompt) ends the poll still running.
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        // A fresh handler and runnable are created on every resume; the poll first fires two
        // seconds later.
        handler = new Handler(Looper.getMainLooper());
        // 每2秒刷新一次直播详情
        runnable = new Runnable() {
            @Override
            public void run() {
                // The request runs on a new thread each tick so the network call stays off the
                // main thread, while rescheduling stays on the main looper. A tick starts a new
                // request even if the previous one has not returned.
                new Thread(new Runnable() {
                    public void run() {
                        ProtocolBill.getInstance().getzhibodetailtwo(CreateBroadcastTeachActivity.this, CreateBroadcastTeachActivity.this,
                                zhiboid);
                    }
                }).start();
                handler.postDelayed(this, 2000);
            }
        };
        handler.postDelayed(runnable, 2000);
    }

    private NumberPickFive number_five;

    private void initTime() {
        number_five = new NumberPickFive(this, tv_measure_date, tv_measure_hour, tv_end_date, tv_end_hour);
    }

    private NumberPickFiveTwo number_five_two;

    private void initTime2() {
        number_five_two = new NumberPickFiveTwo(this, tv_end_date, tv_end_hour);
    }

    @Override
    public void onTaskSuccess(BaseModel result) {
        // Replies are told apart by request code: the update reply ends the screen, and the detail
        // reply from the poll carries the chosen template.
        if (result.getRequest_code().equals("rq_update_zhibo")) {
            Intent mIntent = new Intent(this, UrlWebActivity.class);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mIntent.putExtra("data", AppConfig.ZHIBO_DETAIL_URL + zhiboid);
            // The activity finishes first, then starts the detail page for the edited broadcast,
            // whose URL is the detail base plus zhiboid.
            finish();
            startActivityForResult(mIntent, 2052);
        } else if (result.getRequest_code().equals("rq_create_zhibo_details_two")) {
            BroadcastModel model = (BroadcastModel) result.getResult();
            if (model != null) {
                // Only a non-empty template name replaces templateid and the label, so a reply
                // without one keeps the previous choice.
                if (model.getTemplatename() != null && !model.getTemplatename().equals("")) {
                    templateid = model.getTemplateid();
                    tv_broadcast_slide.setText(model.getTemplatename());
                }
            }
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ll_left:
                finish();
                break;
            case R.id.iv_broadcast_consult:
                builder.create().show();
                break;
            case R.id.tv_save_btn:
                String broadcast_title = et_broadcast_title.getText().toString();
                // validate also fills imgs with the poster path, so it must run before updatezhibo
                // reads the list.
                if (validate(broadcast_title)) {
                    // 修改直播
                    String zhibotime = tv_measure_date.getText().toString() + " " + tv_measure_hour.getText().toString() + ":00";
                    String zhiboetime = tv_end_date.getText().toString() + " " + tv_end_hour.getText().toString() + ":00";
                    String zhibodesc = et_broadcast_desc.getText().toString();
                    ProtocolBill.getInstance().updatezhibo(CreateBroadcastTeachActivity.this, CreateBroadcastTeachActivity.this, imgs, zhiboid,
                            broadcast_title, zhibotime, zhiboetime, zhibodesc, templateid);
                }

                break;
            case R.id.ll_measure_time:
                // The start picker also gets the end labels, while the end picker only gets its
                // own.
                number_five.show();
                break;
            case R.id.ll_end_time:
                number_five_two.show();
                break;
            case R.id.tv_broadcast_slide:
                // Opens the courseware upload screen for this broadcast; the template it sets
                // comes back through the polled detail reply.
                startActivity(UploadlivecoursewareActivity.class, zhiboid);
                break;
        }
    }

    private void startLivePusher(String pushUrl) {
        if (TextUtils.isEmpty(pushUrl)){
            // An empty push URL is replaced by the fixed default so the pusher screen always gets
            // one.
            pushUrl = "rtmp://live.example/live/STREAM_ID?txSecret=YOUR_TX_SECRET&txTime=600AB030";
        }
        startLivePusher(pushUrl, "", "", "", "");
    }

    /**
     * Opens the camera pusher with the push URL and four playback URLs as intent extras; the
     * one-argument overload passes empty strings for all playback URLs.
     */
    private void startLivePusher(String pushUrl, String rtmpPlayUrl, String flvPlayUrl, String hlsPlayUrl, String accPlayUrl) {
        Intent intent = new Intent(this, CameraPushMainActivity.class);
        intent.putExtra("intent_url_push", pushUrl);
        intent.putExtra("intent_url_play_rtmp", rtmpPlayUrl);
        intent.putExtra("intent_url_play_flv", flvPlayUrl);
        intent.putExtra("intent_url_play_hls", hlsPlayUrl);
        intent.putExtra("intent_url_play_acc", accPlayUrl);
        startActivity(intent);
    }

    /**
     * 本地选择图片activity回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A failed crop comes back with UCrop.RESULT_ERROR as its result code; any other cancelled
        // or failed result is dropped before the request code is examined.
        if (resultCode != RESULT_OK && resultCode != UCrop.RESULT_ERROR)
            return;
        // A crop error is routed by its result code, everything else by request code, so one
        // switch handles both.
        switch (resultCode == UCrop.RESULT_ERROR ? resultCode : requestCode) {
            case AppConstant.PHOTO_REQUEST_GALLERY:
                /** 拿到图片的路径 **/
                if (data != null)
                    startCropActivity(data.getData()); // 剪裁
                break;
            case AppConstant.CAMERA_WITH_DATA:
                // The camera wrote straight to the file named when the dialog item was tapped, so
                // data is not read here.
                String mPathStr = AppConfig.DIR_IMG + filename;
                imageUri = Uri.parse("file://" + mPathStr);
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

    // 处理剪切成功的返回值
    private void handleCropResult(Intent result) {
        // UCrop returns the URI of mDestination; it is turned into a file path before compressing.
        Uri resultUri = UCrop.getOutput(result);
        if (resultUri != null) {
            String mPathStr;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                mPathStr = ImageUtil.getPath(CreateBroadcastTeachActivity.this.getApplicationContext(), resultUri);
            } else {
                mPathStr = ImageUtil.getRealPathFromURI(resultUri, CreateBroadcastTeachActivity.this.getApplicationContext());
            }
            imageUri = Uri.parse("file://" + mPathStr);
            if (imageUri != null) {
                filename = mPathStr;
                // The cropped image is scaled down and saved under a new timestamped name, so each
                // accepted crop gets its own file instead of reusing the shared crop output.
                Bitmap bitmap = ImageUtil.compressBySize(mPathStr);
                filetemp = AppConfig.DIR_IMG + System.currentTimeMillis() + ".jpg";
                try {
                    // If saving fails, posterPath keeps its previous value and the preview does
                    // not change.
                    ImageUtil.saveFile(bitmap, filetemp);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, "无法剪切选择图片", Toast.LENGTH_SHORT).show();
                    return;
                }
                // posterPath holds the newest compressed copy, which is the only path validate
                // uploads.
                posterPath = filetemp;
                ImageLoader.getInstance().displayImage("file://" + filetemp, iv_zhibo_url);
            }

        } else {
            Toast.makeText(this, "无法剪切选择图片", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 剪切失败
     *
     * @param result
     */
    private void handleCropError(Intent result) {
        // Shows UCrop's error message when one is attached, otherwise a generic toast.
        final Throwable cropError = UCrop.getError(result);
        if (cropError != null) {
            Toast.makeText(this, cropError.getMessage(), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, "无法剪切选择图片", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 剪裁
     *
     * @param imageUri
     */
    public void startCropActivity(Uri imageUri) {

        UCrop.Options options = new UCrop.Options();
        options.setToolbarColor(getResources().getColor(R.color.td0d0d0));
        options.setStatusBarColor(getResources().getColor(R.color.td1d1d1));
        options.setHideBottomControls(true);
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        // The crop is saved as full-quality JPEG; size is capped separately below.
        options.setCompressionQuality(100);
        // A 4:2 ratio makes the crop twice as wide as tall, so with the 512 by 512 cap the result
        // is at most about 512 by 256. The result returns with UCrop.REQUEST_CROP.
        UCrop.of(imageUri, mDestination)
                .withAspectRatio(4, 2)
                .withMaxResultSize(512, 512)
                .withOptions(options)
                .start(CreateBroadcastTeachActivity.this);
    }

    // 验证数据
    private boolean validate(final String broadcast_title) {
        // 非空
        imgs.clear();
        if (TextUtils.isEmpty(posterPath)) {
            showToast("您还未上传海报！");
            return false;
        }
        if (TextUtils.isEmpty(broadcast_title))// 验证直播标题
        {
            showToast("您还未输入直播标题！");
            return false;
        }
        // The start time is missing only when both its date and hour labels are blank; one filled
        // label passes. The same holds for the end time.
        if (TextUtils.isEmpty(tv_measure_date.getText().toString().trim())
                && TextUtils.isEmpty(tv_measure_hour.getText().toString().trim())) {
            showToast("您还未输入开始时间！");
            return false;
        }
        if (TextUtils.isEmpty(tv_end_date.getText().toString().trim()) && TextUtils.isEmpty(tv_end_hour.getText().toString().trim())) {
            showToast("您还未输入结束时间！");
            return false;
        }
        // Always true here, since an empty posterPath has already returned false.
        if (!TextUtils.isEmpty(posterPath)) {
            imgs.add(posterPath);
        }
        // 符合条件
        return true;
    }

    /**
     * 隐藏输入法键盘
     *
     * @param context
     * @param view
     * @return
     */
    public static Boolean hideInputMethod(Context context, View view) {
        // Returns whether the keyboard was actually hidden, and false when no input method service
        // is available.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            return imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a press that starts outside the focused EditText is checked; moves and releases
        // pass through untouched.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                // The press is consumed only when a keyboard was really hidden, so the first tap
                // outside a field closes the keyboard without reaching the view under it.
                if (hideInputMethod(this, v)) {
                    return true; //隐藏键盘时，拦截掉此事件，防止事件穿透
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public static boolean isShouldHideInput(View v, MotionEvent event) {
        // Returns true only when an EditText has focus and the touch lies outside it; any other
        // focused view, or none, returns false.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            // Bounds come from the view's window position plus its size. For a field at left 20,
            // top 100, width 300, height 50, a touch at (200, 120) is inside and gives false,
            // while (200, 160) is below it and gives true; a touch exactly on an edge counts as
            // outside because the comparisons are strict.
            int left = leftTop[0], top = leftTop[1], bottom = top + v.getHeight(), right = left
                    + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Bridge object whose annotated methods can be called from page JavaScript.
     */
    public class WebAppInterface {
        Context mContext;

        /**
         * Instantiate the interface and set the context
         */
        public WebAppInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void setTitleFromAndroid(final String mTitle) {
            // JavaScript bridge calls arrive off the UI thread, so the title bar is replaced on
            // the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setTitleView(mTitle);
                }
            });

        }

        @JavascriptInterface
        public void displayimg(String s) {

            // Opens the image viewer, passing the page's string as its data.
            startActivity(ImageView1Activity.class, s);
        }
    }

}

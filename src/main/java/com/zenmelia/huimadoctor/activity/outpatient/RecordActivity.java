/*
 * Records spoken narration for a courseware of slides as MP3 segments and uploads each finished
 * segment to the server. It takes the courseware id from the launch URL and sends a detail
 * request; the answer fills the slide carousel and restores the saved duration, the button states
 * and the slide to resume on. The start, pause, redo and done buttons then drive recording,
 * clearing and final submission through ProtocolBill, whose answers arrive in onTaskSuccess and
 * onTaskFail. Pausing by button, by leaving the screen, by a ringing phone or by the screen
 * turning off stops the recorder and uploads the file on a background thread. The preference key
 * key_outpatient_audio_coursewareid marks a recorded file whose upload has not yet succeeded, and
 * start retries that upload before it records again.
 */
package com.zenmelia.huimadoctor.activity.outpatient;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.activity.BaseActivity;
import com.zenmelia.huimadoctor.activity.BaseProtocolActivity;
import com.zenmelia.huimadoctor.finals.AppConfig;
import com.zenmelia.huimadoctor.model.OPCoursewareModel;
import com.zenmelia.huimadoctor.model.OPCoursewaredetailModel;
import com.zenmelia.huimadoctor.model.OPSlideModel;
import com.zenmelia.huimadoctor.model.UserModel;
import com.zenmelia.huimadoctor.net.BaseModel;
import com.zenmelia.huimadoctor.net.bill.ProtocolBill;
import com.zenmelia.huimadoctor.utils.CustomDialog;
import com.zenmelia.huimadoctor.utils.DialogUtil;
import com.zenmelia.huimadoctor.utils.FileUtil;
import com.zenmelia.huimadoctor.utils.MemoryUtil;
import com.zenmelia.huimadoctor.utils.SPUtil;
import com.zenmelia.huimadoctor.utils.TimeUtil;
import com.zenmelia.huimadoctor.utils.widget.TitleBar;
import com.uraroji.garage.android.mp3recvoice.RecMicToMp3;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecordActivity extends BaseProtocolActivity implements View.OnClickListener {
    private static final String TAG = BaseActivity.class.getSimpleName();
    private RecMicToMp3 mRecMicToMp3;
    /**
     * Ticks once a second while a segment records. startRecording creates it and stopRecording
     * cancels it, and the upload in stopRecording runs only when a timer exists.
     */
    private Timer timer;
    private UserModel user;
    protected Dialog dialog = null;
    private TextView tv_tips;
    private TextView tv_record_duration;
    private TextView tv_redo;
    private TextView tv_done;

    private ImageView iv_start;
    private ImageView iv_pause;
    private ImageView iv_redo;
    private ImageView iv_done;
    /**
     * Time in milliseconds of the last click that handleClick accepted. It starts at 0, so the
     * first click always passes.
     */
    private long last_click_time;

    // 录音文件名
    private String fileName = "recording.mp3";
    private final static String SDCARD_PATH = AppConfig.DIR_AUDIO;
    /**
     * Seconds of narration already saved for this courseware. It is loaded from the detail's
     * voiceduration and raised by each stopped segment.
     */
    private int recordCountTotal = 0;
    /**
     * Seconds counted in the current or most recent segment. It is reset only when a new segment
     * starts or the recording is cleared, so after a pause it still holds the last segment's
     * length.
     */
    private int recordCount = 0;

    // 控制电话监听
    private TelephonyManager telmanager;
    /**
     * Registered in initViews and removed in onDestroy, together with mScreenReceiver.
     */
    private MyPhoneStateListener phoneStateListener;

    private LinearLayout ll_loopiew;
    private LoopView loopView;
    /**
     * Carousel index of the slide shown, which is an index into slideModelsLocal.
     */
    private int position = 0;

    /**
     * Slide points stored as objects {time, index}: the second of narration at which a slide was
     * shown, and that slide's place in slideModels. The whole array is sent to the server again on
     * every change.
     */
    private JSONArray slidepointJSON = new JSONArray();
    private String url;
    private String coursewareid;
    private List<OPSlideModel> slideModels;
    // The slides that have an image URL, in the loop view's order.
    private List<OPSlideModel> slideModelsLocal = new ArrayList<OPSlideModel>();
    private OPCoursewaredetailModel coursewaredetail;

    /**
     * A launch URL containing indoor61 switches both the bean name used in requests and the upload
     * endpoint to the indoor courseware.
     */
    private String fromURL = "";
    private String beanName = "outpatientcourseware";

    // 重做
    private RelativeLayout rl_btn_redo;
    // 录制
    private RelativeLayout rl_btn_record;
    // 完成
    private RelativeLayout rl_btn_done;
    /**
     * The read-only variants stand in for redo and done while those actions are disabled. Each
     * pair is toggled together, showing one and hiding the other.
     */
    private RelativeLayout rl_btn_redo_readonly;
    private RelativeLayout rl_btn_done_readonly;
    /**
     * Stays true while uploadFile runs. It blocks leaving the screen and turns away a second
     * upload.
     */
    private Boolean isUploading = false;

    public RecordActivity() {
        super(R.layout.act_audio_record);
    }

    @Override
    public void findIds() {
        fromURL = getIntent().getStringExtra("data");
        if (fromURL.contains("indoor61")) {
            beanName = "indoorcourseware";
        }
        // Turning the screen off pauses the recording (see mScreenReceiver), so the screen is
        // kept on while this screen is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        titleBar = new TitleBar(this, "录制课件");
        titleBar.setIv_left(R.drawable.btn_title_left, this);
        // Built with an empty path. startRecording sets the real file path before each start.
        mRecMicToMp3 = new RecMicToMp3("", 8000, this);

        ll_loopiew = (LinearLayout) findViewById(R.id.ll_loopiew);
        loopView = (LoopView) findViewById(R.id.loopView);
        tv_tips = (TextView) findViewById(R.id.tv_tips);
        tv_record_duration = (TextView) findViewById(R.id.tv_record_duration);
        iv_start = (ImageView) findViewById(R.id.iv_start);
        iv_pause = (ImageView) findViewById(R.id.iv_pause);
        tv_redo = (TextView) findViewById(R.id.tv_redo);
        tv_done = (TextView) findViewById(R.id.tv_done);
        iv_redo = (ImageView) findViewById(R.id.iv_redo);
        iv_done = (ImageView) findViewById(R.id.iv_done);

        iv_start.setOnClickListener(this);
        iv_pause.setOnClickListener(this);
        iv_redo.setOnClickListener(this);
        iv_done.setOnClickListener(this);

        rl_btn_redo = (RelativeLayout) findViewById(R.id.rl_btn_redo);
        rl_btn_record = (RelativeLayout) findViewById(R.id.rl_btn_record);
        rl_btn_done = (RelativeLayout) findViewById(R.id.rl_btn_done);
        rl_btn_redo_readonly = (RelativeLayout) findViewById(R.id.rl_btn_redo_readonly);
        rl_btn_done_readonly = (RelativeLayout) findViewById(R.id.rl_btn_done_readonly);
        // The same "data" extra as fromURL, read again through the extras bundle.
        url = getIntent().getExtras().getString("data");

        // The id is the text after "coursewareid=" up to the next "&". For
        // "...?coursewareid=42&t=1" it is "42". With no id the screen closes, and neither the
        // detail request nor the notice is sent.
        if (url.contains("coursewareid=")) {
            coursewareid = url.substring(url.indexOf("coursewareid=") + "coursewareid=".length());
            if (coursewareid.contains("&")) {
                coursewareid = coursewareid.substring(0, coursewareid.indexOf("&"));
            }
        }

        if (TextUtils.isEmpty(coursewareid)) {
            finish();
        } else {
            // The answer arrives in onTaskSuccess under rq_get_outpatient_courseware_detail.
            // RecordDialog is opened on top at the same time.
            ProtocolBill.getInstance().getCoursewaredetail(this, this, beanName, coursewareid);
            startActivity(RecordDialog.class);
        }
        // This is the default wait dialog. Later code replaces this field, and the done button and
        // uploadFile show or dismiss whichever dialog the field holds at that moment.
        dialog = new CustomDialog(this, R.style.themedialog, "努力合成视频中...", R.anim.theme_dialog);
        dialog.setCancelable(false);
    }

    @Override
    public void initViews() {
        // The user's id is sent as the userid field of every upload.
        user = getNowUser();
        // 屏幕monitor
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        // Screen-off and a ringing phone both pause the recording.
        registerReceiver(mScreenReceiver, filter);

        // 电话状态监听
        phoneStateListener = new MyPhoneStateListener();
        telmanager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        telmanager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    @Override
    protected void onPause() {
        Log.d(TAG, "退出当前屏幕 暂停");
        // Leaving the screen stops the segment, and stopRecording also starts that segment's
        // upload.
        if (mRecMicToMp3.isRecording()) {
            iv_pause.setVisibility(View.GONE);
            // 暂停录制
            stopRecording();
            iv_start.setVisibility(View.VISIBLE);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mScreenReceiver);
        telmanager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishByLeft();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        finishByLeft();
    }

    /**
     * Leaving is refused while a segment records or while uploadFile runs, so neither the recorder
     * nor the upload is abandoned part way.
     */
    private void finishByLeft() {
        if (mRecMicToMp3.isRecording()) {
            showToast("课件录制中");
        } else if (isUploading) {
            showToast("课件上传中");
        } else {
            finish();
        }
    }

    @Override
    public void onTaskSuccess(BaseModel info) {
        // Detail answer: the carousel is filled first, because the resume position below is looked
        // up in slideModelsLocal.
        if ("rq_get_outpatient_courseware_detail".equals(info.getRequest_code())) {
            if (info.getResult() != null) {
                OPCoursewareModel detailmodel = (OPCoursewareModel) info.getResult();
                slideModels = detailmodel.getSlideModels();
                coursewaredetail = detailmodel.getCoursewaredetail();
                showLoopView(slideModels);

                try {
                    // voiceduration is a decimal string of seconds and is rounded to the nearest
                    // whole second. For example, "1800.6" gives 1801.
                    recordCountTotal = Math.round(Float.parseFloat(coursewaredetail.getVoiceduration()));
                    String totalTime = TimeUtil.getTimeString(recordCount + recordCountTotal);
                    // Redo shows once a duration is known, but done needs more than 1800 seconds.
                    // A total of 1800 keeps done read-only, while 1801 shows it.
                    if (recordCountTotal >= 0) {
                        rl_btn_redo_readonly.setVisibility(View.GONE);
                        rl_btn_redo.setVisibility(View.VISIBLE);
                        if (recordCountTotal > 1800) {
                            rl_btn_done_readonly.setVisibility(View.GONE);
                            rl_btn_done.setVisibility(View.VISIBLE);
                        }
                    }
                    tv_record_duration.setText(totalTime);
                    // The stored slide points are reloaded so that new points are appended after
                    // them.
                    if (!TextUtils.isEmpty(coursewaredetail.getSlidepoint())) {
                        slidepointJSON = new JSONArray(coursewaredetail.getSlidepoint());
                        if (slidepointJSON.length() > 0) {
                            try {
                                // Resumes on the slide of the last saved slide point. If "index"
                                // is missing or not an Integer, the exception falls back to slide
                                // 0. The index is the slide's place in slideModels; the loop view
                                // holds only the slides with an image.
                                JSONObject lastslidepointobject = (JSONObject) slidepointJSON.get(slidepointJSON.length() - 1);
                                position = Math.max(0, slideModelsLocal.indexOf(slideModels.get((Integer) lastslidepointobject.get("index"))));
                            } catch (Exception e) {
                                position = 0;
                            }

                        }
                    }
                    loopView.setCurrentItem(position);
                    // With no image slides, the comments come from slideModels at position 0. If
                    // both lists are empty, get throws, and the catch below handles it.
                    tv_tips.setText((slideModelsLocal.isEmpty() ? slideModels : slideModelsLocal).get(position).getComments() + "\n\n");
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if ("rq_get_outpatient_courseware_clearup".equals(info.getRequest_code())) {
            //清除完成
            recordCountTotal = 0;
            // Redo was confirmed on the server. The counters, slide points and carousel are reset,
            // the local MP3 is deleted and the pending-upload key is cleared, so the next start
            // records from zero. Redo and done stay read-only until a new segment stops.
            recordCount = 0;
            tv_record_duration.setText("00:00");
            position = 0;
            loopView.setCurrentItem(0);
            tv_tips.setText((slideModelsLocal.isEmpty() ? slideModels : slideModelsLocal).get(position).getComments() + "\n\n");
            slidepointJSON = new JSONArray();
            FileUtil.deleteFile(SDCARD_PATH + "record" + getDoctorId() + "_" + coursewareid + ".mp3");
            SPUtil.saveString("key_outpatient_audio_coursewareid", "");
            rl_btn_redo_readonly.setVisibility(View.VISIBLE);
            rl_btn_redo.setVisibility(View.GONE);
            rl_btn_done_readonly.setVisibility(View.VISIBLE);
            rl_btn_done.setVisibility(View.GONE);
        } else if ("rq_update_outpatient_courseware_submit".equals(info.getRequest_code())) {
            //提交完成
            Intent intent = new Intent();
            // Result code 1000, with the courseware id, tells the calling screen that the
            // submission succeeded.
            intent.putExtra("coursewareid", coursewareid);
            RecordActivity.this.setResult(1000, intent);
            dialog.dismiss();
            finish();
        } else if ("rq_update_outpatient_courseware_voicefile".equals(info.getRequest_code())) {
            //语音上传完成
        }
    }

    @Override
    public void onTaskFail(BaseModel info) {
        super.onTaskFail(info);
        // Only a failed submit closes the wait dialog and shows the server's message here. Other
        // failures are left to the base class.
        if (info.getRequest_code().equals("rq_update_outpatient_courseware_submit")) {
            dialog.dismiss();
            showLongToast(info.getError_msg());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left:// 回退
                if (mRecMicToMp3.isRecording()) {
                    showToast("课件录制中");
                } else {
                    finishByLeft();
                }
                break;
            case R.id.iv_start:
                if (!mRecMicToMp3.isRecording()) {
                    // A non-empty key means an earlier file was recorded but its upload never
                    // reported success. That file is uploaded instead of starting a new segment,
                    // and the user must press start again once the key is cleared.
                    String coursewareid = SPUtil.getString("key_outpatient_audio_coursewareid");
                    if (coursewareid != null && !coursewareid.equalsIgnoreCase("")) {
                        // 先上传之前未上传的录音
                        fileName = "record" + getDoctorId() + "_" + coursewareid + ".mp3";
                        // The file name is built from the pending id, which can differ from this
                        // screen's coursewareid.
                        dialog = new CustomDialog(RecordActivity.this, R.style.themedialog, "前序视频上传中...", R.anim.theme_dialog);
                        dialog.setCancelable(false);
                        if (dialog != null) {
                            dialog.show();
                        }
                        // The upload runs off the UI thread, and uploadFile posts its own results
                        // back through runOnUiThread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    uploadFile();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    RecordActivity.this.runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            showToast("上传出错");
                                        }
                                    });
                                }
                            }
                        }).start();
                    } else {
                        iv_start.setVisibility(View.GONE);
                        // 记录按钮
                        startRecording();
                        iv_pause.setVisibility(View.VISIBLE);
                        if (!mRecMicToMp3.isRecording()) {
                            // Nothing records (no storage, or the recorder failed): start stays.
                            iv_pause.setVisibility(View.GONE);
                            iv_start.setVisibility(View.VISIBLE);
                        }
                    }
                }
                break;
            case R.id.iv_pause:
                if (mRecMicToMp3.isRecording()) {
                    iv_pause.setVisibility(View.GONE);
                    // 暂停录制
                    stopRecording();
                    iv_start.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_redo:
                DialogUtil.getAlertDialog(this, null, "确定放弃已经录制的视频？", "放弃", "留下", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // On success, the clearup branch of onTaskSuccess resets the screen and
                        // deletes the local file.
                        ProtocolBill.getInstance().clearupCourseware(RecordActivity.this, RecordActivity.this, beanName, coursewareid);
                    }
                }).show();

                break;
            case R.id.iv_done:
                DialogUtil.getAlertDialog(this, null, "确定已完成录制吗？", "确定", "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (dialog != null) {
                            // This is the last CustomDialog assigned to the field. onTaskSuccess
                            // or onTaskFail dismisses it when the submit answer arrives.
                            dialog.show();//提交等待
                        }
                        ProtocolBill.getInstance().submitCourseware(RecordActivity.this, RecordActivity.this, beanName, coursewareid);
                    }
                }).show();

                break;
        }
    }

    /**
     * Starts a new segment: it stores a slide point for the shown slide, points the recorder at
     * this courseware's file and counts seconds with a timer. If a segment is already recording,
     * it stops it instead.
     */
    private void startRecording() {
        // Without external storage nothing starts, so onClick finds isRecording false and restores
        // the start button.
        if (!MemoryUtil.externalMemoryAvailable()) {
            showToast(getResources().getString(R.string.sdcardUnavailable));
            return;
        }
        try {
            if (mRecMicToMp3.isRecording()) {
                stopRecording();
            } else {
                try {
                    // The slide point's time is the total from before this segment. The index maps
                    // the carousel position back to slideModels: with slideModels [A without
                    // image, B, C], the carousel holds [B, C], so position 1 stores index 2.
                    position = loopView.getCurrentItem();
                    JSONObject object = new JSONObject();
                    object.put("time", recordCountTotal);
                    object.put("index", slideModelsLocal.isEmpty() ? position : slideModels.indexOf(slideModelsLocal.get(position)));
                    slidepointJSON.put(object);
                    String jsonstring = slidepointJSON.toString();
                    ProtocolBill.getInstance().saveCoursewareslidepoint(this, this, beanName, coursewareid, jsonstring);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                fileName = "record" + getDoctorId() + "_" + coursewareid + ".mp3";
                // Marks this courseware's file as not yet uploaded until uploadFile receives a
                // reply containing 完成.
                SPUtil.saveString("key_outpatient_audio_coursewareid", coursewareid);
                mRecMicToMp3.setmFilePath(SDCARD_PATH + fileName);
                mRecMicToMp3.start();
                rl_btn_redo.setVisibility(View.GONE);
                rl_btn_redo_readonly.setVisibility(View.VISIBLE);
                rl_btn_done.setVisibility(View.GONE);
                rl_btn_done_readonly.setVisibility(View.VISIBLE);
                // The first tick comes after one second and the rest every second after that.
                // recordCount is raised on the timer thread, and the label is set on the UI
                // thread. For example, a total of 125 plus 5 ticks shows the time for 130 seconds.
                timer = new Timer();
                // Each segment counts from zero, because the seconds of the previous segment were
                // already added to recordCountTotal in stopRecording.
                recordCount = 0;
                timer.schedule(new TimerTask() {
                    public void run() {
                        recordCount++;

                        RecordActivity.this.runOnUiThread(new Runnable() {
                            public void run() {
                                String recordCountStr = TimeUtil.getTimeString(recordCount + recordCountTotal);
                                tv_record_duration.setText(recordCountStr);
                            }
                        });
                    }
                }, 1000, 1000);
            }
        } catch (Exception e) {
            Log.e("test", e.toString());
            showToast(getResources().getString(R.string.record_error));
        }
    }

    /**
     * Accepts a click only when more than 1000 ms have passed since the last accepted one, and
     * rejected clicks do not move the mark. For example, after an accepted click at 5000, a click
     * at 5600 is rejected and one at 6100 is accepted.
     */
    private boolean handleClick() {
        long cur_time = System.currentTimeMillis();

        if (cur_time - last_click_time > 1000) {
            last_click_time = cur_time;
            return true;
        } else {
            return false;
        }

    }

    /**
     * Stops the recorder and adds the segment's seconds to the total. When a timer was started, it
     * also cancels the timer and uploads the file in the background under a new wait dialog.
     */
    private void stopRecording() {
        try {
            mRecMicToMp3.stop();
            // A segment under one second adds nothing and leaves the buttons as they are. For
            // example, a total of 1790 plus a 15-second segment gives 1805, which is over 1800, so
            // done shows.
            if (recordCount > 0) {
                recordCountTotal = recordCountTotal + recordCount;
                rl_btn_redo_readonly.setVisibility(View.GONE);
                rl_btn_redo.setVisibility(View.VISIBLE);
                if (recordCountTotal > 1800) {
                    rl_btn_done_readonly.setVisibility(View.GONE);
                    rl_btn_done.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            Log.e("test", e.toString());
            showToast(getResources().getString(R.string.record_error));
        }
        // timer is null only before the first segment starts. It is not cleared after cancel, so
        // every later stop uploads.
        if (timer != null) {
            timer.cancel();
            // This replaces the dialog field, and uploadFile's finally block dismisses whatever
            // the field holds when that block runs.
            dialog = new CustomDialog(RecordActivity.this, R.style.themedialog, "努力合成视频中...", R.anim.theme_dialog);
            dialog.setCancelable(false);
            if (dialog != null) {
                dialog.show();
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        uploadFile();
                    } catch (Exception e) {
                        e.printStackTrace();
                        RecordActivity.this.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                showToast("上传出错");
                            }
                        });
                    }
                }
            }).start();
        }
    }

    // 用来控制电话监听
    class MyPhoneStateListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // Only ringing pauses the recording. The RINGING case then falls into default, which
            // does nothing.
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    if (mRecMicToMp3.isRecording()) {
                        iv_pause.setVisibility(View.GONE);
                        // 暂停录制
                        stopRecording();
                        iv_start.setVisibility(View.VISIBLE);
                    }
                default:
                    break;
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    }

    // 用来监听屏幕状态
    private final BroadcastReceiver mScreenReceiver = new BroadcastReceiver() {
        // Only screen-off acts. Screen-on is only logged.
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) { // 开屏
                Log.d(TAG, "-----------------screen is on...");

            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) { // 锁屏
                Log.d(TAG, "----------------- screen is off...");

                if (mRecMicToMp3.isRecording()) {
                    iv_pause.setVisibility(View.GONE);
                    // 暂停录制
                    stopRecording();
                    iv_start.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    /**
     * LoopViewListener
     */
    private LoopView.LoopViewListener mloopViewListener = new LoopView.LoopViewListener() {
        @Override
        public void displayImage(String url, ImageView imageView) {
            // Loads each carousel image URL into its view through the shared ImageLoader.
            ImageLoader.getInstance().displayImage(url, imageView, options);
        }

        @Override
        public void onPositionChange(int position) {
            // The position is also saved in preferences under recordpptposition. It indexes
            // slideModelsLocal, the list the carousel images were built from.
            SPUtil.saveInt("recordpptposition", position);
            OPSlideModel currentSlideModel = slideModelsLocal.get(position);
            tv_tips.setText(currentSlideModel.getComments() + "\n\n");
            // A slide point is stored only once at least one second has been counted in the
            // current or last segment. While recording, its time is the live total; otherwise it
            // is the saved total. For example, a total of 120 at 15 seconds into a segment gives
            // 135, and after the pause the saved total is itself 135.
            if (recordCount > 0) {
                try {
                    JSONObject object = new JSONObject();
                    int currentpoint = mRecMicToMp3.isRecording() ? recordCount + recordCountTotal : recordCountTotal;
                    object.put("time", currentpoint);
                    object.put("index", slideModels.indexOf(currentSlideModel));
                    slidepointJSON.put(object);
                    String jsonstring = slidepointJSON.toString();
                    ProtocolBill.getInstance().saveCoursewareslidepoint(RecordActivity.this, RecordActivity.this, beanName, coursewareid, jsonstring);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onImageClick(int position, View imageView) {

        }

    };

    /**
     * Keeps only slides with an image URL and adds them to slideModelsLocal in the same order as
     * the image list, so carousel positions line up with it. With no such slides, the carousel is
     * hidden.
     */
    private void showLoopView(List<OPSlideModel> models) {
        ArrayList<String> list = new ArrayList<String>();
        for (OPSlideModel model : models) {
            if (!TextUtils.isEmpty(model.getImgurl())) {
                list.add(model.getImgurl());
                slideModelsLocal.add(model);
            }
        }
        if (list.size() > 0) {
            ll_loopiew.setVisibility(View.VISIBLE);
            loopView.setImages(list, mloopViewListener);
        } else {
            ll_loopiew.setVisibility(View.GONE);
        }
    }

    /**
     * 根据文件路径上传文件到服务器
     *
     * @throws Exception
     */
    private void uploadFile() throws Exception {
        // Only one upload runs at a time. A second call returns at once without dismissing any
        // dialog.
        if (isUploading) {
            return;
        }
        isUploading = true;
        HttpURLConnection con = null;
        String BOUNDARY = "----------ThIs_Is_tHe_bouNdaRY_$";// 定义数据分隔线
        InputStream is = null;
        DataOutputStream ds = null;
        // The duration falls back to the last segment's counted seconds. MediaPlayer gives the
        // file's length in milliseconds, which integer division turns into whole seconds: 65432 ms
        // gives 65.
        int voiceSeconds = recordCount;
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(AppConfig.DIR_AUDIO + fileName);
            mediaPlayer.prepare();
            voiceSeconds = mediaPlayer.getDuration() / 1000;
        } catch (IOException e) {
            e.printStackTrace();
        }
        mediaPlayer.release();
        try {
            // indoor61 in the launch URL selects the indoor endpoint, just as beanName does for
            // the other requests.
            URL url = new URL(AppConfig.HEAD_NEW_URL + "outpatientcourseware/uploadcoursewarevoicefile");
            if (fromURL.contains("indoor61")) {
                url = new URL(AppConfig.HEAD_NEW_URL + "indoorcourseware/uploadcoursewarevoicefile");
            }
            con = (HttpURLConnection) url.openConnection();
            // Both the connect and read timeouts are ten minutes.
            con.setReadTimeout(10 * 60 * 1000);
            con.setConnectTimeout(10 * 60 * 1000);
            con.setDoInput(true); // 允许输入流
            con.setDoOutput(true); // 允许输出流
            con.setUseCaches(false); // 不允许使用缓存
            con.setRequestMethod("POST"); // 请求方式
            con.setRequestProperty("Connection", "Keep-Alive"); // 保持联接
            con.setRequestProperty("Charset", "UTF-8"); // 设置编码
            con.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);

            // Multipart body: four text fields and then the file part. Each part opens with the
            // boundary line, and the body closes with the boundary followed by "--".
            ds = new DataOutputStream(con.getOutputStream());
            // userid
            ds.writeBytes("--" + BOUNDARY + "\r\n");
            ds.writeBytes("Content-Disposition: form-data; name=\"userid\"\r\n\r\n" + user.getUserid() + "\r\n");
            //coursewareid
            ds.writeBytes("--" + BOUNDARY + "\r\n");
            // The courseware id comes from the pending-upload key, not from the field, so a
            // pending file from another courseware is sent under its own id.
            ds.writeBytes("Content-Disposition: form-data; name=\"coursewareid\"\r\n\r\n" + SPUtil.getString("key_outpatient_audio_coursewareid") + "\r\n");
            //voiceduration
            ds.writeBytes("--" + BOUNDARY + "\r\n");
            ds.writeBytes("Content-Disposition: form-data; name=\"voiceduration\"\r\n\r\n" + voiceSeconds + "\r\n");
            // voicetime
            ds.writeBytes("--" + BOUNDARY + "\r\n");
            ds.writeBytes("Content-Disposition: form-data; name=\"voicetime\"\r\n\r\n" + TimeUtil.getTimeString(voiceSeconds) + "\r\n");

            // file
            ds.writeBytes("--" + BOUNDARY + "\r\n");
            // The filename attribute carries the full local path.
            ds.writeBytes("Content-Disposition: form-data; " + "name=\"voicefile\"; filename=\""
                    + SDCARD_PATH + fileName + "\"\r\n");
            ds.writeBytes("\r\n");

            /*
             * 这里重点注意： name里面的值为服务器端需要key 只有这个key 才可以得到对应的文件
             */
            try (FileInputStream fStream = new FileInputStream(SDCARD_PATH + fileName)) {
                // The file is copied in 1024-byte chunks. A missing local file throws
                // FileNotFoundException, which is handled below.
                byte[] buffer = new byte[1024];
                int length = -1;
                while ((length = fStream.read(buffer)) != -1) {
                    // 将资料写入DataOutputStream中
                    ds.write(buffer, 0, length);
                }
            }
            ds.writeBytes("\r\n");
            ds.writeBytes("--" + BOUNDARY + "--" + "\r\n");
            ds.flush();

            is = con.getInputStream();
            // The response body is read line by line and joined without line breaks.
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));

            final StringBuffer returnbuffer = new StringBuffer();
            String str;
            while ((str = reader.readLine()) != null) {
                returnbuffer.append(str);
            }
            System.out.println("上传收到的返回：" + returnbuffer.toString());
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Success is recognised only by 完成 in the body, and it clears the pending key
                    // so the next start records a new segment. Any other reply keeps the key, so
                    // start retries this file.
                    if (returnbuffer.toString().contains("完成")) {
                        SPUtil.saveString("key_outpatient_audio_coursewareid", "");
                    } else {
                        showToast("上传出错");
                    }
                }
            });
        } catch (final FileNotFoundException e) {
            // Enables redo so the user can clear the recording on the server and start again.
            final String errMsg = e.getMessage();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showLongToast("本地缓存已损坏或丢失:" + errMsg);
                    rl_btn_redo_readonly.setVisibility(View.GONE);
                    rl_btn_redo.setVisibility(View.VISIBLE);
                }
            });
        } catch (final Exception e) {
            final String errMsg = e.getMessage();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showLongToast("上传失败:" + errMsg);
                }
            });
        } finally {
            // On every path past the guard, the streams and connection are closed, the busy flag
            // is reset and the dialog currently held by the field is dismissed.
            if (ds != null) {
                try {
                    ds.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (con != null) {
                con.disconnect();
            }
            isUploading = false;
            dialog.dismiss();
        }
    }

}

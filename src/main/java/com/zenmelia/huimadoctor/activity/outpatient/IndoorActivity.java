/*
 * Hosts a ward screen with three tabs, each loading a page for the current doctor into the
 * inherited WebView. Links clicked inside that WebView are routed to the WebView itself, to native
 * screens, or to the dialer. In findIds, the views are wired and tab 1 is selected. If a
 * courseware id was left in shared preferences, the matching local recording is uploaded on a
 * background thread while a non-cancelable dialog shows. The isUploading flag, shared by that
 * thread and the back handlers, keeps the screen open until the upload ends, and only a success
 * reply clears the stored id.
 */
package com.zenmelia.huimadoctor.activity.outpatient;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.activity.BaseWebViewActivity;
import com.zenmelia.huimadoctor.activity.me.VerifyQualificationActivity;
import com.zenmelia.huimadoctor.finals.AppConfig;
import com.zenmelia.huimadoctor.net.BaseModel;
import com.zenmelia.huimadoctor.utils.CustomDialog;
import com.zenmelia.huimadoctor.utils.SPUtil;
import com.zenmelia.huimadoctor.utils.TimeUtil;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class IndoorActivity extends BaseWebViewActivity {


    private LinearLayout ll_menu_bar;
    private RelativeLayout rl_1;
    private RelativeLayout rl_2;
    private RelativeLayout rl_3;
    private ImageView iv1;
    private ImageView iv2;
    private ImageView iv3;
    /**
     * Active tab, 1 to 3. onClick compares against it so that tapping the tab already shown does
     * not reload the page.
     */
    private int choice;
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;

    private TextView tv_left;
    private TextView tv_title;

    /**
     * URL of the active tab page or of a courseware detail page. setUrlString hands it to the base
     * class as urlString.
     */
    private String crtUrl;

    protected CustomDialog dialog;

    public IndoorActivity() {
        super(R.layout.act_outpatient);
    }

    @Override
    public void startOtherActiviy(String value) {

    }

    @Override
    public void setUrlString() {
        // crtUrl is assigned in findIds before super.findIds() is called, so it already holds the
        // tab 1 page if the base class reads it during that call.
        urlString = crtUrl;
    }

    @Override
    protected void displayShareButton(String coursewareid) {

    }

    @Override
    public void setTitleTextView() {
        this.titleTextView = tv_title;
    }

    @Override
    public void findIds() {
        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_left.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("病房6.1");

        ll_menu_bar = (LinearLayout) findViewById(R.id.ll_menu_bar);
        iv1 = (ImageView) findViewById(R.id.imageView1);
        iv2 = (ImageView) findViewById(R.id.imageView2);
        iv3 = (ImageView) findViewById(R.id.imageView3);
        tv1 = (TextView) findViewById(R.id.textView1);
        tv2 = (TextView) findViewById(R.id.textView2);
        tv3 = (TextView) findViewById(R.id.textView3);

        rl_1 = (RelativeLayout) findViewById(R.id.rl_1);
        rl_1.setOnClickListener(this);
        rl_2 = (RelativeLayout) findViewById(R.id.rl_2);
        rl_2.setOnClickListener(this);
        rl_3 = (RelativeLayout) findViewById(R.id.rl_3);
        rl_3.setOnClickListener(this);
        // Selects tab 1 directly, setting the same highlight and URL that setChoice would produce
        // for choice 1, but without loading the page from here.
        choice = 1;
        rl_1.setSelected(true);
        rl_2.setSelected(false);
        rl_3.setSelected(false);
        crtUrl = "http://wx.doctorapp.example/activity/indoor61/view/doctorcase.html?displaysharelink=f&usertype=1&userid="
                + getDoctorId();
        dialog = new CustomDialog(this, R.style.themedialog, "页面加载中...",
                R.anim.theme_dialog);
        // Not cancelable, so the upload dialog stays up until the finally block in uploadFile
        // dismisses it.
        dialog.setCancelable(false);
        // Placed after crtUrl, tv_title and the dialog are set, so they are all in place for the
        // base setup.
        super.findIds();

        // 有未上传完成的课件录音时，先在后台上传
        coursewareid = SPUtil.getString("key_outpatient_audio_coursewareid");
        // A null or empty id means nothing is pending. Otherwise uploadFile runs off the UI thread
        // because it does blocking file and network I/O.
        if (coursewareid != null && !coursewareid.equalsIgnoreCase("")) {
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
                        // uploadFile reports most failures itself. Anything it still throws is
                        // shown here, and the toast has to be posted back to the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showToast("上传出错");
                            }
                        });
                    }
                }
            }).start();
        }

        getWebview().getDialog().show();

        getWebview().setWebViewClient(new WebViewClient() {
            // True between onPageFinished and the next onPageStarted. It is used to tell user
            // navigations apart from redirects that happen during a load.
            boolean mIsPageFinished = true;

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                super.shouldOverrideUrlLoading(view, url);
                // A navigation that starts after a finished load resets the base WebView's
                // redirect counter. Navigations during a load leave the count running.
                if (mIsPageFinished) {
                    getWebview().mRedirectedCount = 0;
                }
                // Recording pages open RecordActivity, and this screen is finished at the same
                // time.
                if (url.contains("recordcourseware.html") || url.contains("recordindoorcourseware.html")) {
                    startActivityForResult(RecordActivity.class, url, 1024);
                    finish();
                    return true;
                } else if (url.contains("uploadcase.html")) {
                    startActivityForResult(UploadCaseActivity.class, url, 1024);
                    return true;
                } else if (url.contains("uploaddoctorcertificate.html")) {
                    startActivityForResult(VerifyQualificationActivity.class, url, 1024);
                    return true;
                } else if (url.startsWith("tel:") || url.contains("indoor61/view/doctorcase.html") || url.contains("indoor61/view/doctorcourseware.html")
                        || url.contains("indoor61/view/coursewarelist.html")) {
                    if (url.startsWith("tel:")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } else {
                        view.loadUrl(url);
                    }
                    return true;
                } else {
                    startActivity(OutPatientWebActivity.class, url);
                    return true;
                }
            }

            @Override
            public void onFormResubmission(WebView view, Message dontResend, Message resend) {
                // Resends the form data without asking, so reloading a page that came from a POST
                // does not stall on a prompt.
                resend.sendToTarget();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mIsPageFinished = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mIsPageFinished = true;
                // Closes the loading dialog that findIds shows before the first load. Later loads
                // find it already dismissed.
                if (getWebview().getDialog().isShowing()) {
                    getWebview().getDialog().dismiss();
                }
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url,
                                               boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                // History entries added while a page is still loading are counted as redirects.
                if (!mIsPageFinished) {
                    getWebview().mRedirectedCount++;
                }
            }
        });
    }

    /**
     * Set and cleared on the upload thread and read by finishByLeft on the UI thread.
     */
    private Boolean isUploading = false;

    private String audiofilename = "";
    private String coursewareid;

    private void uploadFile() throws Exception {
        // A second call while an upload is running returns immediately. The finally block clears
        // the flag.
        if (isUploading) return;
        isUploading = true;
        HttpURLConnection httpConn = null;
        String boundary = "----------" + "ThIs_Is_tHe_bouNdaRY_$";
        DataOutputStream out = null;
        InputStream in = null;
        final StringBuffer returnbuffer = new StringBuffer();

        //处理时间
        int duration = 0;
        String url = AppConfig.HEAD_NEW_URL + "indoorcourseware/uploadcoursewarevoicefile";
        // Path of the local recording, built from the doctor id and the pending courseware id.
        audiofilename = AppConfig.DIR_AUDIO + "record" + getDoctorId() + "_" + coursewareid + ".mp3";
        MediaPlayer mediaPlayer = new MediaPlayer();
        // If the file cannot be prepared, duration stays 0 and the upload still proceeds. A
        // missing file then fails at the FileInputStream below and lands in the
        // FileNotFoundException branch.
        try {
            mediaPlayer.setDataSource(audiofilename);
            mediaPlayer.prepare();
            duration = mediaPlayer.getDuration();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mediaPlayer.release();
        // 毫秒转为秒
        duration = duration / 1000;
        try {

            URL request = new URL(url);
            httpConn = (HttpURLConnection) request.openConnection();
            // Both timeouts are 600000 ms, which is ten minutes.
            httpConn.setReadTimeout(600000);
            httpConn.setConnectTimeout(600000);
            httpConn.setDoInput(true);
            httpConn.setDoOutput(true);
            httpConn.setUseCaches(false);
            httpConn.setRequestMethod("POST"); // Post方式
            httpConn.setRequestProperty("Connection", "Keep-Alive");
            httpConn.setRequestProperty("Charset", "UTF-8");
            // 设置contentType
            httpConn.setRequestProperty("Content-Type",
                    "multipart/form-data;" + "boundary=" + boundary);
            out = new DataOutputStream(httpConn.getOutputStream());
            // Each text field is written as a boundary line, a Content-Disposition header, a blank
            // line, then the value and CRLF.
            out.writeBytes("--" + boundary + "\r\n");
            out.writeBytes("Content-Disposition: form-data; name=\"userid\"\r\n\r\n");
            out.writeBytes(getDoctorId() + "\r\n");

            out.writeBytes("--" + boundary + "\r\n");
            out.writeBytes("Content-Disposition: form-data; name=\"coursewareid\"\r\n\r\n");
            out.writeBytes(coursewareid + "\r\n");

            out.writeBytes("--" + boundary + "\r\n");
            out.writeBytes("Content-Disposition: form-data; name=\"voiceduration\"\r\n\r\n");
            out.writeBytes(duration + "\r\n");

            out.writeBytes("--" + boundary + "\r\n");
            out.writeBytes("Content-Disposition: form-data; name=\"voicetime\"\r\n\r\n");
            out.writeBytes(TimeUtil.getTimeString(duration) + "\r\n");

            out.writeBytes("--" + boundary + "\r\n");
            out.writeBytes("Content-Disposition: form-data; name=\"voicefile\"; filename=\"" + audiofilename + "\"\r\n");
            out.writeBytes("\r\n");
            // The recording is streamed in 1024-byte chunks. Try-with-resources closes the file
            // even if writing to the connection fails.
            try (FileInputStream is = new FileInputStream(audiofilename)) {
                byte[] bytes = new byte[1024];
                int len = 0;
                while ((len = is.read(bytes)) != -1) {
                    out.write(bytes, 0, len);
                }
            }
            out.writeBytes("\r\n");
            // The boundary followed by two dashes marks the end of the multipart body.
            out.writeBytes("--" + boundary + "--" + "\r\n");
            out.flush();

            in = httpConn.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            String line = null;
            // Response lines are concatenated without separators before being checked.
            while ((line = reader.readLine()) != null) {
                returnbuffer.append(line);
            }
            System.out.println("上传收到的返回：" + returnbuffer.toString());
            // 上传完成后清除待上传课件记录
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only a reply containing the success text clears the stored id. Any other
                    // reply leaves it in place, so the next findIds uploads again.
                    if (returnbuffer.toString().contains("完成")) {
                        SPUtil.saveString("key_outpatient_audio_coursewareid", "");
                    } else {
                        showToast("上传出错");
                    }
                }
            });

        } catch (FileNotFoundException e) {
            // Raised when the recording file is missing or cannot be opened, so the message points
            // to the local copy rather than the network.
            final String errMsg = e.getMessage();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showLongToast("本地缓存已损坏或丢失:" + errMsg);

                }
            });

        } catch (Exception e) {
            final String errMsg = e.getMessage();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showLongToast("上传失败:" + errMsg);

                }
            });

        } finally {
            // Each resource is closed separately, so a failure closing one does not skip the
            // others.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (httpConn != null) {
                httpConn.disconnect();
            }
            // Runs on success and on every failure, so back navigation is unblocked and the dialog
            // closes whatever the outcome.
            isUploading = false;
            dialog.dismiss();
        }
    }

    /**
     * Highlights the tab matching choice, stores its page URL in both crtUrl and urlString, and
     * loads it. A choice outside 1 to 3 keeps the previous crtUrl but still loads it again.
     */
    private void setChoice() {
        switch (choice) {
            case 1:
                rl_1.setSelected(true);
                rl_2.setSelected(false);
                rl_3.setSelected(false);
                crtUrl = "http://wx.doctorapp.example/activity/indoor61/view/doctorcase.html?displaysharelink=f&usertype=1&userid="
                        + getDoctorId();
                break;

            case 2:
                rl_1.setSelected(false);
                rl_2.setSelected(true);
                rl_3.setSelected(false);
                crtUrl = "http://wx.doctorapp.example/activity/indoor61/view/doctorcourseware.html?displaysharelink=f&usertype=1&userid="
                        + getDoctorId();
                break;

            case 3:
                rl_1.setSelected(false);
                rl_2.setSelected(false);
                rl_3.setSelected(true);
                crtUrl = "http://wx.doctorapp.example/activity/indoor61/view/coursewarelist.html?displaysharelink=f&usertype=1&userid="
                        + getDoctorId();
                break;

            default:
                break;
        }
        urlString = crtUrl;
        getWebview().loadUrl(crtUrl, true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through finishByLeft before the event is passed on to the superclass.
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
     * Shared by the title back button, the back key and onBackPressed. During an upload it only
     * shows a toast, so the screen stays open until uploadFile clears isUploading.
     */
    private void finishByLeft() {
        if (isUploading) {
            showToast("课件上传中");
        } else {
            finish();
        }
    }

    @Override
    public void getIntentData() {
        super.getIntentData();
    }

    @Override
    public void initViews() {


    }

    @Override
    public void onTaskSuccess(BaseModel baseModel) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1000 with result 1001 is handled. The returned courseware id opens its
        // detail page here and replaces crtUrl, which setUrlString then returns.
        switch (requestCode) {
            case 1000:
                switch (resultCode) {
                    case 1001:
                        String coursewareid = data.getStringExtra("coursewareid");
                        crtUrl = "http://wx.doctorapp.example/activity/indoor61/view/coursewaredetail.html?displaysharelink=f&usertype=1&userid=" + getDoctorId() + "&coursewareid=" + coursewareid;
                        getWebview().loadUrl(crtUrl, true);
                        break;

                    default:
                        break;
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Tab taps call setChoice only when the tapped tab differs from choice.
        switch (v.getId()) {
            case R.id.tv_left:
                finishByLeft();
                break;
            case R.id.rl_1:
                if (choice != 1) {
                    choice = 1;
                    setChoice();
                }
                break;
            case R.id.rl_2:
                if (choice != 2) {
                    choice = 2;
                    setChoice();
                }
                break;
            case R.id.rl_3:
                if (choice != 3) {
                    choice = 3;
                    setChoice();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads on every resume, so the page shows changes made in native screens opened from
        // its links.
        getWebview().reload();

    }
}

/*
 * Hosts a web page for its subclasses and connects it to native screens. findIds loads urlString
 * with the user id appended, sends some page URLs to native activities, and exposes
 * WebAppInterface to page script as myObj, whose calls open chats, image viewers and other
 * screens. Share fields that the page sets are used by the showShare and ShareURL methods to open
 * ShareknowledgeDialog. File inputs on the page go through take(), which opens a camera-or-gallery
 * chooser, and onActivityResult returns the chosen URI to whichever file callback is pending. The
 * WebViewClient counts redirects in the view's mRedirectedCount so that goBack can step over them.
 */
package com.zenmelia.huimadoctor.activity;

import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Message;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.google.common.base.Splitter;
import com.hms21cn.library.ui.PermissionDialog;
import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.activity.broadcast.CompileBroadcastTeachActivity;
import com.zenmelia.huimadoctor.activity.camerapush.LivecoursewarelibraryActivity;
import com.zenmelia.huimadoctor.activity.chat.ChatDetailActivity;
import com.zenmelia.huimadoctor.activity.chat.SelectPhoneTeachActivity;
import com.zenmelia.huimadoctor.activity.friend.FriendChatDetailActivity;
import com.zenmelia.huimadoctor.activity.group.GroupChooseActivity;
import com.zenmelia.huimadoctor.activity.knowledge.ImageView1Activity;
import com.zenmelia.huimadoctor.activity.knowledge.ShareknowledgeDialog;
import com.zenmelia.huimadoctor.activity.manage.DoctorTangActivity;
import com.zenmelia.huimadoctor.activity.me.VerifyQualificationActivity;
import com.zenmelia.huimadoctor.activity.outpatient.RecordActivity;
import com.zenmelia.huimadoctor.activity.outpatient.UploadCaseActivity;
import com.zenmelia.huimadoctor.activity.phoneteach.PhoneTeachActivity;
import com.zenmelia.huimadoctor.activity.social.ImagePagerActivity;
import com.zenmelia.huimadoctor.finals.RequestCodeSet;
import com.zenmelia.huimadoctor.model.FriendInfoModel;
import com.zenmelia.huimadoctor.model.KnowledgeModel;
import com.zenmelia.huimadoctor.model.MyDoctorModel;
import com.zenmelia.huimadoctor.model.PatientModel;
import com.zenmelia.huimadoctor.model.UserModel;
import com.zenmelia.huimadoctor.net.BaseModel;
import com.zenmelia.huimadoctor.net.BaseWebViewInterface;
import com.zenmelia.huimadoctor.net.bill.ProtocolBill;
import com.zenmelia.huimadoctor.utils.SPUtil;
import com.zenmelia.huimadoctor.utils.StringUtil;
import com.zenmelia.huimadoctor.utils.widget.VideoEnabledWebChromeClient;
import com.zenmelia.huimadoctor.utils.widget.VideoEnabledWebView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 有webview的基类
 */

public abstract class BaseWebViewActivity extends BaseProtocolActivity implements View.OnClickListener, RequestCodeSet, BaseWebViewInterface {
    /**
     * Request code for the chooser that take() launches; onActivityResult only hands results to
     * the page's file callbacks when the request code equals this value.
     */
    private final static int FILECHOOSER_RESULTCODE = 1;
    /**
     * File URI that the camera is told to write to, through EXTRA_OUTPUT. Camera apps that save to
     * this URI may return no data Intent, so the result handlers fall back to this value when the
     * result is OK but holds no URI.
     */
    private Uri imageUri;
    /**
     * Single-file callback passed to the openFileChooser overloads; it is set to null once a value
     * has been delivered.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Multi-file callback passed to onShowFileChooser; it takes precedence over mUploadMessage
     * when a result comes back, and is set to null after use.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;

    private VideoEnabledWebChromeClient webChromeClient;
    private VideoEnabledWebView webView;

    public VideoEnabledWebView getWebview() {
        return webView;
    }

    protected String shareUrl = "", shareTitle = "", shareContent = "";

    protected String urlString = "";
    private UserModel user;
    private String sendMessage;
    private List<String> imgs = new ArrayList<String>();

    protected TextView titleTextView = null;

    public BaseWebViewActivity(int layout) {
        super(layout);
    }

    @Override
    public void onTaskSuccess(BaseModel result) {
        // Reached after gotoappcommunication starts a lookup. sendMessage holds the text the page
        // asked to send and is passed on to the chat screen.
        if ("rq_get_doctor_friend_info".equals(result.getRequest_code())) {
            startActivity(FriendChatDetailActivity.class, (FriendInfoModel) result.getResult(), sendMessage);
            // Only the friend branch closes this page; the patient branch leaves it on the back
            // stack.
            finish();
        } else if ("rq_get_patient_detail".equals(result.getRequest_code())) {
            PatientModel patientModel = (PatientModel) result.getResult();
            if (patientModel != null) {
                startActivity(ChatDetailActivity.class, patientModel, sendMessage);
            } else {
                // A null patient means the lookup returned no result, so the server's error
                // message is shown instead of opening a chat.
                showToast(result.getError_msg());
            }
        }
    }


    @Override
    public void getIntentData() {
        super.getIntentData();
    }

    @Override
    public void findIds() {
        // Name of the calling screen. gotoappview and gotoappbloodfrequency compare it with
        // literal activity names to decide where to go.
        fromActivity = getIntent().getStringExtra("s");
        // Both hooks run before any page loads. setTitle later dereferences titleTextView, so
        // setTitleTextView must assign it, and setUrlString must fill urlString before it is read
        // below.
        setTitleTextView();
        setUrlString();

        webView = (VideoEnabledWebView) findViewById(R.id.webview);

        View videoLayout = findViewById(R.id.nonVideoLayout);

        ViewGroup video = (ViewGroup) findViewById(R.id.videoLayout);
        View loadingView = getLayoutInflater().inflate(R.layout.view_loading_video, null);
        // The chrome client swaps between the normal layout and the video layout for full-screen
        // video. The overrides below store the page's file callback and start the picker.
        webChromeClient = new VideoEnabledWebChromeClient(videoLayout, video, loadingView, webView) {

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             WebChromeClient.FileChooserParams fileChooserParams) {
                // Returning true tells the WebView that this activity now owns filePathCallback
                // and will answer it, even with null, in onActivityResult or take().
                mUploadCallbackAboveL = filePathCallback;
                take();
                return true;
            }

            // The openFileChooser overloads carry no @Override in two cases; the WebView calls
            // them by name for file inputs on older platforms, and each stores a single-URI
            // callback.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mUploadMessage = uploadMsg;
                take();
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                mUploadMessage = uploadMsg;
                take();
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                        String acceptType, String capture) {
                mUploadMessage = uploadMsg;
                take();
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                setTitle(title);
            }

            // 不显示加载进度
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }
        };
        // Entering full screen hides the status bar, keeps the screen on, dims the system bars and
        // forces landscape; leaving undoes each flag and forces portrait. The orientation is only
        // requested when it differs from the current one.
        webChromeClient.setOnToggledFullscreen(new VideoEnabledWebChromeClient.ToggledFullscreenCallback() {
            @Override
            public void toggledFullscreen(boolean fullscreen) {
                if (fullscreen) {
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getWindow().setAttributes(attrs);
                    if (Build.VERSION.SDK_INT >= 14) {
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                    }
                    //设置横屏显示
                    if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                } else {
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getWindow().setAttributes(attrs);
                    if (Build.VERSION.SDK_INT >= 14) {
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    }
                    //设置竖屏显示
                    if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                }

            }
        });
        webView.setWebChromeClient(webChromeClient);

        webView.setWebViewClient(new WebViewClient() {
            // True between onPageFinished and the next onPageStarted. History entries added while
            // it is false are counted as redirect hops.
            boolean mIsPageFinished = true;

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                super.shouldOverrideUrlLoading(view, url);
                // A navigation that begins after the previous page has finished is a fresh user
                // navigation, so the redirect counter starts again from zero.
                if (mIsPageFinished) {
                    webView.mRedirectedCount = 0;
                }
                if (url.contains("recordcourseware.html")
                        || url.contains("recordindoorcourseware.html")) {
                    // A request code of 1024 is passed to the native screens, but onActivityResult
                    // here only handles FILECHOOSER_RESULTCODE. The record screen also closes this
                    // page; the upload screens keep it.
                    startActivityForResult(RecordActivity.class, url, 1024);
                    finish();
                    return true;
                } else if (url.contains("uploadcase.html")) {
                    startActivityForResult(UploadCaseActivity.class, url, 1024);
                    return true;
                } else if (url.contains("uploaddoctorcertificate.html")) {
                    startActivityForResult(VerifyQualificationActivity.class, url, 1024);
                    return true;
                } else if (url.startsWith("tel:")) {
                    // tel: links go to the phone app through ACTION_VIEW. All other URLs are
                    // loaded in this same WebView, and the method returns true on every path, so
                    // the WebView never handles a URL on its own.
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    startActivity(intent);
                } else {
                    view.loadUrl(url);
                }
                return true;

            }

            @Override
            public void onFormResubmission(final WebView view, final Message dontResend, final Message resend) {
                // A reload of a POST page resends the form data at once, with no prompt to the
                // user.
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
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                if (!mIsPageFinished) {
                    // Example: a page that redirects twice before it finishes adds two history
                    // entries while mIsPageFinished is false, so the count becomes 2, and goBack
                    // later calls webViewGoBack twice to skip past both.
                    webView.mRedirectedCount++;
                }
            }
        });
        webView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                ((WebView) view).getHitTestResult();
                // Returning false lets the WebView go on with its own touch handling (scrolling,
                // link taps).
                return false;
            }
        });
        if (!TextUtils.isEmpty(urlString.trim())) {

            try {
                // getUseridParam begins with "&", so urlString is expected to already hold a
                // query. For example, "page.html?id=3" becomes "page.html?id=3&userid=42".
                webView.loadUrl(urlString.trim() + getUseridParam());

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The page is always fetched from the network rather than from the cache, and on API 21
        // and later, http resources are allowed inside https pages.
        webView.getSettings().setAppCacheEnabled(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // Page script reaches the @JavascriptInterface methods below as window.myObj.
        webView.addJavascriptInterface(new WebAppInterface(this), "myObj");

    }

    protected void tvLeftServerback() {
        // Calls a gotoapp() function that the loaded page must define; nothing happens natively
        // unless that script calls back through myObj.
        webView.loadUrl("javascript:gotoapp()");

    }

    private void setTitle(String title) {
        // Titles that are null or empty are ignored, so the previous title stays and the view is
        // not shown for them.
        if (!TextUtils.isEmpty(title)) {
            titleTextView.setVisibility(View.VISIBLE);
            titleTextView.setText(title);
        }
    }

    /**
     * Bridge object for page script. The WebView calls its methods off the main thread, so methods
     * that touch views or start screens mostly post their work through runOnUiThread.
     */
    public class WebAppInterface {
        /**
         * Used as the Intent context in displayimgs.
         */
        Context mContext;

        /**
         * Instantiate the interface and set the context
         */
        public WebAppInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void displayimg(String img) {
            startActivity(ImageView1Activity.class, img);
        }

        @JavascriptInterface
        public void displayimgs(String jsonstring) {
            // imgs is one list shared by all calls; it is cleared first so images from an earlier
            // call are not shown again.
            imgs.clear();
            int index = 0;
            try {
                // Expected input, for example
                // {"urls":[{"url":"a.jpg"},{"url":"b.jpg"}],"index":1}, opens the pager on b.jpg.
                // If parsing fails, the URLs read so far are kept and index stays 0.
                JSONObject jsonobject = new JSONObject(jsonstring);
                JSONArray jsonarray = jsonobject.getJSONArray("urls");

                for (int i = 0; i < jsonarray.length(); i++) {
                    JSONObject jsonobj = (JSONObject) jsonarray.get(i);
                    String url = (String) jsonobj.get("url");
                    imgs.add(url);
                }

                index = (Integer) jsonobject.get("index");

            } catch (JSONException e) {
                e.printStackTrace();
            }
            /**图片浏览**/
            Intent intent = new Intent(mContext, ImagePagerActivity.class);
            intent.putExtra("image_urls", (Serializable) imgs);
            intent.putExtra("image_index", index);
            startActivity(intent);
        }


        @JavascriptInterface
        public void fun1FromAndroid() {
            startActivity(DoctorTangActivity.class);
        }

        @JavascriptInterface
        public void setShareUrlTitle(String url, String title, String content) {
            // These values replace the page-URL fallback in showShare and ShareURL once they are
            // all non-empty, and they stay until the page sets them again.
            shareUrl = url;
            shareTitle = title;
            shareContent = content;
        }

        @JavascriptInterface
        public void chooseknowledge(String string) {
            startOtherActiviy(string);
        }


        @JavascriptInterface
        public void gotoappcommunication(final String userid, final String usertype, final String message) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Usertype "1" looks up a doctor friend; "2" and "3" make the same patient
                    // lookup. The result arrives in onTaskSuccess, which reads sendMessage. Any
                    // other usertype does nothing.
                    if (usertype.equalsIgnoreCase("1")) {
                        sendMessage = message;
                        ProtocolBill.getInstance().getDoctorFriendInfo(BaseWebViewActivity.this, BaseWebViewActivity.this, userid);
                    } else if (usertype.equalsIgnoreCase("2")) {
                        sendMessage = message;
                        ProtocolBill.getInstance().getPatientInfo(BaseWebViewActivity.this, BaseWebViewActivity.this, userid, "1");
                    } else if (usertype.equalsIgnoreCase("3")) {
                        sendMessage = message;
                        ProtocolBill.getInstance().getPatientInfo(BaseWebViewActivity.this, BaseWebViewActivity.this, userid, "1");
                    }
                }
            });
        }

        @JavascriptInterface
        public void gotoappbloodfrequency(final String userid, final String usertype, final String message) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // sendMessage is set before any branch, so usertypes other than "1" or "2"
                    // only store the text and open nothing.
                    sendMessage = message;
                    if (usertype.equalsIgnoreCase("1")) {
                        // The doctor model is given the same id as both userid and acskey, and the
                        // chat screen opens without the message text.
                        MyDoctorModel myDoctorModel = new MyDoctorModel();
                        myDoctorModel.setUserid(userid);
                        myDoctorModel.setAcskey(userid);
                        startActivity(ChatDetailActivity.class, myDoctorModel);
                        finish();
                    } else if (usertype.equalsIgnoreCase("2")) {
                        PatientModel patientModel = new PatientModel();
                        patientModel.setAcskey(userid);
                        patientModel.setUserid(userid);
                        patientModel.setPatientid(userid);
                        patientModel.setUserrealname("");
                        // When the caller was the chat screen, the text goes back through a new
                        // chat screen. Otherwise it is sent directly from here. Both paths show
                        // the success toast and close this page.
                        if ("ChatDetailActivity".equals(fromActivity)) {
                            startActivity(ChatDetailActivity.class, patientModel, sendMessage);
                        } else {
                            sendChatTXT(userid, sendMessage);
                        }
                        showToast("发送成功");
                        finish();
                    }
                }
            });
        }

        private void sendChatTXT(String acskey, String message) {
            // The server copy is recorded with the original message text. Only the chat copy below
            // goes through the code mapping.
            ProtocolBill.getInstance().adddoctormessage(BaseWebViewActivity.this, BaseWebViewActivity.this, getNowUser().getUserid(), acskey.toLowerCase(), message, "1");
            String contents = message;
            // The mapping list is read from shared preferences under the request-code key. If it
            // is missing or empty, the message is sent unchanged.
            ArrayList codes = (ArrayList) SPUtil.getObjectFromShare("rq_get_code_mapping");
            if (codes != null && codes.size() > 0) {
                contents = StringUtil.repalceString(message, codes);
            }
            // Peer ids are lower-cased for the conversation, the receipt and the server call
            // alike, so all three use the same key.
            final EMConversation conversation = EMChatManager.getInstance().getConversation(acskey.toLowerCase());
            final EMMessage emMessage = EMMessage.createSendMessage(EMMessage.Type.TXT);
            TextMessageBody txt = new TextMessageBody(contents);
            emMessage.addBody(txt);
            emMessage.setReceipt(acskey.toLowerCase());
            EMChatManager.getInstance().sendMessage(emMessage, new EMCallBack() {

                @Override
                public void onSuccess() {
                    // The sent message is added to the local conversation only after the send
                    // succeeds, and that step is posted to the UI thread.
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            conversation.addMessage(emMessage);
                        }
                    });
                }

                @Override
                public void onProgress(int progress, String status) {

                }

                @Override
                public void onError(int code, String error) {

                }
            });
        }


        @JavascriptInterface
        public void gotoappview(final String controller) {
            // The controller string picks the target. "educationlist" reopens the caller's
            // teaching list, an empty string acts like the back button, "main" closes this page,
            // and anything else is treated as a page name, optionally followed by
            // "?key=value&key=value".
            switch (controller) {
                case "educationlist":
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if ("PhoneTeachActivity".equals(fromActivity)) {
                                startActivity(PhoneTeachActivity.class);
                            } else if ("SelectPhoneTeachActivity".equals(fromActivity)) {
                                startActivity(SelectPhoneTeachActivity.class);
                            }
                        }
                    });
                    break;
                case "":
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tvLeftGoback();
                        }
                    });
                    break;
                case "main":
                    finish();
                    break;

                default:
                    try {
                        if (!TextUtils.isEmpty(controller)) {
                            if (controller.contains("?")) {
                                // Example: "LivecoursewarelibraryActivity?zhiboid=7" gives
                                // controller_ "LivecoursewarelibraryActivity" and par {zhiboid=7}.
                                // The contains checks below test the full string, query included.
                                String controller_ = controller.substring(0, controller.indexOf("?"));
                                String parameters = controller.substring(controller.indexOf("?") + 1);
                                // Guava's key-value splitter throws on a pair without "=" or a
                                // repeated key. The catch below turns that into the "page missing"
                                // toast.
                                Map<String, String> par = Splitter.on("&").withKeyValueSeparator("=").split(parameters);
                                if (controller.contains("CompileBroadcastTeachActivity")) {
                                    finish();
                                    startActivity(CompileBroadcastTeachActivity.class, par.get("zhiboid"));
                                } else if (controller.contains("LivecoursewarelibraryActivity")) {
                                    startActivity(LivecoursewarelibraryActivity.class, par.get("zhiboid"));

                                } else if (controller.contains("BroadcastGroupChoose")) {
                                    startActivityForResult(GroupChooseActivity.class, null, par.get("Broadcast"), 2048);
                                } else {
                                    // Unmatched names are resolved by loadAppPage, and the parsed
                                    // parameter map is passed to that screen. Any exception from
                                    // the lookup or the launch ends in the toast.
                                    Class cls = loadAppPage(controller_);
                                    startActivity(cls, par);
                                }
                            } else {
                                Class cls = loadAppPage(controller);
                                startActivity(cls);
                            }
                        }
                    } catch (Exception e) {
                        // the page's script calls on its own thread; a toast is shown on the UI thread
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showToast("页面不存在");
                            }
                        });
                    }
                    break;
            }
        }

        @JavascriptInterface
        public void navigateorderlist() {

        }

        @JavascriptInterface
        public void notifydoctor() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showToast("患教通知发送成功！");
                    finish();
                }
            });
        }

        @JavascriptInterface
        public void setTitleFromAndroid(final String mTitle) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setTitle(mTitle);
                }
            });
        }

    }

    /**
     * Subclasses decide how the "show" flag shows or hides their share button.
     */
    protected abstract void displayShareButton(String show);

    public interface LoopViewListener {
        // 显示控制
        void displayShareButton(String show);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Set in findIds from the "s" extra; stays null when the caller passes no such extra.
     */
    private String fromActivity;

    @Override
    public void initViews() {
        user = getNowUser();
    }

    protected String getUseridParam() {
        // The user id is read on every call, not cached. The share methods rely on the same string
        // to strip it back out of the current URL.
        return "&userid=" + getNowUser().getUserid();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_left:
                // This has the same effect as tvLeftGoback: it steps back through web history, and
                // closes the activity only when there is nothing to go back to.
                if (webView.canGoBack()) {
                    goBack();
                } else {
                    finish();
                }
                break;
        }

    }

    protected void tvLeftGoback() {
        if (webView.canGoBack()) {
            goBack();
        } else {
            finish();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed only while web history remains. After that, the default
        // handling takes over.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && webView.canGoBack()) { // 表示按返回键时的操作
            goBack();
            return true; // 已处理
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void goBack() {
        // Pops one history entry for each counted redirect hop, then resets the counter. With no
        // hops, a single step back is taken.
        if (webView.mRedirectedCount > 0) {
            while (webView.mRedirectedCount > 0) {
                webViewGoBack();
                webView.mRedirectedCount--;
            }
            webView.mRedirectedCount = 0;
        } else {
            webViewGoBack();
        }
    }

    protected void webViewGoBack() {
        WebBackForwardList mWebBackForwardList = webView
                .copyBackForwardList();
        int currentIndex = mWebBackForwardList.getCurrentIndex();
        if((currentIndex-1)>0){
            String backUrl = mWebBackForwardList.getItemAtIndex(currentIndex-1).getUrl();//获取后退链接
        }
        // Steps back one entry in the WebView's own history.
        webView.goBack(); // goBack()表示返回WebView的上一页面
    }

    protected void showShare(String message) {
        // Sharing is offered only when the current page URL carries one of the three display
        // flags; otherwise nothing happens.
        if (webView.getUrl().contains("displayorderurl=t") || webView.getUrl().contains("displaysharebutton=t") || webView.getUrl().contains("displaysharelink=t")) {
            KnowledgeModel knowledgeModel = new KnowledgeModel();
            knowledgeModel.setType("");
            knowledgeModel.setSpicurl("");
            // If any of the page-set share fields is empty, the current URL without the userid
            // parameter is shared under a fixed title, with message as the description (empty when
            // message is empty).
            if (TextUtils.isEmpty(shareUrl) || TextUtils.isEmpty(shareTitle) || TextUtils.isEmpty(shareContent)) {
                try {
                    knowledgeModel.setShareurl(webView.getUrl().replace(getUseridParam(), ""));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (TextUtils.isEmpty(message)) {
                    knowledgeModel.setDescr("");
                } else {
                    knowledgeModel.setDescr(message);
                }
                knowledgeModel.setTitle("大糖医");
            } else {
                knowledgeModel.setShareurl(shareUrl);
                knowledgeModel.setDescr(shareContent);
                knowledgeModel.setTitle(shareTitle);
            }
            startActivity(ShareknowledgeDialog.class, knowledgeModel);
        }
    }

    protected void showShare() {
        // Url and title are required; shareContent may still be empty when the dialog opens.
        if (TextUtils.isEmpty(shareUrl) || TextUtils.isEmpty(shareTitle))
            return;
        KnowledgeModel knowledgeModel = new KnowledgeModel();
        knowledgeModel.setType("");
        knowledgeModel.setSpicurl("");
        knowledgeModel.setShareurl(shareUrl);
        knowledgeModel.setDescr(shareContent);
        knowledgeModel.setTitle(shareTitle);
        startActivity(ShareknowledgeDialog.class, knowledgeModel);
    }

    protected void ShareURL(String message) {
        KnowledgeModel knowledgeModel = new KnowledgeModel();
        knowledgeModel.setType("");
        knowledgeModel.setSpicurl("");
        // Works like showShare(String) but skips the URL flag check, so the dialog always opens.
        if ((!TextUtils.isEmpty(shareUrl)) && (!TextUtils.isEmpty(shareTitle)) && (!TextUtils.isEmpty(shareContent))) {
            knowledgeModel.setShareurl(shareUrl);
            knowledgeModel.setDescr(shareContent);
            knowledgeModel.setTitle(shareTitle);
        } else {
            try {
                knowledgeModel.setShareurl(webView.getUrl().replace(getUseridParam(), ""));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(message)) {
                knowledgeModel.setDescr("");
            } else {
                knowledgeModel.setDescr(message);
            }
            knowledgeModel.setTitle("大糖医");
        }
        startActivity(ShareknowledgeDialog.class, knowledgeModel);
    }

    protected void ShareURLLocal() {
        KnowledgeModel knowledgeModel = new KnowledgeModel();
        knowledgeModel.setType("");
        knowledgeModel.setSpicurl("");
        if (shareUrl.contains("userid")) {
            // Keeps the text before the first "userid". The start index is indexOf(0) + 1, which
            // is 0 when the URL holds no NUL character. For example, "a.html?id=5&userid=9"
            // becomes "a.html?id=5&". The cut value is written back into shareUrl.
            this.shareUrl = shareUrl.substring(shareUrl.indexOf(0) + 1, shareUrl.indexOf("userid"));
        }
        knowledgeModel.setShareurl(this.shareUrl);
        knowledgeModel.setDescr(this.shareContent);
        knowledgeModel.setTitle(this.shareTitle);
        startActivity(ShareknowledgeDialog.class, knowledgeModel);
    }


    private void take() {
        // Without storage permission, the permission dialog is shown and this chooser request ends
        // at once. The user must start the upload again after granting.
        if (ActivityCompat.checkSelfPermission(BaseWebViewActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            PermissionDialog.show(BaseWebViewActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, "【储存】",
                    new PermissionDialog.PermissionComplete() {
                        @Override
                        public void onRequestComplete(boolean ok) {

                        }
                    });
            // the page's pending chooser is answered (nothing picked), so its next request is taken
            if (mUploadCallbackAboveL != null) {
                mUploadCallbackAboveL.onReceiveValue(null);
            } else if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(null);
            }
            mUploadCallbackAboveL = null;
            mUploadMessage = null;
            return;
        }
        // Captured photos go to Pictures/MyApp. The file name uses the current time in
        // milliseconds, so each capture gets its own path.
        final File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "MyApp");
        if (!file.exists()) {
            file.mkdirs();
        }
        File outfile = new File(file + File.separator + "IMG_" + String.valueOf(System.currentTimeMillis()) + ".jpg");
        imageUri = Uri.fromFile(outfile);

        // Camera.
        final List<Intent> cameraIntents = new ArrayList<Intent>();
        final Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        final PackageManager packageManager = getPackageManager();
        final List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);
        // One explicit capture Intent is built for each installed camera activity, each writing to
        // imageUri, so they appear as extra entries next to the gallery picker.
        for (ResolveInfo res : listCam) {
            final String packageName = res.activityInfo.packageName;
            final Intent intent = new Intent(captureIntent);
            intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            intent.setPackage(packageName);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            cameraIntents.add(intent);
        }
        final Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
        pickIntent.addCategory(Intent.CATEGORY_OPENABLE);
        pickIntent.setType("image/*");


        final Intent chooserIntent = Intent.createChooser(pickIntent, "Image Chooser");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[]{}));
        startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE);


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FILECHOOSER_RESULTCODE) {
            // A result with no pending file callback is dropped.
            if (null == mUploadMessage && null == mUploadCallbackAboveL) return;
            Uri result = (data == null || resultCode != RESULT_OK) ? null : data.getData();
            if (mUploadCallbackAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, data);
            } else if (mUploadMessage != null) {
                Log.e("result", result + "");

                if (null == result) {
                    // An OK result with no URI is taken to be a camera capture, and imageUri is
                    // delivered. A cancelled result delivers null, which still ends the page's
                    // pending request.
                    mUploadMessage.onReceiveValue(resultCode == RESULT_OK ? imageUri : null);
                    mUploadMessage = null;
                    Log.e("imageUri", imageUri + "");
                } else {
                    mUploadMessage.onReceiveValue(result);
                    mUploadMessage = null;
                }
            }
        }
    }

    private void onActivityResultAboveL(int requestCode, int resultCode, Intent data) {
        if (requestCode != FILECHOOSER_RESULTCODE || mUploadCallbackAboveL == null) {
            return;
        }

        Uri[] results = null;

        if (resultCode == RESULT_OK) {
            if (data == null) {
                results = new Uri[]{imageUri};

            } else {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();
                // Several picked items come back as ClipData. A non-null dataString is checked
                // afterwards and replaces that array with its single URI.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
        }
        // The callback is always answered, with null when nothing was picked, and then set to null
        // so the next file input can start a new request.
        if (results != null) {
            mUploadCallbackAboveL.onReceiveValue(results);
            mUploadCallbackAboveL = null;
        } else {
            mUploadCallbackAboveL.onReceiveValue(results);
            mUploadCallbackAboveL = null;
        }

        return;
    }


}

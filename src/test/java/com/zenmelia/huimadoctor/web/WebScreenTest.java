/*
 * Tests the web screens that host the app's pages, logged in as doctor d1001. They drive the
 * WebView shadows and the script bridge object that myObj returns. Links tapped in a page are
 * routed to native screens, to the dialer or back into the WebView, and back walks the WebView
 * history. Bridge calls open screens by short name or full class name, set the title and share
 * data, open chats and send messages. The file chooser hands gallery or camera pictures to the
 * page's callback. The third argument to open names the calling screen, and
 * gotoappview("educationlist") leads back to that screen.
 */
package com.zenmelia.huimadoctor.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebViewClient;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.TextMessageBody;
import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.activity.UrlShareWebActivity;
import com.zenmelia.huimadoctor.activity.broadcast.BroadcastTeachActivity;
import com.zenmelia.huimadoctor.activity.broadcast.CompileBroadcastTeachActivity;
import com.zenmelia.huimadoctor.activity.chat.ChatDetailActivity;
import com.zenmelia.huimadoctor.activity.chat.SelectPhoneTeachActivity;
import com.zenmelia.huimadoctor.activity.friend.FriendChatDetailActivity;
import com.zenmelia.huimadoctor.activity.group.GroupChooseActivity;
import com.zenmelia.huimadoctor.activity.knowledge.ImageView1Activity;
import com.zenmelia.huimadoctor.activity.knowledge.ShareknowledgeDialog;
import com.zenmelia.huimadoctor.activity.manage.DoctorTangActivity;
import com.zenmelia.huimadoctor.activity.manage.GreenPatientActivity;
import com.zenmelia.huimadoctor.activity.me.SettingActivity;
import com.zenmelia.huimadoctor.activity.me.VerifyQualificationActivity;
import com.zenmelia.huimadoctor.activity.outpatient.RecordActivity;
import com.zenmelia.huimadoctor.activity.outpatient.UploadCaseActivity;
import com.zenmelia.huimadoctor.activity.phoneteach.PhoneTeachActivity;
import com.zenmelia.huimadoctor.activity.social.ImagePagerActivity;
import com.zenmelia.huimadoctor.activity.video.VideoAnswerWebActivity;
import com.zenmelia.huimadoctor.finals.AppConfig;
import com.zenmelia.huimadoctor.model.FriendInfoModel;
import com.zenmelia.huimadoctor.model.KnowledgeModel;
import com.zenmelia.huimadoctor.model.MyDoctorModel;
import com.zenmelia.huimadoctor.model.PatientModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import server.Store;
import server.StubServer;

public class WebScreenTest extends WebTestBase {
    /**
     * displaysharelink=f keeps the share button hidden, as the last check in
     * bridgeSharesThePageTheScriptNames shows.
     */
    private static final String PAGE = "http://wx.app.example/page.html?displaysharelink=f";

    @Test
    public void loadsWithUseridAndRoutesLinks() {
        login();
        UrlShareWebActivity a = open(UrlShareWebActivity.class, PAGE, null);
        // The loaded address gets &userid=d1001 appended.
        assertEquals(PAGE + "&userid=d1001", lastUrl(a));

        // uploadcase links open UploadCaseActivity with the full address as "data".
        tapLink(a, "http://wx.app.example/uploadcase.html?id=1");
        Intent i = next(a);
        assertEquals(UploadCaseActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("http://wx.app.example/uploadcase.html?id=1", i.getStringExtra("data"));
        tapLink(a, "http://wx.app.example/uploaddoctorcertificate.html");
        assertEquals(VerifyQualificationActivity.class.getName(), nextClass(a));
        // tel: links become an ACTION_VIEW intent with the same URI.
        tapLink(a, "tel:4001234567");
        i = next(a);
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("tel:4001234567", i.getDataString());
        // Other pages of the site load in the WebView itself, and no screen is started.
        tapLink(a, "http://wx.app.example/other.html");
        assertEquals("http://wx.app.example/other.html", lastUrl(a));
        assertNull(next(a));
        // The record link opens RecordActivity and closes this web screen.
        tapLink(a, "http://wx.app.example/recordcourseware.html?coursewareid=c1");
        assertEquals(RecordActivity.class.getName(), nextClass(a));
        assertTrue(a.isFinishing());
    }

    @Test
    public void coursewarePageIsAnAppPage() {
        login();
        // The course address already ends in a query value, so userid is joined with &.
        VideoAnswerWebActivity a = open(VideoAnswerWebActivity.class, AppConfig.CMC_COUREWARE_URL + "d1001", null);
        assertEquals("视频课件", title(a));
        assertEquals(AppConfig.CMC_COUREWARE_URL + "d1001&userid=d1001", lastUrl(a));
        tapLink(a, "http://wx.app.example/uploadcase.html");
        assertEquals(UploadCaseActivity.class.getName(), nextClass(a));
        // "main" closes the screen.
        myObj(a).gotoappview("main");
        assertTrue(a.isFinishing());
    }

    @Test
    public void backWalksHistorySkippingRedirectsThenCloses() {
        login();
        UrlShareWebActivity a = open(UrlShareWebActivity.class, PAGE, null);
        // History entries are pushed by hand and the client callbacks are fired in load order. The
        // screen's redirect tracking sees PAGE finish, b.html start, and then both b.html and
        // c.html enter history before c.html finishes.
        WebViewClient client = shadowOf(a.getWebview()).getWebViewClient();
        shadowOf(a.getWebview()).pushEntryToHistory(PAGE);
        client.onPageFinished(a.getWebview(), PAGE);
        // b.html redirects to c.html before it has finished loading
        tapLink(a, "http://wx.app.example/b.html");
        client.onPageStarted(a.getWebview(), "http://wx.app.example/b.html", null);
        for (String u : new String[]{"http://wx.app.example/b.html", "http://wx.app.example/c.html"}) {
            shadowOf(a.getWebview()).pushEntryToHistory(u);
            client.doUpdateVisitedHistory(a.getWebview(), u, false);
        }
        client.onPageFinished(a.getWebview(), "http://wx.app.example/c.html");

        // History is PAGE, b, c. Back also steps over the redirect b, so goBack is called twice
        // and lands on PAGE with nothing behind it.
        a.findViewById(R.id.tv_left).performClick();
        assertEquals(2, shadowOf(a.getWebview()).getGoBackInvocations());
        assertFalse(a.getWebview().canGoBack());
        assertFalse(a.isFinishing());
        // With no history left, back closes the screen.
        a.findViewById(R.id.tv_left).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void bridgeOpensScreens() {
        login();
        UrlShareWebActivity a = open(UrlShareWebActivity.class, PAGE, "PhoneTeachActivity");
        myObj(a).displayimg("http://img.example/1.png");
        Intent i = next(a);
        assertEquals(ImageView1Activity.class.getName(), i.getComponent().getClassName());
        assertEquals("http://img.example/1.png", i.getStringExtra("data"));
        // The JSON gives the urls and the index to open, so the pager receives [u1, u2] and 1.
        myObj(a).displayimgs("{\"urls\":[{\"url\":\"u1\"},{\"url\":\"u2\"}],\"index\":1}");
        i = next(a);
        assertEquals(ImagePagerActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("[u1, u2]", String.valueOf(i.getSerializableExtra("image_urls")));
        assertEquals(1, i.getIntExtra("image_index", -1));
        myObj(a).fun1FromAndroid();
        assertEquals(DoctorTangActivity.class.getName(), nextClass(a));
        // Opened with "PhoneTeachActivity" as the calling screen, the education list leads to
        // PhoneTeachActivity.
        myObj(a).gotoappview("educationlist");
        assertEquals(PhoneTeachActivity.class.getName(), nextClass(a));
        // Short names may carry a query, e.g. Broadcast=Broadcast puts "Broadcast" in the "s"
        // extra.
        myObj(a).gotoappview("BroadcastGroupChoose?Broadcast=Broadcast");
        i = next(a);
        assertEquals(GroupChooseActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("Broadcast", i.getStringExtra("s"));
        // A full class name with a query opens that class and passes the query as a map in "data",
        // so type=2 gives a map with type mapped to "2".
        myObj(a).gotoappview(GreenPatientActivity.class.getName() + "?type=2");
        i = next(a);
        assertEquals(GreenPatientActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("2", ((Map<?, ?>) i.getSerializableExtra("data")).get("type"));
        // A name that matches no screen shows the page-missing toast.
        myObj(a).gotoappview("com.example.NoSuchActivity");
        assertEquals("页面不存在", ShadowToast.getTextOfLatestToast());
        myObj(a).setTitleFromAndroid("患教详情");
        assertEquals("患教详情", title(a));
        // zhiboid becomes the "data" extra, and this call also closes the web screen.
        myObj(a).gotoappview("CompileBroadcastTeachActivity?zhiboid=z1");
        i = next(a);
        assertEquals(CompileBroadcastTeachActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("z1", i.getStringExtra("data"));
        assertTrue(a.isFinishing());

        // With the picker as the calling screen, the education list leads back to
        // SelectPhoneTeachActivity. notifydoctor then toasts success and closes the screen.
        a = open(UrlShareWebActivity.class, PAGE, "SelectPhoneTeachActivity");
        myObj(a).gotoappview("educationlist");
        assertEquals(SelectPhoneTeachActivity.class.getName(), nextClass(a));
        myObj(a).notifydoctor();
        assertEquals("患教通知发送成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void bridgeSharesThePageTheScriptNames() {
        login();
        UrlShareWebActivity a = open(UrlShareWebActivity.class, "http://wx.app.example/k.html?displaysharelink=t", null);
        assertTrue(a.findViewById(R.id.tv_share).isShown());
        // The script supplies the share address, title and a third text. The share button then
        // sends the address and title to ShareknowledgeDialog inside a KnowledgeModel.
        myObj(a).setShareUrlTitle("http://wx.app.example/share.html", "控糖课堂", "每天一课");
        a.findViewById(R.id.tv_share).performClick();
        Intent i = next(a);
        assertEquals(ShareknowledgeDialog.class.getName(), i.getComponent().getClassName());
        KnowledgeModel k = (KnowledgeModel) i.getSerializableExtra("data");
        assertEquals("http://wx.app.example/share.html", k.getShareurl());
        assertEquals("控糖课堂", k.getTitle());
        assertFalse(open(UrlShareWebActivity.class, PAGE, null).findViewById(R.id.tv_share).isShown());
    }

    @Test
    public void bridgeOpensChatsAndSendsMessages() {
        login();
        UrlShareWebActivity a = open(UrlShareWebActivity.class, PAGE, null);
        // Type "1" looks up doctor d2001 and opens a friend chat with the message in "s", closing
        // the web screen. Type "2" below opens a patient chat instead.
        myObj(a).gotoappcommunication("d2001", "1", "你好");
        waitForRequests();
        Intent i = next(a);
        assertEquals(FriendChatDetailActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("王医生", ((FriendInfoModel) i.getSerializableExtra("data")).getUserrealname());
        assertEquals("你好", i.getStringExtra("s"));
        assertTrue(a.isFinishing());

        a = open(UrlShareWebActivity.class, PAGE, null);
        myObj(a).gotoappcommunication("p01", "2", "复诊提醒");
        waitForRequests();
        i = next(a);
        assertEquals(ChatDetailActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("王芳", ((PatientModel) i.getSerializableExtra("data")).getUserrealname());
        assertEquals("复诊提醒", i.getStringExtra("s"));

        // With type "1" and an empty message the call opens a screen carrying the doctor's
        // MyDoctorModel.
        myObj(a).gotoappbloodfrequency("d2002", "1", "");
        assertEquals("d2002", ((MyDoctorModel) next(a).getSerializableExtra("data")).getUserid());

        // from any other page the message goes to the patient straight away
        a = open(UrlShareWebActivity.class, PAGE, null);
        // The id is passed upper-case, but the stored message and the chat conversation use "p03".
        // Exactly one matching record is written, with this doctor's id, and the text is also the
        // last message in the p03 conversation.
        myObj(a).gotoappbloodfrequency("P03", "2", "请每天测 7 次血糖");
        waitForRequests();
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        assertEquals(1, StubServer.store.where("doctormessages", m -> "p03".equals(Store.s(m, "patientid"))
                && "请每天测 7 次血糖".equals(Store.s(m, "message")) && "d1001".equals(Store.s(m, "doctorid"))).size());
        assertEquals("请每天测 7 次血糖", ((TextMessageBody) EMChatManager.getInstance().getConversation("p03").getLastMessage().getBody()).getMessage());
    }

    @Test
    public void fileChooserHandsGalleryOrCameraPictureToThePage() {
        login();
        // Write permission is granted and a camera app is registered, so the chooser can offer a
        // capture intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        UploadCaseActivity a = open(UploadCaseActivity.class, "http://wx.app.example/uploadcase.html?id=1", null);
        assertEquals("上传病例", title(a));
        // An array holder lets the lambda store the answer, since a captured local must be
        // effectively final.
        final Uri[][] got = new Uri[1][];
        ValueCallback<Uri[]> page = v -> got[0] = v;

        shadowOf(a.getWebview()).getWebChromeClient().onShowFileChooser(a.getWebview(), page, null);
        Intent chooser = next(a);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("image/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/images/7")));
        assertArrayEquals(new Uri[]{Uri.parse("content://media/images/7")}, got[0]);

        got[0] = null;
        // In the second round the result carries no data, so the page gets the output URI the
        // camera intent was given, whose path contains MyApp/IMG_.
        shadowOf(a.getWebview()).getWebChromeClient().onShowFileChooser(a.getWebview(), page, null);
        chooser = next(a);
        Parcelable[] cams = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
        Uri photo = ((Intent) cams[0]).getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, null);
        assertArrayEquals(new Uri[]{photo}, got[0]);
        assertTrue(photo.getPath().contains("MyApp/IMG_"));
    }

    @Test
    public void bridgeOpensOnlyTheAppsPagesByName() throws Exception {
        login();
        UrlShareWebActivity a = open(UrlShareWebActivity.class, PAGE, null);
        // A full class name of an app screen opens that screen.
        myObj(a).gotoappview(BroadcastTeachActivity.class.getName());
        assertEquals(BroadcastTeachActivity.class.getName(), nextClass(a));
        // The call is made from another thread, as page scripts call the bridge off the main
        // thread. For SettingActivity with a query nothing is started, and the page-missing toast
        // shows.
        Thread bridge = new Thread(() -> myObj(a).gotoappview(SettingActivity.class.getName() + "?type=2"));
        bridge.start();
        bridge.join();
        waitForRequests();
        assertNull(next(a));
        assertEquals("页面不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fileChooserWithoutStorageIsAnsweredEmpty() {
        login();
        // This test grants no storage permission, and the chooser answers the page's callback with
        // null instead of leaving it waiting.
        UploadCaseActivity a = open(UploadCaseActivity.class, "http://wx.app.example/uploadcase.html?id=1", null);
        final boolean[] answered = {false};
        shadowOf(a.getWebview()).getWebChromeClient().onShowFileChooser(a.getWebview(), v -> answered[0] = v == null, null);
        assertTrue(answered[0]);
    }
}

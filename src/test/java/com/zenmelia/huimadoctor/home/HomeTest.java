/*
 * Exercises each job of the home screen under Robolectric against the stub server: the header,
 * icons, banner, notices, version prompt, tasks, shortcuts, pushes, links and the menu bar. Most
 * tests call openHome(), then started(a) once to drain intents from startup, so later assertions
 * see only what their taps started. StubServer.store is static and shared, so tests that edit a
 * record put it back in finally.
 */
package com.zenmelia.huimadoctor.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.hms21cn.library.model.ADModel;
import com.hms21cn.library.model.NoticeModel;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.activity.chat.ChatDetailActivity;
import com.zenmelia.huimadoctor.activity.consult.DoctorBYZXActivity;
import com.zenmelia.huimadoctor.activity.consult.DoctorMFSFActivity;
import com.zenmelia.huimadoctor.activity.consult.DoctorTWZXActivity;
import com.zenmelia.huimadoctor.activity.dialog.NoticeDialog;
import com.zenmelia.huimadoctor.activity.friend.AddFriendActivity;
import com.zenmelia.huimadoctor.activity.friend.FriendChatDetailActivity;
import com.zenmelia.huimadoctor.activity.home.ADActivity;
import com.zenmelia.huimadoctor.activity.home.DaySignActivity;
import com.zenmelia.huimadoctor.activity.home.HomeActivity;
import com.zenmelia.huimadoctor.activity.home.MessageWebActivity;
import com.zenmelia.huimadoctor.activity.home.RichTextActivity;
import com.zenmelia.huimadoctor.activity.knowledge.Knowledge3Activity;
import com.zenmelia.huimadoctor.activity.knowledge.KnowledgeInfo3Activity;
import com.zenmelia.huimadoctor.activity.manage.DoctorTangActivity;
import com.zenmelia.huimadoctor.activity.manage.MyPatient2Activity;
import com.zenmelia.huimadoctor.activity.manage.MyPatientActivity;
import com.zenmelia.huimadoctor.activity.manage.PatientChatActivity;
import com.zenmelia.huimadoctor.activity.me.MeActivity;
import com.zenmelia.huimadoctor.activity.me.PersonalInfoActivity;
import com.zenmelia.huimadoctor.activity.me.SettingActivity;
import com.zenmelia.huimadoctor.activity.outpatient.IndoorActivity;
import com.zenmelia.huimadoctor.activity.outpatient.LoopView;
import com.zenmelia.huimadoctor.activity.outpatient.OutpatientActivity;
import com.zenmelia.huimadoctor.activity.social.SocialDocActivity;
import com.zenmelia.huimadoctor.activity.teach.TeachTemplateActivity;
import com.zenmelia.huimadoctor.activity.video.VideoAnswerListActivity;
import com.zenmelia.huimadoctor.activity.video.VideoAnswerWebActivity;
import com.zenmelia.huimadoctor.customizedview.SocialView;
import com.zenmelia.huimadoctor.finals.AppConfig;
import com.zenmelia.huimadoctor.model.FriendInfoModel;
import com.zenmelia.huimadoctor.model.KnowledgeModel;
import com.zenmelia.huimadoctor.model.PatientModel;
import com.zenmelia.huimadoctor.model.RichTextModel;
import com.zenmelia.huimadoctor.model.TaskModel;
import com.zenmelia.huimadoctor.net.BaseModel;
import com.zenmelia.huimadoctor.net.TaskListener;
import com.zenmelia.huimadoctor.net.bill.ProtocolBill;
import com.zenmelia.huimadoctor.utils.SPUtil;
import com.zenmelia.huimadoctor.utils.widget.MenuBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import cn.jpush.android.api.JPushInterface;
import server.Store;
import server.StubServer;

/** One test per job of the home screen (issue 3). */
public class HomeTest extends HomeTestBase {

    /**
     * Reads HomeActivity's private mloopViewListener by reflection to drive banner clicks without
     * the carousel; renaming that field breaks this helper.
     */
    static LoopView.LoopViewListener banner(HomeActivity a) throws Exception {
        Field f = HomeActivity.class.getDeclaredField("mloopViewListener");
        f.setAccessible(true);
        return (LoopView.LoopViewListener) f.get(a);
    }

    @Test
    public void header() {
        // The doctor's store record is edited for this test, and gpowerdoctor is set back to "1"
        // in finally.
        JsonObject d = StubServer.store.find("doctors", "userid", "d1001");
        d.addProperty("gpowerdoctor", "0");
        try {
            HomeActivity a = openHome(null);
            assertEquals("李明大夫，欢迎您！", text(a, R.id.tv_welcome));
            assertEquals("A1001", text(a, R.id.tv_id));
            assertEquals("128", text(a, R.id.tv_good));
            // With gpowerdoctor "0", the outpatient and CMC entries stay visible, the gpower entry
            // is hidden, and the logged-in user carries the value.
            assertEquals(View.VISIBLE, a.findViewById(R.id.ll_outpatient).getVisibility());
            assertEquals(View.VISIBLE, a.findViewById(R.id.ll_cmc_enter).getVisibility());
            assertEquals(View.GONE, a.findViewById(R.id.ll_gpower).getVisibility());
            assertEquals("0", a.getNowUser().getGpowerdoctor());
        } finally {
            d.addProperty("gpowerdoctor", "1");
        }
    }

    @Test
    public void icons() {
        HomeActivity a = openHome(null);
        assertEquals(Arrays.asList("视频答疑", "知识库", "医宣教", "积分"), Arrays.asList(text(a, R.id.tv_1),
                text(a, R.id.tv_2), text(a, R.id.tv_3), text(a, R.id.tv_4)));
        // MenuBar.icons is a static collection expected to hold five entries.
        assertEquals(5, MenuBar.icons.size());
        assertEquals("患者", text(a, R.id.tv_menu_2));
        // Drains startup intents so startedNames sees only the taps on icons 2 and 3.
        started(a);
        a.findViewById(R.id.rl_btn_2).performClick();
        a.findViewById(R.id.rl_btn_3).performClick();
        assertEquals(Arrays.asList(Knowledge3Activity.class.getName(), TeachTemplateActivity.class.getName()), startedNames(a));
    }

    @Test
    public void banner() throws Exception {
        HomeActivity a = openHome(null);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_loopiew).getVisibility());
        // tv_slide_all shows the slide count, two here.
        assertEquals("2", text(a, R.id.tv_slide_all));
        started(a);
        // Slide 0 opens MessageWebActivity and slide 1 opens ADActivity, each with its ADModel as
        // data; started(a) returns them in tap order.
        banner(a).onImageClick(0, null);
        banner(a).onImageClick(1, null);
        java.util.List<Intent> s = started(a);
        assertEquals(MessageWebActivity.class.getName(), s.get(0).getComponent().getClassName());
        assertEquals("控糖新知", ((ADModel) s.get(0).getSerializableExtra("data")).getTitle());
        assertEquals(ADActivity.class.getName(), s.get(1).getComponent().getClassName());
        assertEquals("http://wx.app.example/ad2.html", ((ADModel) s.get(1).getSerializableExtra("data")).getAdpage());
    }

    @Test
    public void codeMappingNoticeAndHotTopic() {
        HomeActivity a = openHome(null);
        // The code mapping list saved under rq_get_code_mapping must have as many entries as the
        // store's list.
        assertEquals(StubServer.store.all("codemapping").size(), ((ArrayList) SPUtil.getObjectFromShare("rq_get_code_mapping")).size());
        Intent notice = startedFor(a, NoticeDialog.class);
        assertEquals("系统维护通知", ((NoticeModel) notice.getSerializableExtra("data")).getTitle());
        assertEquals("糖尿病患者的饮食原则", text(a, R.id.tv_redian));
        // ll_redian_top opens the hot article (acskey k01) in the detail screen, while
        // ll_jinriredian opens the full knowledge list.
        a.findViewById(R.id.ll_redian_top).performClick();
        Intent info = startedFor(a, KnowledgeInfo3Activity.class);
        assertEquals("k01", ((KnowledgeModel) info.getSerializableExtra("data")).getAcskey());
        a.findViewById(R.id.ll_jinriredian).performClick();
        assertNotNull(startedFor(a, Knowledge3Activity.class));
    }

    @Test
    public void versionCheckAfterLogin() {
        // Raising the store's versioncode to 5 makes the app see a newer version; finally sets it
        // back to "1".
        JsonObject v = StubServer.store.db.getAsJsonObject("version");
        v.addProperty("versioncode", "5");
        try {
            login();
            // The first-show flag is set after login so the prompt appears; showing it must clear
            // the flag and include a negative button.
            SPUtil.saveboolean("key_show_version_is_first", true);
            HomeActivity a = openHome(null);
            AlertDialog d = dialog();
            assertEquals("新版本来啦！", shadowOf(d).getTitle().toString());
            assertEquals(View.VISIBLE, d.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
            assertTrue(!SPUtil.getBoolean("key_show_version_is_first"));
            started(a);
            // tap() idles the main looper so the dialog's posted click runs; the positive button
            // fires ACTION_VIEW on the store's updateurl.
            tap(d, AlertDialog.BUTTON_POSITIVE);
            Intent browser = started(a).get(0);
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals(Store.s(v, "updateurl"), browser.getData().toString());
        } finally {
            v.addProperty("versioncode", "1");
        }
    }

    @Test
    public void onResumeTasksBadgesAndSocial() {
        HomeActivity a = openHome(null);
        ListView lv = a.findViewById(R.id.lv_task_list);
        // Shown tasks and TaskModel rows read through listAll both match the store's task count.
        assertEquals(StubServer.store.all("tasks").size(), lv.getAdapter().getCount());
        assertEquals(StubServer.store.all("tasks").size(), TaskModel.listAll(TaskModel.class).size());
        // Badge 1 counts video questions, badge 2 counts messages whose isread is "0", and badge 3
        // is checked only for visibility.
        assertEquals("2", text(a, R.id.tv_num_1));
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_num_3).getVisibility());
        int unread = StubServer.store.where("messages", m -> "0".equals(Store.s(m, "isread"))).size();
        assertEquals(String.valueOf(unread), text(a, R.id.tv_num_2));
        // The first child of ll_tangtangtiezi is a SocialView holding the expected post.
        SocialView social = (SocialView) ((android.view.ViewGroup) a.findViewById(R.id.ll_tangtangtiezi)).getChildAt(0);
        assertEquals(View.VISIBLE, social.getVisibility());
        assertEquals("控糖经验分享", social.socialmodel.title);
    }

    @Test
    public void taskTaps() {
        HomeActivity a = openHome(null);
        ListView lv = a.findViewById(R.id.lv_task_list);
        started(a);
        // Taps every row in order; the expected list gives each row's target screen in row order.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            lv.performItemClick(null, i, i);
        }
        assertEquals(Arrays.asList(DaySignActivity.class.getName(), MyPatient2Activity.class.getName(),
                PersonalInfoActivity.class.getName(), PatientChatActivity.class.getName(),
                TeachTemplateActivity.class.getName(), DoctorBYZXActivity.class.getName(), DoctorTWZXActivity.class.getName(),
                DoctorMFSFActivity.class.getName(), AddFriendActivity.class.getName(), VideoAnswerListActivity.class.getName()),
                startedNames(a));
    }

    @Test
    public void signFromHomeOnceADay() {
        // An empty signday lets the doctor sign today from home.
        StubServer.store.find("doctors", "userid", "d1001").addProperty("signday", "");
        login();
        // The controller is kept so pause().resume() can rerun onResume and reload the tasks after
        // signing.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        waitForRequests();
        HomeActivity a = home.get();
        a.findViewById(R.id.iv_home_sign).performClick();
        DaySignActivity sign = Robolectric.buildActivity(DaySignActivity.class, startedFor(a, DaySignActivity.class)).setup().get();
        waitForRequests();
        // A successful sign shows a toast with a custom view and finishes the sign screen; after
        // the reload, row 0 reads 1/1.
        assertNotNull(ShadowToast.getLatestToast().getView());
        assertTrue(sign.isFinishing());
        home.pause().resume();
        waitForRequests();
        ListView lv = a.findViewById(R.id.lv_task_list);
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("每日签到", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        assertEquals("1/1", ((TextView) row.findViewById(android.R.id.text2)).getText().toString());

        // A second sign the same day shows the already-signed toast, and the sign screen still
        // finishes.
        a.findViewById(R.id.iv_home_sign).performClick();
        sign = Robolectric.buildActivity(DaySignActivity.class, startedFor(a, DaySignActivity.class)).setup().get();
        waitForRequests();
        assertEquals("今天已经签到过了", ShadowToast.getTextOfLatestToast());
        assertTrue(sign.isFinishing());
    }

    /** The done/total text of Home's task of that title. */
    private static String task(HomeActivity a, String title) {
        // Finds the task by title rather than by position, and fails with the title when no row
        // matches.
        ListView lv = a.findViewById(R.id.lv_task_list);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            TaskModel t = (TaskModel) lv.getAdapter().getItem(i);
            if (title.equals(t.getTitle())) {
                return t.getFinishedTimes() + "/" + t.getTimes();
            }
        }
        throw new AssertionError(title);
    }

    @Test
    public void tasksCountWhatTheDoctorDidToday() {
        JsonObject d = StubServer.store.find("doctors", "userid", "d1001");
        // An empty headimg keeps the profile task at 0/1; finally restores the image path and
        // deletes the friend request sent to d2003.
        d.addProperty("headimg", "");
        try {
            login();
            ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
            waitForRequests();
            HomeActivity a = home.get();
            assertEquals("0/1", task(a, "完善个人资料"));
            assertEquals("0/1", task(a, "添加同行"));
            // A listener that ignores every callback, since only the requests reaching the stub
            // server matter here.
            TaskListener none = new TaskListener() {
                public void onTaskSuccess(BaseModel r) {
                }

                public void onTaskFail(BaseModel r) {
                }

                public void onTaskFinished(String code) {
                }
            };
            // Four protocol calls go straight through ProtocolBill with home as context; once
            // pause/resume reloads the tasks, four counters read 1/1.
            ProtocolBill.getInstance().adddoctormessage(a, none, "d1001", "p01", "记得复查", "1");
            ProtocolBill.getInstance().sendwatchzhiboinform(a, none, "d1001", "p02", "{type:8}", "1");
            ProtocolBill.getInstance().chanegPatientGroup(a, none, "g1", "p02");
            ProtocolBill.getInstance().sendDoctorFriendRequest(a, none, "d2003");
            home.pause().resume();
            waitForRequests();
            assertEquals("1/1", task(a, "患者回复"));
            assertEquals("1/1", task(a, "发送宣教"));
            assertEquals("1/1", task(a, "管理我的患者"));
            assertEquals("1/1", task(a, "添加同行"));
        } finally {
            d.addProperty("headimg", "/upload/head_d1001.png");
            for (JsonObject q : StubServer.store.where("friendrequests", q -> "d2003".equals(q.get("toid").getAsString()))) {
                StubServer.store.remove("friendrequests", q);
            }
        }
    }

    @Test
    public void addPatientWhenApproved() {
        HomeActivity a = openHome(null);
        started(a);
        a.findViewById(R.id.iv_add_patient).performClick();
        assertEquals(Arrays.asList(com.zenmelia.huimadoctor.activity.application.AddPatientActivity.class.getName()), startedNames(a));
    }

    @Test
    public void shortcuts() {
        HomeActivity a = openHome(null);
        started(a);
        // Six taps, so s.get(i) pairs with the i-th id. ll_cmc opens VideoAnswerWebActivity with
        // the CMC course URL, and ll_gpower_enter passes the gpower course URL; both URLs end in
        // d1001.
        for (int id : new int[]{R.id.iv_home_sign, R.id.ll_cmc, R.id.ll_gpower_enter, R.id.ll_outpatient, R.id.ll_indoor_enter,
                R.id.ll_tangtangquan_enter}) {
            a.findViewById(id).performClick();
        }
        java.util.List<Intent> s = started(a);
        assertEquals(DaySignActivity.class.getName(), s.get(0).getComponent().getClassName());
        assertEquals(VideoAnswerWebActivity.class.getName(), s.get(1).getComponent().getClassName());
        assertEquals(AppConfig.CMC_COUREWARE_URL + "d1001", s.get(1).getStringExtra("data"));
        assertEquals(AppConfig.GPOWER_COUREWARE_URL + "d1001", s.get(2).getStringExtra("data"));
        assertEquals(OutpatientActivity.class.getName(), s.get(3).getComponent().getClassName());
        assertEquals(IndoorActivity.class.getName(), s.get(4).getComponent().getClassName());
        assertEquals(SocialDocActivity.class.getName(), s.get(5).getComponent().getClassName());
    }

    /**
     * Launch intent carrying the push payload as a JSON string under "extras", which openHome
     * hands to the screen.
     */
    static Intent push(String extras) {
        return new Intent().putExtra("extras", extras);
    }

    @Test
    public void chatLoginAndPushes() {
        // Opening home also logs d1001 into the chat SDK. Type 4 opens RichTextActivity with
        // message m03, type 2 the patient chat, type 6 the friend chat, and type 3
        // DoctorTangActivity.
        HomeActivity a = openHome(push("{\"type\":\"4\",\"sysmessageid\":\"m03\"}"));
        assertEquals("d1001", EMChatManager.getInstance().getCurrentUser());
        assertTrue(EMChat.getInstance().isLoggedIn());
        RichTextModel msg = (RichTextModel) startedFor(a, RichTextActivity.class).getSerializableExtra("data");
        assertEquals("系统消息", msg.getTitle());
        assertEquals(Store.s(StubServer.store.find("messages", "messageid", "m03"), "content"), msg.getContent());

        a = openHome(push("{\"type\":\"2\",\"patientid\":\"p01\"}"));
        assertEquals("王芳", ((PatientModel) startedFor(a, ChatDetailActivity.class).getSerializableExtra("data")).getUserrealname());
        a = openHome(push("{\"type\":\"6\",\"friendid\":\"d2001\"}"));
        assertEquals("王医生", ((FriendInfoModel) startedFor(a, FriendChatDetailActivity.class).getSerializableExtra("data")).getUserrealname());
        a = openHome(push("{\"type\":\"3\"}"));
        assertNotNull(startedFor(a, DoctorTangActivity.class));

        a = openHome(new Intent(Intent.ACTION_VIEW, Uri.parse("huimadoctor://open?page=" + DaySignActivity.class.getName() + "&param=p1")));
        assertEquals("p1", startedFor(a, DaySignActivity.class).getStringExtra("data"));
        openHome(new Intent(Intent.ACTION_VIEW, Uri.parse("huimadoctor://open?page=x.NoSuchActivity")));
        assertEquals("页面不存在", ShadowToast.getTextOfLatestToast());
    }

    /** Sends the push SDK's notification-opened broadcast with the extras; returns what the app starts with it. */
    static Intent opened(String extras) {
        android.app.Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, extras));
        // Idling lets the receiver run before the started intent is read from the application's
        // shadow.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void openedPushStartsHomeOnTheChat() {
        login();
        Intent home = opened("{\"type\":\"2\",\"patientid\":\"p01\"}");
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Starting an activity from a receiver's context needs FLAG_ACTIVITY_NEW_TASK; the same
        // intent then opens home, which goes on to the chat.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        HomeActivity a = openHome(home);
        assertEquals("王芳", ((PatientModel) startedFor(a, ChatDetailActivity.class).getSerializableExtra("data")).getUserrealname());
        a = openHome(opened("{\"type\":\"6\",\"friendid\":\"d2001\"}"));
        assertEquals("王医生", ((FriendInfoModel) startedFor(a, FriendChatDetailActivity.class).getSerializableExtra("data")).getUserrealname());
    }

    @Test
    public void menuBar() {
        HomeActivity a = openHome(null);
        assertTrue(a.findViewById(R.id.ll_menu_1).isSelected());
        started(a);
        // Four taps yield three started screens, so one of the tapped items starts nothing.
        for (int id : new int[]{R.id.ll_menu_1, R.id.ll_menu_2, R.id.ll_menu_3, R.id.ll_menu_5}) {
            a.findViewById(id).performClick();
        }
        assertEquals(Arrays.asList(MyPatientActivity.class.getName(), MyPatient2Activity.class.getName(),
                MeActivity.class.getName()), startedNames(a));
    }

    @Test
    public void outsideLinkOpensOnlyTheAppsPages() {
        // Even a real app class, SettingActivity, is refused by the link handler with the
        // not-found toast.
        HomeActivity a = openHome(new Intent(Intent.ACTION_VIEW, Uri.parse("huimadoctor://open?page=" + SettingActivity.class.getName())));
        assertNull(startedFor(a, SettingActivity.class));
        assertEquals("页面不存在", ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Drives the screens reached from the home screen under Robolectric, handing each one a "data"
 * extra and checking it against the stub server's store. open() logs in, builds the activity and
 * waits for its replies before any assertion. Tests take the intent a tap started with
 * startedFor() and pass that intent's payload back into open() for the next screen. Expected
 * counts are computed from StubServer.store where possible, so they follow the store's contents.
 */
package com.zenmelia.huimadoctor.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.hms21cn.library.model.ADModel;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hms21cn.library.model.NoticeModel;
import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.activity.application.AddPatientActivity;
import com.zenmelia.huimadoctor.activity.dialog.NoticeDialog;
import com.zenmelia.huimadoctor.activity.home.HomeActivity;
import com.zenmelia.huimadoctor.activity.home.MessageWebActivity;
import com.zenmelia.huimadoctor.activity.knowledge.Knowledge3Activity;
import com.zenmelia.huimadoctor.activity.knowledge.KnowledgeInfo3Activity;
import com.zenmelia.huimadoctor.activity.social.SocialDocActivity;
import com.zenmelia.huimadoctor.activity.teach.TeachTemplateActivity;
import com.zenmelia.huimadoctor.activity.video.VideoAnswerListActivity;
import com.zenmelia.huimadoctor.customizedview.SocialView;
import com.zenmelia.huimadoctor.finals.AppConfig;
import com.zenmelia.huimadoctor.model.KnowledgeModel;
import com.zenmelia.huimadoctor.model.SocialInfoModel;
import com.zenmelia.huimadoctor.model.TeachTemplateModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;

import server.Store;
import server.StubServer;

/** The home screen's target screens open with what they are handed. */
public class HomeScreensTest extends HomeTestBase {

    /**
     * Shared opener: login() runs before the activity is built so the screen starts with a
     * logged-in doctor, and a null data still puts a "data" extra whose value is null.
     */
    static <T extends Activity> T open(Class<T> cls, Serializable data) {
        login();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("data", data);
        // setup() runs create, start, post-create, resume and visible, so requests fired at
        // startup are already queued when waitForRequests() drains them.
        T a = Robolectric.buildActivity(cls, i).setup().get();
        waitForRequests();
        return a;
    }

    @Test
    public void knowledgeListOpensTheArticle() {
        Knowledge3Activity a = open(Knowledge3Activity.class, null);
        ListView lv = a.findViewById(R.id.lv_list);
        // The list must hold exactly the store's knowledge rows whose project is "dme"; the
        // template test uses the same filter to find the expected first article.
        assertEquals(StubServer.store.where("knowledge", k -> "dme".equals(Store.s(k, "project"))).size(), lv.getAdapter().getCount());
        // A null view is passed, so only the position and id reach the list's item listener.
        lv.performItemClick(null, 0, 0);
        // The article is read back from the started intent and reused as the detail screen's data,
        // so the detail checks do not depend on which article comes first.
        KnowledgeModel k = (KnowledgeModel) startedFor(a, KnowledgeInfo3Activity.class).getSerializableExtra("data");
        KnowledgeInfo3Activity info = open(KnowledgeInfo3Activity.class, k);
        assertEquals(k.getTitle(), text(info, R.id.tv_title));
        assertEquals(k.getShareurl(), shadowOf((WebView) info.findViewById(R.id.wv_content)).getLastLoadedUrl());
    }

    @Test
    public void videoQuestionsAreAsManyAsHomesBadge() {
        // An extra question from patient p01 is added to the shared store, and the finally block
        // removes it so later tests see the store unchanged.
        JsonObject q = JsonParser.parseString("{\"doctorid\":\"d1001\",\"patientid\":\"p01\",\"question\":\"能吃水果吗？\"}").getAsJsonObject();
        StubServer.store.all("videos").add(q);
        try {
            HomeActivity home = openHome(null);
            // Drains the intents home started while opening, so startedFor below sees the tap on
            // the first icon.
            started(home);
            home.findViewById(R.id.rl_btn_1).performClick();
            VideoAnswerListActivity a = Robolectric.buildActivity(VideoAnswerListActivity.class, startedFor(home, VideoAnswerListActivity.class)).setup().get();
            waitForRequests();
            ListView lv = a.findViewById(R.id.lv_list);
            // Badge and list must agree on three entries, with the added question as the third
            // row; that row shows the patient's name for p01 rather than the id.
            assertEquals("3", text(home, R.id.tv_num_1));
            assertEquals(3, lv.getAdapter().getCount());
            View row = lv.getAdapter().getView(2, null, lv);
            assertEquals("王芳", text(row, android.R.id.text1));
            assertEquals("能吃水果吗？", text(row, android.R.id.text2));
        } finally {
            StubServer.store.all("videos").remove(q);
        }
    }

    /**
     * Overload for any View, so rows built by getView can be read as well as activities.
     */
    static String text(View v, int id) {
        return ((android.widget.TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void circleListsThePostsAndOpensOne() {
        SocialDocActivity a = open(SocialDocActivity.class, null);
        // Posts share a parent with tv_content whose first two children are not posts: the count
        // is socials plus 2, and the first post sits at index 2.
        ViewGroup posts = (ViewGroup) a.findViewById(R.id.tv_content).getParent();
        assertEquals(StubServer.store.all("socials").size() + 2, posts.getChildCount());
        assertTrue(posts.getChildAt(2) instanceof SocialView);
        posts.getChildAt(2).performClick();
        SocialInfoModel post = (SocialInfoModel) startedFor(a, SocialDocActivity.class).getSerializableExtra("data");
        assertEquals("s2", post.acskey);
        // Opened with a post, the same activity shows title, a blank line and content, and adds no
        // post views, leaving two children.
        SocialDocActivity doc = open(SocialDocActivity.class, post);
        assertEquals(post.title + "\n\n" + post.content, text(doc, R.id.tv_content));
        assertEquals(2, ((ViewGroup) doc.findViewById(R.id.tv_content).getParent()).getChildCount());
    }

    @Test
    public void teachTemplateReturnsThePickedArticle() {
        login();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), TeachTemplateActivity.class).putExtra("data", "PhoneTeachUrlWebActivity");
        // The screen is only created, and a calling component is set on the shadow so that
        // finishing with a result is recorded.
        TeachTemplateActivity a = Robolectric.buildActivity(TeachTemplateActivity.class, i).create().get();
        shadowOf(a).setCallingActivity(new ComponentName(a, "caller"));
        waitForRequests();
        ((ListView) a.findViewById(R.id.lv_list)).performItemClick(null, 0, 0);
        // Picking row 0 gives RESULT_OK and a TeachTemplateModel whose URL is the share URL of the
        // first "dme" article.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        TeachTemplateModel t = (TeachTemplateModel) shadowOf(a).getResultIntent().getSerializableExtra("TeachTemplateModel");
        assertEquals(Store.s(StubServer.store.where("knowledge", k -> "dme".equals(Store.s(k, "project"))).get(0), "shareurl"), t.getUrl());
    }

    @Test
    public void messagePageNoticeAndAddPatient() {
        ADModel ad = new Gson().fromJson("{\"adtype\":\"2\",\"messageid\":\"m01\"}", ADModel.class);
        MessageWebActivity m = open(MessageWebActivity.class, ad);
        // For an ad with messageid m01 the message screen loads AppConfig.MESSAGE_URL followed by
        // that id.
        assertEquals(AppConfig.MESSAGE_URL + "m01", shadowOf((WebView) m.findViewById(R.id.wv_content)).getLastLoadedUrl());

        NoticeModel n = new Gson().fromJson(StubServer.store.all("notices").get(0), NoticeModel.class);
        NoticeDialog d = open(NoticeDialog.class, n);
        assertEquals(n.getMessage(), text(d, R.id.tv_notice_message));
        d.findViewById(R.id.tv_notice_btn).performClick();
        assertTrue(d.isFinishing());

        AddPatientActivity p = open(AddPatientActivity.class, null);
        // The add-patient text ends with the doctor's id A1001, which the home header also shows;
        // its action button returns RESULT_OK.
        assertTrue(text(p, R.id.tv_content).endsWith("A1001"));
        p.findViewById(R.id.tv_action).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
    }
}

/*
 * Exercises the phone patient-education screens against the stub server, logged in as doctor
 * d1001. It covers the session list and its counters, the create button's refusals, the library
 * lists by type, and the picker that opens a session and returns. It also follows the chain that
 * picks an article from the knowledge library into the session page. Screens are chained by hand:
 * a test reads the intent the previous screen started, builds the next screen from it, and hands
 * result intents back with receiveResult. The education() data is the server's live object, so a
 * test that changes it restores it in finally.
 */
package com.zenmelia.huimadoctor.phoneteach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.activity.UrlShareWebActivity;
import com.zenmelia.huimadoctor.activity.chat.SelectPhoneTeachActivity;
import com.zenmelia.huimadoctor.activity.phoneteach.HongHuiKnowledgeInfoActivity;
import com.zenmelia.huimadoctor.activity.phoneteach.HongHuiKnowledgeListActivity;
import com.zenmelia.huimadoctor.activity.phoneteach.PhoneTeachActivity;
import com.zenmelia.huimadoctor.activity.phoneteach.PhoneTeachUrlWebActivity;
import com.zenmelia.huimadoctor.activity.teach.TeachTemplateActivity;
import com.zenmelia.huimadoctor.finals.AppConfig;
import com.zenmelia.huimadoctor.model.KnowledgeModel;
import com.zenmelia.huimadoctor.web.WebTestBase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

public class PhoneTeachTest extends WebTestBase {
    /**
     * displaysharebutton=t makes the session page show its share button.
     */
    private static final String SESSION = "http://wx.app.example/education.html?id=e1&displaysharebutton=t";

    /**
     * Renders row i through the adapter and reads its text. It assumes the adapter's row view is a
     * TextView.
     */
    private static String row(ListView lv, int i) {
        return ((TextView) lv.getAdapter().getView(i, null, lv)).getText().toString();
    }

    private static JsonObject education() {
        // Returns the stored educationdata object itself, so edits change what later requests
        // answer.
        return StubServer.store.find("doctors", "userid", "d1001").getAsJsonObject("educationdata");
    }

    @Test
    public void sessionsCountersAndCreate() {
        login();
        PhoneTeachActivity a = open(PhoneTeachActivity.class, null, null);
        ListView lv = a.findViewById(R.id.lv_teach_phone_list);
        // The fixture lists two sessions, with counters of 2, 5 and 3.
        assertEquals(2, lv.getAdapter().getCount());
        assertEquals("电话宣教：饮食", row(lv, 0));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_dme_show_one).getVisibility());
        assertEquals("2次", text(a, R.id.tv_stay_convok_numbere));
        assertEquals("5次", text(a, R.id.tv_completed_number));
        assertEquals("3次", text(a, R.id.tv_may_convoke_number));

        // Clicking row 1 opens the web session page for e2, with its address in the "data" extra.
        lv.performItemClick(null, 1, 1);
        Intent i = next(a);
        assertEquals(PhoneTeachUrlWebActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("http://wx.app.example/education.html?id=e2", i.getStringExtra("data"));
        a.findViewById(R.id.tv_right).performClick();
        assertEquals(UrlShareWebActivity.class.getName(), nextClass(a));
        a.findViewById(R.id.iv_phone_consult).performClick();
        i = next(a);
        // The create page address joins HEAD_URL_8000 with the doctor's userid and mobile, and "s"
        // names the screen that opened it.
        assertEquals(AppConfig.HEAD_URL_8000 + "hmyl/view/phoneeducation.html?action=create&userid=d1001&mobile=13800000000", i.getStringExtra("data"));
        assertEquals("PhoneTeachActivity", i.getStringExtra("s"));
    }

    @Test
    public void createIsRefusedAtTheLimitOrWithoutLeave() {
        login();
        JsonObject e = education();
        try {
            // With creation disallowed, a count of 24 gives the limit toast. A count of 3 with the
            // same flag gives the not-eligible toast instead, so the limit check wins, and no
            // screen is started in either case.
            e.addProperty("cancreatenew", "0");
            e.addProperty("avaliablecount", "24");
            PhoneTeachActivity a = open(PhoneTeachActivity.class, null, null);
            a.findViewById(R.id.iv_phone_consult).performClick();
            assertEquals("患教场次已达上限！", ShadowToast.getTextOfLatestToast());
            e.addProperty("avaliablecount", "3");
            a = open(PhoneTeachActivity.class, null, null);
            a.findViewById(R.id.iv_phone_consult).performClick();
            assertEquals("暂时不满足召开患教的条件！", ShadowToast.getTextOfLatestToast());
            assertNull(next(a));
        } finally {
            // Restores the fixture's values for other tests.
            e.addProperty("cancreatenew", "1");
            e.addProperty("avaliablecount", "3");
        }
    }

    @Test
    public void choosingAnArticleSetsItInThePage() {
        login();
        PhoneTeachUrlWebActivity page = open(PhoneTeachUrlWebActivity.class, SESSION, "PhoneTeachActivity");
        // The page loads the session address with &userid=d1001 appended.
        assertEquals(SESSION + "&userid=d1001", lastUrl(page));
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_share).getVisibility());
        // Argument "1" asks for the library list, started for a result with request code 1024.
        // Argument "0" below opens the template screen instead.
        myObj(page).chooseknowledge("1");
        ShadowActivity.IntentForResult toList = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(HongHuiKnowledgeListActivity.class.getName(), toList.intent.getComponent().getClassName());
        assertEquals(1024, toList.requestCode);

        HongHuiKnowledgeListActivity list = Robolectric.buildActivity(HongHuiKnowledgeListActivity.class, toList.intent).setup().get();
        waitForRequests();
        // The library list with no type extra shows the general library title and two articles.
        assertEquals("Power+患教库", title(list));
        ListView lv = list.findViewById(R.id.lv_knowledge);
        assertEquals(2, lv.getAdapter().getCount());
        // Clicking the first article passes its KnowledgeModel to the info screen.
        lv.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult toInfo = shadowOf(list).getNextStartedActivityForResult();
        KnowledgeModel k = (KnowledgeModel) toInfo.intent.getSerializableExtra("data");
        assertEquals("餐后血糖优化管理", k.getTitle());

        HongHuiKnowledgeInfoActivity info = Robolectric.buildActivity(HongHuiKnowledgeInfoActivity.class, toInfo.intent).setup().get();
        // The info screen loads the article's share address with the doctor's userid appended.
        assertEquals(k.getShareurl() + "&userid=d1001", shadowOf((android.webkit.WebView) info.findViewById(R.id.webview)).getLastLoadedUrl());
        // Sending finishes the info screen. Its result is handed to the list, which finishes in
        // turn and passes the article on to the page.
        info.findViewById(R.id.tv_teach_template_send).performClick();
        assertTrue(info.isFinishing());
        shadowOf(list).receiveResult(toInfo.intent, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
        assertTrue(list.isFinishing());
        shadowOf(page).receiveResult(toList.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        // The page receives the choice as a setKnowledge call. JSONObject.quote builds the escaped
        // string literal the screen is expected to produce for the share address.
        assertEquals("javascript:setKnowledge(" + JSONObject.quote(k.getShareurl()) + ",\"餐后血糖优化管理\")", lastUrl(page));

        myObj(page).chooseknowledge("0");
        Intent t = next(page);
        assertEquals(TeachTemplateActivity.class.getName(), t.getComponent().getClassName());
        assertEquals("PhoneTeachUrlWebActivity", t.getStringExtra("data"));
    }

    @Test
    public void knowledgeListsByType() {
        login();
        // Each case is type, expected title and expected row count, e.g. type 5 gives two rows and
        // type 8 gives three.
        String[][] cases = {{"5", "智得关爱患教库", "2"}, {"8", "糖网风险患教库", "3"}};
        for (String[] c : cases) {
            Intent in = new Intent(RuntimeEnvironment.getApplication(), HongHuiKnowledgeListActivity.class).putExtra("data", c[0]);
            HongHuiKnowledgeListActivity l = Robolectric.buildActivity(HongHuiKnowledgeListActivity.class, in).setup().get();
            waitForRequests();
            assertEquals(c[1], title(l));
            assertEquals(Integer.parseInt(c[2]), ((ListView) l.findViewById(R.id.lv_knowledge)).getAdapter().getCount());
        }
    }

    @Test
    public void selectPhoneTeachOpensASessionThatComesBackHere() {
        login();
        SelectPhoneTeachActivity a = open(SelectPhoneTeachActivity.class, null, null);
        assertEquals("选择电话患教", title(a));
        ListView lv = a.findViewById(R.id.lv_phone_teach);
        assertEquals("电话宣教：运动", row(lv, 1));
        // Picking a session opens its page with "s" marking the picker as caller, and the picker
        // finishes itself.
        lv.performItemClick(null, 0, 0);
        Intent i = next(a);
        assertEquals(PhoneTeachUrlWebActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("SelectPhoneTeachActivity", i.getStringExtra("s"));
        assertTrue(a.isFinishing());
        PhoneTeachUrlWebActivity page = Robolectric.buildActivity(PhoneTeachUrlWebActivity.class, i).setup().get();
        // Asking the page for the education list leads back to the picker rather than
        // PhoneTeachActivity, and the page's result code stays RESULT_CANCELED.
        myObj(page).gotoappview("educationlist");
        assertEquals(SelectPhoneTeachActivity.class.getName(), nextClass(page));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
    }
}

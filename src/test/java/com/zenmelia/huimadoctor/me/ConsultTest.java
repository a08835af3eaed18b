/*
 * Tests for three consult-service screens, the withdrawal-account screen and the diabetes-team
 * message screen, all for the logged-in seed doctor. The local helpers wait for requests after
 * opening and after each tap, so every assertion sees the server's reply. Fields added to the
 * doctor or messages added to customerservice are removed in finally blocks.
 */
package com.zenmelia.huimadoctor.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.activity.consult.DoctorBYZXActivity;
import com.zenmelia.huimadoctor.activity.consult.DoctorMFSFActivity;
import com.zenmelia.huimadoctor.activity.consult.DoctorTWZXActivity;
import com.zenmelia.huimadoctor.activity.consult.DrawalsActivity;
import com.zenmelia.huimadoctor.activity.manage.DoctorTangActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

public class ConsultTest extends MeTestBase {

    /**
     * Waits after setup so that the screen's initial load is bound before the test reads any view.
     */
    private static <T extends Activity> T open(Class<T> c) {
        T a = Robolectric.buildActivity(c).setup().get();
        waitForRequests();
        return a;
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /**
     * Waits after the click so that a save or send request has its reply handled before the next
     * assertion.
     */
    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        waitForRequests();
    }

    @Test
    public void eachConsultServiceIsSwitchedAndKeepsItsNumber() {
        login();
        // The keys run parallel to the screens by index. Each screen stores its switch under the
        // key and its daily quota under the key plus "number".
        String[] keys = {"byzx", "twzx", "mfsf"};
        Class<?>[] screens = {DoctorBYZXActivity.class, DoctorTWZXActivity.class, DoctorMFSFActivity.class};
        try {
            for (int i = 0; i < keys.length; i++) {
                Activity a = open((Class<? extends Activity>) screens[i]);
                assertFalse(a.findViewById(R.id.iv_switcher).isSelected());
                tap(a, R.id.iv_switcher);
                assertTrue(a.findViewById(R.id.iv_switcher).isSelected());
                // A quota of one space is refused before saving.
                type(a, R.id.et_number, " ");
                tap(a, R.id.tv_right);
                assertEquals("请输入每日名额", ShadowToast.getTextOfLatestToast());
                // Each screen gets a distinct quota, 5, 6 and 7, so a value read back cannot come
                // from another screen.
                type(a, R.id.et_number, String.valueOf(5 + i));
                tap(a, R.id.tv_right);
                assertEquals("已保存", ShadowToast.getTextOfLatestToast());

                // A fresh instance reads the saved state back from the server: the switch is on,
                // the quota is kept and the doctor field is "1".
                Activity again = open((Class<? extends Activity>) screens[i]);
                assertTrue(again.findViewById(R.id.iv_switcher).isSelected());
                assertEquals(String.valueOf(5 + i), text(again, R.id.et_number));
                assertEquals("1", field(doctor(), keys[i]));
                // Switching off again is only checked on the view. The finally block removes both
                // fields per key anyway.
                tap(again, R.id.iv_switcher);
                assertFalse(again.findViewById(R.id.iv_switcher).isSelected());
            }
        } finally {
            for (String k : keys) {
                doctor().remove(k);
                doctor().remove(k + "number");
            }
        }
    }

    @Test
    public void theWithdrawalAccountIsSavedAndShownAgain() {
        login();
        try {
            DrawalsActivity d = open(DrawalsActivity.class);
            // The income text comes from the seed doctor's data.
            assertEquals("累计收入：1280.00 元", text(d, R.id.tv_income));
            // With only the ID number filled, the save is refused, since both fields are required.
            type(d, R.id.et_idnumber, "330102199001011234");
            tap(d, R.id.tv_right);
            assertEquals("请输入身份证号和支付宝账号", ShadowToast.getTextOfLatestToast());
            type(d, R.id.et_alipay, "li@example.com");
            tap(d, R.id.tv_right);
            assertEquals("已保存", ShadowToast.getTextOfLatestToast());

            DrawalsActivity again = open(DrawalsActivity.class);
            assertEquals("330102199001011234", text(again, R.id.et_idnumber));
            assertEquals("li@example.com", text(again, R.id.et_alipay));
        } finally {
            doctor().remove("idnumber");
            doctor().remove("alipay");
        }
    }

    @Test
    public void aDiabetesTeamMessageIsListedAfterSending() {
        login();
        DoctorTangActivity t = open(DoctorTangActivity.class);
        ListView lv = t.findViewById(R.id.lv_list);
        // The message count before sending is kept as an index. The finally block deletes rows at
        // that index until the customerservice store is back to this size, which assumes the list
        // showed every stored message.
        int before = lv.getAdapter().getCount();
        try {
            assertTrue(before > 0);
            // Sending empty input is refused and the list is unchanged.
            tap(t, R.id.tv_send);
            assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
            assertEquals(before, lv.getAdapter().getCount());
            type(t, R.id.et_input, "请问积分怎么兑换？");
            tap(t, R.id.tv_send);
            assertEquals(before + 1, lv.getAdapter().getCount());
            // The new row is built at position before, the first index after the old rows, and
            // shows the sent text with the own-message prefix.
            View row = lv.getAdapter().getView(before, null, lv);
            assertEquals("我：请问积分怎么兑换？", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
            assertEquals("", text(t, R.id.et_input));
        } finally {
            while (StubServer.store.all("customerservice").size() > before) {
                StubServer.store.all("customerservice").remove(before);
            }
        }
    }
}

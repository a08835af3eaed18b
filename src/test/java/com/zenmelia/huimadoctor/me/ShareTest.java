/*
 * Robolectric tests for the share flows: a recommend link sent to WeChat, an SMS invite to a
 * picked contact, and the print-card QR code with its QQ share. The ShareSDK platforms expose
 * their last shared params, and a successful share is checked through lastNotice(), the title of
 * the newest notification. The SMS test plugs in the Contacts provider and a do-nothing SMS
 * binder, so the contact pick and SmsManager run without a device.
 */
package com.zenmelia.huimadoctor.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Binder;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.widget.ImageView;

import com.android.internal.telephony.ISms;
import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.activity.me.PrintCardActivity;
import com.zenmelia.huimadoctor.activity.me.RecommandAppActivity;
import com.zenmelia.huimadoctor.activity.me.ShareDialog;
import com.zenmelia.huimadoctor.activity.me.ShareDialogQR;
import com.zenmelia.huimadoctor.model.QR2Model;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.tencent.qq.QQ;

public class ShareTest extends MeTestBase {

    /** The contacts: contact 7 with one mobile number. */
    public static class Contacts extends ContentProvider {
        public boolean onCreate() {
            return true;
        }

        /**
         * Ignores projection, selection and order. Any path containing "phones" gets one row with
         * a Phone.NUMBER column, and every other path gets one row with _ID "7".
         */
        public Cursor query(Uri uri, String[] p, String sel, String[] args, String order) {
            boolean phones = uri.getPath().contains("phones");
            MatrixCursor c = new MatrixCursor(new String[]{phones ? ContactsContract.CommonDataKinds.Phone.NUMBER : ContactsContract.Contacts._ID});
            c.addRow(new Object[]{phones ? "+86 139-0000-0000" : "7"});
            return c;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues v) {
            return null;
        }

        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    /**
     * Takes the last posted notification, so it throws if nothing has been posted yet.
     */
    private static String lastNotice() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> all = shadowOf(nm).getAllNotifications();
        return all.get(all.size() - 1).extras.getString(Notification.EXTRA_TITLE);
    }

    @Test
    public void recommendSharesTheSignUpLinkToWechat() {
        login();
        RecommandAppActivity r = Robolectric.buildActivity(RecommandAppActivity.class).setup().get();
        r.findViewById(R.id.tv_action).performClick();
        assertEquals(ShareDialog.class.getName(), next(r));

        ShareDialog d = Robolectric.buildActivity(ShareDialog.class).setup().get();
        d.findViewById(R.id.tv_wechat).performClick();
        waitForRequests();
        // The WeChat share must carry the sign-up link with the fixed recouser query.
        assertTrue(String.valueOf(ShareSDK.getPlatform(Wechat.NAME).getLastShare().get("url")).endsWith("reg.html?recouser=MTM4MDAwMDAwMDA="));
        assertEquals("分享成功", lastNotice());
        assertTrue(d.isFinishing());
    }

    @Test
    public void smsInvitesThePickedContact() {
        login();
        // Registered under the contacts authority, so both the contact lookup and the phone-number
        // lookup reach the Contacts provider.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        // the host has no SMS service: an empty one lets SmsManager split the text
        ShadowServiceManager.addBinderService("isms", ISms.class, (ISms) Proxy.newProxyInstance(ISms.class.getClassLoader(),
                new Class<?>[]{ISms.class}, (p, m, a) -> m.getName().equals("asBinder") ? new Binder() : m.getReturnType() == int.class ? 0 : m.getReturnType() == boolean.class ? false : null));
        // The proxy answers asBinder with a new Binder, int methods with 0, boolean methods with
        // false and all others with null.
        ShareDialog d = Robolectric.buildActivity(ShareDialog.class).setup().get();
        d.findViewById(R.id.tv_msg).performClick();
        Intent pick = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(d).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        // The stored "+86 139-0000-0000" must arrive as "13900000000", with the country code,
        // spaces and dashes removed.
        assertEquals("13900000000", shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams().getDestinationAddress());
    }

    @Test
    public void printCardAppliesShowsTheQrAndSharesIt() {
        login();
        PrintCardActivity p = Robolectric.buildActivity(PrintCardActivity.class).setup().get();
        // The address field starts filled from the logged-in user.
        assertEquals("浙江省杭州市上城区解放路 100 号", text(p, R.id.et));
        p.findViewById(R.id.button1).performClick();
        ImageView qr = p.findViewById(R.id.imageView);
        // The QR code is drawn after a request, so the test polls until the ImageView holds a
        // bitmap, which must be 200 wide.
        waitFor(() -> qr.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) qr.getDrawable()).getBitmap() != null);
        assertEquals(200, ((BitmapDrawable) qr.getDrawable()).getBitmap().getWidth());

        p.findViewById(R.id.button2).performClick();
        Intent share = shadowOf(p).getNextStartedActivity();
        assertEquals(ShareDialogQR.class.getName(), share.getComponent().getClassName());
        // ShareDialogQR is built with the started intent, so it shares the same "data" list that
        // the test reads the expected URL from.
        ShareDialogQR q = Robolectric.buildActivity(ShareDialogQR.class, share).setup().get();
        q.findViewById(R.id.tv_tencent_qqfriends).performClick();
        waitForRequests();
        String url = ((ArrayList<QR2Model>) share.getSerializableExtra("data")).get(0).getShareurl();
        assertEquals(url, ShareSDK.getPlatform(QQ.NAME).getLastShare().get("url"));
        assertEquals("分享成功", lastNotice());

        // Submitting the application shows a toast starting "申请已提交", closes the screen and stores
        // cardaddress on the doctor.
        p.findViewById(R.id.tv_right).performClick();
        waitForRequests();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("申请已提交"));
        assertTrue(p.isFinishing());
        assertNotNull(field(doctor(), "cardaddress"));
    }
}

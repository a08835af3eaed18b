/*
 * Drives doctor sign-up through the login screen, the details form and the licence-upload screen
 * under Robolectric, checking what the stub server stores and which screen follows. Each test
 * first clears the saved "key_userinfo" object, then uses fill to reach the upload screen with a
 * filled-in request. The picture tests pick an image from the album or the camera before pressing
 * finish, and the remaining test presses skip with a mobile that is refused. Server replies are
 * awaited with waitForRequests before any result is read.
 */
package com.zenmelia.huimadoctor.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.activity.home.HomeActivity;
import com.zenmelia.huimadoctor.activity.login.LoginActivity;
import com.zenmelia.huimadoctor.activity.login.Register1Activity;
import com.zenmelia.huimadoctor.activity.login.UploadLicenseActivity;
import com.zenmelia.huimadoctor.me.MeTestBase;
import com.zenmelia.huimadoctor.model.RegRequestObj;
import com.zenmelia.huimadoctor.model.UserModel;
import com.zenmelia.huimadoctor.net.bill.ProtocolBill;
import com.zenmelia.huimadoctor.utils.SPUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;
import server.StubServer;

public class RegisterTest extends MeTestBase {

    /**
     * Walks from the login screen to the form, types the given mobile, a fixed password and a
     * name, and returns the intent that the form's next button starts. The assertions fail the
     * test if either step opens any other screen. The form is built from its class alone, without
     * the intent the login screen started.
     */
    private static Intent fill(String mobile) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_register).performClick();
        assertEquals(Register1Activity.class.getName(), next(login));
        Register1Activity r = Robolectric.buildActivity(Register1Activity.class).setup().get();
        ((EditText) r.findViewById(R.id.et_mobile)).setText(mobile);
        ((EditText) r.findViewById(R.id.et_password)).setText("pw1234");
        ((EditText) r.findViewById(R.id.et_name)).setText("王芳");
        r.findViewById(R.id.tv_next).performClick();
        Intent upload = shadowOf(r).getNextStartedActivity();
        assertEquals(UploadLicenseActivity.class.getName(), upload.getComponent().getClassName());
        return upload;
    }

    @Test
    public void registeredDoctorWithLicenceIsPending() throws Exception {
        SPUtil.saveObjectToShare("key_userinfo", null);
        // Gives a fresh 12-digit mobile for each run. For example, a remainder of 23456789 becomes
        // 123456789 after the offset, which gives "139123456789"; the offset keeps the suffix at
        // nine digits when the remainder has leading zeros.
        String mobile = "139" + (System.nanoTime() % 100000000 + 100000000L);
        Intent upload = fill(mobile);
        // The request the form built travels in the "data" extra and must carry the typed name.
        assertEquals("王芳", ((RegRequestObj) upload.getSerializableExtra("data")).getUserrealname());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UploadLicenseActivity u = Robolectric.buildActivity(UploadLicenseActivity.class, upload).setup().get();
        u.findViewById(R.id.iv_upload_license).performClick();
        // Item 1 of the chooser starts the album pick, and its intent is answered below with a
        // file written into the cache directory.
        shadowOf(dialog()).clickOnItem(1);
        Intent album = shadowOf(u).getNextStartedActivity();
        Uri picked = Uri.fromFile(picture(u.getCacheDir() + "/licence.png"));
        // Feeding the result back through the shadow is what gives the screen its licence picture;
        // the third test shows that finish without a usable picture only shows a toast.
        shadowOf(u).receiveResult(album, Activity.RESULT_OK, new Intent().setData(picked));
        u.findViewById(R.id.tv_finish).performClick();
        // Lets the registration request and its reply run before the next screen is checked.
        waitForRequests();

        assertEquals(HomeActivity.class.getName(), next(u));
        // The new doctor must be stored with status "0", exactly once under the returned user id,
        // and that id must become the push alias.
        UserModel user = (UserModel) SPUtil.getObjectFromShare("key_userinfo");
        assertEquals("0", user.getUserstatus());
        assertEquals(1, StubServer.store.where("doctors", d -> user.getUserid().equals(field(d, "userid"))).size());
        assertEquals(user.getUserid(), JPushInterface.getAlias());
        JsonObject stored = StubServer.store.find("doctors", "mobile", mobile);
        assertEquals("0", field(stored, "userstatus"));
        // The stored certificate path shows the picture was uploaded under "/upload/".
        assertTrue(field(stored, "cerimgname").startsWith("/upload/"));
    }

    @Test
    public void skipRegistersWithoutPicturesAndATakenMobileIsRefused() {
        SPUtil.saveObjectToShare("key_userinfo", null);
        // MOBILE is a number the stub store already holds, so the server refuses the skip
        // registration.
        UploadLicenseActivity u = Robolectric.buildActivity(UploadLicenseActivity.class, fill(MOBILE)).setup().get();
        u.findViewById(R.id.ll_call).performClick();
        // With no customer-service number loaded, the call row shows this toast.
        assertEquals("获取客服电话为空", ShadowToast.getTextOfLatestToast());
        u.findViewById(R.id.tv_skip).performClick();
        waitForRequests();
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
        // After the refusal the user stays on the upload screen, with no new screen started.
        assertNull(shadowOf(u).getNextStartedActivity());
    }

    @Test
    public void cancelledOrUnreadablePicksRegisterNothing() {
        SPUtil.saveObjectToShare("key_userinfo", null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UploadLicenseActivity u = Robolectric.buildActivity(UploadLicenseActivity.class, fill(MOBILE)).setup().get();
        // An unreadable content URI goes to the first extra licence slot, then the camera pick for
        // the main licence is cancelled, so finish finds no usable picture.
        u.findViewById(R.id.iv_upload_other_license1).performClick();
        shadowOf(dialog()).clickOnItem(1);
        shadowOf(u).receiveResult(shadowOf(u).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.example.docs/document/7")));
        u.findViewById(R.id.iv_upload_license).performClick();
        shadowOf(dialog()).clickOnItem(0);
        shadowOf(u).receiveResult(shadowOf(u).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        u.findViewById(R.id.tv_finish).performClick();
        assertEquals("请选择照片", ShadowToast.getTextOfLatestToast());
        // No request is left waiting, so nothing was sent to the server.
        assertEquals(0, ProtocolBill.pending());
    }

    @Test
    public void cameraPictureIsTakenAfterTheScreenWasRecreated() throws Exception {
        SPUtil.saveObjectToShare("key_userinfo", null);
        // A "137" number, built as in the first test, keeps this sign-up apart from that one.
        ActivityController<UploadLicenseActivity> c = Robolectric.buildActivity(UploadLicenseActivity.class,
                fill("137" + (System.nanoTime() % 100000000 + 100000000L))).setup();
        c.get().findViewById(R.id.iv_upload_other_license2).performClick();
        shadowOf(dialog()).clickOnItem(0);
        // Writes a picture at the EXTRA_OUTPUT path named by the camera intent, as a camera app
        // would.
        picture(((Uri) shadowOf(c.get()).getNextStartedActivity().getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // The screen is recreated before the result arrives. The result then comes with request
        // code 7 and null data, so the new instance can only find the picture through the output
        // path it kept.
        UploadLicenseActivity u = c.recreate().get();
        shadowOf(u).callOnActivityResult(7, Activity.RESULT_OK, null);
        u.findViewById(R.id.tv_finish).performClick();
        waitForRequests();
        assertEquals(HomeActivity.class.getName(), next(u));
    }
}

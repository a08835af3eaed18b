/*
 * Tests ProtocolBill's callback contract through the Recorder listener. Every request ends with
 * success or fail, followed by finished with its request code. Uploads are kept in
 * StubServer.store and served back under AppConfig.IMAGE_URL, and replies are delivered in the
 * order requests were made. Each test logs in first through the @Before method.
 */
package com.zenmelia.huimadoctor.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zenmelia.huimadoctor.AppTestBase;
import com.zenmelia.huimadoctor.finals.AppConfig;
import com.zenmelia.huimadoctor.finals.RequestCodeSet;
import com.zenmelia.huimadoctor.model.GroupModel;
import com.zenmelia.huimadoctor.model.UserModel;
import com.zenmelia.huimadoctor.net.bill.ProtocolBill;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import server.StubServer;

public class ProtocolBillTest extends AppTestBase {
    /** Records the callbacks in the order they come. */
    static class Recorder implements TaskListener {
        /**
         * Holds the callback names in arrival order, while reply keeps only the latest result.
         */
        final List<String> calls = new ArrayList<>();
        BaseModel reply;

        public void onTaskSuccess(BaseModel result) {
            calls.add("success");
            reply = result;
        }

        public void onTaskFail(BaseModel result) {
            calls.add("fail");
            reply = result;
        }

        public void onTaskFinished(String request_code) {
            calls.add("finished " + request_code);
        }
    }

    private final Recorder rec = new Recorder();
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void logIn() {
        login();
    }

    @Test
    public void successIsRoutedWithTheConstantRequestCode() {
        ProtocolBill.getInstance().getGroupList(ctx, rec, "1", "d1001", "0");
        waitForRequests();
        assertEquals(List.of("success", "finished rq_group"), rec.calls);
        // assertSame checks that the reply carries the RequestCodeSet constant itself, not just an
        // equal string.
        assertSame(RequestCodeSet.RQ_GROUP, rec.reply.getRequest_code());
        ArrayList<GroupModel> groups = (ArrayList<GroupModel>) rec.reply.getResult();
        assertTrue(groups.size() > 1);
        assertFalse(groups.get(0).getName().isEmpty());
    }

    @Test
    public void networkErrorGoesToFailThenFinished() {
        String port = System.getProperty("http.proxyPort");
        // Pointing the proxy at port 1 makes the request fail to connect. The old port is set back
        // in finally before anything is asserted.
        System.setProperty("http.proxyPort", "1");
        try {
            ProtocolBill.getInstance().getTodoInfo(ctx, rec);
            waitForRequests();
        } finally {
            System.setProperty("http.proxyPort", port);
        }
        assertEquals(List.of("fail", "finished rq_get_todo_info"), rec.calls);
        assertSame(RequestCodeSet.RQ_GET_TODO_INFO, rec.reply.getRequest_code());
        assertFalse(rec.reply.getError_msg().isEmpty());
    }

    @Test
    public void uploadIsStoredAndServedUnderImageUrl() throws Exception {
        File img = File.createTempFile("head", ".png");
        // Any bytes will do here, since the test only checks that they round-trip unchanged.
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        Files.write(img.toPath(), bytes);
        ProtocolBill.getInstance().editHeadImg(ctx, rec, img.getPath());
        waitForRequests();
        assertEquals("success", rec.calls.get(0));
        String headimg = ((UserModel) rec.reply.getResult()).getHeadimg();
        assertArrayEquals(bytes, StubServer.store.files.get(headimg));
        // Fetching the file over HTTP proves the server serves it at IMAGE_URL plus the returned
        // headimg.
        try (InputStream in = new URL(AppConfig.IMAGE_URL + headimg).openStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
    }

    @Test
    public void repliesComeInTheOrderTheRequestsWereMade() throws Exception {
        File big = File.createTempFile("big", ".png");
        Files.write(big.toPath(), new byte[8 << 20]);
        ProtocolBill.getInstance().editHeadImg(ctx, rec, big.getPath());
        ProtocolBill.getInstance().getTodoInfo(ctx, rec);
        waitForRequests();
        assertEquals(List.of("success", "finished " + RequestCodeSet.RQ_EDIT_PORTRAIT, "success", "finished rq_get_todo_info"), rec.calls);
    }
}

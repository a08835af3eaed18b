package com.zenmelia.huimadoctor;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zenmelia.huimadoctor.model.UserModel;
import com.zenmelia.huimadoctor.net.BaseModel;
import com.zenmelia.huimadoctor.net.TaskListener;
import com.zenmelia.huimadoctor.net.bill.ProtocolBill;
import com.zenmelia.huimadoctor.utils.SPUtil;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import server.StubServer;

/** Base of the app's tests: the server stand-in runs in-process and the seed doctor can log in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    public static final String MOBILE = "13800000000";
    public static final String PASSWORD = "123456";

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    /** Logs the seed doctor in through ProtocolBill and stores the user as the log-in screen does. */
    protected static UserModel login() {
        final BaseModel[] reply = new BaseModel[1];
        ProtocolBill.getInstance().login(RuntimeEnvironment.getApplication(), new TaskListener() {
            public void onTaskSuccess(BaseModel result) {
                reply[0] = result;
            }

            public void onTaskFail(BaseModel result) {
                reply[0] = result;
            }

            public void onTaskFinished(String request_code) {
            }
        }, MOBILE, PASSWORD);
        waitFor(() -> reply[0] != null);
        SPUtil.saveObjectToShare("key_userinfo", reply[0].getResult());
        return (UserModel) reply[0].getResult();
    }

    /** Idles the main looper until the condition holds (10 s at most). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits until every request sent has had its reply delivered. */
    protected static void waitForRequests() {
        waitFor(() -> ProtocolBill.pending() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }
}

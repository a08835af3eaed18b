package com.zenmelia.huimadoctor.manage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.zenmelia.huimadoctor.AppTestBase;
import com.zenmelia.huimadoctor.model.PatientModel;
import com.zenmelia.huimadoctor.net.BaseModel;
import com.zenmelia.huimadoctor.net.TaskListener;
import com.zenmelia.huimadoctor.net.bill.ProtocolBill;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;

/** The patient screens' tests: the seed doctor is logged in; helpers to open screens and follow them. */
public abstract class PatientTestBase extends AppTestBase {

    @Before
    public void logIn() {
        login();
    }

    /** The patient as the server has it now. */
    public static PatientModel patient(String id) {
        final BaseModel[] reply = new BaseModel[1];
        ProtocolBill.getInstance().getPatientInfo(RuntimeEnvironment.getApplication(), new TaskListener() {
            public void onTaskSuccess(BaseModel result) {
                reply[0] = result;
            }

            public void onTaskFail(BaseModel result) {
                reply[0] = result;
            }

            public void onTaskFinished(String request_code) {
            }
        }, id, "1");
        waitFor(() -> reply[0] != null);
        return (PatientModel) reply[0].getResult();
    }

    public static Intent data(Class<?> cls, Serializable data, String s) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), cls);
        if (data != null) {
            i.putExtra("data", data);
        }
        return s == null ? i : i.putExtra("s", s);
    }

    /** Starts the screen and waits for the requests it sends. */
    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        waitForRequests();
        return a;
    }

    /** The screen that a started, checked to be of the class given. */
    public static Intent next(Activity a, Class<?> cls) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}

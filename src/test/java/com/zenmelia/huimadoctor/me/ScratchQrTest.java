package com.zenmelia.huimadoctor.me;

import com.zenmelia.huimadoctor.finals.AppConfig;
import org.junit.Test;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import java.util.Arrays;

public class ScratchQrTest extends MeTestBase {
    @Test
    public void qr() throws Exception {
        login();
        HttpPost p = new HttpPost(AppConfig.RQ_URL);
        p.setEntity(new UrlEncodedFormEntity(Arrays.asList(new BasicNameValuePair("token", "d1001"), new BasicNameValuePair("qrsize", "20"))));
        try {
            HttpResponse r = new DefaultHttpClient().execute(p);
            System.out.println("QRSTATUS " + r.getStatusLine() + " " + EntityUtils.toByteArray(r.getEntity()).length);
        } catch (Exception e) {
            System.out.println("QRSTATUS FAIL " + e);
        }
    }
}

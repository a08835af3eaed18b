/*
 * Lets a doctor submit a mailing address for a printed card, and fetch, show and share a QR image.
 * The address, name and doctor number are filled from the UserModel kept in shared preferences.
 * Button1 asks ProtocolBill for the QR list. When that reply reaches onTaskSuccess, the list is
 * kept and RQAsyncTask posts the user token to download the image bytes into imageView. Button2
 * opens ShareDialogQR only once that list is set. The title-bar submit sends the address, and its
 * reply shows the server message and closes the screen.
 */
package com.zenmelia.huimadoctor.activity.me;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.activity.BaseProtocolActivity;
import com.zenmelia.huimadoctor.finals.AppConfig;
import com.zenmelia.huimadoctor.model.QR2Model;
import com.zenmelia.huimadoctor.model.UserModel;
import com.zenmelia.huimadoctor.net.BaseModel;
import com.zenmelia.huimadoctor.net.bill.ProtocolBill;
import com.zenmelia.huimadoctor.utils.SPUtil;
import com.zenmelia.huimadoctor.utils.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class PrintCardActivity extends BaseProtocolActivity implements View.OnClickListener {
    private TextView tv_doctor_id;
    private TextView button1;
    private TextView button2;
    private TextView tv_name;
    private EditText et;
    private UserModel user;
    private ImageView imageView;
    private ArrayList<QR2Model> qrlist;
    public PrintCardActivity() {
        super(R.layout.act_print_card);
    }

    @Override
    public void findIds() {
        // Both title-bar taps come to this activity; onClick tells them apart by the ll_left
        // (back) and tv_right (submit) ids.
        titleBar = new TitleBar(this, "打印名片");
        titleBar.setIv_left(R.drawable.btn_title_left, this);
        titleBar.setTv_right("提交", this);
        et = (EditText) findViewById(R.id.et);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_doctor_id = (TextView) findViewById(R.id.tv_doctor_id);
        // The fields are declared as TextView but hold Buttons, which the cast allows because
        // Button extends TextView.
        button1 = (Button) findViewById(R.id.button1);
        button1.setOnClickListener(this);
        button2 = (Button) findViewById(R.id.button2);
        button2.setOnClickListener(this);
        imageView = (ImageView) findViewById(R.id.imageView);
    }


    @Override
    public void initViews() {
        // Requires a UserModel saved under key_userinfo; when none is stored, user is null and the
        // next line throws.
        user = (UserModel) SPUtil.getObjectFromShare(
                getApplicationContext(), "key_userinfo");
        // Province, city, area and street are joined with no separator, and a null part is written
        // as the text null, e.g. a null area name gives "...null" before the street.
        et.setText(user.getProvicename()+user.getCityname()+user.getAreaname()+user.getAddress());
        // The empty-string prefix turns the value into a String, so a null real name shows as the
        // word null.
        tv_name.setText(""+user.getUserrealname());
        tv_doctor_id.setText("医生编号（"+user.getDoctornum()+"）");
    }

    @Override
    public void onTaskSuccess(BaseModel model) {
        // The print-card response closes the screen; the QR reply keeps the QR pages and loads the QR image.
        if (model.getRequest_code().equals("rq_request_print_card")) {
            showToast(""+model.getError_msg());
            finish();
        } else if (model.getRequest_code().equals("rq_qr")) {
            // Kept for button2, which opens the share screen only once this list is non-null.
            qrlist = (ArrayList<QR2Model>) model.getResult();
            // Runs the download off the main thread and sends "20" as qrsize, the same value the
            // getQR request in onClick uses.
            new RQAsyncTask().execute(AppConfig.RQ_URL, "20");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left: // 返回
                finish();
                break;
            case R.id.button1:  //生成二维码
                // The reply comes back through onTaskSuccess with request code rq_qr, which then
                // starts the image download.
                ProtocolBill.getInstance().getQR(this, this, "20");

                break;
            case R.id.button2: // 分享二维码
                // Until a QR reply has arrived, qrlist is null and the tap does nothing; the list
                // and "0" go to ShareDialogQR, which reads a list and a numeric index string from
                // its intent.
                if (qrlist != null) startActivity(ShareDialogQR.class, qrlist, "0");
                break;
            case R.id.tv_right: // 提交
                String address = et.getText().toString();
                // TextUtils.isEmpty is true only for null or zero length, so an address of spaces
                // is still submitted.
                if (TextUtils.isEmpty(address)) {
                    showToast("请输入地址");
                } else {
                    // On success, onTaskSuccess receives rq_request_print_card, shows the server
                    // message and finishes.
                    ProtocolBill.getInstance().applyDoctorCard(this, this, address,"");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Posts the user token and a QR size to the URL in params[0], with the size taken from params[1].
     */
    public class RQAsyncTask extends AsyncTask<String, Integer, byte[]> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected byte[] doInBackground(String... params) {
            HttpClient httpClient = new DefaultHttpClient();
            // the device's HTTP proxy, which Android's own DefaultHttpClient follows and this one does not
            if (System.getProperty("http.proxyHost") != null) httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY,
                    new HttpHost(System.getProperty("http.proxyHost"), Integer.getInteger("http.proxyPort", 80)));
            HttpPost httpPost = new HttpPost(params[0]);
            // Starts as an empty array so any failure returns zero bytes instead of null, which
            // keeps result.length usable in onPostExecute.
            byte[] data = new byte[0];
            try {
                List<NameValuePair> paramsPairs = new ArrayList<NameValuePair>();
                paramsPairs.add(new BasicNameValuePair("token",ProtocolBill.getInstance().getUserToken()));
                paramsPairs.add(new BasicNameValuePair("qrsize",params[1]));
                httpPost.setEntity(new UrlEncodedFormEntity(
                        paramsPairs));
                HttpResponse httpResponse = httpClient.execute(httpPost);

                HttpEntity httpEntity = httpResponse.getEntity();

                // Only a 200 reply that has a body is read; any other status leaves data empty.
                if (httpEntity != null
                        && httpResponse.getStatusLine().getStatusCode() == 200) {
                    data = EntityUtils.toByteArray(httpEntity);
                }

            } catch (Exception e) {
                // Network and encoding errors are only logged, and the empty array is returned.
                e.printStackTrace();
            } finally {
                // Runs whether or not the request failed, and only after the body has been copied
                // into data.
                httpClient.getConnectionManager().shutdown();
            }

            return data;
        }

        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
        }

        protected void onPostExecute(byte[] result) {
            super.onPostExecute(result);

            // decodeByteArray returns null for empty or undecodable bytes, so a failed download
            // leaves imageView with no bitmap.
            Bitmap bMap = BitmapFactory.decodeByteArray(result, 0, result.length);
            imageView.setImageBitmap(bMap);
        }



    }
}

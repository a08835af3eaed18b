/*
 * Shows the doctor's outpatient web pages in a WebView under a three-tab bar, and uploads a
 * recorded voice file if one is waiting. findIds wires the tabs and builds the first page URL. If
 * preferences hold a courseware id, it also starts a background thread that runs uploadFile, which
 * posts its results back with runOnUiThread. The custom WebViewClient decides, for each link,
 * whether to open a native screen, load the link in place, dial a number, or open a separate web
 * activity. The isUploading flag is shared by the upload thread and the back and close handlers,
 * which refuse to leave while it is set.
 */
package com.zenmelia.huimadoctor.activity.outpatient;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.activity.BaseWebViewActivity;
import com.zenmelia.huimadoctor.activity.me.VerifyQualificationActivity;
import com.zenmelia.huimadoctor.finals.AppConfig;
import com.zenmelia.huimadoctor.net.BaseModel;
import com.zenmelia.huimadoctor.utils.CustomDialog;
import com.zenmelia.huimadoctor.utils.SPUtil;
import com.zenmelia.huimadoctor.utils.TimeUtil;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class OutpatientActivity extends BaseWebViewActivity {
	private TextView tv_left, tv_title;
	private LinearLayout ll_menu_bar;
	private RelativeLayout rl_1, rl_2, rl_3;
	private String crtUrl;
	/**
	 * Selected tab, 1 to 3. onClick compares against it to skip reloading the current tab, and
	 * setChoice maps it to a page.
	 */
	private int choice;
	private TextView tv1, tv2, tv3;
	private ImageView iv1, iv2, iv3;
	protected CustomDialog dialog;
	private String audiofilename = "";
	/**
	 * Read from preferences in findIds. A non-empty value means a recording for that courseware
	 * still has to be uploaded; it names both the file and the upload's coursewareid field.
	 */
	private String coursewareid;
	/**
	 * Set while uploadFile runs. A second call returns at once while it is true, and finishByLeft
	 * refuses to close the screen.
	 */
	private Boolean isUploading = false;

	public OutpatientActivity() {
		super(R.layout.act_outpatient);
	}

	@Override
	public void findIds() {
		tv_left = (TextView) findViewById(R.id.tv_left);
		tv_left.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("门诊6.1");
		ll_menu_bar = (LinearLayout) findViewById(R.id.ll_menu_bar);
		iv1 = (ImageView) findViewById(R.id.imageView1);
		iv2 = (ImageView) findViewById(R.id.imageView2);
		iv3 = (ImageView) findViewById(R.id.imageView3);
		tv1 = (TextView) findViewById(R.id.textView1);
		tv2 = (TextView) findViewById(R.id.textView2);
		tv3 = (TextView) findViewById(R.id.textView3);
		rl_1 = (RelativeLayout) findViewById(R.id.rl_1);
		rl_1.setOnClickListener(this);
		rl_2 = (RelativeLayout) findViewById(R.id.rl_2);
		rl_2.setOnClickListener(this);
		rl_3 = (RelativeLayout) findViewById(R.id.rl_3);
		rl_3.setOnClickListener(this);
		// Starts on tab 1 (cases) with only its view selected, matching the crtUrl built below.
		this.choice = 1;
		this.rl_1.setSelected(true);
		this.rl_2.setSelected(false);
		this.rl_3.setSelected(false);
		crtUrl = "http://wx.outpatient.example/activity/outpatients61/view/doctorcase.html?displaysharelink=f&usertype=1&userid="
				+ getDoctorId();
		dialog = new CustomDialog(this, R.style.themedialog, "页面加载中...",
				R.anim.theme_dialog);
		// Not cancelable, so the user cannot dismiss the dialog while an upload runs; uploadFile's
		// finally block dismisses it.
		dialog.setCancelable(false);
		super.findIds();
		coursewareid = SPUtil
				.getString("key_outpatient_audio_coursewareid");
		// An empty or missing id means there is nothing to upload. Otherwise the network work runs
		// off the UI thread and only toasts are posted back.
		if (null != coursewareid && !coursewareid.equalsIgnoreCase("")) {
			if(dialog!=null)
				dialog.show();
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						uploadFile();
					} catch (Exception e) {
						e.printStackTrace();
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								showToast("上传出错");
							}
						});
					}
				}
			}).start();
		}

		getWebview().getDialog().show();
		getWebview().setWebViewClient(new WebViewClient() {
			// False between onPageStarted and onPageFinished; while it is false, history updates
			// are counted as redirects.
			boolean mIsPageFinished = true;

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				super.shouldOverrideUrlLoading(view, url);
				if (mIsPageFinished) {
					// A link followed after the page has fully loaded starts a fresh navigation,
					// so the redirect count restarts from zero.
					getWebview().mRedirectedCount = 0;
				}
				// Recording pages open RecordActivity and this screen closes itself. Case-upload
				// and certificate pages open their native screens and keep this one underneath.
				if (url.contains("recordcourseware.html")||url.contains("recordindoorcourseware.html")) {
					startActivityForResult(RecordActivity.class, url, 1024);
					finish();
				} else if (url.contains("uploadcase.html")) {
					startActivityForResult(UploadCaseActivity.class, url, 1024);
				}
				else if (url.contains("uploaddoctorcertificate.html")) {
					startActivityForResult(VerifyQualificationActivity.class, url, 1024);
				}
				else if (url.startsWith("tel:")||url.contains("outpatients61/view/doctorcase.html")||url.contains("outpatients61/view/doctorcourseware.html")||url.contains("outpatients61/view/coursewarelist.html")) {
					//门诊分页
					if (url.startsWith("tel:")) {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));    
						startActivity(intent);
					} else { 
					    view.loadUrl(url);     
					}    
				}
				else {
					startActivity(OutPatientWebActivity.class, url);
				}
				// Every branch returns true, so the WebView never navigates on its own; each URL
				// is handled above.
				return true;
			}

			@Override
			public void onFormResubmission(WebView view, Message dontResend,
					Message resend) {
				// Re-sends the POST data without asking the user when a page built from a
				// submitted form is reloaded.
				resend.sendToTarget();
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				mIsPageFinished = false;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				mIsPageFinished = true;
				// Hides the loading dialog shown in findIds once any page finishes.
				if (OutpatientActivity.this.getWebview().getDialog()
						.isShowing()) {
					OutpatientActivity.this.getWebview().getDialog().dismiss();
				}
			}

			@Override
			public void doUpdateVisitedHistory(WebView view, String url,
					boolean isReload) {
				super.doUpdateVisitedHistory(view, url, isReload);
				if (!mIsPageFinished) {
					getWebview().mRedirectedCount += 1;
				}
			}
		});
	}

	private void uploadFile() throws Exception {
		if (isUploading)
			return;
		isUploading = true;
		// For example, doctor id 12 and courseware 34 give DIR_AUDIO + "record12_34.mp3". If no
		// file exists under this name, the upload ends in the FileNotFoundException branch below.
		audiofilename = AppConfig.DIR_AUDIO + "record"+getDoctorId() + "_"+ coursewareid + ".mp3";
		MediaPlayer mp = new MediaPlayer();
		int audioduration = 0;
		try {
			mp.setDataSource(audiofilename);
			mp.prepare();
			// Duration in whole seconds by integer division, so 65400 ms becomes 65. On an
			// IOException the upload still goes ahead with a duration of 0.
			audioduration = Math.round(mp.getDuration() / 1000);
		} catch (IOException e) {
			e.printStackTrace();
		}
		mp.release();
		final String end = "\r\n";
        final String twoHyphens = "--";
        // Each part starts with "--", this boundary and CRLF, and the body ends with "--", the
        // boundary and "--". The same string must appear in the Content-Type header.
        final String boundary = "----------ThIs_Is_tHe_bouNdaRY_$";
        DataOutputStream ds=null;
        InputStream is=null;
        HttpURLConnection connection =null;
		try {
			URL url = new URL(AppConfig.HEAD_NEW_URL
					+ "outpatientcourseware/uploadcoursewarevoicefile");
			connection = (HttpURLConnection) url.openConnection();
			// Ten minutes (600000 ms) for both the connect and the read timeout.
			connection.setReadTimeout(10 * 60 * 1000);
			connection.setConnectTimeout(10 * 60 * 1000);
			connection.setDoInput(true);// 允许输入流
			connection.setDoOutput(true);// 允许输出流
			connection.setUseCaches(false);// 不允许使用缓存
			connection.setRequestMethod("POST");
	        connection.setRequestProperty("Connection", "Keep-Alive");
	        connection.setRequestProperty("Charset", "UTF-8");
	        connection.setRequestProperty("Content-Type", "multipart/form-data;"
	                + "boundary=" + boundary);
	        /* 设置DataOutputStream */
			ds = new DataOutputStream(connection.getOutputStream());
			// Four text fields follow, each written as a header, a blank line and the value:
			// userid, coursewareid, voiceduration in seconds, and voicetime as formatted by
			// TimeUtil from the same seconds.
			ds.writeBytes(twoHyphens+boundary+end);
			ds.writeBytes("Content-Disposition: form-data; name=\"userid\""+end+end
					+ getDoctorId() + end);
			
			
			ds.writeBytes(twoHyphens+boundary+end);
			ds.writeBytes("Content-Disposition: form-data; name=\"coursewareid\""+end+end
					+ coursewareid + end);
			
			
			ds.writeBytes(twoHyphens+boundary+end);
			ds.writeBytes("Content-Disposition: form-data; name=\"voiceduration\""+end+end
					+ audioduration + end);
			
			
			ds.writeBytes(twoHyphens+boundary+end);
			ds.writeBytes("Content-Disposition: form-data; name=\"voicetime\""+end+end
					+ TimeUtil.getTimeString(audioduration) + end);
			
	        ds.writeBytes(twoHyphens + boundary + end);  
	        // The file part carries the full local path as its filename. Its bytes are copied in
	        // 1024-byte chunks until read returns -1.
	        ds.writeBytes("Content-Disposition: form-data; name=\"voicefile\"; filename=\"" + audiofilename + "\""+end);  
	        ds.writeBytes(end);  
	          
	        /* 取得文件的FileInputStream */  
	        try (FileInputStream fStream = new FileInputStream(audiofilename)) {
	        /* 设置每次写入1024bytes */  
	        int bufferSize = 1024;  
	        byte[] buffer = new byte[bufferSize];  
	          
	        int length = -1;  
	        /* 从文件读取数据至缓冲区 */  
	        while((length = fStream.read(buffer)) != -1)  
	        {  
	          /* 将资料写入DataOutputStream中 */  
	          ds.write(buffer, 0, length);  
	        }  
	        }
	        // This CRLF ends the file data before the closing boundary.
	        ds.writeBytes(end);
	        ds.writeBytes(twoHyphens+boundary+twoHyphens+end); // 分隔符和尾
			ds.flush();
			is = connection.getInputStream();
			
			// Response lines are joined without separators, then checked on the UI thread.
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(is));
			final StringBuffer returnbuffer = new StringBuffer();
			String returndata;
			while ((returndata = reader.readLine()) != null) {
				returnbuffer.append(returndata);
			}
			System.out.println("上传收到的返回：" + returnbuffer.toString());
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// A reply containing "完成" counts as success and clears the stored courseware
					// id, so the next start does not upload again. Any other reply keeps the id,
					// and the upload is attempted again when the screen is next created.
					if (returnbuffer.toString().contains("完成"))
						SPUtil.saveString("key_outpatient_audio_coursewareid","");
					else {
						showToast("上传出错");
					}
				}
			});
		} catch (final FileNotFoundException e) {
			final String errMsg = e.getMessage();
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showLongToast("本地缓存已损坏或丢失:" + errMsg);
				}
			});
		} catch (final Exception e) {
			final String errMsg = e.getMessage();
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showLongToast("上传失败:" + errMsg);
				}
			});
		} finally {
			// Streams and the connection are released, and the flag and dialog are reset, whether
			// the upload succeeded or failed, so the user can leave the screen afterwards.
			if (ds != null) {
				try {
					ds.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (null != connection) {
				connection.disconnect();
			}
			isUploading = false;
			if(dialog!=null)
				dialog.dismiss();
		}
	}
	
	/**
	 * Applies the choice field: selects one tab view, builds that tab's page URL with the doctor
	 * id, stores it as urlString and loads it. A value outside 1 to 3 reloads the previous crtUrl.
	 */
	private void setChoice() {
		switch (this.choice) {
		case 1:
			this.rl_1.setSelected(true);
			this.rl_2.setSelected(false);
			this.rl_3.setSelected(false);
			crtUrl = "http://wx.outpatient.example/activity/outpatients61/view/doctorcase.html?displaysharelink=f&usertype=1&userid="
					+ getDoctorId();
			break;
		case 2:
			this.rl_1.setSelected(false);
			this.rl_2.setSelected(true);
			this.rl_3.setSelected(false);
			crtUrl = "http://wx.outpatient.example/activity/outpatients61/view/doctorcourseware.html?displaysharelink=f&usertype=1&userid="
					+ getDoctorId();
			break;
		case 3:
			this.rl_1.setSelected(false);
			this.rl_2.setSelected(false);
			this.rl_3.setSelected(true);
			crtUrl = "http://wx.outpatient.example/activity/outpatients61/view/coursewarelist.html?displaysharelink=f&usertype=1&userid="
					+ getDoctorId();
			break;

		default:
			break;
		}
		this.urlString = crtUrl;
		getWebview().loadUrl(crtUrl,true);
	}

	/**
	 * The back key goes through finishByLeft, so leaving is refused during an upload.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 监听返回按钮
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishByLeft();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		finishByLeft();
	}

	/**
	 * Closes the screen unless an upload is running, in which case a toast says courseware is
	 * uploading.
	 */
	private void finishByLeft() {
		if (isUploading) {
			showToast("课件上传中");
			return;
		}
		finish();
	}

	@Override
	public void getIntentData() {
		super.getIntentData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1000 with result 1001 is handled. The returned coursewareid opens that
		// courseware's detail page.
		if (requestCode == 1000
				&& resultCode == 1001) {
			final String cid = data.getStringExtra("coursewareid");
			crtUrl = "http://wx.outpatient.example/activity/outpatients61/view/coursewaredetail.html?displaysharelink=f&usertype=1&userid="
					+ getDoctorId() + "&coursewareid=" + cid;
			getWebview().loadUrl(crtUrl,true);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_left: {
			finishByLeft();
			break;
		}

		case R.id.rl_1: {
			// Tapping the tab that is already selected does nothing, which avoids a reload.
			if (this.choice == 1)
				return;
			this.choice = 1;
			setChoice();
		}
			break;
		case R.id.rl_2: {
			if (this.choice == 2)
				return;
			this.choice = 2;
			setChoice();
		}
			break;
		case R.id.rl_3: {
			if (this.choice == 3)
				return;
			this.choice = 3;
			setChoice();
		}
			break;

		default:
			break;
		}
	}

	@Override
	public void initViews() {

	}

	@Override
	public void onTaskSuccess(BaseModel response_model) {

	}

	@Override
	public void startOtherActiviy(String urlstring) {

	}

	@Override
	public void setUrlString() {
		// Hands the current page URL to the base class.
		this.urlString = crtUrl;
	}

	@Override
	public void setTitleTextView() {
		this.titleTextView = tv_title;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads the current page each time the screen returns to the front, for example after
		// the upload-case or qualification screen closes.
		getWebview().reload();
	}

	@Override
	protected void displayShareButton(String url) {
	 }
}

/*
 * Shows a share panel that spreads a registration link carrying the current user's Base64-encoded
 * mobile number. The link goes out either through ShareSDK's one-key share to WeChat, WeChat
 * Moments, QQ or QZone, or by SMS to every phone number of a contact picked from the address book.
 * Platform callbacks are packed into Messages and routed through UIHandler back to handleMessage,
 * which posts a status notification and closes the panel on success. Every notification uses one
 * fixed id, so a new one replaces the last, and a delayed MSG_CANCEL_NOTIFY message removes it.
 * SMS send results come back through a broadcast registered in sendSms.
 */
package com.zenmelia.huimadoctor.activity.me;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.mob.MobSDK;
import com.mob.tools.utils.UIHandler;
import com.zenmelia.huimadoctor.Base64Encoder;
import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.activity.BaseActivity;
import com.zenmelia.huimadoctor.finals.AppConfig;
import com.zenmelia.huimadoctor.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class ShareDialog extends BaseActivity implements
		View.OnClickListener, Handler.Callback, PlatformActionListener {
	/**
	 * These are the what codes handleMessage switches on; for MSG_ACTION_CALLBACK, arg1 is 1 for
	 * success, 2 for error and 3 for cancel.
	 */
	private static final int MSG_ACTION_CALLBACK = 1;
	private static final int MSG_TOAST = 3;
	private static final int MSG_CANCEL_NOTIFY = 2;
	/**
	 * The action names are used both for the PendingIntents given to SmsManager and for the
	 * receivers registered in sendSms, so each pair must match.
	 */
	private static final String SEND_ACTION = "send";
	private static final String DELIVERED_ACTION = "delivered";

	private TextView tv_wechat;
	private TextView tv_weibo;
	private TextView tv_msg;
	private TextView tv_wechat_moment;
	private TextView tv_cancel;
	private TextView tv_tencent_qqfriends;
	private TextView tv_tencent_qqzone;
	int i = 0;
	/**
	 * usernumber holds the number being processed in onActivityResult and is overwritten for each
	 * phone row.
	 */
	String username, usernumber;

	public ShareDialog() {
		super(R.layout.dia_share);
		// ShareSDK is initialised in the constructor, so this runs again for every new ShareDialog
		// instance.
		MobSDK.init(ShareDialog.this);
	}

	@Override
	public void findIds() {
		tv_wechat = (TextView) findViewById(R.id.tv_wechat);
		tv_weibo = (TextView) findViewById(R.id.tv_weibo);
		tv_msg = (TextView) findViewById(R.id.tv_msg);
		tv_wechat_moment = (TextView) findViewById(R.id.tv_wechat_moment);
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		tv_tencent_qqfriends = (TextView) findViewById(R.id.tv_tencent_qqfriends);
		tv_tencent_qqzone = (TextView) findViewById(R.id.tv_tencent_qqzone);
	}

	@Override
	public void initViews() {
		tv_cancel.setOnClickListener(this);
		tv_wechat.setOnClickListener(this);
		tv_weibo.setOnClickListener(this);
		tv_wechat_moment.setOnClickListener(this);
		tv_msg.setOnClickListener(this);
		tv_tencent_qqfriends.setOnClickListener(this);
		tv_tencent_qqzone.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel: // 关闭
			finish();
			break;
		case R.id.tv_wechat: // 微信
			showShare(Wechat.NAME);
			break;
		case R.id.tv_tencent_qqzone: // qq空间
			showShare(QZone.NAME);
			break;
		case R.id.tv_tencent_qqfriends: // qq
			showShare(QQ.NAME);
			break;
		case R.id.tv_wechat_moment: // 微信朋友圈
			showShare(WechatMoments.NAME);
			break;
		case R.id.tv_msg: // 短信邀请
			// Opens the contact picker; the chosen contact comes back to onActivityResult under
			// request code 1024, which must match the case there.
			startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 1024);
			break;
		}
	}

	private void showShare(String platform) {
		if (this.equals(ShareDialog.this)) {
			// The notification is posted on every call, before the share panel opens, and is
			// removed 2000 ms later through MSG_CANCEL_NOTIFY.
			showNotification(2000, "分享操作正在后台进行…");
		}

		OnekeyShare oks = new OnekeyShare();
		if (platform != null) {
			oks.setPlatform(platform);
		}
		oks.disableSSOWhenAuthorize();
		oks.setTitle(getResources().getString(R.string.share_title)); // 标题的话没必要的话可以不使用
		// The recouser parameter is the current user's mobile number encoded by Base64Encoder; the
		// same link is built again for setUrl and for the SMS text.
		oks.setTitleUrl(AppConfig.RECOMMAND_HEAD_NEW_URL + "reg.html?recouser="
				+ Base64Encoder.encode(getNowUser().getMobile())); // 标题的网址链接
		oks.setText(getResources().getString(R.string.share_content_chat));
		oks.setImageUrl("http://assets.example/img%2Fic_doctor_logo.png");
		oks.setUrl(AppConfig.RECOMMAND_HEAD_NEW_URL + "reg.html?recouser="
				+ Base64Encoder.encode(getNowUser().getMobile())); // 网址的话就算
																		// 大家可以
																		// 不写
		oks.setComment(""); // 评论
		oks.setSite("大糖医");
		oks.setSiteUrl("http://site.example"); // 网址

		// Routes onComplete, onError and onCancel back to this activity.
		oks.setCallback(this);

		oks.show(ShareDialog.this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK with request code 1024 does any work; a cancelled pick or any other code
		// falls through.
		switch (resultCode) {
		case Activity.RESULT_OK:
			switch (requestCode) {
			case 1024:
				ContentResolver contentResolver = getContentResolver();
				Uri result = data.getData();
				// managedQuery ties this cursor to the activity's lifecycle, so it is not closed
				// here, unlike the phone cursor below.
				Cursor cursor = managedQuery(result, null, null, null, null);
				// Only the first row is read, to get the picked contact's _ID.
				cursor.moveToFirst();
				String contactId = cursor.getString(cursor
						.getColumnIndex(ContactsContract.Contacts._ID));
				// The selection matches every phone row of that contact, e.g. CONTACT_ID = 42, so
				// a contact with three numbers gets three messages.
				String selfselect = ContactsContract.CommonDataKinds.Phone.CONTACT_ID
						+ " = "
						+ contactId;
				Cursor mContactsNumberCursor = contentResolver
						.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
								null, selfselect, null, null);
				if (mContactsNumberCursor != null) {

					while (mContactsNumberCursor.moveToNext()) {
						usernumber = mContactsNumberCursor
								.getString(mContactsNumberCursor
										.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
						// Blanks and the other characters StringUtil strips are removed before the
						// prefix test.
						usernumber = StringUtil.delCross(StringUtil
								.delBlank(usernumber));
						// A +86 prefix is dropped before sending, so +86 followed by eleven digits
						// is sent as just those digits; the continue skips the plain send below,
						// so each number gets one message.
						if (usernumber.startsWith("+86")) {
							sendSms(
									usernumber.trim()
											.substring(3, 
													usernumber.length()),
									getResources().getString(
											R.string.share_content)
											+ AppConfig.RECOMMAND_HEAD_NEW_URL
											+ "reg.html?recouser="
											+ Base64Encoder
													.encode(getNowUser()
															.getMobile()));
							continue;
						}

						sendSms(usernumber.trim(),
								getResources().getString(R.string.share_content)
										+ AppConfig.RECOMMAND_HEAD_NEW_URL
										+ "reg.html?recouser="
										+ Base64Encoder.encode(getNowUser()
												.getMobile()));
					}
					// This cursor came from ContentResolver.query and is not managed by the
					// activity, so it is closed once every row is sent.
					mContactsNumberCursor.close();
				}
				break;
			}
			break;
		case Activity.RESULT_CANCELED:
			break;
		default:
			break;
		}

	}

	private void sendSms(String destinationAddress, String text) {

		// get the SmsManager
		SmsManager smsManager = SmsManager.getDefault();

		// create the sentIntent parameter
		Intent sentIntent = new Intent(SEND_ACTION);
		// Both PendingIntents use request code 0 with FLAG_CANCEL_CURRENT, so each call replaces
		// the pair created by the previous call.
		PendingIntent sentPI = PendingIntent.getBroadcast(ShareDialog.this, 0,
				sentIntent, PendingIntent.FLAG_CANCEL_CURRENT);

		// create the deliverIntent parameter
		Intent deliverIntent = new Intent(DELIVERED_ACTION);
		PendingIntent deliverPI = PendingIntent.getBroadcast(ShareDialog.this,
				0, deliverIntent, PendingIntent.FLAG_CANCEL_CURRENT);

		// A new receiver pair is registered on every call; the send receiver maps RESULT_OK to a
		// success notification and every other result code to a failure notification.
		registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				switch (getResultCode()) {
				case Activity.RESULT_OK: //
					showNotification(2000, "分享成功");
					break;
				case SmsManager.RESULT_ERROR_NULL_PDU:
				case SmsManager.RESULT_ERROR_RADIO_OFF:
				case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
				default:
					showNotification(2000, "分享失败");
					break;
				}
			}
		}, new IntentFilter(SEND_ACTION));

		// The delivery receiver takes no action for any result code.
		registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				switch (getResultCode()) {
				case Activity.RESULT_OK: //
					break;
				case Activity.RESULT_CANCELED: ///
				default:
					break;
				}
			}
		}, new IntentFilter(DELIVERED_ACTION));

		// send the message
		if (text.length() > 70) {
			// Texts longer than 70 characters are split by divideMessage. Every part shares sentPI
			// and no delivery intents are passed, so only the single-message path below hands
			// deliverPI to SmsManager.
			ArrayList<String> messageArray = smsManager.divideMessage(text);
			ArrayList<PendingIntent> pendingIntents = new ArrayList<PendingIntent>();
			for (int i = 0; i < messageArray.size(); i++) {
				pendingIntents.add(sentPI);
			}
			smsManager.sendMultipartTextMessage(destinationAddress, null,
					messageArray, pendingIntents, null);
		} else {
			smsManager.sendTextMessage(destinationAddress, null, text, sentPI,
					deliverPI);
		}
	}

	private void showNotification(long cancelTime, String text) {
		try {
			Context app = getApplicationContext();
			NotificationManager nm = (NotificationManager) app
					.getSystemService(app.NOTIFICATION_SERVICE);
			final int id = 165191050;
			// Clears any earlier notification with the same id first, so only the newest status is
			// shown.
			nm.cancel(id);

			Notification notification;
			Notification.Builder builder = new Notification.Builder(app);
			Intent nnIntent = new Intent();
			builder.setContentIntent(PendingIntent.getActivity(app, 0,
					nnIntent, 0));
			builder.setContentTitle(text);
			builder.setSmallIcon(R.drawable.ic_launcher);
			builder.setContentText(text);
			notification = builder.getNotification();
			// Plain assignment replaces every flag the builder set with FLAG_AUTO_CANCEL alone, so
			// tapping the notification dismisses it.
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			nm.notify(id, notification);

			if (cancelTime > 0) {
				// The manager and the id travel in the message so handleMessage can cancel this
				// notification after cancelTime milliseconds, e.g. 2000 ms after a share starts.
				Message msg = new Message();
				msg.what = MSG_CANCEL_NOTIFY;
				msg.obj = nm;
				msg.arg1 = id;
				UIHandler.sendMessageDelayed(msg, cancelTime, this);
			}
		} catch (Exception e) {
			// Any failure while building or posting is only logged, so callers never see an
			// exception.
			e.printStackTrace();
		}
	}

	/**
	 * The platform callbacks only pack their outcome into a message: arg1 tells handleMessage the
	 * outcome (1 here) and arg2 keeps the platform's action code.
	 */
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> hashMap) {
		Message msg = new Message();
		msg.what = MSG_ACTION_CALLBACK;
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
	}

	public void onCancel(Platform platform, int action) {
		Message msg = new Message();
		msg.what = MSG_ACTION_CALLBACK;
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
	}

	public void onError(Platform platform, int action, Throwable t) {
		// The error is logged, then reported as outcome 2.
		t.printStackTrace();

		Message msg = new Message();
		msg.what = MSG_ACTION_CALLBACK;
		msg.arg1 = 2;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
	}

	/**
	 * Handles each message that UIHandler delivers and returns false in every case.
	 */
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_ACTION_CALLBACK: {
			switch (msg.arg1) {
			case 1: {
				// 成功
				showNotification(2000, "分享成功");
				// Only a successful share closes the panel; an error or a cancel leaves it open
				// for another try.
				finish();
			}
				break;
			case 2: {
				// 失败
				showNotification(2000, "分享失败");
			}
				break;
			case 3: {
				// 取消
				showNotification(2000, "取消分享");
			}
				break;
			}
		}
			break;
		case MSG_CANCEL_NOTIFY: {
			NotificationManager nm = (NotificationManager) msg.obj;
			if (nm != null) {
				// Cancels the notification whose id showNotification stored in arg1.
				nm.cancel(msg.arg1);
			}
		}
			break;
		case MSG_TOAST: {
			// String.valueOf turns a null obj into the text null rather than throwing.
			String text = String.valueOf(msg.obj);
			showToast(text);
		}
			break;
		}
		return false;
	}
}

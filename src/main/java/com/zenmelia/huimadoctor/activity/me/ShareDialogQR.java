/*
 * Shares the current doctor's QR page link through ShareSDK to WeChat, WeChat Moments, QQ or
 * QZone. initViews reads a QR list and a page index from the launching intent and takes the share
 * URL from the chosen entry. showShare puts that URL, a fixed logo image and a greeting with the
 * doctor's real name into a one-key share. Platform outcomes come back as messages routed through
 * UIHandler to handleMessage. handleMessage posts a status notification under one fixed id,
 * removes it after a delay, and closes the panel only on success.
 */
package com.zenmelia.huimadoctor.activity.me;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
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
import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.activity.BaseActivity;
import com.zenmelia.huimadoctor.model.QR2Model;
import com.zenmelia.huimadoctor.model.UserModel;
import com.zenmelia.huimadoctor.utils.SPUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class ShareDialogQR extends BaseActivity implements
        View.OnClickListener, Handler.Callback, PlatformActionListener {
    /**
     * For MSG_ACTION_CALLBACK, arg1 carries the outcome handleMessage switches on: 1 for success,
     * 2 for error, 3 for cancel.
     */
    private static final int MSG_ACTION_CALLBACK = 1;
    private static final int MSG_TOAST = 3;
    private static final int MSG_CANCEL_NOTIFY = 2;

    private TextView tv_wechat;
    private TextView tv_weibo;
    private TextView tv_msg;
    private TextView tv_wechat_moment;
    private TextView tv_cancel;
    private TextView tv_tencent_qqfriends;
    private TextView tv_tencent_qqzone;
    private UserModel user;
    private ArrayList<QR2Model> qrlist;
    private String photoURL;
    private String sURL;
    private String sharURL;
    /**
     * This is the index into qrlist of the entry to share; it stays 0 when the intent's s extra is
     * missing or not a number.
     */
    private int printcardpagerindex = 0;

    public ShareDialogQR() {
        super(R.layout.dia_share_qr);
        // ShareSDK is initialised in the constructor, so this runs again for each new panel.
        MobSDK.init(ShareDialogQR.this);
    }

    @Override
    public void findIds() {
        tv_wechat = (TextView) findViewById(R.id.tv_wechat);
        tv_weibo = (TextView) findViewById(R.id.tv_weibo);
        tv_msg = (TextView) findViewById(R.id.tv_msg);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_wechat_moment = (TextView) findViewById(R.id.tv_wechat_moment);
        tv_tencent_qqfriends = (TextView) findViewById(R.id.tv_tencent_qqfriends);
        tv_tencent_qqzone = (TextView) findViewById(R.id.tv_tencent_qqzone);

    }

    @Override
    public void initViews() {
        tv_cancel.setOnClickListener(this);
        tv_wechat.setOnClickListener(this);
        tv_weibo.setOnClickListener(this);
        tv_msg.setOnClickListener(this);
        tv_wechat_moment.setOnClickListener(this);
        // Requires a UserModel under key_userinfo; showShare reads its real name for the message
        // text.
        user = (UserModel) SPUtil.getObjectFromShare(
                getApplicationContext(), "key_userinfo");


        // The launcher must put a non-empty QR2Model list under data; without one, the get calls
        // below throw.
        qrlist = (ArrayList<QR2Model>) getIntent().getSerializableExtra(
                "data");

            String s = (String) getIntent().getSerializableExtra("s");
        try{
            // Integer.parseInt throws NumberFormatException for null or non-numeric text, e.g. a
            // missing s extra, and the catch then falls back to the first entry.
            printcardpagerindex = Integer.parseInt(s);}catch (Exception e){
            printcardpagerindex  = 0;
        }
      // The index must lie within qrlist; e.g. s = 2 with a two-entry list throws
      // IndexOutOfBoundsException here.
      photoURL =  qrlist.get(printcardpagerindex).getSharethumbnail();
      sharURL =  qrlist.get(printcardpagerindex).getShareurl();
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
        }
    }

    private void showShare(String platform) {
        if (this.equals(this)) {
            // The notification is posted on every call, before the share panel opens, and is
            // removed after 2000 ms.
            showNotification(2000, "分享操作正在后台进行…");
        }

        OnekeyShare oks = new OnekeyShare();

        if (platform != null) {
            oks.setPlatform(platform);
        }
        oks.disableSSOWhenAuthorize();
        oks.setTitle("大糖医"); // 标题的话没必要的话可以不使用
        // A null real name is written into the greeting as the text null.
        oks.setText("您好，我是" + user.getUserrealname() + "医生。扫一扫我的大糖医专属二维码，我将成为您的专属医生，和您一起管理糖尿病。");

        // Both the title link and the content link are the chosen entry's share URL read in
        // initViews.
        oks.setTitleUrl(sharURL); // 标题的网址链接
        oks.setImageUrl("http://assets.example/img%2Fic_doctor_logo.png");
        oks.setUrl(sharURL); // 网址的话就算 大家可以 不写
        oks.setComment(""); // 评论
        oks.setSite("大糖医");
        oks.setSiteUrl("http://site.example"); // 网址

        // Routes onComplete, onError and onCancel back to this activity.
        oks.setCallback(this);

        oks.show(this);
    }


    private void showNotification(long cancelTime, String text) {
        try {
            Context app = getApplicationContext();
            NotificationManager nm = (NotificationManager) app
                    .getSystemService(app.NOTIFICATION_SERVICE);
            // This is the same fixed id that ShareDialog uses, so a status from either screen
            // replaces the other's.
            final int id = 165191050;
            // Clears any earlier status with this id before posting the new one.
            nm.cancel(id);

            Notification n;
            Notification.Builder builder = new Notification.Builder(this);
            Intent nfIntent = new Intent();
            PendingIntent pi = PendingIntent.getActivity(app, 0,
                    nfIntent, 0);
            builder.setContentTitle(text);
            builder.setContentText(text);
            builder.setSmallIcon(R.drawable.ic_launcher);
            builder.setContentIntent(pi);
            n = builder.getNotification();
            // Plain assignment leaves FLAG_AUTO_CANCEL as the only flag, so a tap dismisses the
            // notification.
            n.flags = Notification.FLAG_AUTO_CANCEL;
            nm.notify(id, n);

            if (cancelTime > 0) {
                // The manager and the id ride in the message so handleMessage can cancel the
                // notification cancelTime milliseconds later, e.g. 2000.
                Message msg = new Message();
                msg.what = MSG_CANCEL_NOTIFY;
                msg.obj = nm;
                msg.arg1 = id;
                UIHandler.sendMessageDelayed(msg, cancelTime, this);
            }
        } catch (Exception e) {
            // Errors are only logged, so a failed notification never interrupts sharing.
            e.printStackTrace();
        }
    }

    /**
     * Each platform callback turns its outcome into arg1 (1 success, 3 cancel, 2 error), keeps the
     * action code in arg2, and hands the message to handleMessage through UIHandler.
     */
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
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
        // The error is logged first, then reported as outcome 2.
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
                        // Only success finishes the panel; a failure or cancel keeps it open.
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
                    // Removes the notification whose id showNotification stored in arg1.
                    nm.cancel(msg.arg1);
                }
            }
            break;
            case MSG_TOAST: {
                // String.valueOf shows a null obj as the text null instead of throwing.
                String text = String.valueOf(msg.obj);
                showToast(text);
            }
            break;
        }
        return false;
    }
}

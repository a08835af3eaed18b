/*
 * Keeps every live screen in one static list shared by all subclasses, added on create and removed
 * on destroy, and fixes a start-up order for subclasses: layout, then intent data, then view
 * lookups, then view set-up. The current user and the service phone are read from SPUtil under
 * fixed keys.
 */
package com.zenmelia.huimadoctor.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.zenmelia.huimadoctor.model.PhoneModel;
import com.zenmelia.huimadoctor.model.UserModel;
import com.zenmelia.huimadoctor.utils.SPUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of every screen: sets the layout, then runs getIntentData, findIds and initViews.
 */
public abstract class BaseActivity extends Activity {
    /** Every open screen, so that log-out can close them all. */
    protected static final List<Activity> activities = new ArrayList<Activity>();
    private final int layoutResId;

    public BaseActivity(int layoutResId) {
        this.layoutResId = layoutResId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered first so that finishAll in subclasses can reach it; onDestroy takes it out
        // again so the list holds no destroyed screens.
        activities.add(this);
        setContentView(layoutResId);
        getIntentData();
        findIds();
        initViews();
    }

    @Override
    protected void onDestroy() {
        activities.remove(this);
        super.onDestroy();
    }

    public void getIntentData() {
    }

    public abstract void findIds();

    public abstract void initViews();

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public UserModel getNowUser() {
        return (UserModel) SPUtil.getObjectFromShare("key_userinfo");
    }

    /** Dials the customer service phone. */
    protected void tel() {
        String tel = getTel();
        if (TextUtils.isEmpty(tel)) {
            showToast("获取客服电话为空");
            return;
        }
        // ACTION_DIAL only fills in the dialer; the user still has to place the call.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel)));
    }

    protected String getTel() {
        PhoneModel phoneModel = (PhoneModel) SPUtil.getObjectFromShare("key_server_phone");
        // A missing stored model and a null number both give "", which tel() treats as no number.
        return phoneModel == null || phoneModel.getTel() == null ? "" : phoneModel.getTel();
    }
}

/*
 * Gives the server-facing screens their shared plumbing: default TaskListener callbacks that turn
 * a failed reply's message into a toast, the doctor id of the stored user, and start helpers that
 * all build their Intent through intentOf. handle maps a tapped home icon to the browser, an ad
 * page, a message page or a named screen, and loadAppPage resolves a full class name only when it
 * is in APP_PAGES. HeadCommon binds two or three header TextViews and highlights one of them from
 * a choose prefix.
 */
package com.zenmelia.huimadoctor.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.hms21cn.library.model.ADModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.activity.home.ADActivity;
import com.zenmelia.huimadoctor.activity.home.MessageWebActivity;
import com.zenmelia.huimadoctor.model.UserModel;
import com.zenmelia.huimadoctor.net.BaseModel;
import com.zenmelia.huimadoctor.net.TaskListener;
import com.zenmelia.huimadoctor.utils.widget.TitleBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Base of the screens that talk to the server: receives ProtocolBill replies and offers the
 * start helpers (object under "data", string under "s").
 */
public abstract class BaseProtocolActivity extends BaseActivity implements TaskListener {
    protected TitleBar titleBar;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * One shared option set that lets subclasses keep loaded images in memory.
     */
    protected DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).build();
    protected HeadCommon headCommonTwo;
    protected HeadCommon headCommonThree;

    /** The screens (under activity.) that a web page or an outside link may open by class name: the tabs, the home entries and the task screens. */
    private static final List<String> APP_PAGES = Arrays.asList("manage.MyPatientActivity", "manage.MyPatient2Activity",
            "broadcast.BroadcastTeachActivity", "me.MeActivity", "home.DaySignActivity", "video.VideoAnswerListActivity",
            "knowledge.Knowledge3Activity", "teach.TeachTemplateActivity", "me.MyPosintsActivity", "outpatient.OutpatientActivity",
            "outpatient.IndoorActivity", "social.SocialDocActivity", "consult.DoctorBYZXActivity", "consult.DoctorTWZXActivity",
            "consult.DoctorMFSFActivity", "friend.AddFriendActivity", "me.VerifyQualificationActivity", "me.PersonalInfoActivity",
            "manage.PatientChatActivity", "red.RedPatientActivity", "manage.GreenPatientActivity");

    public BaseProtocolActivity(int layoutResId) {
        super(layoutResId);
    }

    /** The class of a screen that a page or a link names in full; ClassNotFoundException unless it is one of APP_PAGES. */
    public Class<?> loadAppPage(String name) throws ClassNotFoundException {
        String prefix = "com.zenmelia.huimadoctor.activity.";
        // For example "com.zenmelia.huimadoctor.activity.me.MeActivity" strips to "me.MeActivity",
        // which is listed, so it loads; a null name, another package or an unlisted screen throws
        // instead.
        if (name == null || !name.startsWith(prefix) || !APP_PAGES.contains(name.substring(prefix.length()))) {
            throw new ClassNotFoundException(name);
        }
        return getClassLoader().loadClass(name);
    }

    @Override
    public void onTaskSuccess(BaseModel result) {
    }

    @Override
    public void onTaskFail(BaseModel result) {
        // A failed reply with no message, or a null reply, fails silently.
        if (result != null && !TextUtils.isEmpty(result.getError_msg())) {
            showToast(result.getError_msg());
        }
    }

    @Override
    public void onTaskFinished(String request_code) {
    }

    public void showToast(int resId) {
        showToast(getString(resId));
    }

    public void showLongToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    public String getDoctorId() {
        UserModel user = getNowUser();
        // Gives "" rather than null when no user is stored or it has no id, so it can go straight
        // into a request.
        return user == null || user.getUserid() == null ? "" : user.getUserid();
    }

    public void finishAll() {
        // Iterates over a copy, so screens leaving the shared list in onDestroy cannot disturb the
        // loop.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            activity.finish();
        }
    }

    private Intent intentOf(Class<?> cls, Object data, String s) {
        Intent intent = new Intent(this, cls);
        // Strings go in as String extras so receivers can read them with getStringExtra, as the
        // web screens do with "data".
        if (data instanceof String) {
            intent.putExtra("data", (String) data);
        } else if (data != null) {
            // Any other non-null data must be Serializable; another type fails this cast with
            // ClassCastException.
            intent.putExtra("data", (Serializable) data);
        }
        // A null s adds no extra, so getStringExtra("s") on the receiving side gives null.
        if (s != null) {
            intent.putExtra("s", s);
        }
        return intent;
    }

    public void startActivity(Class<?> cls) {
        startActivity(intentOf(cls, null, null));
    }

    public void startActivity(Class<?> cls, Object data) {
        startActivity(intentOf(cls, data, null));
    }

    public void startActivity(Class<?> cls, Object data, String s) {
        startActivity(intentOf(cls, data, s));
    }

    public void startActivityForResult(Class<?> cls, Object data, int requestCode) {
        startActivityForResult(intentOf(cls, data, null), requestCode);
    }

    public void startActivityForResult(Class<?> cls, Object data, String s, int requestCode) {
        startActivityForResult(intentOf(cls, data, s), requestCode);
    }

    /**
     * Routes a home icon tap by its ad type, as the banner taps do: "1" an ad page (or the
     * browser when it asks for it), "2"/"3" a message page, "10" the browser.
     */
    public void handle(String adtype, String adpage, String messageid, String pagename) {
        // The type is trimmed and null becomes "", so " 1 " routes like "1" and a missing type
        // falls through to the pagename branch.
        String type = adtype == null ? "" : adtype.trim();
        // The model carries the type, address and message id to the ad or message page as its
        // "data".
        ADModel model = new ADModel();
        model.setAdtype(type);
        model.setAdpage(adpage);
        model.setMessageid(messageid);
        // For example type "1" with an address containing "opensysbrowser=t", or type "10" with
        // any non-empty address, opens the browser; type "10" with an empty address falls through
        // to pagename.
        if (("1".equals(type) && adpage != null && adpage.contains("opensysbrowser=t"))
                || ("10".equals(type) && !TextUtils.isEmpty(adpage))) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(adpage)));
        } else if ("1".equals(type)) {
            startActivity(ADActivity.class, model);
        } else if ("2".equals(type) || "3".equals(type)) {
            startActivity(MessageWebActivity.class, model);
        } else if (!TextUtils.isEmpty(pagename)) {
            try {
                // Any other type opens the screen whose full class name is in pagename; an unknown
                // name only shows a toast.
                startActivity(getClassLoader().loadClass(pagename));
            } catch (ClassNotFoundException e) {
                showToast("页面不存在");
            }
        }
    }

    public void initHeadCommonTwo(String left, String right, String choose) {
        // Passes 0 as the center id, which HeadCommon reads as having no center tab.
        headCommonTwo = new HeadCommon(R.id.tv_common_head_left, 0, R.id.tv_common_head_right, left, null, right);
        headCommonTwo.setTitleChoose(choose);
    }

    public void initHeadCommonThree(String left, String center, String right, String choose) {
        headCommonThree = new HeadCommon(R.id.tv_common_head_left3, R.id.tv_common_head_center3,
                R.id.tv_common_head_right3, left, center, right);
        headCommonThree.setTitleChoose(choose);
    }

    /** The two- or three-tab header of the patient screens; the chosen tab is highlighted. */
    public class HeadCommon {
        private final TextView left, center, right;

        HeadCommon(int leftId, int centerId, int rightId, String l, String c, String r) {
            left = (TextView) findViewById(leftId);
            // A zero id leaves center null, so getTv_common_head_center returns null for two-tab
            // headers.
            center = centerId == 0 ? null : (TextView) findViewById(centerId);
            right = (TextView) findViewById(rightId);
            left.setText(l);
            if (center != null) {
                center.setText(c);
            }
            right.setText(r);
        }

        public TextView getTv_common_head_left() {
            return left;
        }

        public TextView getTv_common_head_center() {
            return center;
        }

        public TextView getTv_common_head_right() {
            return right;
        }

        /** "case_left", "case_center" or "case_right…" selects that tab. */
        public void setTitleChoose(String choose) {
            String c = choose == null ? "" : choose;
            // Prefix matches, so "case_right2" selects the right tab; null or an unknown value
            // leaves every tab unselected.
            left.setSelected(c.startsWith("case_left"));
            if (center != null) {
                center.setSelected(c.startsWith("case_center"));
            }
            right.setSelected(c.startsWith("case_right"));
        }
    }
}

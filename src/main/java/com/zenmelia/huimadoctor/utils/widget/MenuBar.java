package com.zenmelia.huimadoctor.utils.widget;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.activity.broadcast.BroadcastTeachActivity;
import com.zenmelia.huimadoctor.activity.home.HomeActivity;
import com.zenmelia.huimadoctor.activity.manage.MyPatient2Activity;
import com.zenmelia.huimadoctor.activity.manage.MyPatientActivity;
import com.zenmelia.huimadoctor.activity.me.MeActivity;
import com.zenmelia.huimadoctor.model.AllLetterIdListModel;
import com.zenmelia.huimadoctor.model.HomeIconModel;

import java.util.List;

/**
 * The bottom menu (layout include_menubar) of the tab screens: 1 home, 2 patients (old list), 3 patient
 * management, 4 live patient education, 5 me. A tap on another tab opens its screen; a tab screen other than
 * home closes behind it.
 */
public class MenuBar implements View.OnClickListener {
    /** The five bottom icons from the server ("底部导航"), shown by showcustomize. */
    public static List<HomeIconModel.Icons> icons;
    private static final Class<?>[] TABS = {HomeActivity.class, MyPatientActivity.class, MyPatient2Activity.class,
            BroadcastTeachActivity.class, MeActivity.class};
    private static final int[] LL = {R.id.ll_menu_1, R.id.ll_menu_2, R.id.ll_menu_3, R.id.ll_menu_4, R.id.ll_menu_5};
    private static final int[] IV = {R.id.iv_menu_1, R.id.iv_menu_2, R.id.iv_menu_3, R.id.iv_menu_4, R.id.iv_menu_5};
    private static final int[] TV = {R.id.tv_menu_1, R.id.tv_menu_2, R.id.tv_menu_3, R.id.tv_menu_4, R.id.tv_menu_5};

    private final Activity activity;
    private final int index;
    private final TextView tv_num_2;
    public RelativeLayout rl_num_3;

    public MenuBar(Activity activity, int index) {
        this.activity = activity;
        this.index = index;
        for (int i = 0; i < LL.length; i++) {
            View ll = activity.findViewById(LL[i]);
            ll.setOnClickListener(this);
            ll.setSelected(i + 1 == index);
        }
        tv_num_2 = (TextView) activity.findViewById(R.id.tv_num_2);
        rl_num_3 = (RelativeLayout) activity.findViewById(R.id.rl_num_3);
        if (icons != null) {
            showcustomize(index);
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < LL.length; i++) {
            if (v.getId() == LL[i] && i + 1 != index) {
                Intent intent = new Intent(activity, TABS[i]);
                if (i == 0) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                }
                activity.startActivity(intent);
                if (index != 1) {
                    activity.finish();
                }
            }
        }
    }

    /** The unread letters' count on tab 2, hidden when there are none. */
    public void setUpNum2(AllLetterIdListModel model) {
        int n = model == null || model.getIdlist() == null ? 0 : model.getIdlist().size();
        tv_num_2.setText(n > 99 ? "99+" : String.valueOf(n));
        tv_num_2.setVisibility(n > 0 ? View.VISIBLE : View.GONE);
    }

    /** Shows the server's names and pictures (icons, in tab order) on the tabs, with tab index selected. */
    public void showcustomize(int index) {
        for (int i = 0; i < LL.length && i < icons.size(); i++) {
            HomeIconModel.Icons icon = icons.get(i);
            if (!TextUtils.isEmpty(icon.name)) {
                ((TextView) activity.findViewById(TV[i])).setText(icon.name);
            }
            if (!TextUtils.isEmpty(icon.url)) {
                ImageLoader.getInstance().displayImage(icon.url, (ImageView) activity.findViewById(IV[i]));
            }
            activity.findViewById(LL[i]).setSelected(i + 1 == index);
        }
    }
}

/*
 * Binds a list of patient groups to an expandable list, with one row per group and one child row
 * per patient in that group. Group and child positions index straight into the adapter's list and
 * into each group's patient list. Recycled rows keep their view holder in the view tag, so each
 * bind sets the visibility of the views it touches to avoid carrying over state from an earlier
 * row. The group type picks both the group row's info icon, which opens UrlWebActivity with a page
 * address in the "data" extra, and the patient field that drives each child's status icon. Clicks
 * on a patient row, its status icon or its sign icon are forwarded as view, group and child
 * position to listeners that the hosting screen sets through the setters.
 */
package com.zenmelia.huimadoctor.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.activity.UrlWebActivity;
import com.zenmelia.huimadoctor.finals.AppConfig;
import com.zenmelia.huimadoctor.model.GroupPatient2Model;

import java.util.ArrayList;

public class GroupPatient2Adapter extends BaseExpandableListAdapter {

    /**
     * Held by reference as passed in, so changes to this list or its patient lists show up once
     * the list view redraws or is notified of a data change.
     */
    protected ArrayList<GroupPatient2Model> list;
    protected LayoutInflater mInflater;
    protected Context context;
    //头像的显示
    protected DisplayImageOptions options;
    /**
     * Stored by its setter, but no view in this adapter calls it.
     */
    protected OnCustomListener listenerGroup;
    /**
     * Read at click time rather than at bind time, so a listener set after the rows are drawn
     * still receives later clicks; a null listener makes the matching click do nothing.
     */
    protected OnCustomListenerTwo listenerPerson, listenerPersonPowerStatus, listenerPersonSignStatus;


    /**
     * Builds the inflater and the image options once, and every child row's portrait load shares
     * them.
     */
    public GroupPatient2Adapter(Context context, ArrayList<GroupPatient2Model> list) {
        this.context = context;
        this.list = list;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // RGB_565 decodes at 2 bytes per pixel instead of 4 for ARGB_8888, so a 200 by 200
        // portrait takes about 80 KB rather than 160 KB. The rounded displayer's radius of 100 px
        // turns an image up to 200 px wide into a circle.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_patient)    //设置图片在下载期间显示的图片
                .resetViewBeforeLoading(true)
                .showImageForEmptyUri(R.drawable.default_patient)    //设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.default_patient)        //设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true)                        //设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)                            //设置下载的图片是否缓存在SD卡中
                .considerExifParams(true)                    //是否考虑JPEG图像EXIF参数（旋转，翻转）
                .displayer(new RoundedBitmapDisplayer(100))    //设置成圆角图片
                .bitmapConfig(Bitmap.Config.RGB_565)    //图片的解码类型
                .build();
    }

    /**
     * Returns the GroupPatient2Model itself, the same object getGroupView reads.
     */
    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    /**
     * Group ids are plain positions; hasStableIds returns false, so the list does not rely on them
     * to track rows across data changes.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Fills a group row with its arrow state, name and count, the separator label, the new-blood
     * badge and the type-specific info icon.
     */
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        // A null convertView means no recycled row is available, so a new layout is inflated and
        // its child views are looked up once and cached in the tag; otherwise the cached holder is
        // reused.
        if (convertView == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.elv_item_my_patient, null);
            holder.iv_indi = (ImageView) view.findViewById(R.id.iv_indi);
            holder.iv_lv_edit = (ImageView) view.findViewById(R.id.iv_lv_edit);
            holder.iv_powerstatus = (ImageView) view.findViewById(R.id.iv_powerstatus);
            holder.tv_group_name = (TextView) view.findViewById(R.id.tv_group_name);
            holder.iv_lv_new_blood = (ImageView) view.findViewById(R.id.iv_lv_new_blood);
            holder.tv_top_back = (TextView) view.findViewById(R.id.tv_top_back);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        // For example, a group named "A" with a patient count of 3 is shown as "A (3)".
        final GroupPatient2Model model = list.get(groupPosition);
        //小箭头的
        holder.iv_indi.setSelected(isExpanded);
        //群组名字
        holder.tv_group_name.setText(model.getGroupname() + " (" + model.getPatientnum() + ")");
        if (groupPosition > 0) {
            // The label depends on the group just before this one: it shows only when the previous
            // group's type is "100". Reordering or inserting groups therefore changes which rows
            // show it. The first group has no predecessor, so it never shows the label.
            if (list.get(groupPosition - 1).getGrouptype().equalsIgnoreCase("100")) {
                holder.tv_top_back.setVisibility(View.VISIBLE);
            } else {
                holder.tv_top_back.setVisibility(View.GONE);
            }
        } else {
            holder.tv_top_back.setVisibility(View.GONE);
        }
        // The null check comes first so a missing flag hides the badge instead of throwing.
        // INVISIBLE keeps the badge's space in the layout, whereas the child row's badge uses GONE
        // and frees it.
        if (model.getNewbloodflg() != null && model.getNewbloodflg().equalsIgnoreCase("1")) {
            holder.iv_lv_new_blood.setVisibility(View.VISIBLE);
        } else {
            holder.iv_lv_new_blood.setVisibility(View.INVISIBLE);
        }
        holder.iv_lv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // This check runs before any group-type check, so a red-cross group whose name matches
        // this literal gets this page whatever its type.
        if ("1".equals(model.getRedcrossdoctor()) &&
                "餐后血糖优化管理组".equals(model.getGroupname())) {
            holder.iv_powerstatus.setVisibility(View.VISIBLE);
            holder.iv_powerstatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent_cx = new Intent(context, UrlWebActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed even when the stored
                    // context is not an Activity.
                    intent_cx.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent_cx.putExtra("data", "https://portal.example/app/wap/news.jsp?displaysharelink=f&id=5d4138d13e7ecd610494d0af&");
                    context.startActivity(intent_cx);
                }
            });
        }else if ("40".equals(model.getGrouptype())) {
            holder.iv_powerstatus.setVisibility(View.VISIBLE);
            holder.iv_powerstatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent_cx = new Intent(context, UrlWebActivity.class);
                    intent_cx.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Unlike the absolute addresses in the other branches, this page address is
                    // built on the configured base URL, so it follows AppConfig.
                    intent_cx.putExtra("data", AppConfig.HEAD_URL_8000 + "dmeprojectintroduction.html?");
                    context.startActivity(intent_cx);
                }
            });
        } else   if ("42".equals(model.getGrouptype())) {
            holder.iv_powerstatus.setVisibility(View.VISIBLE);
            holder.iv_powerstatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent_cx = new Intent(context, UrlWebActivity.class);
                    intent_cx.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent_cx.putExtra("data", "https://portal.example/app/wap/news.jsp?displaysharelink=f&id=5d4d336a3e7e94d496631af2&");
                    context.startActivity(intent_cx);
                }
            });
        } else if ("10".equals(model.getGrouptype())) {
            holder.iv_powerstatus.setVisibility(View.VISIBLE);
            holder.iv_powerstatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent_cx = new Intent(context, UrlWebActivity.class);
                    intent_cx.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent_cx.putExtra("data", "https://portal.example/app/wap/news.jsp?displaysharelink=f&id=5ccff65f3e7e6146a08a07a9&");
                    context.startActivity(intent_cx);
                }
            });
        } else if ("50".equals(model.getGrouptype())) {
            holder.iv_powerstatus.setVisibility(View.VISIBLE);
            holder.iv_powerstatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent_cx = new Intent(context, UrlWebActivity.class);
                    intent_cx.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent_cx.putExtra("data", AppConfig.HEAD_URL_8000 + "smartcareprojectintroduction.html?");
                    context.startActivity(intent_cx);
                }
            });
        } else if ("60".equals(model.getGrouptype())) {
            holder.iv_powerstatus.setVisibility(View.VISIBLE);
            holder.iv_powerstatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent_cx = new Intent(context, UrlWebActivity.class);
                    intent_cx.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent_cx.putExtra("data", "https://portal.example/app/wap/news.jsp?displaysharelink=f&id=5cb420e23e7e358f27c6cbdd&");
                    context.startActivity(intent_cx);
                }
            });
        } else if ("70".equals(model.getGrouptype())) {
            holder.iv_powerstatus.setVisibility(View.VISIBLE);
            holder.iv_powerstatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent_cx = new Intent(context, UrlWebActivity.class);
                    intent_cx.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent_cx.putExtra("data", "https://portal.example/app/wap/news.jsp?displaysharelink=f&id=5d4136fe3e7ecd610494d077&");
                    context.startActivity(intent_cx);
                }
            });
        } else if ("80".equals(model.getGrouptype())  || "85".equals(model.getGrouptype())) {
            holder.iv_powerstatus.setVisibility(View.VISIBLE);
            holder.iv_powerstatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent_cx = new Intent(context, UrlWebActivity.class);
                    intent_cx.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent_cx.putExtra("data", "https://portal.example/app/wap/news.jsp?displaysharelink=f&id=5d4bc2043e7ed095f5c7c80f&");
                    context.startActivity(intent_cx);
                }
            });
        } else if ("90".equals(model.getGrouptype())) {
            holder.iv_powerstatus.setVisibility(View.VISIBLE);
            holder.iv_powerstatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent_cx = new Intent(context, UrlWebActivity.class);
                    intent_cx.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent_cx.putExtra("data", "https://portal.example/app/wap/news.jsp?displaysharelink=f&id=5dd3b37e3e7e2e0256e13114&");
                    context.startActivity(intent_cx);
                }
            });
        } else if ("1".equals(model.getGpowerdoctor())) {
            holder.iv_powerstatus.setVisibility(View.VISIBLE);
            holder.iv_powerstatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent_cx = new Intent(context, UrlWebActivity.class);
                    intent_cx.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent_cx.putExtra("data", AppConfig.HEAD_URL_8000 + "gpowerprojectintroduction.html?");
                    context.startActivity(intent_cx);
                }
            });
        }else {
            // With no matching condition the icon is hidden.
            holder.iv_powerstatus.setVisibility(View.GONE);
        }
        if (!"1".equals(model.getGrouptype())) {
            holder.iv_lv_edit.setVisibility(View.GONE);
        } else {
            holder.iv_lv_edit.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Indexes the group's patient list, so it requires a valid group and child position.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).getPatientlist().get(childPosition);
    }

    /**
     * Read from the group's patient list on each call, so a group with an empty list still shows
     * its row but expands to no children.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return list.get(groupPosition).getPatientlist().size();
    }

    /**
     * Child ids are the child's position within its group, so two groups can report the same child
     * id.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Fills one patient row: portrait, name, badges, sex, age, diagnosis, diabetes type, and the
     * status and sign icons chosen by the group's type.
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolderSon holder;
        View view;
        if (convertView == null) {
            holder = new ViewHolderSon();
            view = mInflater.inflate(R.layout.elv_item_lv_item_my_patient, null);
            holder.iv_portrait = (ImageView) view.findViewById(R.id.iv_portrait);
            holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            holder.iv_lv_new_blood_patient = (ImageView) view.findViewById(R.id.iv_lv_new_blood_patient);
            holder.iv_lv_vip = (TextView) view.findViewById(R.id.iv_lv_vip);
            holder.tv_gender = (TextView) view.findViewById(R.id.tv_gender);
            holder.tv_age = (TextView) view.findViewById(R.id.tv_age);
            holder.tv_diseasediagnosis = (TextView) view.findViewById(R.id.tv_diseasediagnosis);
            holder.tv_mellitus_type = (TextView) view.findViewById(R.id.tv_mellitus_type);
            holder.iv_powerstatus_item = (ImageView) view.findViewById(R.id.iv_powerstatus_item);
            holder.iv_dme_sign = (ImageView) view.findViewById(R.id.iv_dme_sign);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolderSon) view.getTag();
        }
        // Both lookups use the positions given by the list view; the model is needed because the
        // group's type and red-cross flag decide the icons below.
        final GroupPatient2Model.PatientlistBean patientlistBean = list.get(groupPosition).getPatientlist().get(childPosition);
        final GroupPatient2Model model = list.get(groupPosition);
        //数据
        ImageLoader.getInstance().displayImage(AppConfig.IMAGE_URL + patientlistBean.getHeadimg(), holder.iv_portrait, options);
        // Concatenating with "" turns the value into a String for setText; a null name would be
        // shown as the text "null".
        holder.tv_name.setText("" + patientlistBean.getUserrealnameOrNickName());
        if (patientlistBean.getNewbloodflg() != null && patientlistBean.getNewbloodflg().equalsIgnoreCase("1")) {
            holder.iv_lv_new_blood_patient.setVisibility(View.VISIBLE);
        } else {
            holder.iv_lv_new_blood_patient.setVisibility(View.GONE);
        }
        // Only the exact value "1" shows the VIP label; null and any other value hide it.
        if (patientlistBean.getVip() != null && patientlistBean.getVip().equals("1")) {
            holder.iv_lv_vip.setVisibility(View.VISIBLE);
        } else {
            holder.iv_lv_vip.setVisibility(View.GONE);
        }
        // Sex, age and diagnosis are expected as non-null strings; the diabetes type may be null. An
        // empty value hides the matching label instead of showing a blank one.
        if (!patientlistBean.getUsersex().isEmpty()) {
            holder.tv_gender.setVisibility(View.VISIBLE);
            // "0" selects the female label, and any other non-empty value selects the male label.
            if (patientlistBean.getUsersex().equals("0")) {
                holder.tv_gender.setText("女");
            } else {
                holder.tv_gender.setText("男");
            }
        } else {
            holder.tv_gender.setVisibility(View.GONE);
        }

        if (!patientlistBean.getAge().isEmpty()) {
            holder.tv_age.setVisibility(View.VISIBLE);
            // For example, an age of "45" is shown as "45岁".
            holder.tv_age.setText(patientlistBean.getAge() + "岁");
        } else {
            holder.tv_age.setVisibility(View.GONE);
        }

        if (!patientlistBean.getDiseasediagnosis().isEmpty()) {
            holder.tv_diseasediagnosis.setVisibility(View.VISIBLE);
            holder.tv_diseasediagnosis.setText(patientlistBean.getDiseasediagnosis());
        } else {
            holder.tv_diseasediagnosis.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(patientlistBean.getTnbtype())) {
            holder.tv_mellitus_type.setVisibility(View.VISIBLE);
            holder.tv_mellitus_type.setText(patientlistBean.getTnbtype());
        } else {
            holder.tv_mellitus_type.setVisibility(View.GONE);
        }

        // The group type decides which patient field drives the status icon. In each typed branch,
        // "1" shows the finish image and any other value, including null, shows the warning image.
        // The sign icon shows only in type 41 and 42 groups.
        holder.iv_dme_sign.setVisibility(View.GONE);
        if ("40".equals(model.getGrouptype())) {
            if ("1".equals(patientlistBean.getDmestatus())) {
                holder.iv_powerstatus_item.setImageResource(R.drawable.bt_patient_finish);
            } else {
                holder.iv_powerstatus_item.setImageResource(R.drawable.bt_patient_warning);
            }
            holder.iv_powerstatus_item.setVisibility(View.VISIBLE);
        } else if ("42".equals(model.getGrouptype()) || "41".equals(model.getGrouptype())) {
            if ("1".equals(patientlistBean.getDmestatus3())) {
                holder.iv_powerstatus_item.setImageResource(R.drawable.bt_patient_finish);
            } else {
                holder.iv_powerstatus_item.setImageResource(R.drawable.bt_patient_warning);
            }
            holder.iv_powerstatus_item.setVisibility(View.VISIBLE);

            // 签约状态对应的图标
            switch (String.valueOf(patientlistBean.getSignstatus())) {
                case "1":
                    holder.iv_dme_sign.setImageResource(R.drawable.bt_patient_sign_gray);
                    break;
                case "2":
                    holder.iv_dme_sign.setImageResource(R.drawable.bt_patient_sign_green);
                    break;
                case "3":
                    holder.iv_dme_sign.setImageResource(R.drawable.bt_patient_sign_yellow_hollow);
                    break;
                case "4":
                    holder.iv_dme_sign.setImageResource(R.drawable.bt_patient_sign_yellow_entity);
                    break;
                case "5":
                    holder.iv_dme_sign.setImageResource(R.drawable.bt_patient_sign_red_hollow);
                    break;
                case "6":
                    holder.iv_dme_sign.setImageResource(R.drawable.bt_patient_sign_red_entity);
                    break;
            }
            // For example, a sign status of "2" sets the green image above and makes the icon
            // visible here, while an empty status hides it.
            if (!TextUtils.isEmpty(patientlistBean.getSignstatus())) {
                holder.iv_dme_sign.setVisibility(View.VISIBLE);
            } else {
                holder.iv_dme_sign.setVisibility(View.GONE);
            }
        } else if ("10".equals(model.getGrouptype())) {
            if ("1".equals(patientlistBean.getPowerstatus())) {
                holder.iv_powerstatus_item.setImageResource(R.drawable.bt_patient_finish);
            } else {
                holder.iv_powerstatus_item.setImageResource(R.drawable.bt_patient_warning);
            }
            holder.iv_powerstatus_item.setVisibility(View.VISIBLE);
        } else if ("50".equals(model.getGrouptype())) {
            if ("1".equals(patientlistBean.getSmartcarestatus())) {
                holder.iv_powerstatus_item.setImageResource(R.drawable.bt_patient_finish);
            } else {
                holder.iv_powerstatus_item.setImageResource(R.drawable.bt_patient_warning);
            }
            holder.iv_powerstatus_item.setVisibility(View.VISIBLE);
        } else if ("60".equals(model.getGrouptype())) {
            if ("1".equals(patientlistBean.getWavestatus())) {
                holder.iv_powerstatus_item.setImageResource(R.drawable.bt_patient_finish);
            } else {
                holder.iv_powerstatus_item.setImageResource(R.drawable.bt_patient_warning);
            }
            holder.iv_powerstatus_item.setVisibility(View.VISIBLE);
        } else if ("70".equals(model.getGrouptype())) {
            if ("1".equals(patientlistBean.getHospitalwavestatus())) {
                holder.iv_powerstatus_item.setImageResource(R.drawable.bt_patient_finish);
            } else {
                holder.iv_powerstatus_item.setImageResource(R.drawable.bt_patient_warning);
            }
            holder.iv_powerstatus_item.setVisibility(View.VISIBLE);
        } else if ("80".equals(model.getGrouptype())) {
            if ("1".equals(patientlistBean.getEyesstatus())) {
                holder.iv_powerstatus_item.setImageResource(R.drawable.bt_patient_finish);
            } else {
                holder.iv_powerstatus_item.setImageResource(R.drawable.bt_patient_warning);
            }
            holder.iv_powerstatus_item.setVisibility(View.VISIBLE);
        } else if ("85".equals(model.getGrouptype())) {
            if ("1".equals(patientlistBean.getEyesstatus())) {
                holder.iv_powerstatus_item.setImageResource(R.drawable.bt_patient_finish);
            } else {
                holder.iv_powerstatus_item.setImageResource(R.drawable.bt_patient_warning);
            }
            holder.iv_powerstatus_item.setVisibility(View.VISIBLE);
        } else if ("90".equals(model.getGrouptype())) {
            if ("1".equals(patientlistBean.getWangwangstatus())) {
                holder.iv_powerstatus_item.setImageResource(R.drawable.bt_patient_finish);
            } else {
                holder.iv_powerstatus_item.setImageResource(R.drawable.bt_patient_warning);
            }
            holder.iv_powerstatus_item.setVisibility(View.VISIBLE);
        } else if ("135".equals(model.getGrouptype()) || "136".equals(model.getGrouptype())) {
            if ("1".equals(patientlistBean.getGpowerstatus())) {
                holder.iv_powerstatus_item.setImageResource(R.drawable.bt_patient_finish);
            } else {
                holder.iv_powerstatus_item.setImageResource(R.drawable.bt_patient_warning);
            }
            holder.iv_powerstatus_item.setVisibility(View.VISIBLE);
            holder.iv_dme_sign.setVisibility(View.GONE);
            holder.tv_diseasediagnosis.setVisibility(View.GONE);
        } else {
            // Groups with none of the listed types show the status icon only for red-cross groups,
            // where the plain power status "1" picks the finish image and "0" the warning image.
            if ("1".equals(model.getRedcrossdoctor())) {
                if ("1".equals(patientlistBean.getPowerstatus())) {
                    holder.iv_powerstatus_item.setImageResource(R.drawable.bt_patient_finish);
                } else if ("0".equals(patientlistBean.getPowerstatus())) {
                    holder.iv_powerstatus_item.setImageResource(R.drawable.bt_patient_warning);
                }
                holder.iv_powerstatus_item.setVisibility(View.VISIBLE);
            } else {
                holder.iv_powerstatus_item.setVisibility(View.GONE);
            }
            holder.iv_dme_sign.setVisibility(View.GONE);
        }

        // Listeners are set again on every bind because they capture this call's positions; a
        // recycled row would otherwise report the positions of the patient it last showed.
        holder.iv_powerstatus_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listenerPersonPowerStatus != null) {
                    listenerPersonPowerStatus.onCustomerListener(v, groupPosition, childPosition);
                }
            }
        });
        holder.iv_dme_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listenerPersonSignStatus != null) {
                    listenerPersonSignStatus.onCustomerListener(v, groupPosition, childPosition);
                }
            }
        });

        // The whole row forwards taps to the person listener, which is how patient taps reach the
        // hosting screen.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listenerPerson != null) {
                    listenerPerson.onCustomerListener(v, groupPosition, childPosition);
                }
            }
        });
        return view;
    }

    /**
     * Children are reported as not selectable, so taps on a patient go through the row's own click
     * listener set in getChildView.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * Stores the group listener; no view in this adapter invokes it.
     */
    public void setListenerGroup(OnCustomListener listenerGroup) {
        this.listenerGroup = listenerGroup;
    }

    /**
     * Takes effect on the next tap even without redrawing rows, since the click handler reads the
     * field at click time.
     */
    public void setListenerPerson(OnCustomListenerTwo listenerPerson) {
        this.listenerPerson = listenerPerson;
    }

    /**
     * Receives taps on a patient's status icon with the group and child positions.
     */
    public void setListenerPersonPowerStatus(OnCustomListenerTwo listenerPersonPowerStatus) {
        this.listenerPersonPowerStatus = listenerPersonPowerStatus;
    }

    /**
     * Receives taps on a patient's sign icon, which is only visible in type 41 and 42 groups.
     */
    public void setListenerPersonSignStatus(OnCustomListenerTwo listenerPersonSignStatus) {
        this.listenerPersonSignStatus = listenerPersonSignStatus;
    }

    /**
     * Caches a patient row's views in the row's tag so recycled rows skip repeated findViewById
     * calls.
     */
    private class ViewHolderSon {
        ImageView iv_portrait, iv_lv_new_blood_patient, iv_powerstatus_item, iv_dme_sign;
        TextView tv_name, iv_lv_vip, tv_gender, tv_age, tv_diseasediagnosis, tv_mellitus_type;
    }


    /**
     * Caches a group row's views in the row's tag in the same way.
     */
    private class ViewHolder {
        ImageView iv_indi, iv_lv_edit, iv_powerstatus, iv_lv_new_blood;
        TextView tv_group_name, tv_top_back;
    }
}

/*
 * Builds the rows of a chat list from VIPMsgModel items. Each row shows the sender's portrait,
 * loaded through Universal Image Loader, and the sender's name. It also shows an unread-count
 * badge and the latest message preview, both read from the Easemob conversation keyed by the
 * model's fromuser. The EMChatManager instance is fetched once in the constructor and queried on
 * every getView call. Row clicks are forwarded to an OnCustomListener set through
 * setOnItemClickListener.
 */
package com.zenmelia.huimadoctor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.finals.AppConfig;
import com.zenmelia.huimadoctor.model.ChatLastModel;
import com.zenmelia.huimadoctor.model.VIPMsgModel;
import com.zenmelia.huimadoctor.utils.DateUtil;
import com.zenmelia.huimadoctor.utils.DimenSwitchUtil;

import java.util.ArrayList;

/**
 * 名医消息
 */
public class VipMsgAdapter extends BaseListAdapter<VIPMsgModel> {

    private final EMChatManager emChatManager;
    private Context mContext;

    /**
     * Passes default_patient to the base class, then replaces the inherited options so portraits
     * use that placeholder while loading, for empty URIs and on failure, and are cached in memory
     * and on disk.
     */
    public VipMsgAdapter(Context context, ArrayList<VIPMsgModel> list) {
        super(context, list, R.drawable.default_patient);

        this.mContext = context;

        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_patient) // 设置图片在下载期间显示的图片
                .resetViewBeforeLoading(true)//设置图片在下载前是否重置，复位

                .showImageForEmptyUri(R.drawable.default_patient)//设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.default_patient) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .displayer(new RoundedBitmapDisplayer(100)) // 设置成圆角图片
                .bitmapConfig(Bitmap.Config.RGB_565).build(); // 创建配置过得DisplayImageOption对象
        emChatManager = EMChatManager.getInstance();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused, so each field set
        // below starts from the layout defaults rather than from an earlier row.
        ViewHolder holder = new ViewHolder();
        convertView = mInflater.inflate(R.layout.lv_item_vip_msg, null);
        holder.rl_outer = (RelativeLayout) convertView.findViewById(R.id.rl_outer);
        holder.iv_portrait = (ImageView) convertView.findViewById(R.id.iv_portrait);
        holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
        holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
        holder.tv_vip = (TextView) convertView.findViewById(R.id.tv_vip);
        holder.tv_doctor_lastmessage = (TextView) convertView.findViewById(R.id.tv_doctor_lastmessage);
        holder.ll_lastmsg = (LinearLayout) convertView.findViewById(R.id.ll_lastmsg);
        holder.ll_info = (LinearLayout) convertView.findViewById(R.id.ll_info);
        VIPMsgModel model = mList.get(position);

        ImageLoader.getInstance().displayImage(AppConfig.IMAGE_URL + model.getHeadimga(), holder.iv_portrait,
                options);
        // The conversation is looked up by the sender id in lower case; the same key is used again
        // below for the last message.
        EMConversation conversation = emChatManager.getConversation(model.getFromuser().toLowerCase());
        // 获取此会话的未读消息数
        int unreadMsgCount = conversation.getUnreadMsgCount();

        // Zero hides the badge, 1 to 9 use the red circle, and 10 or more use the f53530 circle
        // with a 21 by 16 dp minimum size. Above 99 the text is replaced afterwards: 150 first
        // sets "150", then that background, then "99+".
        if (unreadMsgCount == 0) {
            holder.tv_num.setVisibility(View.GONE);
        } else {
            holder.tv_num.setVisibility(View.VISIBLE);
            holder.tv_num.setText(unreadMsgCount + "");
            if (unreadMsgCount < 10) {
                holder.tv_num.setBackgroundResource(R.drawable.shape_circle_red);
            } else {
                holder.tv_num.setBackgroundResource(R.drawable.shape_circle_f53530);
                holder.tv_num.setMinWidth(DimenSwitchUtil.dip2px(21));
                holder.tv_num.setMinHeight(DimenSwitchUtil.dip2px(16));
            }
            if (unreadMsgCount > 99) {
                holder.tv_num.setText("99+");
            }

        }

        holder.tv_name.setText(model.getFromusername() + "");
        // This adddate time is only a first value: the last-message branch below overwrites it
        // with the message's date, or clears it when there is none.
        holder.tv_time.setText(DateUtil.getDateFormat(model.getAdddate()));
        // position is final so the click reports the row it was bound to. The listener field is
        // read at click time, so a listener set later still receives clicks, with null as the
        // first argument.
        holder.rl_outer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onCustomerListener(null, position);
                }
            }
        });

        EMConversation conversation2 = emChatManager.getConversation(model.getFromuser().toLowerCase());
        EMMessage lastMessage = conversation2.getLastMessage();
        // With no last message the preview row is hidden and ll_info is centred vertically instead
        // of top-aligned.
        if (lastMessage != null) {// 如果有最后一条消息实体
            ChatLastModel chatLastModel = new ChatLastModel(lastMessage);
            holder.tv_doctor_lastmessage.setText(chatLastModel.getContent());
            holder.tv_time.setText(chatLastModel.getAdddate());

            holder.ll_lastmsg.setVisibility(View.VISIBLE);
            holder.ll_info.setGravity(Gravity.TOP);
        } else {
            holder.tv_doctor_lastmessage.setText("");
            holder.tv_time.setText("");

            holder.ll_lastmsg.setVisibility(View.GONE);
            holder.ll_info.setGravity(Gravity.CENTER_VERTICAL);
        }

        return convertView;

    }

    private OnCustomListener onItemClickListener;

    public void setOnItemClickListener(OnCustomListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private class ViewHolder {
        RelativeLayout rl_outer;
        ImageView iv_portrait;
        TextView tv_num;
        TextView tv_name;
        TextView tv_vip;
        TextView tv_time;
        TextView tv_doctor_lastmessage;
        LinearLayout ll_lastmsg;
        LinearLayout ll_info;
    }

}

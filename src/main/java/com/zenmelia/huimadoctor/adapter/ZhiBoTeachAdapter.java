/*
 * Lists live classes with title, time and a status label whose text and colour follow the item's
 * zhibostatus value. Rows are recycled through a ViewHolder kept in each view's tag, and the
 * constructor's context is kept to resolve colours.
 */
package com.zenmelia.huimadoctor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenmelia.huimadoctor.R;
import com.zenmelia.huimadoctor.model.ZhiBoTeachModel;

import java.util.ArrayList;

// 直播教堂列表
public class ZhiBoTeachAdapter extends BaseListAdapter<ZhiBoTeachModel> {
    private Context mContext;

    public ZhiBoTeachAdapter(Context context, ArrayList<ZhiBoTeachModel> list) {
        super(context, list, 0);// 可以根据具体需求传参数
        this.mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Child views are looked up once per inflated row and reused afterwards through the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.lv_item_zhibo_teach, null);

            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tvStatus = (TextView) convertView.findViewById(R.id.tv_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ZhiBoTeachModel item = mList.get(position);
        holder.tvTitle.setText(item.getTitle());
        // 直播状态：等待开始、已结束、已取消
        if (item.getZhibostatus().equals("等待开始")) {
            holder.tvStatus.setText("等待开始");
            holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.t00aeef));
        } else if (item.getZhibostatus().equals("已结束")) {
            holder.tvStatus.setText("已经结束");
            holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.t959595));
        } else if (item.getZhibostatus().equals("已取消")) {
            holder.tvStatus.setText("已经取消");
            holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.teb6100));
        }
        holder.tvTime.setText(item.getZhibotime());

        return convertView;
    }

    private class ViewHolder {
        TextView tvTitle;
        TextView tvTime;
        TextView tvStatus;
    }
}
